/*
 * Routes the "invoke" bridge action to native question-and-answer screens, chosen by the "target"
 * string in the JSON params. The nested "params" value is read twice: once as text, which the
 * helpers parse again, and once as an object whose size decides whether to route by id. The
 * helpers wrap failures in RuntimeException, and execute catches them and returns false without
 * calling back. Opening the question screen requires login; otherwise the login UI is shown.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.question.QuestActivity;
import com.taobao.tdvideo.main.reply.EditReplyActivity;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;

import de.greenrobot.event.EventBus;

public class TBUWVRouter extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        boolean result = false;
        if ("invoke".equals(action)) {
            try {
                JSONObject paramObj = JSONObject.parseObject(params);

                String target = paramObj.getString("target");
                String itemParams = paramObj.getString("params");
                JSONObject nameObj = paramObj.getJSONObject("params");

                // A missing "target" makes equals throw, so the action ends up returning false.
                if (target.equals("AskQuestion")) {
                    // With non-empty params, AskQuestion is routed by id; with none, it opens a
                    // blank question screen.
                    if (nameObj != null && nameObj.size() > 0) {
                        checkQuestionID(itemParams);
                    } else {
                        GoToQuestActivity("");
                    }
                } else if (target.equals("QuestionDetail")) {
                    if (nameObj.size() > 0) {
                        checkQuestionID(itemParams);
                    }
                } else if (target.equals("AnswerQuestion")) {
                    openEditReply(itemParams);
                }
                // Unknown targets still count as handled and get a success callback.
                result = true;
                wvCallBackContext.success();

            } catch (Exception e) {
                return result;
            }
        }
        return result;
    }

    private void openEditReply(String params) {
        try {
            JSONObject paramObj = JSONObject.parseObject(params);
            String questionID = paramObj.getString("questionID");
            String questionTitle = paramObj.getString("questionTitle");
            // ReplyQuestion is an inner class, so it needs a ReplyInfo instance to be created.
            ReplyInfo.ReplyQuestion question = new ReplyInfo().new ReplyQuestion();
            question.id = questionID;
            question.content = questionTitle;
            Intent editRelpyActivit= new Intent(this.mContext, EditReplyActivity.class);
            editRelpyActivit.putExtra("question", question);
            this.mContext.startActivity(editRelpyActivit);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void checkQuestionID(String params) {
        try {
            JSONObject paramObj = JSONObject.parseObject(params);
            String replierID = paramObj.getString("replierID");
            String questionId = paramObj.getString("questionID");
            // A non-empty replierID takes precedence and opens the question screen; otherwise a
            // non-empty questionID opens the reply detail, and with neither nothing opens. For
            // example, {"replierID":"7","questionID":"9"} opens the question screen.
            if (!TextUtils.isEmpty(replierID)) {
                GoToQuestActivity(replierID);
            } else if(!TextUtils.isEmpty(questionId)) {
                GoToReplyDetailActivity(questionId);
            }

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void GoToQuestActivity(String replierID) {
        // The analytics event is logged before the login check, so it fires whether or not the
        // screen opens.
        Analytics.event("page_wendao","button-tiwen");
        //登陆判断 login判断
        if (UserLogin.isLogined()) {
            Intent questIntent = new Intent(mContext, QuestActivity.class);
            mContext.startActivity(questIntent);
        } else {
            LoginAndGoActivity();
        }
    }

    private void GoToReplyDetailActivity(String questionId) {
        // When noFastClick returns false, nothing is logged or opened, yet execute still reports
        // success.
        if (Utils.noFastClick()) {
            Analytics.event("page_wendao","button-chakanquanbu");
            // The stored "userrole" int is forwarded so the reply screen receives the user's role.
            int role = SPHelper.getInt("userrole");
            Intent intent = new Intent(this.mContext, ReplyActivity.class);
            intent.putExtra("userRole", role);
            intent.putExtra("questionId", questionId);
            this.mContext.startActivity(intent);
        }
    }

    /**
     * Shows the login UI and, on success, posts LoginModel(true) on the default EventBus; it
     * starts no activity itself.
     */
    private void LoginAndGoActivity(){
        UserLogin.loginWithUi(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new LoginModel(true));
            }
        });
    }
}
