/*
 * Opens app screens from push message content. openFromPayload reads a JSON object whose "tgt"
 * names the destination and whose "prs" holds, as a string, a second JSON object with that
 * destination's arguments. It then calls one of the open methods or LiveDetailActivity.start. Each
 * open method adds FLAG_ACTIVITY_NEW_TASK so it can start an activity from a non-Activity context,
 * such as the receiver's.
 */
package com.taobao.tdvideo.before.receiver;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.taobao.tdvideo.EntryActivity;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpReceiverPage {
    public static void openFromPayload(Context context, String payload)
        throws JSONException {
        if ((payload == null) || (payload.length() == 0)) {
            return;
        }
        JSONObject actionObject = new JSONObject(payload);
        String target = actionObject.optString("tgt");
        // When "prs" is missing, optString yields an empty string that JSONObject cannot parse, so
        // a JSONException reaches the caller. The same happens when getString below misses a key.
        String params = actionObject.optString("prs");
        JSONObject paramsObject = new JSONObject(params);
        // Targets match ignoring case, and an unknown target opens nothing. For example,
        // {"tgt":"qdtl","prs":"{\"qID\":\"42\"}"} opens the question detail screen for question
        // 42.
        if ("web".equalsIgnoreCase(target)) {
            openUri(context, paramsObject.getString("url"));
        } else if ("QDtl".equalsIgnoreCase(target)) {
            openQuestionDetail(context, paramsObject.getString("qID"));
        } else if ("RPrf".equalsIgnoreCase(target)) {
            openAnswererProfile(context, paramsObject.getString("rID"));
        } else if ("askQ".equalsIgnoreCase(target)) {
            openAskQuestion(context, paramsObject.getString("rID"), paramsObject.getString("rName"));
        } else if ("Live".equalsIgnoreCase(target)) {
            LiveDetailActivity.start(context, paramsObject.getString("LID"));
        }
    }

    public static void openAskQuestion(Context context, String lecturerId, String lecturerName) {
        Intent intent = new Intent(context, QuestionActivity.class);
        // The lecturer id and name travel together as one ReplyLecture extra under "lecturer".
        ReplyInfo.ReplyLecture lecture = new ReplyInfo.ReplyLecture();
        lecture.id = lecturerId;
        lecture.name = lecturerName;
        intent.putExtra("lecturer", lecture);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        context.startActivity(intent);
    }

    public static void openAnswererProfile(Context context, String uid) {
        Intent intent = new Intent(context, AnswererProfileActivity.class);
        intent.putExtra("uid", uid);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openQuestionDetail(Context context, String questionId) {
        // The stored user role is sent along with the question id to the detail screen.
        int userRole = SPHelper.getDefaultInt("userrole");
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("questionId", questionId);
        intent.putExtra("userRole", userRole);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openUri(Context context, String uri) {
        // The URI is not opened directly; EntryActivity receives it as the intent data.
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setData(Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
