/*
 * Lets the user re-edit an existing answer as rich text with voice clips and images, then submit
 * it. onCreate, takeMutilPhotos and preformFunctionChanged each hand a closure to
 * PermissionAspect, and the real work sits in the matching static Body methods. Voice clips are
 * recorded by holding the record button: a handler ticks the timer every second and ends the
 * recording after five minutes. On submit, local media files are uploaded one at a time and their
 * URLs are collected in fileNetworkUrl. parseRichContentText then builds a plain and a rich string
 * for EditQuestionParam, and a successful save returns result code 1002.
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

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:编辑问题
 */
public class ReeditQuestionDetailActivity extends TDBaseActivity {

    /**
     * context must be an Activity because it is cast for startActivityForResult. The question
     * travels as the "question" extra, which onCreateBody reads back with getSerializableExtra.
     */
    public static void start(Context context, ReplyInfo.ReplyQuestion question, int requestCode) {
        Intent intent = new Intent(context, ReeditQuestionDetailActivity.class);
        intent.putExtra("question", question);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    /**
     * These fields are filled by ButterKnife.inject in onCreateBody; none of them can be used
     * before that call.
     */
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
     * Read from the intent in onCreateBody; its id is sent with the submit request.
     */
    private ReplyInfo.ReplyQuestion question;
    /**
     * Maps each media src found in the rich text to its network URL. uploadFileTask adds the
     * entries, and sources already starting with "http" map to themselves. parseRichContentText
     * reads them when it rewrites tags.
     */
    private Map<String, String> fileNetworkUrl = new HashMap<>();
    private MP3Recorder mp3Recorder;
    /**
     * States stored in recordStatus. The touch handler passes 1 and 2 as literal values, so these
     * numbers have to stay as they are.
     */
    private final int DUBBING_PREPARE = 0;
    private final int DUBBING_RECORDING = 1;
    private final int DUBBING_CANCEL = 2;
    private int recordStatus = DUBBING_PREPARE;
    /**
     * Upward drag in pixels, set to 60dp in initListener, beyond which releasing the button
     * discards the clip.
     */
    private int SLOP;
    /**
     * Time of the last accepted press; another press within 1000 ms of it is ignored.
     */
    private long downTime;
    private float downY;
    /**
     * Set once the current press has been finished, or once recording failed to start. While it is
     * set, actionUpAction does nothing and MOVE events are rejected.
     */
    private boolean hasActionUp;
    private final int MSG_OVER_MINITE = 1024;
    private final int MSG_RECORD_TIME = 1023;
    /**
     * Seconds elapsed in the current recording; reset to 0 when the finger is released.
     */
    int mRecordingTime = 0;
    /**
     * Created on the thread that builds the activity, so messages are handled there.
     * MSG_RECORD_TIME reschedules itself every second, and MSG_OVER_MINITE ends the recording as
     * if the finger had lifted.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message m;
            switch (msg.what) {
                case MSG_OVER_MINITE:
                    // Stops the tick chain first, so the timer does not keep counting after the
                    // forced stop.
                    recordHandler.removeMessages(MSG_RECORD_TIME);
                    actionUpAction();
                    break;
                case MSG_RECORD_TIME:
                    mRecordingTime++;
                    // Schedules the next tick before updating the label. The chain ends only when
                    // MSG_RECORD_TIME is removed.
                    m = recordHandler.obtainMessage(MSG_RECORD_TIME);
                    recordHandler.sendMessageDelayed(m, 1000);
                    updateCurrentRecordTime(mRecordingTime);
                    break;
            }
        }
    };
    /**
     * True while text input mode is active and the record panel is hidden; false while the record
     * panel is shown.
     */
    boolean currentVoiceFunction = true;
    private ProgressDialog mProgressDialog;
    /**
     * Set by prepareSubmitParam. It tells submitEditQuestionDetail whether to rewrite media tags
     * or to send the raw text.
     */
    private boolean mHaveRichText = false;

    /**
     * Image limit for one answer: 5 below Lollipop, 10 otherwise. Both the click check and the
     * gallery's maxSize use these values.
     */
    private static final int MIN_SELECT_IMAGE_SIZE = 5; // limit below LOLLIPOP
    private static final int MAX_SELECT_IMAGE_SIZE = 10;

    @Override
    protected String fixPageName() {
        return "page_huida";
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In record mode the text view must not hold focus, so focus moves to the root view and
        // the keyboard is hidden. The 100 ms delay makes this run after onResume has returned.
        if (!currentVoiceFunction) {
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    huidaView.clearFocus();
                    mRootView.requestFocus();
                    InputMethodUtils.hideKeyboard(ReeditQuestionDetailActivity.this);
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hideKeyboard(ReeditQuestionDetailActivity.this);

        // Guards against views that were never injected.
        if (huidaView != null) {
            huidaView.onPause();
        }

    }

    @Override
    public void onBackPressed() {
        preformFinishBack();
    }


    @Override
    protected void onDestroy() {
        // Releases the rich text view, the progress dialog and any running recorder before calling
        // super. Afterwards it drops all pending handler messages, so no tick or five-minute
        // timeout fires on a destroyed activity. It also unregisters from RxBus, matching the
        // register call in onCreateBody.
        if (huidaView != null) {
            huidaView.onDestroy();
        }
        dismisssDialog();
        if (mp3Recorder != null) {
            mp3Recorder.stop();
        }
        super.onDestroy();

        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }

        RxBus.getDefault().unregister(this);
    }

    private void initDatas(ReplyInfo.ReplyQuestion question) {
        // If question is null, the view keeps whatever text the layout gives it.
        if (question != null) {
            questionContent.setText("问：" + question.content);
        }
    }

    private void initListener() {
        SLOP = DisplayUtils.dpToPx(60.0f);
        // Hold to record. DOWN starts the recorder and the timers, MOVE switches between recording
        // and cancel depending on how far the finger has moved up, and UP or CANCEL stops the
        // recording. Returning false on DOWN means the rest of the gesture is not delivered here;
        // returning true keeps it coming.
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Ten voice clips is the cap; a press at the cap starts no recording.
                        if (huidaView.getVoiceCount() == 10) {
                            ToastUtils.showToast(activity, "最多可添加10条语音");
                            return false;
                        }
                        huidaView.onPause();

                        // A press within one second of the previously accepted press is rejected.
                        // The downTime > 0 check lets the very first press through. Example:
                        // presses at t=5000 and t=5600 differ by 600 ms, so the second one is
                        // dropped.
                        if (System.currentTimeMillis() - downTime < 1000 && downTime > 0)
                            return false;
                        downTime = System.currentTimeMillis();
                        hasActionUp = false;

                        // downY is the reference point for measuring the upward drag in MOVE.
                        downY = event.getY();
                        setRecordStatus(1);

                        // One recorder is created on first use and then reused for later presses.
                        if (mp3Recorder == null)
                            mp3Recorder = new MP3Recorder();

                        // If start throws, the press is marked as finished so UP does nothing, the
                        // UI goes back to idle, and neither timer is scheduled.
                        try {
                            mp3Recorder.start();
                            // 从开始录制,每秒更新时长,5分钟后自动关闭录音
                            Message msg = recordHandler.obtainMessage(MSG_RECORD_TIME);
                            recordHandler.sendMessageDelayed(msg, 1000);
                            // 5 * 60 * 1000 = 300000 ms, so the recording ends by itself after
                            // five minutes even if the finger stays down.
                            recordHandler.sendEmptyMessageDelayed(MSG_OVER_MINITE, 5 * 60 * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            hasActionUp = true;
                            setRecordStatus(DUBBING_PREPARE);
                        }

                        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_SHOU_HUA);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!hasActionUp) {
                            // downY - y grows as the finger moves up. Example: with SLOP at 180
                            // px, a press at y=500 dragged to y=300 gives 200 > 180, so the clip
                            // is marked for cancel. Dragging back below the threshold returns it
                            // to recording.
                            if (downY - event.getY() > SLOP) {

                                    setRecordStatus(2);

                                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_QU_XIAO_SHOU_HUA);
                            } else {
                                if (recordStatus != DUBBING_RECORDING)
                                    setRecordStatus(DUBBING_RECORDING);
                            }

                        } else // 松开手指后，防止颤动
                            return false;

                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture drops the clip, then ends like ACTION_UP.
                        if (!hasActionUp) {
                            recordStatus = DUBBING_CANCEL;
                        }
                    // Both UP and CANCEL clear the two timers and reset the label before
                    // actionUpAction decides whether to keep the clip. Removing MSG_OVER_MINITE
                    // keeps the timeout from finishing the press a second time.
                    case MotionEvent.ACTION_UP:
                        recordHandler.removeMessages(MSG_OVER_MINITE);
                        recordHandler.removeMessages(MSG_RECORD_TIME);
                        mRecordingTime = 0;
                        recordTime.setText("00 : 00");
                        actionUpAction();

                        break;
                }
                return true;
            }
        });


        // Replaces the listener that the injector put on textSubmit, so submitting goes to
        // prepareSubmitParam. onViewClicked has no case for this id anyway.
        textSubmit.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                prepareSubmitParam();
            }
        });
    }

    /**
     * Idle and recording are exclusive branches that restyle the whole panel. The cancel check is
     * separate and changes only the tip, the icon and the timer visibility, leaving the button in
     * its pressed style. Any other value only updates the field.
     */
    private void setRecordStatus(int status) {
        recordStatus = status;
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
     * Called on UP, on CANCEL and from the five-minute timeout; hasActionUp makes sure each press
     * is finished only once. Clips shorter than one second are treated as cancelled. Each clip is
     * either appended to the rich text or has its file deleted.
     */
    private void actionUpAction() {
        if (!hasActionUp) {
            hasActionUp = true;

            mp3Recorder.stop();

            String audioFile = mp3Recorder.getRecordFilePath();
            // Adding 500 before the integer division rounds to the nearest second. Example: 1499
            // ms gives 1, 1500 ms gives 2, and 499 ms gives 0, which is rejected below.
            int duration = (int) (MediaUtil.getAudioDuration(audioFile) + 500) / 1000;
            if (duration < 1) {
                long length = new File(audioFile).length();
                // Two specific file sizes get a different message; every clip under one second is
                // discarded either way.
                if (length == 0 || length == 209) {
                    ToastUtils.showToast(this, "");
                } else {
                    ToastUtils.showToast(this, "录制的时间太短");
                }

                // Forcing the cancel state sends the short clip to deletion below.
                recordStatus = DUBBING_CANCEL;
            }

            if (recordStatus != DUBBING_CANCEL) {
                huidaView.addVoiceToRichText(audioFile, duration);
                ToastUtils.showToast(this, "录制成功");
            } else {
                mp3Recorder.deleteRecordFile();
            }

            // The panel returns to idle whatever the outcome.
            setRecordStatus(DUBBING_PREPARE);
        }
    }

    /**
     * Formats seconds as minutes, then zero-padded seconds. Below one minute the minutes show as
     * 00, but above it they are not padded. Example: 7 gives "00 : 07", 75 gives "1 : 15", and 300
     * gives "5 : 00".
     */
    private void updateCurrentRecordTime(int recordingTime) {
        if (recordingTime >= 60) {
            recordTime.setText(recordingTime / 60 + " : " + (recordingTime % 60 >= 10 ? recordingTime % 60 : "0" + recordingTime % 60));
        } else {
            recordTime.setText("00 : " + (recordingTime % 60 >= 10 ? recordingTime % 60 : "0" + recordingTime % 60));
        }

    }

    /**
     * One shared handler for the injected click listeners, which is why it branches on the view
     * id. The image branch shows a tip naming the limit when the current image count equals the
     * limit for this SDK level.
     */
    @OnClick({R.id.btn_back, R.id.text_submit, R.id.btn_image, R.id.btn_voice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_image:
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (huidaView.getImageCount() == MIN_SELECT_IMAGE_SIZE) {
                        ToastUtils.showToast(activity, String.format(getResources().getString(R.string.edit_question_select_pic_tip), String.valueOf(MIN_SELECT_IMAGE_SIZE)));
                        return;
                    }
                } else {
                    if (huidaView.getImageCount() == MAX_SELECT_IMAGE_SIZE) {
                        ToastUtils.showToast(activity, String.format(getResources().getString(R.string.edit_question_select_pic_tip), String.valueOf(MAX_SELECT_IMAGE_SIZE)));
                        return;
                    }
                }
                // The @NeedPermission on takeMutilPhotos lists the storage permissions, and
                // aroundNeedPermission decides whether the picker body runs.
                takeMutilPhotos();
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_PIAN);
                break;

            case R.id.btn_voice:
                preformFunctionChanged();
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ASK_TU_YU_YIN);
                break;
            case R.id.btn_back:
                preformFinishBack();
                break;
        }
    }


    /**
     * Only switches from record mode back to text mode, never the other way. Unlike
     * preformFunctionChanged, it does not go through the permission aspect.
     */
    private void checkFunctionChanged() {
        if (!currentVoiceFunction) {
            btnVoice.setImageResource(R.mipmap.ic_fayuyin);
            currentVoiceFunction = true;
            hideVoiceButtonLayout();
        }
    }

    /**
     * Leaves at once when the answer text is empty. Otherwise it asks for confirmation, and only
     * the positive button finishes. No result is set on this path.
     */
    private void preformFinishBack() {
        if (TextUtils.isEmpty(huidaView.getText().toString())) {
            finish();
        } else {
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
        }
    }

    /**
     * Hides the keyboard and makes the text view unfocusable, so tapping it cannot bring the
     * keyboard back while the record panel is shown.
     */
    private void showVoiceButtonLayout() {
        InputMethodUtils.hideKeyboard(huidaView);
        btnRecordLayout.setVisibility(View.VISIBLE);
        huidaView.setFocusable(false);
        huidaView.clearFocus();
        huidaView.setFocusableInTouchMode(false);
    }

    /**
     * Focusability is restored before requestFocus, because an unfocusable view cannot take focus.
     * The keyboard opens 50 ms later, and the cursor moves to the end of the text.
     */
    private void hideVoiceButtonLayout() {
        btnRecordLayout.setVisibility(View.GONE);
        mRootView.clearFocus();
        huidaView.setFocusable(true);
        huidaView.setFocusableInTouchMode(true);
        huidaView.requestFocus();
        huidaView.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodUtils.showKeyboard(huidaView);
            }
        }, 50);

        huidaView.setSelection(huidaView.getText().length());
    }


    /**
     * In rich mode, entry 0 is the text with media tags removed and entry 1 is the text with tags
     * pointing at uploaded URLs. In plain mode both entries are the raw text. If
     * parseRichContentText found no holders, both entries are null, which also counts as empty and
     * stops with a prompt.
     */
    private void submitEditQuestionDetail() {
        String[] stringParam = null;

        if (mHaveRichText) { // 存在富文本
            stringParam = parseRichContentText();
        } else {//纯文本
            stringParam = new String[]{huidaView.getText().toString(), huidaView.getText().toString()};
        }

        if (stringParam != null && TextUtils.isEmpty(stringParam[0]) && TextUtils.isEmpty(stringParam[1])) {
            dismisssDialog();
            ToastUtils.showToast(activity, "请填写回答内容～");
            return;
        }

        // The request carries question.id plus the plain string and then the rich string, in that
        // order.
        AnyHttpHelper.sendRequest(new EditQuestionParam(question.id, stringParam[0], stringParam[1]), new ProgressAnyHttpListener<String>(ReeditQuestionDetailActivity.this) {

            @Override
            public void onSuccess(String o) {
                handleSuccess(o);
            }

            // A true "model" means the edit was saved: the result 1002 is returned with
            // "submit_callback" set to true, and the activity finishes. A missing "model" reads as
            // false, in which case "errorMsg" is shown and the screen stays. Unparseable JSON is
            // only printed.
            public void handleSuccess(String object) {
                super.onSuccess(object);

                try {
                    JSONObject jsonObject = new JSONObject(object);
                    boolean bool = jsonObject.optBoolean("model");
                    if (bool) {
                        ToastUtils.showToast(activity, "提交成功!");
                        Intent intent = new Intent();
                        intent.putExtra("submit_callback", true);
                        setResult(1002, intent);
                        finish();
                    } else {
                        String message = jsonObject.optString("errorMsg");
                        ToastUtils.showToast(activity, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorCode errCode) {
                super.onError(errCode);

                ToastUtils.showToast(activity, errCode.getErrorMsg());
                dismisssDialog();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismisssDialog();
            }
        });
    }


    /**
     * Does nothing if no dialog was ever created; the field still holds the dismissed dialog
     * afterwards.
     */
    private void dismisssDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 解析内容区域文本内容
     */
    private String[] parseRichContentText() {
        // Handles one media tag per holder in two copies of the text. params has each tag deleted,
        // giving the plain version. localParams has each tag replaced by an image or audio tag
        // that points at the URL from fileNetworkUrl. With no holders it returns two nulls.
        String[] resultText = new String[2];
        List<ImageHolder> allImageHolder = huidaView.getAllImageHolder();
        if (allImageHolder != null && allImageHolder.size() > 0) {
            StringBuffer params = new StringBuffer(huidaView.getText().toString());
            StringBuffer localParams = new StringBuffer(huidaView.getText().toString());
            //检测是否含有网络不支持文本，目前分为语音和图片
            boolean[] hasUnSupportMedia = new boolean[2];
            // Search start in localParams. After each replacement it points past the inserted tag,
            // so the next find cannot match the tag just written. Example: a tag at 12 replaced by
            // 40 characters sets fromIndex to 52.
            int fromIndex = 0;
            for (int i = 0; i < allImageHolder.size(); i++) {
                // params is always searched from the start, because each matched tag is deleted
                // from it.
                Matcher matcher = DaxueRichTextView.DAXUE_GROUP_TAG.matcher(params);
                matcher.find();
                String allTextContent = matcher.group(0).trim();
                ImageHolder imageHolder = JSON.parseObject(matcher.group(1).trim(), ImageHolder.class);
                // A tag without a src is skipped before anything in either copy is deleted or
                // replaced.
                if (imageHolder == null || TextUtils.isEmpty(imageHolder.getSrc()))
                    continue;
                params.delete(matcher.start(), matcher.end());
                // Index 1 records that an image was seen and index 0 an audio clip; either one
                // triggers the notice on the plain text.
                if (imageHolder.getType() == ImageHolder.TYPE_IMAGE) {
                    hasUnSupportMedia[1] = true;
                } else if (imageHolder.getType() == ImageHolder.TYPE_AUDIO) {
                    hasUnSupportMedia[0] = true;
                }

                Matcher localMatcher = DaxueRichTextView.DAXUE_GROUP_TAG.matcher(localParams);
                localMatcher.find(fromIndex);

                String localTextContent = localMatcher.group(0).trim();
                ImageHolder localImageHolder = JSON.parseObject(localMatcher.group(1).trim(), ImageHolder.class);
                if (localImageHolder == null || TextUtils.isEmpty(localImageHolder.getSrc()))
                    continue;
                String networkUrl = fileNetworkUrl.get(localImageHolder.getSrc());
                int start = localMatcher.start();
                localParams.delete(start, localMatcher.end());
                if (localImageHolder.getType() == ImageHolder.TYPE_IMAGE) {
                    localTextContent = String.format(DaxueRichTextView.IMAGE_TAG,
                            networkUrl, localImageHolder.getWidth(), localImageHolder.getHeight());
                } else if (localImageHolder.getType() == ImageHolder.TYPE_AUDIO) {
                    localTextContent = String.format(DaxueRichTextView.ADIUO_TAG,
                            networkUrl, localImageHolder.getDarution());
                } else {
                    // Holders of any other type are simply removed from the rich copy.
                    localTextContent = "";
                }
                fromIndex = start + localTextContent.length();
                localParams.insert(start, localTextContent);
            }

            StringBuffer desStringBuffer = new StringBuffer();
            // The plain text is prefixed with a notice and a newline when it had any image or
            // audio.
            if (hasUnSupportMedia[0] || hasUnSupportMedia[1]) {
                desStringBuffer.append("该回答含语音或图片，请更新版本以查看内容").append("\n");
            }
            desStringBuffer.append(params.toString());
            resultText[0] = desStringBuffer.toString();
            resultText[1] = localParams.toString();
        }

        return resultText;
    }

    /**
     * Starts a submit: hides the keyboard, shows a progress dialog, and then either uploads media
     * first (rich mode) or submits right away. dismisssDialog closes this dialog on the later exit
     * paths.
     */
    void prepareSubmitParam() {
        InputMethodUtils.hideKeyboard(this);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.configure(null);
        mProgressDialog.show();

        List<ImageHolder> allImageHolder = huidaView.getAllImageHolder();
        if (allImageHolder != null && allImageHolder.size() > 0) {
            mHaveRichText = true;
            uploadFileTask(allImageHolder);
        } else {
            mHaveRichText = false;
            submitEditQuestionDetail();
        }
    }

    /**
     * Uploads media one item at a time by recursion. Each call removes the first holder from
     * pendingHolders, and the next call comes only from that upload's success callback, so uploads
     * run in order and stop at the first failure. An empty list means every upload is done and
     * starts the submit.
     */
    private void uploadFileTask(final List<ImageHolder> pendingHolders) {
        if (pendingHolders.size() == 0) {
            dismisssDialog();
            submitEditQuestionDetail();
            return;
        }

        ImageHolder imageHolder = pendingHolders.remove(0);

        final String filePath = imageHolder.getSrc();
        if (filePath != null && filePath.startsWith("http")) { // 已是网络地址,无需上传
            fileNetworkUrl.put(filePath, filePath);
            uploadFileTask(pendingHolders);
        } else {
            if (imageHolder.getType() == ImageHolder.TYPE_IMAGE) { // 图片
                UploadManagerCompat.upload(new UploaderImageTask() {
                    @NonNull
                    @Override
                    public String getFilePath() {
                        return filePath;
                    }
                }, new UploadTaskListener() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        // Stores the local path with its uploaded URL for parseRichContentText,
                        // then moves on to the next holder.
                        fileNetworkUrl.put(filePath, result.getFileUrl());
                        uploadFileTask(pendingHolders);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError error) {
                        // A failure ends the chain: the dialog closes and nothing is submitted.
                        // fileNetworkUrl keeps the entries from uploads that already succeeded.
                        ToastUtils.showToast(ReeditQuestionDetailActivity.this, "上传图片失败,请重试～");
                        dismisssDialog();

                        TLogManager.loge("ReeditQuestionDetailActivity", "Upload image", GlobalUtils.toDisplayString(error != null ? error.info + error.code : ""));
                    }
                }, getHandler());

            } else if (imageHolder.getType() == ImageHolder.TYPE_AUDIO) { // 语音
                UploadManagerCompat.upload(new UploaderVoiceTask() {
                    @NonNull
                    @Override
                    public String getFilePath() {
                        return filePath;
                    }
                }, new UploadTaskListener() {
                    @Override
                    public void onSuccess(IUploaderTask task, ITaskResult result) {
                        fileNetworkUrl.put(filePath, result.getFileUrl());
                        uploadFileTask(pendingHolders);
                    }

                    @Override
                    public void onFailure(IUploaderTask task, TaskError error) {
                        ToastUtils.showToast(ReeditQuestionDetailActivity.this, "上传语音失败,请重试～");
                        dismisssDialog();

                        TLogManager.loge("ReeditQuestionDetailActivity", "Upload voice", GlobalUtils.toDisplayString(error != null ? error.info + error.code : ""));
                    }
                }, getHandler());
            }
        }

    }

    /**
     * Opens the gallery for multiple images, limited to the room left under the cap. The selection
     * comes back as an RxBus event to handleResultEvent.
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
     * Remaining slots are the limit minus the images already in the answer. Example: 3 images on
     * Lollipop or later gives 10 - 3 = 7.
     */
    private int checkMaxSelectImageSize() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return MIN_SELECT_IMAGE_SIZE - huidaView.getImageCount();
        } else {
            return MAX_SELECT_IMAGE_SIZE - huidaView.getImageCount();
        }

    }

    /**
     * Number of compression callbacks received for the current batch; reset to 0 once it reaches
     * the batch size.
     */
    int compressCount = 0;

    /**
     * Runs on the main thread. Type 2 is handled as a multiple-image result: a processing dialog
     * is shown, each chosen image is inserted after compression, and the dialog closes once every
     * callback has arrived.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleResultEvent(BaseResultEvent baseResultEvent) {
        switch (baseResultEvent.resultEventType()) {
            case 2:
                mProgressDialog = new ProgressDialog(activity);
                mProgressDialog.configure(new ProgressDialog.Builder().setText("正在处理图片.."));
                mProgressDialog.show();
                final ImageMultipleResultEvent imageMultipleResultEvent = (ImageMultipleResultEvent) baseResultEvent;
                final List<MediaBean> mediaList = imageMultipleResultEvent.getResult();
                if (mediaList != null && mediaList.size() > 0) {
                    for (MediaBean mediaBean : mediaList) {
                        huidaView.addCompressImageToRichText(mediaBean.getOriginalPath(), new DaxueRichTextView.OnCompressListener() {
                            @Override
                            public void onCompressed() {
                                // Example: with 3 images, the third callback brings compressCount
                                // to 3, closes the dialog and resets the counter.
                                compressCount++;
                                if (compressCount == mediaList.size()) {
                                    mProgressDialog.dismiss();
                                    compressCount = 0;
                                }
                                // Runs after each image, switching the screen back to text mode if
                                // record mode was on.
                                checkFunctionChanged();
                            }
                        });
                    }
                }
                break;
        }

    }


    // Join point descriptions used by the permission aspect
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart takeMutilPhotosStaticPart;
    private static JoinPoint.StaticPart preformFunctionChangedStaticPart;

    // Cached @NeedPermission annotations of the advised methods
    private static Annotation takeMutilPhotosAnnotation;
    private static Annotation preformFunctionChangedAnnotation;

    static {
        initStaticParts();
    }

    /**
     * Each static part describes one advised method by its modifiers, name, declaring class,
     * parameter types and names, and return type. The join points built in onCreate,
     * takeMutilPhotos and preformFunctionChanged carry these descriptions.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("ReeditQuestionDetailActivity.java", ReeditQuestionDetailActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.question.ReeditQuestionDetailActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 138);
        takeMutilPhotosStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "takeMutilPhotos", "com.taobao.tdvideo.wendao.question.ReeditQuestionDetailActivity", "", "", "", "void"), 442);
        preformFunctionChangedStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("2", "preformFunctionChanged", "com.taobao.tdvideo.wendao.question.ReeditQuestionDetailActivity", "", "", "", "void"), 477);
    }

    /**
     * Does the real onCreate work and is reached only through the closure. super runs first, then
     * the layout is set, then inject, because every later step uses the injected views. The
     * "question" extra is required. Its rich answer is shown when non-empty; otherwise the plain
     * answer is shown.
     */
    final static void onCreateBody(ReeditQuestionDetailActivity this_, Bundle savedInstanceState, JoinPoint thisJoinPoint) {
        this_.superOnCreate(savedInstanceState);
        this_.setContentView(R.layout.activity_edit_question_detail);
        this_.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.inject(this_);
        // Matched by the unregister call in onDestroy; the registration lets handleResultEvent
        // receive gallery results.
        RxBus.getDefault().register(this_);
        AnyImageLoadHelper.clearMemoryCache(this_);
        this_.question = (ReplyInfo.ReplyQuestion) this_.getIntent().getSerializableExtra("question");
        if (TextUtils.isEmpty(this_.question.answerContentRich)) {
            this_.huidaView.setRichText(this_.question.answerContent);
        } else {
            this_.huidaView.setRichText(this_.question.answerContentRich);
        }
        this_.huidaView.setFocusableInTouchMode(true);
        this_.huidaView.setFocusable(true);
        this_.huidaView.requestFocus();
        this_.initListener();
        this_.initDatas(this_.question);
    }


    final static void takeMutilPhotosBody(ReeditQuestionDetailActivity this_, JoinPoint thisJoinPoint) {
        this_.openMultiImages();
    }


    /**
     * Flips currentVoiceFunction and swaps the icon and the panel to match; reached only when the
     * aspect proceeds with the closure.
     */
    final static void preformFunctionChangedBody(ReeditQuestionDetailActivity this_, JoinPoint thisJoinPoint) {
        if (this_.currentVoiceFunction) {
            this_.btnVoice.setImageResource(R.mipmap.ic_fawenzi);
            this_.currentVoiceFunction = false;
            this_.showVoiceButtonLayout();
        } else {
            this_.btnVoice.setImageResource(R.mipmap.ic_fayuyin);
            this_.currentVoiceFunction = true;
            this_.hideVoiceButtonLayout();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Wraps this, the bundle and a join point in a closure and passes it to
        // aroundActivityOnCreate. onCreateBody runs when the aspect proceeds with that closure,
        // and any throwable is rethrown unchanged.
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            aspect.aroundActivityOnCreate(new ReeditQuestionDetailActivity$OnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @NeedPermission(permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
    private void takeMutilPhotos() {
        try {
            JoinPoint joinPoint = Factory.makeJP(takeMutilPhotosStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ReeditQuestionDetailActivity$TakeMutilPhotosClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            // The annotation is read by reflection on the first call only, then cached in the
            // static field for later calls.
            Annotation annotation = takeMutilPhotosAnnotation;
            if (annotation == null) {
                annotation = ReeditQuestionDetailActivity.class.getDeclaredMethod("takeMutilPhotos").getAnnotation(NeedPermission.class);
                takeMutilPhotosAnnotation = annotation;
            }
            aspect.aroundNeedPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @NeedPermission(permissions = {Manifest.permission.RECORD_AUDIO})
    private void preformFunctionChanged() {
        try {
            JoinPoint joinPoint = Factory.makeJP(preformFunctionChangedStaticPart, this, this);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = new ReeditQuestionDetailActivity$PreformFunctionChangedClosure(new Object[]{this, joinPoint}).linkClosureAndJoinPoint(69648);
            // Same lazy, cached annotation lookup as in takeMutilPhotos, here for the RECORD_AUDIO
            // requirement.
            Annotation annotation = preformFunctionChangedAnnotation;
            if (annotation == null) {
                annotation = ReeditQuestionDetailActivity.class.getDeclaredMethod("preformFunctionChanged").getAnnotation(NeedPermission.class);
                preformFunctionChangedAnnotation = annotation;
            }
            aspect.aroundNeedPermission(proceedingJoinPoint, (NeedPermission) annotation);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unwrapped. The
        // return type lets callers write throw sneakyThrow(th).
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateBody reach the base class onCreate, which a static method cannot
     * call through super.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
