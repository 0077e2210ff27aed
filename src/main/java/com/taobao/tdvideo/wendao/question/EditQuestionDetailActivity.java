/*
 * Lets the user answer a question by building a rich-text reply in huidaView from typed text,
 * gallery images and hold-to-record MP3 clips, then submitting it. onCreate and the voice-mode
 * toggle pass through PermissionAspect around-closures, and the toggle is gated on RECORD_AUDIO.
 * Recording is a small state machine: the record button's touch listener, recordHandler,
 * actionUpAction and setRecordStatus share recordStatus, hasActionUp and downTime. Submitting
 * shows a progress dialog, uploads each media holder one after another through uploadFileTask into
 * fileNetworkUrl, then builds two versions of the text with parseRichContentText and sends
 * EditQuestionParam. A successful send returns result 1002 and finishes the screen.
 */
package com.taobao.tdvideo.wendao.question;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBus;
import cn.finalteam.rxgalleryfinal.rxbus.event.BaseResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;

import com.alibaba.fastjson.JSON;
import com.czt.mp3recorder.MP3Recorder;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.hujiang.permissiondispatcher.NeedPermission;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.oss.UploadManagerCompat;
import com.taobao.tdvideo.core.oss.UploadTaskListener;
import com.taobao.tdvideo.core.oss.UploaderImageTask;
import com.taobao.tdvideo.core.oss.UploaderVoiceTask;
import com.taobao.tdvideo.core.tlog.TLogManager;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.MediaUtil;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.core.views.ProgressDialog;
import com.taobao.tdvideo.ui.richtext.DaxueRichTextView;
import com.taobao.tdvideo.ui.richtext.ImageHolder;
import com.taobao.tdvideo.wendao.question.model.EditQuestionParam;
import com.uploader.export.ITaskResult;
import com.uploader.export.IUploaderTask;
import com.uploader.export.TaskError;

import java.io.File;
import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class EditQuestionDetailActivity extends TDBaseActivity {

    /**
     * Image cap below API 21; MAX_SELECT_IMAGE_SIZE is the cap from API 21 up, and it also caps
     * voice clips at 10.
     */
    private static final int MIN_SELECT_IMAGE_SIZE = 5;
    private static final int MAX_SELECT_IMAGE_SIZE = 10;

    /**
     * Caches the NeedPermission annotation of preformFunctionChanged after the first reflective
     * lookup.
     */
    private static Annotation ajc$anno$0;
    /**
     * Static join-point descriptions, filled by ajc$preClinit during class initialisation and read
     * by onCreate and preformFunctionChanged.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;

    static {
        ajc$preClinit();
    }

    @InjectView(R.id.text_submit)
    TextView textSubmit;
    @InjectView(R.id.question_content)
    TextView questionContent;
    @InjectView(R.id.huida_view)
    DaxueRichTextView huidaView;
    @InjectView(R.id.function_layout)
    LinearLayout functionLayout;
    @InjectView(R.id.btnRecord)
    Button btnRecord;
    @InjectView(R.id.imgRecordStatus)
    ImageView imgRecordStatus;
    @InjectView(R.id.recordTip)
    TextView recordTip;
    @InjectView(R.id.recordTipContainer)
    FrameLayout recordTipContainer;
    @InjectView(R.id.btn_voice)
    ImageView btnVoice;
    @InjectView(R.id.btn_record_layout)
    FrameLayout btnRecordLayout;
    @InjectView(R.id.record_time)
    TextView recordTime;
    @InjectView(R.id.root_view)
    View mRootView;

    /**
     * Comes from the "question" intent extra; its content labels the screen and its id goes into
     * the submit request.
     */
    private ReplyInfo.ReplyQuestion question;
    private MP3Recorder mp3Recorder;
    /**
     * Recording states held in recordStatus; DUBBING_CANCEL means the clip will be discarded when
     * the gesture ends.
     */
    private final int DUBBING_PREPARE = 0;
    private final int DUBBING_RECORDING = 1;
    private final int DUBBING_CANCEL = 2;
    private int recordStatus = DUBBING_PREPARE;
    /**
     * Becomes true once the current gesture has been finished, whether by release, cancel, the
     * 5-minute timeout or a failed start. While true, moves are ignored and actionUpAction does
     * nothing.
     */
    private boolean hasActionUp;
    /**
     * Y position of the press; dragging more than SLOP pixels above it switches to the cancel
     * state.
     */
    private float downY;
    private int SLOP;
    /**
     * Time of the last accepted press, used to ignore presses that come within one second of it.
     */
    private long downTime;
    private final int MSG_OVER_MINITE = 1024;
    private final int MSG_RECORD_TIME = 1023;
    /**
     * Seconds recorded so far; only the tick message raises it, and release resets it to 0.
     */
    int mRecordingTime = 0;
    /**
     * MSG_RECORD_TIME reposts itself every second and refreshes the timer text, so one tick chain
     * runs per recording. MSG_OVER_MINITE stops that chain and finishes the clip as if the finger
     * had lifted.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_TIME:
                    mRecordingTime = mRecordingTime + 1;
                    Message message = recordHandler.obtainMessage(MSG_RECORD_TIME);
                    recordHandler.sendMessageDelayed(message, 1000);
                    updateCurrentRecordTime(mRecordingTime);
                    break;
                case MSG_OVER_MINITE:
                    recordHandler.removeMessages(MSG_RECORD_TIME);
                    actionUpAction();
                    break;
            }
        }
    };
    /**
     * True means text-input mode with the record panel hidden; false means the record panel is
     * shown. The screen starts in text mode.
     */
    boolean currentVoiceFunction = true;
    /**
     * Maps each local media path to its uploaded URL. uploadFileTask fills it and
     * parseRichContentText reads it when it builds the row text.
     */
    private Map<String, String> fileNetworkUrl = new HashMap<>();
    /**
     * Set by prepareSubmitParam; tells submitEditQuestionDetail whether it must parse media tags.
     */
    private boolean mHaveRichText = false;
    /**
     * Shared by submit and by image processing; each of them replaces the instance before showing
     * it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Number of compression callbacks received for the current gallery batch; it is reset to 0
     * when the batch completes.
     */
    int compressCount = 0;

    /**
     * Builds the method-execution static parts for onCreate and preformFunctionChanged, which
     * Factory.makeJP later turns into per-call join points.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("EditQuestionDetailActivity.java", EditQuestionDetailActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 131);
        ajc$tjp_1 = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "preformFunctionChanged",
                        "com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity", "", "", "", "void"), 462);
    }

    /**
     * The actual create body, run from the closure. The layout must be set before inject, and
     * inject before initListener, which reads the injected fields. RxBus registration lets gallery
     * results reach handleResultEvent. DisplayUtils.init runs before initListener calls
     * DisplayUtils.dp2px.
     */
    static final void onCreate_aroundBody0(EditQuestionDetailActivity target, Bundle savedInstanceState, JoinPoint joinPoint) {
        target.super$onCreate(savedInstanceState);
        target.setContentView(R.layout.activity_edit_question_detail);
        target.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.inject(target);
        RxBus.getDefault().register(target);
        DisplayUtils.init(target);
        AnyImageLoadHelper.clearMemoryCache(target);
        // May be null; initDatas then leaves the question text unset.
        target.question = (ReplyInfo.ReplyQuestion) target.getIntent().getSerializableExtra("question");
        // Makes the editor focusable and focuses it, matching the initial text mode.
        target.huidaView.setFocusableInTouchMode(true);
        target.huidaView.setFocusable(true);
        target.huidaView.requestFocus();
        target.initListener();
        target.initDatas(target.question);
    }

    // The body runs in onCreate_aroundBody0, passed through PermissionAspect
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The join point records this activity and the bundle; the state array order must
            // match the casts in EditQuestionDetailActivity$AjcClosure1.run.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            // The create body runs only when the aspect proceeds with this closure.
            aspect.aroundActivityOnCreate(new EditQuestionDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ itself throws, so the return never happens; checked throwables leave
            // onCreate unwrapped.
            throw rethrow$(throwable);
        }
    }

    @Override
    protected String fixPageName() {
        // Page name reported for this screen.
        return "page_huida";
    }

    @Override
    protected void onResume() {
        super.onResume();
        // In record mode, returning to the screen would refocus the editor. After 100 ms focus
        // moves to the root view and the keyboard is hidden so it does not cover the record panel.
        if (!currentVoiceFunction) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    huidaView.clearFocus();
                    mRootView.requestFocus();
                    InputMethodUtils.hideSoftInput(EditQuestionDetailActivity.this);
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard and pauses the editor whenever the screen leaves the foreground.
        InputMethodUtils.hideSoftInput(EditQuestionDetailActivity.this);
        if (huidaView != null) {
            huidaView.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirm-if-text path as the back button.
        preformFinishBack();
    }

    @Override
    protected void onDestroy() {
        if (huidaView != null) {
            huidaView.onDestroy();
        }
        // The dialog is dismissed and the recorder stopped before super.onDestroy.
        dismisssDialog();
        if (mp3Recorder != null) {
            mp3Recorder.stop();
        }
        super.onDestroy();
        // Pending tick and timeout messages are removed, and the handler is dropped, so no tick
        // runs after destroy.
        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }
        // Pairs with the RxBus registration in the create body.
        RxBus.getDefault().unregister(this);
    }

    private void initDatas(ReplyInfo.ReplyQuestion question) {
        if (question != null) {
            // The question text is shown behind a fixed "问：" prefix.
            questionContent.setText("问：" + question.content);
        }
    }

    private void initListener() {
        // 60 dp converted to pixels; this is the upward drag distance that cancels a clip.
        SLOP = DisplayUtils.dp2px(60);
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Refuses to start a new clip once the editor already holds 10 voice
                        // clips.
                        if (huidaView.getVoiceCount() == MAX_SELECT_IMAGE_SIZE) {
                            ToastUtils.show(activity, "最多可添加10条语音");
                            return false;
                        }
                        // Pauses the editor before a new clip is recorded.
                        huidaView.onPause();
                        // Ignores a press that comes less than 1000 ms after the last accepted
                        // one; downTime > 0 lets the very first press through. Example: last press
                        // at 5000 ms and a new one at 5600 ms gives 600 < 1000, so the new press
                        // is ignored.
                        if (System.currentTimeMillis() - downTime < 1000 && downTime > 0) {
                            return false;
                        }
                        downTime = System.currentTimeMillis();
                        hasActionUp = false;
                        downY = event.getY();
                        setRecordStatus(DUBBING_RECORDING);
                        // The recorder is created on the first press and reused for every later
                        // clip.
                        if (mp3Recorder == null) {
                            mp3Recorder = new MP3Recorder();
                        }
                        // On a start failure the tick and timeout messages are not posted, and the
                        // button returns to its ready state with the gesture ended.
                        try {
                            mp3Recorder.start();
                            // The first tick comes one second after the start; the timeout fires
                            // after 1000 * 60 * 5 = 300000 ms, which is 5 minutes.
                            Message message = recordHandler.obtainMessage(MSG_RECORD_TIME);
                            recordHandler.sendMessageDelayed(message, 1000);
                            recordHandler.sendEmptyMessageDelayed(MSG_OVER_MINITE, 1000 * 60 * 5);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasActionUp = true;
                            setRecordStatus(DUBBING_PREPARE);
                        }
                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_SHOU_HUA);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Once the gesture is finished, further moves in it change nothing.
                        if (hasActionUp) {
                            return false;
                        }
                        // Example: a press at y=800 with SLOP=180 px (60 dp at 3x density) and the
                        // finger at y=590 gives 210 > 180, so the state becomes cancel. Sliding
                        // back down restores the recording state.
                        if (downY - event.getY() > SLOP) {
                            setRecordStatus(DUBBING_CANCEL);
                            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_QU_XIAO_SHOU_HUA);
                        } else if (recordStatus != DUBBING_RECORDING) {
                            setRecordStatus(DUBBING_RECORDING);
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture drops the clip, then ends like ACTION_UP.
                        if (!hasActionUp) {
                            // Sets the field without a UI update, because actionUpAction resets
                            // the UI in any case.
                            recordStatus = DUBBING_CANCEL;
                        }
                    case MotionEvent.ACTION_UP:
                        // Both timers are cleared first, so neither a tick nor the timeout can
                        // arrive after release, and the display goes back to zero.
                        recordHandler.removeMessages(MSG_OVER_MINITE);
                        recordHandler.removeMessages(MSG_RECORD_TIME);
                        mRecordingTime = 0;
                        recordTime.setText("00 : 00");
                        actionUpAction();
                        break;
                }
                // Returns true to consume the events, so later MOVE and UP events of the gesture
                // keep reaching this listener.
                return true;
            }
        });

        // This replaces the debouncing listener set on text_submit during injection, so a submit
        // tap runs prepareSubmitParam and does not reach onViewClicked.
        textSubmit.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                prepareSubmitParam();
            }
        });


    }

    /**
     * PREPARE and RECORDING restyle the whole record area. CANCEL only hides the timer and swaps
     * the icon and the tip, and keeps the pressed button style left from RECORDING.
     */
    private void setRecordStatus(int status) {
        this.recordStatus = status;
        if (recordStatus == DUBBING_PREPARE) {
            recordTime.setVisibility(View.VISIBLE);
            imgRecordStatus.clearAnimation();
            imgRecordStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yuyin));
            btnRecord.setBackgroundResource(R.drawable.shape_edit_question_btn_normal);
            btnRecord.setText(R.string.record_prepare);
            recordTipContainer.setVisibility(View.GONE);
        } else if (recordStatus == DUBBING_RECORDING) {
            btnRecord.setBackgroundResource(R.drawable.shape_edit_question_btn_pressed);
            btnRecord.setText(R.string.record_doing);
            recordTipContainer.setVisibility(View.VISIBLE);
            recordTime.setVisibility(View.VISIBLE);
            imgRecordStatus.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yuyin));
            recordTip.setText(R.string.record_tip1);
            recordTip.setTextColor(getResources().getColor(R.color.grey_999999));
        }

        if (recordStatus == DUBBING_CANCEL) {
            recordTime.setVisibility(View.INVISIBLE);
            imgRecordStatus.setImageResource(R.mipmap.icon_chexiao);
            recordTip.setText(R.string.record_tip2);
            recordTip.setTextColor(getResources().getColor(R.color.red_ff6c6c));
        }
    }


    /**
     * Runs at most once per gesture, guarded by hasActionUp, whether release, cancel or the
     * timeout calls it first. The duration is rounded to the nearest second: 1499 ms gives
     * (1499+500)/1000 = 1, and 499 ms gives 0, which counts as too short.
     */
    private void actionUpAction() {
        if (!hasActionUp) {
            hasActionUp = true;
            mp3Recorder.stop();
            String mp3File = mp3Recorder.getRecordFilePath();
            int realtime = (int) (MediaUtil.getDuration(mp3File) + 500) / 1000;
            if (realtime < 1){
                //如果时间小于1s，根据文件大小给出提示
                long lenth = new File(mp3File).length();
                if (lenth == 0 || lenth == 209){
                    ToastUtils.show(this, "");
                }else {
                    ToastUtils.show(this, "录制的时间太短");
                }
                // 2 equals DUBBING_CANCEL, so a clip under one second is deleted below and never
                // inserted.
                recordStatus = 2;
            }
            // A kept clip is inserted into the editor with its rounded length; a cancelled or
            // too-short clip has its file deleted.
            if (recordStatus != 2){
                huidaView.addVoiceToRichText(mp3File, realtime);
                ToastUtils.show(this, "录制成功");
            }else{
                mp3Recorder.deleteRecordFile();
            }
            // Returns the button to its ready look for the next press.
            setRecordStatus(DUBBING_PREPARE);
        }
    }

    /**
     * Formats seconds as "m : ss", with only the seconds zero-padded: 7 gives "00 : 07", 75 gives
     * "1 : 15", and the 300-second limit gives "5 : 00".
     */
    private void updateCurrentRecordTime(int mRecordingTime) {
        if (mRecordingTime >= 60) {
            recordTime.setText(mRecordingTime / 60 + " : " + (mRecordingTime % 60 >= 10 ? (mRecordingTime % 60) : ("0" + mRecordingTime % 60)));
        } else {
            recordTime.setText("00 : " + (mRecordingTime % 60 >= 10 ? (mRecordingTime % 60) : ("0" + mRecordingTime % 60)));
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_image, R.id.btn_voice, R.id.text_submit})
    public void onViewClicked(View view) {
        // text_submit has no case here; its tap goes to prepareSubmitParam instead.
        switch (view.getId()) {
            case R.id.btn_back:
                preformFinishBack();
                break;
            case R.id.btn_image:
                // The cap is 5 images below API 21 and 10 from API 21 on. Reaching it shows a tip
                // that contains the cap, and the gallery is not opened.
                if (Build.VERSION.SDK_INT < 21) {
                    if (huidaView.getImageCount() == MIN_SELECT_IMAGE_SIZE) {
                        ToastUtils.show(activity, String.format(getResources().getString(R.string.edit_question_select_pic_tip), String.valueOf(MIN_SELECT_IMAGE_SIZE)));
                        return;
                    }
                } else {
                    if (huidaView.getImageCount() == MAX_SELECT_IMAGE_SIZE) {
                        ToastUtils.show(activity, String.format(getResources().getString(R.string.edit_question_select_pic_tip), String.valueOf(MAX_SELECT_IMAGE_SIZE)));
                        return;
                    }
                }

                takeMutilPhotos();
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_PIAN);
                break;
            case R.id.btn_voice:
                // Switches between text and record mode; this passes through the RECORD_AUDIO
                // permission check.
                preformFunctionChanged();
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_YU_YIN);
                break;
        }
    }

    /**
     * Returns to text mode directly, without the permission wrapper. It is called after images are
     * inserted so that the editor is usable again.
     */
    private void checkFunctionChanged() {
        if (!currentVoiceFunction) {
            btnVoice.setImageResource(R.mipmap.ic_fayuyin);
            currentVoiceFunction = true;
            hideVoiceButtonLayout();
        }
    }

    private void takeMutilPhotos() {
        openMultiImages();
    }

    /**
     * Asks for confirmation only when the editor holds text; an empty editor finishes at once.
     */
    private void preformFinishBack() {
        if (!TextUtils.isEmpty(huidaView.getText().toString())) {
            new AlertDialog.Builder(activity)
                    .setTitle("")
                    .setMessage("退出回答问题？")
                    .setNegativeButton("取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    finish();
                                }
                            }).create().show();
        } else {
            finish();
        }
    }

    // The body runs in preformFunctionChanged_aroundBody2 once PermissionAspect has checked the permission
    @NeedPermission(
            permissions = Manifest.permission.RECORD_AUDIO
    )
    private void preformFunctionChanged() {
        // The state order {this, joinPoint} must match the casts in
        // EditQuestionDetailActivity$AjcClosure3.run.
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new EditQuestionDetailActivity$AjcClosure3(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = ajc$anno$0;
            // The first call reads the annotation by reflection (getDeclaredMethod also finds
            // private methods); later calls reuse the cached value.
            if (annotation == null) {
                annotation = EditQuestionDetailActivity.class.getDeclaredMethod("preformFunctionChanged")
                        .getAnnotation(NeedPermission.class);
                ajc$anno$0 = annotation;
            }
            // The aspect receives the RECORD_AUDIO annotation, and the toggle body runs only if it
            // proceeds.
            aspect.aroundNeedPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    static final void preformFunctionChanged_aroundBody2(EditQuestionDetailActivity target, JoinPoint joinPoint) {
        // Flips the mode: leaving text mode shows the record panel, and leaving record mode hides
        // it and refocuses the editor.
        if (target.currentVoiceFunction) {
            target.btnVoice.setImageResource(R.mipmap.ic_fawenzi);
            target.currentVoiceFunction = false;
            target.showVoiceButtonLayout();
        } else {
            target.btnVoice.setImageResource(R.mipmap.ic_fayuyin);
            target.currentVoiceFunction = true;
            target.hideVoiceButtonLayout();
        }
    }

    /**
     * Hides the keyboard and makes the editor unfocusable, so taps on it do not bring the keyboard
     * back over the record panel.
     */
    private void showVoiceButtonLayout() {
        InputMethodUtils.hideSoftInput(huidaView);
        btnRecordLayout.setVisibility(View.VISIBLE);
        huidaView.setFocusable(false);
        huidaView.clearFocus();
        huidaView.setFocusableInTouchMode(false);
    }

    private void hideVoiceButtonLayout() {
        btnRecordLayout.setVisibility(View.GONE);
        mRootView.clearFocus();
        // Focusability must be restored before requestFocus, because an unfocusable view cannot
        // take focus. The keyboard opens 50 ms later and the caret moves to the end of the text.
        huidaView.setFocusable(true);
        huidaView.setFocusableInTouchMode(true);
        huidaView.requestFocus();
        huidaView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showSoftInput(huidaView);
            }
        }, 50);
        huidaView.setSelection(huidaView.getText().length());
    }

    private void submitEditQuestionDetail() {
        String[] parseText = null;
        // Without media, both request fields carry the same plain text.
        if (mHaveRichText) {
            parseText = parseRichContentText();
        } else {
            parseText = new String[]{huidaView.getText().toString(), huidaView.getText().toString()};
        }
        // When both texts are empty (TextUtils.isEmpty also treats null as empty), the dialog
        // closes, a prompt is shown and nothing is sent.
        if (parseText != null && TextUtils.isEmpty(parseText[0]) && TextUtils.isEmpty(parseText[1])) {
            dismisssDialog();
            ToastUtils.show(activity, "请填写回答内容～");
            return;
        }
        AnyHttpHelper.sendRequest(new EditQuestionParam(question.id, parseText[0], parseText[1]), new ProgressAnyHttpListener<String>(EditQuestionDetailActivity.this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    // A true "model" counts as success: the result 1002 with submit_callback=true
                    // is set and the screen finishes. Otherwise the server's errorMsg is shown.
                    boolean isSuc = jsonObject.optBoolean("model");
                    if (isSuc) {
                        ToastUtils.show(EditQuestionDetailActivity.this.activity, "提交成功!");
                        Intent intent = new Intent();
                        intent.putExtra("submit_callback", true);
                        setResult(1002, intent);
                        finish();
                    } else {
                        String errMsg = jsonObject.optString("errorMsg");
                        ToastUtils.show(EditQuestionDetailActivity.this.activity, errMsg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only printed; onFinish still dismisses the
                    // dialog.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                ToastUtils.show(EditQuestionDetailActivity.this.activity, errorCode.getErrorMsg());
                // The dialog is closed on error here and again in onFinish; dismisssDialog accepts
                // both calls.
                dismisssDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismisssDialog();
            }

        });
    }


    private void dismisssDialog() {
        // Does nothing when no dialog has been shown yet.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Each media item sits in the editor text as a DAXUE_GROUP_TAG match whose group 1 is
     * ImageHolder JSON. rets[0] is the text with every such tag removed; rets[1] has each tag
     * replaced by IMAGE_TAG (URL, width, height) or ADIUO_TAG (URL, duration), using the uploaded
     * URL. With no holders, both entries stay null.
     */
    private String[] parseRichContentText() {
        List<ImageHolder> holderList = huidaView.getAllImageHolder();
        String[] rets = new String[2];
        if (holderList != null && holderList.size() > 0) {
            StringBuffer mContentText = new StringBuffer(huidaView.getText().toString());
            StringBuffer mRowContentText = new StringBuffer(huidaView.getText().toString());
            int rowTextOffset = 0;
            // Index 0 records that audio was seen and index 1 that an image was seen; either one
            // adds a notice line in front of rets[0].
            boolean[] mediaType = new boolean[2];
            for (int i=0; i<holderList.size(); i++) {
                Pattern pattern = DaxueRichTextView.DAXUE_GROUP_TAG;
                Matcher mD = pattern.matcher(mContentText);
                // Matched tags are deleted from mContentText, so each pass finds the next tag from
                // the start of the text.
                mD.find();
                String mData = mD.group(0).trim();
                String json = mD.group(1).trim();
                ImageHolder holder = JSON.parseObject(json, ImageHolder.class);
                if (holder != null && !TextUtils.isEmpty(holder.getSrc())){
                    mContentText.delete(mD.start(), mD.end());
                    if (holder.getType() == ImageHolder.TYPE_IMAGE){
                        mediaType[1] = true;
                    }else if (holder.getType() == ImageHolder.TYPE_AUDIO){
                        mediaType[0] = true;
                    }

                    //row
                    pattern = DaxueRichTextView.DAXUE_GROUP_TAG;
                    Matcher mRowD = pattern.matcher(mRowContentText);
                    // The row text keeps its replacements, so the search resumes at rowTextOffset,
                    // just past the previous replacement.
                    mRowD.find(rowTextOffset);
                    String mRowData = mRowD.group(0).trim();
                    String mRowJson = mRowD.group(1).trim();
                    ImageHolder rowHolder = JSON.parseObject(mRowJson, ImageHolder.class);
                    if (rowHolder != null && !TextUtils.isEmpty(rowHolder.getSrc())) {
                        String fileUrl = fileNetworkUrl.get(rowHolder.getSrc());
                        int rowStart = mRowD.start();
                        mRowContentText.delete(rowStart, mRowD.end());
                        String newString = "";
                        if (rowHolder.getType() == ImageHolder.TYPE_IMAGE) {
                            newString = String.format(DaxueRichTextView.IMAGE_TAG, fileUrl, rowHolder.getWidth(), rowHolder.getHeight());
                        } else if (rowHolder.getType() == ImageHolder.TYPE_AUDIO) {
                            newString = String.format(DaxueRichTextView.ADIUO_TAG, fileUrl, rowHolder.getDarution());
                        }
                        // Example: a tag spanning 10..60 that is replaced by a 30-character string
                        // sets the offset to 10+30 = 40.
                        rowTextOffset = rowStart + newString.length();
                        mRowContentText.insert(rowStart, newString);
                    }
                }
            }


            StringBuffer text = new StringBuffer();
            // Any image or audio puts a fixed notice line before the stripped text in rets[0];
            // rets[1] gets no notice.
            if (mediaType[0] || mediaType[1]) {
                text.append("该回答含语音或图片，请更新版本以查看内容").append("\n");
            }
            text.append(mContentText.toString());
            rets[0] = text.toString();
            rets[1] = mRowContentText.toString();
        }
        return rets;
    }

    /**
     * Hides the keyboard and shows a dialog that stays up until the request ends or an upload
     * fails. Media are uploaded before the text is sent.
     */
    void prepareSubmitParam() {
        InputMethodUtils.hideSoftInput(this);
        mProgressDialog = new ProgressDialog(EditQuestionDetailActivity.this);
        mProgressDialog.configure(null);
        mProgressDialog.show();
        List<ImageHolder> holderList = huidaView.getAllImageHolder();

        //判断是否含有图片或者语音，然后分别进行处理
        if (holderList != null && holderList.size() > 0) {
            mHaveRichText = true;
            uploadFileTask(holderList);
        } else {
            mHaveRichText = false;
            submitEditQuestionDetail();
        }
    }


    /**
     * Uploads one holder per call: it removes the first holder, uploads it by type, and on success
     * stores the URL and calls itself with the shorter list. Uploads therefore run strictly one
     * after another, and submission starts only when the list is empty. A failure stops the chain:
     * it shows a toast, closes the dialog and logs the error, and the answer is not submitted.
     */
    private void uploadFileTask(final List<ImageHolder> holderList) {
        if (holderList.size() == 0) {
            submitEditQuestionDetail();
        } else {
            ImageHolder holder = holderList.remove(0);
            final String src = holder.getSrc();
            if (holder.getType() == ImageHolder.TYPE_IMAGE) {
                UploadManagerCompat.upload(new UploaderImageTask() {
                    @Override
                    @NonNull
                    public String getFilePath() {
                        return src;
                    }
                }, new UploadTaskListener() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        fileNetworkUrl.put(src, result.getFileUrl());
                        uploadFileTask(holderList);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError error) {
                        ToastUtils.show(EditQuestionDetailActivity.this, "上传图片失败,请重试～");
                        dismisssDialog();
                        // The log text is the error's info followed by its code, or empty when no
                        // error object was passed.
                        TLogManager.loge("EditQuestionDetailActivity", "Upload image", GlobalUtils.toLogString(null != error ? error.info + error.code : ""));
                    }
                }, getHandler());
            } else if (holder.getType() == ImageHolder.TYPE_AUDIO) {
                UploadManagerCompat.upload(new UploaderVoiceTask() {
                    @Override
                    @NonNull
                    public String getFilePath() {
                        return src;
                    }
                }, new UploadTaskListener() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        fileNetworkUrl.put(src, result.getFileUrl());
                        uploadFileTask(holderList);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError error) {
                        ToastUtils.show(EditQuestionDetailActivity.this, "上传语音失败,请重试～");
                        dismisssDialog();
                        TLogManager.loge("EditQuestionDetailActivity", "Upload audio", GlobalUtils.toLogString(null != error ? error.info + error.code : ""));
                    }
                }, getHandler());
            }
        }
    }

    /**
     * Opens multi-select with the number of slots still free; the choice comes back through RxBus
     * to handleResultEvent.
     */
    private void openMultiImages() {
        RxGalleryFinal
                .with(this)
                .image()
                .multiple()
                .maxSize(checkMaxSelectImageSize())
                .imageLoader(ImageLoaderType.GLIDE)
                .openGallery();
    }

    /**
     * Example: on API 23 with 3 images already in the editor, 10-3 = 7 more can be picked.
     */
    private int checkMaxSelectImageSize() {
        if (Build.VERSION.SDK_INT < 21) {
            return MIN_SELECT_IMAGE_SIZE - huidaView.getImageCount();
        } else {
            return MAX_SELECT_IMAGE_SIZE - huidaView.getImageCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleResultEvent(BaseResultEvent baseResultEvent) {
        // Only result type 2 is handled, and it is cast to ImageMultipleResultEvent; other types
        // are ignored.
        switch (baseResultEvent.resultEventType()) {
            case 2:
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.configure(new ProgressDialog.Builder().setText("正在处理图片.."));
                mProgressDialog.show();
                ImageMultipleResultEvent imageMultipleResultEvent = (ImageMultipleResultEvent) baseResultEvent;
                final List<MediaBean> mediaList = imageMultipleResultEvent.getResult();
                if (mediaList != null && mediaList.size() > 0) {
                    // Each image is compressed into the editor. When the callback count reaches
                    // the list size (for example, the third callback for 3 images), the dialog
                    // closes and the count resets. Each callback also switches back to text mode.
                    for (final MediaBean mediaBean : mediaList) {
                        huidaView.addCompressImageToRichText(mediaBean.getOriginalPath(),
                                new DaxueRichTextView.OnCompressListener() {
                                    @Override
                                    public void onCompressed() {
                                        compressCount++;
                                        if (compressCount == mediaList.size()) {
                                            mProgressDialog.dismiss();
                                            compressCount = 0;
                                        }
                                        checkFunctionChanged();
                                    }
                                });
                    }
                }
                break;
        }

    }

    /**
     * The erased cast lets any Throwable, checked ones included, leave the method unwrapped. The
     * RuntimeException return type lets callers write throw rethrow$(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static create body, which cannot use super, reach TDBaseActivity.onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
