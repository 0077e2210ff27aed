/*
 * Runs background work for a BaseActivity while holding the activity only through a weak
 * reference, so an activity that has been collected gets no callbacks. Arguments passed to execute
 * are read as key/value pairs into a map, which is handed back with the result. The work itself
 * and both UI-thread callbacks go to the activity's onPreExecute, doInBackground and onPostExecute
 * overloads for this taskId. Errors are signalled as strings starting with "error: ", and
 * onPostExecute logs them.
 */
package com.taobao.tdvideo.activity;

import android.os.AsyncTask;

import com.taobao.tdvideo.util.UtilLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义的异步执行任务类
 * 
 */
public class BaseActivity$BaseAsyncTask extends AsyncTask<Object, Integer, Object> {

	final BaseActivity activity;
	private int taskId;
	private Map params = new HashMap();

	private WeakReference activityRef = null;

	public BaseActivity$BaseAsyncTask(BaseActivity outerActivity, int taskId, BaseActivity baseActivity) {
		this.activity = outerActivity;
		this.taskId = taskId;
		activityRef = new WeakReference(baseActivity);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		if (params != null) {
			// An odd count, such as three arguments, cannot form pairs, so the activity's work is
			// skipped and an error string is returned.
			if (params.length % 2 != 0) {
				return "error: format params is error !";
			}
			for (int i = 0; i < params.length; i += 2) {
				this.params.put(params[i], params[i + 1]);
			}
		}
		BaseActivity baseActivity = (BaseActivity) activityRef.get();
		if (baseActivity != null) {
			return baseActivity.doInBackground(taskId);
		} else {
			return "error: baseActivity is null !";
		}

	}

	protected void onPostExecute(Object result) {
		BaseActivity baseActivity = (BaseActivity) activityRef.get();
		if (baseActivity != null) {
			if (result != null && result instanceof String && result.toString().startsWith("error: ")) {
				UtilLog.log(getClass(), "onPostExecute " + result.toString());
			}
			baseActivity.onPostExecute(taskId, result, params);
		} else {
			if (result != null && result instanceof String && result.toString().startsWith("error: ")) {
				UtilLog.log(getClass(), "onPostExecute baseActivity is null " + result.toString());
			}
		}

	}

	protected void onPreExecute() {
		BaseActivity baseActivity = (BaseActivity) activityRef.get();
		if (baseActivity != null) {
			baseActivity.onPreExecute(taskId);
		}

	}
}
