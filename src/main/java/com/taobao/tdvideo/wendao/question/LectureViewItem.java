/*
 * Binds the lecturer header row of a multi-type list: photo, name, an optional lecturer-type label
 * with the course fields, and a follow button. Tapping the photo posts an event on the default
 * EventBus instead of navigating. The button checks the login session at click time and asks for
 * login if it is not valid. Otherwise it sends a follow or unfollow request; on success it flips
 * isAttention on the shared item, rebinds the button and posts a RefreshHeaderEvent carrying the
 * item. On error it only shows the server message in a toast.
 */
package com.taobao.tdvideo.wendao.question;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.mine.model.AttentionCancleParam;
import com.taobao.tdvideo.mine.model.AttentionLectrueParam;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.wendao.question.model.OpenLectureEvent;
import com.taobao.tdvideo.wendao.question.model.RefreshHeaderEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 顶部型item
 */

public class LectureViewItem extends MultiItemView<ReplyInfo.ReplyLecture> {
    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.layout_sticky_header_view;
    }

    @Override
    public void convert(@NonNull final ViewHolder holder, @NonNull final ReplyInfo.ReplyLecture item, int position) {
        ImageView lectureHeader = (ImageView)holder.getView(R.id.lecture_header);
        TextView lectureName = (TextView)holder.getView(R.id.lectureName);
        TextView courseCategory = (TextView)holder.getView(R.id.courseCategory);
        TextView askBtn = (TextView)holder.getView(R.id.ask_btn);

        if (!TextUtils.isEmpty(item.photo)) {
            AnyImageLoadHelper.loadRoundedPeopleImage(lectureHeader, item.photo, 1000);
        }

        lectureName.setText(GlobalUtils.toSafeString((Object) item.name));

        // valueOfCode maps the numeric type to a label; an empty result drops the label, giving
        // "<fields>领域专家" instead of "<label> <fields>领域专家".
        String lecturerType = LecturerType.valueOfCode(item.lecturerType);
        if (TextUtils.isEmpty(lecturerType))
            courseCategory.setText(item.courseCategories + "领域专家");
        else
            courseCategory.setText(lecturerType + " " + item.courseCategories + "领域专家");

        // The row does not open the lecturer page itself; it posts an event for a subscriber to
        // handle.
        lectureHeader.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View view) {
                EventBus.getDefault().post(new OpenLectureEvent(2));
            }
        });

        bindAttentionButton(holder, item, askBtn);

    }

    /**
     * Styles the button for the current isAttention value and installs the matching click action.
     * It runs again after each successful request, so text, colours and action stay in step with
     * the model.
     */
    private void bindAttentionButton(@NonNull final ViewHolder holder, @NonNull final ReplyInfo.ReplyLecture item, final TextView askBtn) {
        if (item.isAttention) {
            askBtn.setText("已关注");
            askBtn.setTextColor(holder.getConvertView().getResources().getColor(R.color.orange_ff6c00));
            askBtn.setBackgroundResource(R.drawable.btn_red_shape_small_conner_bg);
            askBtn.setVisibility(View.VISIBLE);
            askBtn.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    // The session is checked at click time, not at bind time, so logging in after
                    // the row was bound needs no rebind.
                    if (UserLogin.isSessionValid()) {

                        cancelAttention(holder, item, askBtn);
                    } else {
                        requestLogin();
                    }
                }
            });

        } else {
            askBtn.setText("关注");
            askBtn.setTextColor(holder.getConvertView().getResources().getColor(R.color.color_white));
            askBtn.setBackgroundResource(R.drawable.btn_orange_small_border_conner_bg);
            askBtn.setVisibility(View.VISIBLE);

            askBtn.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View view) {
                    if (UserLogin.isSessionValid()) {
                        attentionLecturer(holder, item, askBtn);
                    } else {
                        requestLogin();
                    }
                }
            });
        }
    }

    /**
     * Sends the follow request for item.id as a string. The listener is built with the convert
     * view's context cast to Activity, so that context must be an Activity or the cast throws.
     */
    void attentionLecturer(@NonNull final ViewHolder holder, @NonNull final ReplyInfo.ReplyLecture item, final TextView askBtn) {
        AnyHttpHelper.sendRequest(new AttentionLectrueParam(GlobalUtils.toSafeString(item.id)), new ProgressAnyHttpListener<String>((Activity)holder.getConvertView().getContext()) {
            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            // Calls the base handler first, then updates the model and the button; on failure
            // onError runs instead, so isAttention and the button keep their old state.
            public void handleSuccess(String data) {
                super.onSuccess(data);
                item.isAttention = true;
                bindAttentionButton(holder, item, askBtn);
                // Subscribers receive the same item object, already marked as followed.
                EventBus.getDefault().post(new RefreshHeaderEvent(item));
                ToastUtils.show(holder.getConvertView().getContext(), holder.getConvertView().getContext().getString(R.string.attention_success_str));
            }

            @Override
            public void onError(ErrorCode code) {
                // Shows the server's error message; the item and the button are left unchanged.
                super.onError(code);
                ToastUtils.show(holder.getConvertView().getContext(), GlobalUtils.toSafeString((Object) code.getErrorMsg()));
            }
        });
    }

    /**
     * Mirrors attentionLecturer with the cancel parameter; success sets isAttention to false and
     * shows the cancel message.
     */
    void cancelAttention(@NonNull final ViewHolder holder, @NonNull final ReplyInfo.ReplyLecture item, final TextView askBtn) {
        AnyHttpHelper.sendRequest(new AttentionCancleParam(GlobalUtils.toSafeString(item.id)), new ProgressAnyHttpListener<String>((Activity)holder.getConvertView().getContext()) {
            @Override
            public void onSuccess(String data) {
                handleSuccess(data);
            }

            public void handleSuccess(String data) {
                super.onSuccess(data);
                item.isAttention = false;
                bindAttentionButton(holder, item, askBtn);
                EventBus.getDefault().post(new RefreshHeaderEvent(item));
                ToastUtils.show(holder.getConvertView().getContext(), holder.getConvertView().getContext().getString(R.string.attention_cancel_str));
            }

            @Override
            public void onError(ErrorCode code) {
                super.onError(code);
                ToastUtils.show(holder.getConvertView().getContext(), GlobalUtils.toSafeString((Object) code.getErrorMsg()));
            }
        });
    }

    /**
     * Opens the login page with a callback that posts LoginModel(true) on success; it does not
     * resend the follow request, so the user has to tap again.
     */
    private void requestLogin() {
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new LoginModel(true));
            }
        });
    }

    /**
     * Fixed view-type id for this row kind.
     */
    @Override
    public int getItemViewType() {
        return 1;
    }
}
