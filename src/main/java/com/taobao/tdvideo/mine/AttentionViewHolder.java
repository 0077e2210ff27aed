/*
 * Binds one followed lecturer to a list row: avatar, name, a type label with an icon, a detail
 * line and two click handlers. Tapping the row opens the lecturer's profile. Tapping the button
 * first asks for confirmation in a dialog, then sends AttentionCancleParam. On success it posts an
 * AttentionDeleteEvent carrying the same Attention, so the list subscriber can drop that row.
 * preformTaskAttention sends the matching follow request with the same error toast. Both request
 * listeners cast the row's context to Activity, so rows must be inflated with an Activity context.
 */
package com.taobao.tdvideo.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.mine.model.Attention;
import com.taobao.tdvideo.mine.model.AttentionCancleParam;
import com.taobao.tdvideo.mine.model.AttentionDeleteEvent;
import com.taobao.tdvideo.mine.model.AttentionLectrueParam;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * ButterKnife fills the annotated views in the constructor, and bindDataToBinder then sets every
 * view and listener from the given Attention.
 */
class AttentionViewHolder extends RecyclerView.ViewHolder implements IDataBinder<Attention> {

    @InjectView(R.id.answer_header)
    ImageView answerHeader;
    @InjectView(R.id.answer_name)
    TextView answerName;
    @InjectView(R.id.answer_detail)
    TextView answerDetail;
    @InjectView(R.id.answer_btn)
    TextView answerBtn;

    @InjectView(R.id.answer_tag)
    TextView answertag;

    @InjectView(R.id.answer_type)
    TextView answerType;

    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;

    /**
     * Context of the inflated row; the dialog builder and the toasts use it, and the request
     * listeners cast it to Activity.
     */
    private Context mContext;

    public AttentionViewHolder(View itemView) {
        super(itemView);
        // Injects the annotated views before any binding; the view fields stay null until this
        // runs.
        ButterKnife.inject(this,itemView);
        mContext = itemView.getContext();
    }

    @Override
    public void bindDataToBinder(final Attention attention, int i, int i1) {

        AnyImageLoadHelper.loadRoundedPeopleImage(answerHeader, attention.getPhoto(), 1000);

        answerName.setText(attention.getName());
        setAnswerQuestionCountStr(attention,answerType);
        // The detail text is built by concatenation: for example, category text 设计 with an answer
        // count of 12 gives 设计领域专家 · 12个回答.
        answerDetail.setText(attention.getCourseCategories() + "领域专家 · " + GlobalUtils.toSafeString(attention.getAnswersCnt()) + "个回答");

        // Listeners are set again on each bind so they capture the current attention rather than
        // the item this row showed before.
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnswererProfileActivity.start(v.getContext(),attention.getId());

                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ATTENTION_PROFILE);
            }
        });

        answerBtn.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {

                // The id is passed only to be parsed into the request; the whole Attention goes
                // along so the success event can name the exact row to remove.
                preformCancleAttentionTask(attention.getId(), attention);

                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ATTENTION_CANCEL);


            }
        });





    }

    /**
     * 取消关注
     * @param data
     */
    private void preformCancleAttentionTask(final String data,final Attention attention) {
        // Nothing is sent until the positive button is pressed; the negative button only dismisses
        // the dialog.
        new AlertDialog.Builder(mContext).setTitle("")
                .setMessage("您确定要取消关注" + attention.getName() + "?")
                .setNegativeButton("再想想", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setPositiveButton("取消关注", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        preformCancleAttention(data, attention);

                    }
                }).create().show();


    }


    /**
     * Styles the type label. Codes 1 to 4 each get an icon and a text colour, and 2 and 4 share
     * the same icon and blue colour. Any other code clears the icon.
     */
    private void setAnswerQuestionCountStr(Attention lecturer, TextView btn) {
        //设置类别


        switch (lecturer.getLecturerType()){

            case 1:
            {
                Drawable drawable = btn.getResources().getDrawable(R.mipmap.renzheng_icon);
                // setCompoundDrawables draws nothing useful without bounds, so the drawable's
                // minimum size is used as its bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn.setTextColor(btn.getResources().getColor(R.color.orange_ff6c00));
                btn.setCompoundDrawables(drawable, null, null, null);
            }
            break;
            case 2:
            {
                Drawable drawable = btn.getResources().getDrawable(R.mipmap.teyao_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn.setTextColor(btn.getResources().getColor(R.color.blue_4a90e2));
                btn.setCompoundDrawables(drawable, null, null, null);
            }
            break;

            case 3:
            {
                Drawable drawable = btn.getResources().getDrawable(R.mipmap.xiaoer_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn.setTextColor(btn.getResources().getColor(R.color.red_ff3185));
                btn.setCompoundDrawables(drawable, null, null, null);
            }
            break;

            case 4:
            {
                Drawable drawable = btn.getResources().getDrawable(R.mipmap.teyao_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                btn.setTextColor(btn.getResources().getColor(R.color.blue_4a90e2));
                btn.setCompoundDrawables(drawable, null, null, null);
            }
            break;

            default:
            // Clearing the icon matters because rows are reused; without it, a badge from an
            // earlier lecturer would stay on this row.
            btn.setCompoundDrawables(null, null, null, null);
            break;

        }

        btn.setText(LecturerType.valueOfCode(lecturer.getLecturerType()));
        // When valueOfCode gives empty text the label is hidden, otherwise it is shown again, so a
        // reused row never keeps a stale visibility.
        if(TextUtils.isEmpty(LecturerType.valueOfCode(lecturer.getLecturerType()))){
            btn.setVisibility(View.GONE);
        }else{
            btn.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Sends a follow request for the parsed id; on success the response is only logged, and on
     * failure the server's error message is shown as a toast.
     */
    void preformTaskAttention(String id){
        AnyHttpHelper.sendRequest(
                new AttentionLectrueParam(GlobalUtils.parseId(id)),
                new ProgressAnyHttpListener<String>((Activity) mContext){

                    @Override
                    public void onSuccess(String data) {
                        handleSuccess(data);
                    }

                    public void handleSuccess(String data) {
                        super.onSuccess(data);

                        Log.d("preformTaskAttention", data.toString());
                    }

                    @Override
                    public void onError(ErrorCode errorCode) {
                        super.onError(errorCode);

                        ToastUtils.show(mContext, GlobalUtils.toSafeString(errorCode.getErrorMsg()));
                    }
                });
    }

    /**
     * Sends the unfollow request for the parsed id; the row is removed only through the event
     * handled by the list fragment's onDeleteEvent.
     */
    void preformCancleAttention(String id,final Attention attention) {
        AnyHttpHelper.sendRequest(new AttentionCancleParam(GlobalUtils.parseId(id)), new ProgressAnyHttpListener<String>((Activity) mContext){

            @Override
            public void onSuccess(String data) {
                handleSuccess(data);

            }

            // The delete event is posted only after the request succeeds, so a failed request
            // leaves the row in place.
            public void handleSuccess(String data) {
                super.onSuccess(data);

                Log.d("preformCancleAttention", data.toString());

                //发出事件移除该关注项
                EventBus.getDefault().post(new AttentionDeleteEvent(attention));


            }

            @Override
            public void onError(ErrorCode errorCode) {
                super.onError(errorCode);

                // On failure the server's message is shown as a toast, and the item stays in the
                // list.
                ToastUtils.show(mContext, GlobalUtils.toSafeString(errorCode.getErrorMsg()));
            }
        });

    }



}
