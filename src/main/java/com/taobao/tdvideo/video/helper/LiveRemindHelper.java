/*
 * Drives the live-room reminder button and the text showing the start time. The text is built from
 * the start time in LiveHelper's model. initRemindView renders the button from the model's noticed
 * flag. On a click it sends either a cancel or a create request, then flips the flag and
 * re-renders on success. The model's flag decides the button state, the request sent and the event
 * value reported, so it must stay in step with the server's answer.
 */
package com.taobao.tdvideo.video.helper;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.SimpleAnyHttpListener;
import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.video.LiveBIManager;
import com.taobao.tdvideo.video.api.LiveRemindCancelParam;
import com.taobao.tdvideo.video.api.LiveRemindCreateParam;

import java.util.Calendar;

/**
 * 直播间提醒，业务工具类
 */
public class LiveRemindHelper {

    public static String getRemindStrShort() {
        return getRemindStr() + "开始";
    }

    public static String getRemindStrFull() {
        return "本场直播将于" + getRemindStr() + "开始";
    }

    /**
     * 直播开始时间：当天显示"今天"，否则显示月-日，后接时:分
     */
    private static String getRemindStr() {

        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        // Calendar.getInstance uses the device's default time zone, so "today" is judged in local
        // time.
        Calendar remindDate = Calendar.getInstance();

        long millis = DateUtils.parseDateToMillis(LiveHelper.getInstance().getModel().getStartTime(), "yyyy-MM-dd HH:mm:ss");
        remindDate.setTimeInMillis(millis);

        // "Today" means the same year and the same day of year. A start later this day reads "今天
        // 20:30"; on any other day the month and day in MM-dd form take its place. Comparing day
        // of year alone would mix up dates a year apart.
        String remindStr = now.get(Calendar.YEAR) == remindDate.get(Calendar.YEAR)
                           && now.get(Calendar.DAY_OF_YEAR) == remindDate.get(Calendar.DAY_OF_YEAR) ? "今天"
                                                                                                  : DateUtils.formatMillis(millis, "MM-dd");
        // Adding the char ' ' to the formatted String concatenates them, so a space separates the
        // day part from hour:minute.
        remindStr += ' ' + DateUtils.formatMillis(millis, "HH:mm");

        return remindStr;
    }

    public static void initRemindView(final TextView mTipsBtnView) {
        // Only 1 counts as noticed; any other value shows the create-reminder state.
        renderTipsUI(mTipsBtnView, LiveHelper.getInstance().getModel().getIsNoticed() == 1);

        mTipsBtnView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // The button stays disabled until the request's onFinish re-enables it, so
                // repeated taps cannot send overlapping create and cancel requests.
                mTipsBtnView.setEnabled(false);
                if (LiveHelper.getInstance().getModel().getIsNoticed() == 1) {
                    // Event value 1 marks a cancel tap and 2 a create tap. It is read from the
                    // flag before the request changes it.
                    LiveBIManager.event("button_remind",String.valueOf("1"));
                }else {
                    LiveBIManager.event("button_remind",String.valueOf("2"));
                }
                // The answers are bound to the page showing the button (a listener without an
                // activity hears nothing back, and the button would stay disabled).
                // 取消提醒
                if (LiveHelper.getInstance().getModel().getIsNoticed() == 1) {
                    // The view's context must be an Activity, or this cast throws.
                    cancelNotice(LiveHelper.getInstance().getModel().getId(), new SimpleAnyHttpListener<DataModel>((Activity) mTipsBtnView.getContext()) {
                        @Override
                        public void onSuccess(DataModel result) {
                            // The flag is updated before re-rendering, so the next tap takes the
                            // create branch.
                            LiveHelper.getInstance().getModel().setIsNoticed(0);
                            renderTipsUI(mTipsBtnView, false);
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            ToastUtils.show(mTipsBtnView.getContext(), errorCode.getErrorMsg());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            // Re-enables the button once the request finishes, whatever the
                            // outcome.
                            mTipsBtnView.setEnabled(true);
                        }
                    });
                }
                // 创建提醒
                else {
                    createNotice(LiveHelper.getInstance().getModel().getId(), new SimpleAnyHttpListener<DataModel>((Activity) mTipsBtnView.getContext()) {
                        @Override
                        public void onSuccess(DataModel result) {
                            // Same ordering as in the cancel path: the next tap takes the cancel
                            // branch.
                            LiveHelper.getInstance().getModel().setIsNoticed(1);
                            renderTipsUI(mTipsBtnView, true);
                        }

                        @Override
                        public void onError(ErrorCode errorCode) {
                            ToastUtils.show(mTipsBtnView.getContext(), errorCode.getErrorMsg());
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            mTipsBtnView.setEnabled(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * The activated state and the text both follow isNoticed: "取消提醒" (cancel reminder) when set,
     * and "提醒我" (remind me) otherwise.
     */
    public static void renderTipsUI(TextView tipsTv, boolean isNoticed) {
        if (isNoticed) {
            tipsTv.setActivated(true);
            tipsTv.setText("取消提醒");
        } else {
            tipsTv.setActivated(false);
            tipsTv.setText("提醒我");
        }
    }

    /**
     * Only sends the request. Updating the model's flag is left to the listener, as initRemindView
     * does.
     */
    public static void createNotice(String classId, AnyHttpListener anyHttpListener) {
        AnyHttpHelper.sendRequest(new LiveRemindCreateParam(classId), anyHttpListener);
    }

    public static void cancelNotice(String classId, AnyHttpListener anyHttpListener) {
        AnyHttpHelper.sendRequest(new LiveRemindCancelParam(classId), anyHttpListener);
    }
}
