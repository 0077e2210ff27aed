/*
 * Screen where a user writes a question to a chosen answerer, optionally attaches up to four
 * images, and submits it. The static start methods put the answerer and the calling screen's
 * origin into the intent, and handleIntent reads them back. Submitting runs a chain of callbacks:
 * prepareCheckParams validates the text, preformCompressImageWork compresses images one at a time,
 * and uploadSingleTask uploads them one at a time. submitInfo then sends the text with the
 * comma-joined image URLs. selImageList and the adapter hold the chosen images, and
 * mProgressDialog stays on screen across the whole chain until it ends or fails.
 */
package com.taobao.tdvideo.wendao.question;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.fastjson.JSONObject;
import com.hujiang.permissiondispatcher.NeedPermission;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.before.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.oss.UploadManagerCompat;
import com.taobao.tdvideo.core.oss.UploadTaskListener;
import com.taobao.tdvideo.core.oss.UploaderImageTask;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;
import com.taobao.tdvideo.core.utils.AnimationUtils;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.Luban;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ViewDrawableCompat;
import com.taobao.tdvideo.core.views.ProgressDialog;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.ui.toast.CustomToast;
import com.taobao.tdvideo.ui.toast.ToastCompat;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.event.QuestionCompletedEvent;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.model.QuestionParam;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class QuestionActivity extends TDBaseActivity {
    private static final String TAG = QuestionActivity.class.getSimpleName();

    private boolean isEdited = false;

    @InjectView(R.id.text_tag_name)
    TextView textTagName;
    @InjectView(R.id.text_input_tips)
    TextView textInputTips;
    @InjectView(R.id.text_submit)
    TextView textSubmit;
    @InjectView(R.id.quest_view)
    QuestNumEditText questView;
    @InjectView(R.id.back)
    TextView back;
    @InjectView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Backs the image grid; onPerformBack and prepareCheckParams read the chosen images from it.
     */
    private ImagePickerAdapter adapter;

    /**外部启动页面时传入的达主id值*/
    private String id;

    /**
     * 最大选择数量
     */
    private int MAX_SELECT_SIZE = 4;
    /**
     * The position the adapter reports for its "add image" cell; initWidget's click switch sends
     * it to the gallery instead of the preview.
     */
    public static final int IMAGE_ITEM_ADD = -1;
    /**
     * The gallery result replaces this list as a whole, and it is passed back to the gallery as
     * the preselected images.
     */
    private List<MediaBean> selImageList = new ArrayList<>();//当前选择的所有图片
    /**
     * Created anew on each submit and dismissed on upload failure, on empty content, or when the
     * request finishes.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Reads the answerer's category, id and name from the JSON; introduction and photo stay unset.
     * Any exception is only printed, and if it happens before the delegate call no screen opens.
     */
    public static void start(final Context context, @NonNull JSONObject json) {
        try {
            ReplyInfo.ReplyLecture info = new ReplyInfo.ReplyLecture();
            info.courseCategories = json.getString("replierCategory");
            info.id = json.getString("replierID");
            info.name = json.getString("replierName");
            start(context, info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The one entry point that starts for a result (request code 2000). It does so only when the
     * context is an Activity; for any other context nothing is launched.
     */
    public static void start(final Context context, @NonNull MyLecturersItem item) {
        ReplyInfo.ReplyLecture info = new ReplyInfo.ReplyLecture();
        info.courseCategories = item.getCourseCategories();
        info.id = item.getId();
        info.introduction = item.getIntroduction();
        info.name = item.getName();
        info.photo = item.getPhoto();

        Bundle bundle = new Bundle();
        // handleIntent reads the answerer back under the key "lecturer".
        bundle.putSerializable("lecturer", info);

        hookWhoStartThisActivity(context, bundle);

        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 2000);
        }
    }

    /**
     * Copies the model's answerer fields and delegates to the plain start, so no result is
     * requested.
     */
    public static void start(final Context context, @NonNull AnswerModel item) {
        ReplyInfo.ReplyLecture info = new ReplyInfo.ReplyLecture();
        info.courseCategories = item.getCourseCategories();
        info.id = item.getId();
        info.introduction = item.getIntroduction();
        info.name = item.getName();
        info.photo = item.getPhoto();
        start(context, info);
    }

    /**
     * Starts the screen without requesting a result, so any Context works here.
     */
    public static void start(final Context context, @NonNull ReplyInfo.ReplyLecture info) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("lecturer", info);

        hookWhoStartThisActivity(context, bundle);

        Intent intent = new Intent(context, QuestionActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Records which screen launched the question under "QUESTION_TARGET"; after a successful
     * submit, submitInfo uses it to choose between posting an event and showing a toast.
     */
    private static void hookWhoStartThisActivity(final Context context, final Bundle bundle) {
        // 赋默认值
        QuestionCompletedEvent requestFrom = QuestionCompletedEvent.YOUXIUDAZHU;

        if (context instanceof MainActivity || context instanceof ChooseActivity) {
            requestFrom = QuestionCompletedEvent.YOUXIUDAZHU;
            // A static flag on ChooseActivity moves both MainActivity and ChooseActivity launches
            // to the "my question list" origin.
            if(ChooseActivity.FORM_MY_QUESTION_LIST){
                requestFrom = QuestionCompletedEvent.MYQUESTIONLIST;
            }
        }
        else if (context instanceof AnswererProfileActivity) {
            requestFrom = QuestionCompletedEvent.DAZHUXIANGQING;
        }
        else if (context instanceof QuestionDetailActivity) {
            requestFrom = QuestionCompletedEvent.WENDAXIANGQING;
        }

        // 相同的问题提问不做区分，只识别是从‘我的提问列表’还是其他途径进入提问的
        bundle.putSerializable("QUESTION_TARGET", requestFrom);

        // 显示返回按钮的标记
        if (context instanceof ChooseActivity) {
            // handleIntent reads this flag to swap in the dark back icon.
            bundle.putBoolean("show_back_image_icon", true);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new);
        ButterKnife.inject(this);
        // Paired with the unregister in onDestroy.
        RxBus.getDefault().register(this);

        // 打开页面埋点
        Analytics.enterPage(this, fixPageName());
        handleIntent();
        // The editor shows a hint, accepts up to 250 characters at a height of 200dp and hides its
        // own counter; the length tip below it takes the counter's place.
        questView.setEtHint("请填写您的问题…").setLength(250).setEtHeight(Utils.dpToPx(this, 200)).setType("Percentage").show().hideCountText();
        questView.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int inputLength) {
                // Example: 14 characters leaves submit disabled and 15 enables it; this is the
                // only minimum-length gate, because handleCheckParams checks only emptiness and
                // the 200 limit.
                textSubmit.setEnabled(inputLength >= 15 ? true : false);//输入字符数大于等于15字才能点击“提交”
                handleInputTextLengthStatus(inputLength);
            }
        });
        // Opens the keyboard on the editor without the user tapping it.
        autoFocusSoftKeyborad();
        textSubmit.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                prepareCheckParams();
            }
        });
        // Runs after the fields' initializers, so the adapter receives the existing empty list and
        // the cap of 4.
        initWidget();//修改ui
    }

    @Override
    protected String fixPageName() {
        return "page_tiwen";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * Example: 180 shows 20 characters left in blue; 230 shows 30 over in orange. Exactly 15
     * matches neither of the first three branches and falls to the last one, which shows the same
     * grey tip as under 15.
     */
    final void handleInputTextLengthStatus(int inputLength) {
        if (inputLength < 15) {
            textInputTips.setText(R.string.question_length_tip_str);
            textInputTips.setTextColor(getResources().getColor(R.color.grey_333333));
        } else if (inputLength > 15 && inputLength <= 200) {
            textInputTips.setText(String.format(getResources().getString(R.string.question_length_over_tip_str_1), String.valueOf(200 - inputLength)));
            textInputTips.setTextColor(getResources().getColor(R.color.blue_00abff));
        } else if (inputLength > 200) {
            textInputTips.setText(String.format(getResources().getString(R.string.question_length_over_tip_str), String.valueOf(inputLength - 200)));
            textInputTips.setTextColor(getResources().getColor(R.color.orange_ff6c00));
        } else {
            textInputTips.setText(R.string.question_length_tip_str);
            textInputTips.setTextColor(getResources().getColor(R.color.grey_333333));
        }
    }

    private void handleIntent() {
        ReplyInfo.ReplyLecture info = (ReplyInfo.ReplyLecture) getIntent().getSerializableExtra("lecturer");
        // Without the extra, the title is not set and id stays null, and submitInfo still sends
        // that id in QuestionParam.
        if (info != null) {
            textTagName.setText(getString(R.string.question_title_str, info.name));
            this.id = info.id;
        }

        // 显示回退按钮
        if (getIntent().getBooleanExtra("show_back_image_icon", false)) {
            ViewDrawableCompat.setDrawable(back, R.mipmap.back_buttonblack);
        }
    }

    /**
     * 显示一个自定义toast样式的提示信息
     */
    private void showQuestionSuccessToast() {
        // On API 25 and above a plain custom toast is shown; below that, a toast is shown whose
        // click opens the user's question list.
        if (Build.VERSION.SDK_INT >= 25) {
            new CustomToast().show(QuestionActivity.this, "您的问题已成功提交", Toast.LENGTH_SHORT, null);
        } else {
            ToastCompat mToast = new ToastCompat(getApplicationContext());
            mToast.setDuration(2);
            mToast.setClickAction(new Runnable() {
                @Override
                public void run() {
                    MyQuestionListActivity.start(QuestionActivity.this);
                }
            });
            // Lifts the toast 45dp from its default position.
            mToast.setYOffset(DisplayUtils.dp2px(45.0F));
            mToast.show();
        }
    }

    void autoFocusSoftKeyborad() {
        // Waits 500 ms before showing the keyboard, and an exception from showing it is swallowed
        // so it cannot crash the screen.
        runUiThreadDelay(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodUtils.showSoftInput(questView.getEditContent());
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                onPerformBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The hardware back key takes the same confirm-before-exit path as the back view.
        onPerformBack();
    }

    @Override
    public void finish() {
        super.finish();
        // Hides the keyboard on every finish, including the finish after a successful submit and
        // the one from the exit dialog.
        InputMethodUtils.hideSoftInput(this);
    }

    public void onPerformBack() {
        // 关闭页面埋点
        Analytics.trackControlClick(fixPageName(), "button-quxiao");
        // Closes at once only when the text is empty, isEdited is false, the adapter exists and no
        // image is chosen. Anything else shows a dialog: "取消" just closes the dialog, and " 确认"
        // closes it and finishes the screen.
        if (TextUtils.isEmpty(questView.getInputText().toString())
                && TextUtils.isEmpty(questView.getInputText().toString())
                && !isEdited
                && adapter != null
                && adapter.getImages().size() == 0) {
            finish();
        } else {
            AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("").setMessage("退出编辑问题？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }

                    }).setPositiveButton(" 确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            finish();
                        }

                    }).create();
            alertDialog.show();
        }
    }

    private void initWidget() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The adapter gets the same list and the 4-image cap that openMultiImages passes to the
        // gallery.
        adapter = new ImagePickerAdapter(this, selImageList, MAX_SELECT_SIZE);
        adapter.setOnItemClickListener(new ImagePickerAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case IMAGE_ITEM_ADD:
                        openMultiImages();
                        break;
                    default:
                        openPreviewImage(position);
                        break;
                }
            }

            @Override
            public void onItemDelete(MediaBean mediaBean, int position) {
                removeImage(mediaBean);
            }

        });
        // Four grid columns match the four-image cap, so a full selection fits in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Both gallery entry points require storage read/write permission, declared by this
     * annotation.
     */
    @NeedPermission(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void openPreviewImage(int pos) {
        RxGalleryFinal.with(this).image().imageLoader(ImageLoaderType.GLIDE).openPreview(pos, selImageList);
    }

    @NeedPermission(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void openMultiImages() {
        RxGalleryFinal rxGalleryFinal = RxGalleryFinal.with(this).image().multiple();
        // Passing the current selection makes the gallery open with those images already checked,
        // within the cap of 4.
        if (null != selImageList && !selImageList.isEmpty()) {
            rxGalleryFinal.selected(selImageList);
        }
        rxGalleryFinal.maxSize(MAX_SELECT_SIZE).imageLoader(ImageLoaderType.GLIDE).openGallery();
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_TI_WEN_ADD_IMAGE);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleResultEvent(BaseResultEvent resultEvent) {
        // Only result type 2 is handled; the list reference is replaced first so later removals
        // and uploads see the new selection.
        switch (resultEvent.resultEventType()) {
            case 2: // 多选图片的结果
                selImageList = ((ImageMultipleResultEvent) resultEvent).getResult();
                adapter.setImages(selImageList);
                break;
        }
    }

    private void removeImage(MediaBean mediaBean) {
        // Removes the image from both the field list and the adapter, and does nothing before
        // initWidget has created the adapter.
        if (adapter != null) {
            selImageList.remove(mediaBean);
            adapter.removeImage(mediaBean);
        }
    }

    /**
     * Entry point of the submit chain, on the submit button. If the check fails, no dialog is
     * shown and nothing is sent. Otherwise the chain goes through compression and upload when
     * images exist, or straight to submitInfo with "".
     */
    final void prepareCheckParams() {
        boolean checkPassed = handleCheckParams();
        if (!checkPassed) {
            return;
        }
        mProgressDialog = new ProgressDialog(QuestionActivity.this);
        mProgressDialog.configure(null);
        mProgressDialog.show();

        final ArrayList<String> compressedPaths = new ArrayList<>();
        final ArrayList<String> urls = new ArrayList<>();
        if (adapter != null && adapter.getImages().size() > 0) {
            // 压缩图片处理
            List<MediaBean> compressImages = new ArrayList<>();
            // A copy is needed because preformCompressImageWork consumes its list with remove(0);
            // passing the adapter's list would empty the grid.
            compressImages.addAll(adapter.getImages());
            preformCompressImageWork(compressImages, compressedPaths, urls);
        } else {
            submitInfo("");
        }
    }

    /**
     * Compresses images one after another: each compression's onFinish calls this method again
     * with the shortened list, and when the list is empty it hands the compressed paths to the
     * upload step.
     */
    void preformCompressImageWork(final List<MediaBean> uncompresses, final List<String> compressedPaths,
                                  final List<String> urls) {
        if (uncompresses.size() == 0) {
            // 上传图片
            uploadSingleTask(compressedPaths, urls);
        } else {
            // Taking from the front keeps the compressed paths in the order the images were
            // chosen.
            MediaBean bean = uncompresses.remove(0);
            String path = bean.getOriginalPath();
            Luban.get(this).load(path).putGear(Luban.THIRD_GEAR).setCompressListener(new Luban.OnCompressListener() {
                @Override
                public void onSuccess(File file) {
                    compressedPaths.add(file.getAbsolutePath());
                }

                // A failed compression adds no path, so that image is left out of the upload;
                // onFinish still continues with the rest.
                @Override
                public void onError(Throwable throwable) {
                }

                @Override
                public void onFinish() {
                    preformCompressImageWork(uncompresses, compressedPaths, urls);
                }
            }).launch();
        }
    }

    /**
     * Passes only non-empty text of at most 200 characters. Example: 230 characters shakes the tip
     * view and returns false; empty text returns false with no feedback. The editor accepts up to
     * 250, so lengths 201 to 250 reach the shake.
     */
    private boolean handleCheckParams() {
        boolean result = false;
        String titleContent = questView.getInputText().toString();
        if (!TextUtils.isEmpty(titleContent)) {
            if (titleContent.length() > 200) {
                AnimationUtils.shake(textInputTips, 3);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Joins the URLs with commas and drops the trailing one, e.g. ["a","b"] gives "a,b". A null or
     * empty list gives "".
     */
    private String buildImageUrl(List<String> urls) {
        String imgUrls = "";
        if (null != urls && urls.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (String url : urls) {
                sb.append(url).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            imgUrls = sb.toString();
        }
        return imgUrls;
    }

    /**
     * 上传所有图片任务数据
     */
    private void uploadSingleTask(final List<String> paths, final List<String> urls) {
        // Once every path has been uploaded, the URLs collected so far are joined and submitted.
        if (paths.size() == 0) {
            submitInfo(buildImageUrl(urls));
        } else {
            // Consumes the path list from the front, so each recursive call uploads the next image
            // in order.
            final String path = paths.remove(0);
            UploadManagerCompat.upload(new UploaderImageTask() {
                @Override
                public @NonNull
                String getFilePath() {
                    return path;
                }
            }, new UploadTaskListener() {

                @Override
                public void onSuccess(IUploaderTask task, ITaskResult result) {
                    // Each successful upload appends its URL and starts the next one, so the URLs
                    // keep the image order.
                    urls.add(result.getFileUrl());
                    uploadSingleTask(paths, urls);
                }

                @Override
                public void onFailure(IUploaderTask task, TaskError error) {
                    // A failure ends the chain: the remaining images are not uploaded, no question
                    // is sent, and the user must tap submit again to redo the whole chain.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    Toast.makeText(QuestionActivity.this, "图片上传失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }, getHandler());
        }
    }

    public void submitInfo(String imgUrl) {
        final String contnet = questView.getInputText().toString().trim();
        // Whitespace-only text is rejected here; the dialog is dismissed by hand because no
        // request will run to do it.
        if (contnet.equals("")) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            Toast.makeText(this, "请输入有效内容！", Toast.LENGTH_SHORT).show();
        } else {
            //提交问题
            InputMethodUtils.hideSoftInput(this);
            // Sends the answerer id from the intent, the trimmed text and the comma-joined image
            // URLs; the progress dialog stays up until onFinish.
            AnyHttpHelper.sendRequest(new QuestionParam(id, questView.getInputText().toString().trim(), imgUrl), new ProgressAnyHttpListener<String>(activity) {
                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                        String errorCode = jsonObject.optString("errorCode");
                        String errorMsg = jsonObject.optString("errorMsg");
                        // A reply carrying both an error code and an error message shows that
                        // message and keeps the screen open with the text intact.
                        if (!TextUtils.isEmpty(errorCode) && !TextUtils.isEmpty(errorMsg)) {
                            Toast.makeText(QuestionActivity.this.activity, GlobalUtils.toText((Object) errorMsg), Toast.LENGTH_SHORT).show();
                        } else {
                            // Sets RESULT_OK, so a launcher that used startActivityForResult with
                            // request code 2000 sees the success.
                            QuestionActivity.this.setResult(RESULT_OK);
                            try {
                                Intent intent = QuestionActivity.this.getIntent();
                                QuestionCompletedEvent event_qualification = (QuestionCompletedEvent)intent.getSerializableExtra("QUESTION_TARGET");
                                // Launches that came from the question list post the event instead
                                // of showing the success toast.
                                if (event_qualification!=null && event_qualification==QuestionCompletedEvent.MYQUESTIONLIST) {
                                    EventBus.getDefault().post(event_qualification);
                                } else {
                                    // 显示提交成功提示
                                    showQuestionSuccessToast();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Finishes after either branch, even if reading the origin extra
                            // threw.
                            QuestionActivity.this.finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    super.onError(errorCode);
                    Toast.makeText(QuestionActivity.this.activity, GlobalUtils.toText((Object) errorCode.getErrorMsg()), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Runs after both success and error, so the dialog from prepareCheckParams is
                    // dismissed however the request ends.
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            });
        }
    }
}
