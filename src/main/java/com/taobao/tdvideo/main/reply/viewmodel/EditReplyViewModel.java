/*
 * Backs the screen where a user writes an answer to one question, and keeps the submit button
 * enabled only while the input box holds text. setData supplies the question and setInputView
 * wires the box. Both must run before a submit, because submitInfo reads mData and mEditReply. A
 * submit sends the answer text and question id through SubmitReplyHelper. Its Handler reports the
 * outcome as local event 1930 or 1931, then enables submit again.
 */
package com.taobao.tdvideo.main.reply.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.SubmitReplyHelper;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

import java.util.HashMap;
import java.util.Map;

public class EditReplyViewModel extends BaseViewModel {
	private Context mContext;
	private final Activity activity;
	public ObservableField<String> question = new ObservableField<String>();
	public ObservableBoolean canSubmit = new ObservableBoolean();
	private ReplyInfo.ReplyQuestion mData;
	private QuestNumEditText mEditReply;

	public EditReplyViewModel(Context context,
			ILocalEventService localEventService) {
		super(context, localEventService);
		mContext = context;
		// The cast throws ClassCastException unless the context is an Activity; the Activity is
		// needed so that onClickCancle can finish the screen.
		activity = (Activity) mContext;
	}

	public void onClickCancle(View v) {
		Analytics.event("page_huida", "button-huidaquxiao");
		activity.finish();
	}

	public void onClickSubmit(View v) {

		// Only a click that passes Utils.noFastClick is logged and submitted.
		if (Utils.noFastClick()) {
			Analytics.event("page_huida", "button-huidatijiao");
			submitInfo();
			// 提交数据，防止重复提交
			canSubmit.set(false);
		}
	}

	private void submitInfo() {
		// Input made only of whitespace counts as empty: for "  " the trimmed text equals "", so a
		// toast appears and no request is sent.
		if (mEditReply.getInputText().toString().trim().equals(""))
			Toast.makeText(mContext, "请输入有效内容！", Toast.LENGTH_SHORT).show();
		else {
			// Every message this Handler receives re-enables submit, whichever code it carries,
			// which undoes the disable done in onClickSubmit.
			SubmitReplyHelper helper = new SubmitReplyHelper(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == NetResStatus.GET_SUBMIT_OK) {
						// 接口调用成功
						dispatchLocalEvent(1930, msg.obj);
					} else if (msg.what == NetResStatus.API_BUSSINESS_ERROR) {
						// 失败
						dispatchLocalEvent(1931, msg.obj);
					}
					canSubmit.set(true);
					super.handleMessage(msg);
				}
			});
			Map<String, String> params = new HashMap<String, String>();
			// The untrimmed text is sent, so leading and trailing spaces reach the server.
			params.put("answerContent", mEditReply.getInputText().toString());
			params.put("questionId", mData.id);
			helper.setRequestParams(params);
			helper.sendRequest();
		}
	}

	public void setInputView(QuestNumEditText editView) {
		mEditReply = editView;
		mEditReply.setTextChangedListener(new QuestNumEditText.TextChangedListener() {

			@Override
			public void TextChanged(int length) {
				// A length of 0 disables submit and any positive length enables it; whitespace
				// still counts toward the length, which is why submitInfo checks the trimmed text
				// again.
				if (length > 0) {
					canSubmit.set(true);
				} else {
					canSubmit.set(false);
				}
			}
		});
	}

	public void setData(ReplyInfo.ReplyQuestion bean) {
		// A null bean is ignored, so any earlier question and mData stay in place.
		if (bean != null) {
			mData = bean;
			question.set(bean.content);
		}
	}
}
