/*
 * Shows a question that has no answer yet and lets a logged-in user open the answer editor for it.
 * bindData copies the question's fields into observables, stores the isAnswer flag for the layout
 * and keeps the ReplyInfo for later. It must run before clickReply, which reads that ReplyInfo.
 * The editor is started for a result with request code 10001, so the host Activity gets the
 * outcome through onActivityResult.
 */
package com.taobao.tdvideo.main.reply.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.reply.EditReplyActivity;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;

public class UnReplyViewModel extends BaseViewModel {
	public ObservableField<String> name = new ObservableField<String>();
	public ObservableField<String> time = new ObservableField<String>();
	public ObservableField<String> question = new ObservableField<String>();
	public ObservableField<String> description = new ObservableField<String>();
	public ObservableBoolean isAnswer = new ObservableBoolean();
	public ObservableBoolean isShowDes = new ObservableBoolean();
	private Context mContext;
	private ReplyInfo replyInfo;
	private final Activity activity;

	public UnReplyViewModel(Context context,
			ILocalEventService localEventService) {
		super(context, localEventService);
		mContext = context;
		// The cast throws ClassCastException unless the context is an Activity, which
		// startActivityForResult needs.
		activity = (Activity) mContext;
	}

	public void bindData(ReplyInfo replyInfo, boolean isAnswer) {
		this.replyInfo = replyInfo;
		// A null or empty description hides the description block and keeps the old description
		// text.
		if (!TextUtils.isEmpty(replyInfo.question.description)) {
			isShowDes.set(true);
			description.set(replyInfo.question.description);
		} else {
			isShowDes.set(false);
		}
		name.set(replyInfo.question.questionName);
		time.set(replyInfo.question.questionTime);
		question.set(replyInfo.question.content);
		this.isAnswer.set(isAnswer);
	}

	public void clickReply(View view) {
		if (Utils.noFastClick()) {
			Analytics.event("page_weihuidadetail", "button-wolaihuida");
			// When the user is not logged in, the click only records the analytics event and opens
			// nothing.
			if (UserLogin.isLogined()) {
				// 已登录，进行编辑回复界面
				Intent intent = new Intent(mContext, EditReplyActivity.class);
				// Only the ReplyQuestion part is passed, as a Serializable extra under the key
				// question, which EditReplyViewModel.setData can take.
				intent.putExtra("question", replyInfo.question);
				activity.startActivityForResult(intent, 10001);
			}
		}
	}

}
