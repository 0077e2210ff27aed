/*
 * Shows an answered question and lets the user ask the lecturer a question, praise or unpraise the
 * answer, and share it. bindData copies one ReplyInfo into observable fields for the layout and
 * keeps it in mData. Every click handler reads mData, so bindData must run first. Each click
 * passes a Utils.noFastClick gate and logs an analytics event. Asking and praising need a login;
 * without one, the login UI opens, and a successful login is posted on EventBus as
 * LoginModel(true). Praise changes go through PraiseHelper or UnPraiseHelper, whose Handlers set
 * the count and the praised flag from the reply.
 */
package com.taobao.tdvideo.main.reply.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.question.QuestActivity;
import com.taobao.tdvideo.main.reply.ReplyEvent;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.network.helper.PraiseHelper;
import com.taobao.tdvideo.network.helper.UnPraiseHelper;
import com.taobao.tdvideo.share.ShareModel;
import com.taobao.tdvideo.share.ShareUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class HaveReplyViewModel extends BaseViewModel {
	public ObservableField<String> name = new ObservableField<String>();
	public ObservableField<String> time = new ObservableField<String>();
	public ObservableField<String> question = new ObservableField<String>();
	public ObservableField<String> description = new ObservableField<String>();
	public ObservableField<String> lectureName = new ObservableField<String>();
	public ObservableField<String> courseCategory = new ObservableField<String>();
	public ObservableField<String> anwser = new ObservableField<String>();
	public ObservableField<String> number = new ObservableField<String>();
	public ObservableBoolean zanOf = new ObservableBoolean();
	public ObservableBoolean showDesOf = new ObservableBoolean();
	private Context mContext;
	private ReplyInfo mData;

	public HaveReplyViewModel(Context context,
			ILocalEventService localEventService) {
		super(context, localEventService);
		mContext = context;
	}

	public void bindData(ReplyInfo replyInfo) {
		mData = replyInfo;
		// A null or empty description hides the description block and leaves the previous
		// description text unchanged.
		if (!TextUtils.isEmpty(replyInfo.question.description)) {
			showDesOf.set(true);
			description.set(replyInfo.question.description);
		} else {
			showDesOf.set(false);
		}
		name.set(replyInfo.question.questionName);
		time.set(replyInfo.question.questionTime);
		question.set(replyInfo.question.content);
		lectureName.set(replyInfo.lecturer.name + "的回答");
		courseCategory.set(replyInfo.lecturer.introduction);
		// Each literal </br> becomes a space, so "a</br>b" is shown as "a b".
		anwser.set(replyInfo.question.answerContent.replaceAll("</br>", " "));
		// The count is shown as text with a suffix, so "12" is displayed as "12赞".
		number.set(replyInfo.question.praiseNumber + "赞");
		zanOf.set(replyInfo.question.isPraise);
	}

	/**
	 * 向他提问
	 */
	public void clickAsk(View view) {
		if (Utils.noFastClick()) {
			Analytics.event("page_detail", "button-xiangtatiwen");
			if (UserLogin.isLogined()) {
				// 已登录，进入提问界面
				Intent intent = new Intent(mContext, QuestActivity.class);
				// The lecturer object goes to QuestActivity as a Serializable extra under the key
				// lecturer.
				intent.putExtra("lecturer", mData.lecturer);
				mContext.startActivity(intent);
			} else {
				goLogin();
			}
		}
	}

	public void clickZan(View view) {
		if (Utils.noFastClick()) {
			Analytics.event("page_detail", "button-detaildianzan");
			if (UserLogin.isLogined()) {
				// Code 0 selects the praise request in request.
				request(0);
			} else {
				goLogin();
			}
		}
	}

	public void clickCancleZan(View view) {
		if (Utils.noFastClick()) {
			Analytics.event("page_detail", "button-quxiaodetaildianzan");
			if (UserLogin.isLogined()) {
				// Code 1 selects the unpraise request in request.
				request(1);
			} else {
				goLogin();
			}
		}
	}

	public void clickShare(View view) {
		if (Utils.noFastClick()) {
			Analytics.event("page_detail", "button-fenxiang");
			ShareModel model = new ShareModel();
			model.title = mData.question.content;// 标题
			// The share text falls back to the answer when the description is null or empty.
			model.text = TextUtils.isEmpty(mData.question.description) ? mData.question.answerContent
					: mData.question.description;// 描述
			// encryptData is concatenated as-is to form the questionID value.
			model.link = "https://market.m.taobao.com/markets/daxue/ask/detail/share?wh_ttid=phone&questionID="
					+ mData.encryptData;// 链接
			if (model != null)
				ShareUtil.CreateShareMenu(mContext, model);
		}
	}

	/**
	 * Tag 0 praises and 1 unpraises; any other value sends nothing. Both requests send target_id
	 * set to the question id.
	 */
	private void request(int tag) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("target_id", mData.question.id);
		switch (tag) {
		case 0:
			PraiseHelper helper = new PraiseHelper(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == ReplyEvent.REPLY_ZAN) {
						// msg.obj is cast to String, so any other type throws ClassCastException.
						// The displayed count comes from the server's reply, not from a local
						// increment.
						String praiseNumber = (String) msg.obj;
						number.set(praiseNumber + "赞");
						// This path only turns the flag on; messages with any other code change
						// nothing.
						if (!zanOf.get())
							zanOf.set(true);
					}
				}
			});
			helper.setRequestParams(param);
			helper.sendRequest();
			break;
		case 1:
			UnPraiseHelper unHelper = new UnPraiseHelper(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == ReplyEvent.REPLY_CANCLEZAN) {
						String praiseNumber = (String) msg.obj;
						number.set(praiseNumber + "赞");
						// This path only turns the flag off, the mirror of the praise handler.
						if (zanOf.get()) {
							zanOf.set(false);
						}
					}
				}
			});
			unHelper.setRequestParams(param);
			unHelper.sendRequest();
			break;

		default:
			break;
		}
	}

	private void goLogin() {
		UserLogin.loginWithUi(new CustomLoginCallBack() {
			@Override
			public void onSuccess() {
				super.onSuccess();
				// The success is broadcast app-wide; the action that triggered the login is not
				// retried here.
				EventBus.getDefault().post(new LoginModel(true));//登陆成功
			}
		});
	}
}
