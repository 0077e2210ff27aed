/*
 * Dispatches the single "invoke" action to native screens and events by the "target" field of a
 * JSON envelope whose "params" member carries target-specific data. That member is read twice, as
 * a raw string for helpers that reparse it and as a JSONObject for those that read fields
 * directly. Question targets check login or click intervals before starting activities; tab
 * targets post a MainEvent and close the current screen. Any exception along the way, including
 * those rethrown by helpers, becomes an error callback.
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.main.user.event.LoginModel;
import com.taobao.tdvideo.before.webview.event.WebConfigEvent;
import com.taobao.tdvideo.core.calendar.CalendarManager;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.event.MainEvent;
import com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

import org.greenrobot.eventbus.EventBus;

public class TBUWVRouter extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params,
                           WVCallBackContext callbackContext) {
        boolean result = false;
        // Other actions return false; within invoke, success is sent after any target, an unknown
        // one included, as long as nothing threw.
        if ("invoke".equals(action)) {
            try {
                JSONObject paramsObj = JSON.parseObject(params);
                String target = paramsObj.getString("target");
                String paramsStr = paramsObj.getString("params");
                JSONObject json = paramsObj.getJSONObject("params");

                // AskQuestion with non-empty params goes through handleQuestionDetail, which
                // chooses between asking and viewing by the ids present; with none it opens a
                // blank question.
                if (target.equals("AskQuestion")) {
                    if (json != null && json.size() > 0) {
                        handleQuestionDetail(paramsStr);
                    } else {
                        askQuestion(null);
                    }
                } else if (target.equals("QuestionDetail")) {
                    if (json.size() > 0) {
                        handleQuestionDetail(paramsStr);
                    }
                } else if (target.equals("AnswerQuestion")) {
                    openAnswerQuestion(paramsStr);
                } else if (target.equalsIgnoreCase("Questions")) {
                    showQuestionsTab();
                } else if (target.equalsIgnoreCase("Repliers")) {
                    showRepliersTab();
                } else if (target.equalsIgnoreCase("ReplierDetail")) {
                    openReplierProfile(json);
                } else if (target.equalsIgnoreCase("WebConfig")) {
                    postWebConfig(json);
                } else if (target.equalsIgnoreCase("CalendarSetting")) {
                    CalendarManager.addEventFromJson(mContext, json);
                } else if (target.equalsIgnoreCase("Live")) {
                    LiveDetailActivity.start(mContext, json.getString("liveId"));
                }

                result = true;
                callbackContext.success();
            } catch (Exception e) {
                e.printStackTrace();
                callbackContext.error();
            }
        }

        return result;
    }

    /**
     * Ignores a missing or empty config; otherwise converts the params to a WebConfigEvent by
     * field names through a round trip via its JSON text, then hands it to the default EventBus.
     */
    private void postWebConfig(JSONObject json) {
        if (json == null || json.size() == 0) {
            return;
        }

        WebConfigEvent event = JSON.parseObject(json.toString(), WebConfigEvent.class);
        EventBus.getDefault().d(event);
    }

    /**
     * Opens the answerer profile for replierID; missing fields are skipped quietly, and exceptions
     * are only logged, so they never reach the error callback.
     */
    private void openReplierProfile(JSONObject json) {
        try {
            if (json != null && json.size() != 0) {
                String replierId = json.getString("replierID");
                if (!TextUtils.isEmpty(replierId)) {
                    AnswererProfileActivity.start(mContext, replierId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts MainEvent(1), and when the host is an Activity other than MainActivity, finishes it; a
     * MainActivity host stays open.
     */
    private void showRepliersTab() {
        EventBus.getDefault().d(new MainEvent(1));
        if (!(mContext instanceof MainActivity) && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    private void showQuestionsTab() {
        EventBus.getDefault().d(new MainEvent(0));
        if (!(mContext instanceof MainActivity) && mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Builds a ReplyQuestion, an inner class needing an enclosing ReplyInfo, from questionID and
     * questionTitle and passes it as the "question" extra; exceptions are rethrown so execute
     * reports error.
     */
    private void openAnswerQuestion(String params) {
        try {
            JSONObject json = JSON.parseObject(params);
            String id = json.getString("questionID");
            String content = json.getString("questionTitle");
            ReplyInfo info = new ReplyInfo();
            ReplyInfo.ReplyQuestion question = info.new ReplyQuestion();
            question.id = id;
            question.content = content;
            Intent intent = new Intent(mContext, EditQuestionDetailActivity.class);
            intent.putExtra("question", question);
            mContext.startActivity(intent);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A replierID takes precedence: with one present the whole object goes to askQuestion,
     * otherwise a questionID opens the detail page, and with neither nothing happens. For example,
     * {"replierID":"7","questionID":"3"} asks a question instead of showing question 3.
     */
    private void handleQuestionDetail(String params) {
        try {
            JSONObject json = JSON.parseObject(params);
            String replierId = json.getString("replierID");
            String questionId = json.getString("questionID");
            if (!TextUtils.isEmpty(replierId)) {
                askQuestion(json);
            } else if (!TextUtils.isEmpty(questionId)) {
                openQuestionDetail(questionId);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tracks the click first. With a session, passes a Runnable that opens QuestionActivity with
     * params (null for a blank question) to checkQuestionAskState, which needs an Activity host;
     * without one, starts login.
     */
    private void askQuestion(final JSONObject params) {
        Analytics.trackControlClick("page_wendao", "button-tiwen");
        if (UserLogin.isSessionValid()) {
            AnyHttpManagerCompat.checkQuestionAskState((Activity) mContext, new Runnable() {
                @Override
                public void run() {
                    QuestionActivity.start(mContext, params);
                }
            });
        } else {
            requestLogin();
        }
    }

    private void openQuestionDetail(String questionId) {
        // When checkClickInterval returns false, nothing is tracked or opened.
        if (Utils.checkClickInterval()) {
            Analytics.trackControlClick("page_wendao", "button-chakanquanbu");
            int userrole = SPHelper.getDefaultInt("userrole");
            QuestionDetailActivity.start(mContext, questionId, userrole);
        }
    }

    /**
     * On login success only LoginModel(true) is posted; the pending ask is not resumed here.
     */
    private void requestLogin() {
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().d(new LoginModel(true));
            }
        });
    }
}
