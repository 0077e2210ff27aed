/*
 * Base class for the app's activities: each Android lifecycle callback does shared bookkeeping
 * (the current-activity record, MobclickAgent and UTStaManager page tracking) and then calls an
 * abstract or overridable hook such as create, resume, pause, stop, destroy, activityResult,
 * keyBack or keyDown. When Conf.isTryCatch is set, each hook runs inside a try block, and its
 * exceptions are logged and reported through MobclickAgent instead of being thrown on. onStop
 * posts this activity as a Runnable 800 ms ahead, and run then checks whether the app's process
 * has left the foreground. The class also owns at most one progress dialog and provides the hooks
 * that BaseActivity$BaseAsyncTask calls.
 */
package com.taobao.tdvideo.activity;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.taobao.mobile.common.AutowireActivity;
import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 所有Activity的父类
 */
public abstract class BaseActivity extends AutowireActivity implements Runnable {
	protected boolean flag;
	// 当前view的handler
	protected Handler baseHandler = new BaseActivityHandler(this);

	/**
	 * 重载此方法支持create事件
	 */
	protected abstract void create(Bundle bundle);

	/**
	 * 重载决定是否拦截返回键
	 */
	protected boolean keyBack() {
		// Returning true makes onKeyDown consume the back press before keyDown or the platform
		// handling sees it.
		return false;
	}

	/**
	 * 重载此方法支持按键事件
	 */
	protected boolean keyDown(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Conf.isTryCatch) {
			try {
				activityResult(requestCode, resultCode, data);
			} catch (Exception e) {
				UtilLog.log(getClass(), "onActivityResult Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			activityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 重载此方法的应用
	 */
	protected void activityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recorded before create runs, so code reached from create already sees this activity as
		// the current one; onResume sets it again when an existing activity comes back.
		TDvideoApplication.currentActivity = BaseActivity.this;
		if (Conf.isTryCatch) {
			try {
				create(savedInstanceState);
			} catch (Exception e) {
				UtilLog.log(getClass(), "onCreate Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			create(savedInstanceState);
		}

	}

	/**
	 * 重载此方法支持destroy事件
	 */
	@Override
	public abstract void destroy(); // public: android.content.Context (API 35) declares a public destroy()

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onDestroy() {
		if (baseHandler != null) {
			// Drops the background check that onStop may have posted, so run does not fire after
			// the activity is gone.
			baseHandler.removeCallbacks(this);
		}
		if (Conf.isTryCatch) {
			try {
				destroy();

			} catch (Exception e) {
				UtilLog.log(getClass(), "onDestroy Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			destroy();
		}
		super.onDestroy();
	}

	/**
	 * 父类子类都需要
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press stops here only when keyBack returns true; otherwise it still goes on to
		// keyDown and then to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (keyBack()) {
					// 禁止事件继续传递
					return true;
				}
			}
		}

		// 给每个重载的onKeyDown增加try,catch
		if (Conf.isTryCatch) {
			try {
				if (keyDown(keyCode, event)) {
					// 禁止事件继续传递
					return true;
				}
			} catch (Exception e) {
				UtilLog.log(getClass(), "onKeyDown: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			if (keyDown(keyCode, event)) {
				// 禁止事件继续传递
				return true;
			}
		}
		// Reached when neither hook consumed the event, and also after keyDown threw while
		// try-catch mode is on.
		return super.onKeyDown(keyCode, event);
	}

	// 低内存的优化
	@Override
	public void onLowMemory() {
		try {
			System.gc();
		} catch (Exception e) {


		}
		super.onLowMemory();
	}

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
		// 页面停留
		String pageId = pageIdentifier();
		// UT统计
		UTStaManager.addPageleave(pageId, this);
		// The MobclickAgent page timing is skipped for PlayerActivity and for a null page id,
		// while UTStaManager records the page leave in every case.
		if (pageId != null && !(this instanceof PlayerActivity)) {
			MobclickAgent.onPageEnd(pageId);
		}

		if (Conf.isTryCatch) {
			try {
				pause();
			} catch (Exception e) {
				UtilLog.log(getClass(), "onPause Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			pause();
		}

	}

	/**
	 * 重载此方法的应用
	 */
	protected Object doInBackground(int taskId) {
		// The default does no work. BaseActivity$BaseAsyncTask calls this off the UI thread with
		// its taskId and passes the return value, together with its pairs map, to onPostExecute.
		return null;
	}

	/**
	 * 重载此方法的应用
	 */
	protected void onPostExecute(int taskId, Object result, Map params) {

	}

	/**
	 * 重载此方法的应用
	 */
	protected void onPreExecute(int taskId) {

	}

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onResume() {
		super.onResume();
		TDvideoApplication.currentActivity = this;
		MobclickAgent.onResume(this);
		// 进入页面
		String pageId = pageIdentifier();
		// UT统计
		UTStaManager.addPageEnter(pageId, this);
		// Pairs with the page end logged in onPause, under the same exclusions.
		if (pageId != null && !(this instanceof PlayerActivity)) {
			MobclickAgent.onPageStart(pageId);
		}
		if (Conf.isTryCatch) {
			try {
				resume();
				UtilLog.debugLog(getClass(), "resume()");
			} catch (Exception e) {
				UtilLog.log(getClass(), "onResume Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			resume();
			UtilLog.debugLog(getClass(), "resume()");
		}

	}

	/**
	 * 重载此方法支持resume事件
	 */
	protected abstract void resume();

	@Override
	public void run() {
		// Runs on baseHandler 800 ms after onStop. It looks for the process named after the app
		// package and treats background or perceptible importance as the app having left the
		// foreground.
		ActivityManager activityManager = (ActivityManager) TDvideoApplication.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(TDvideoApplication.getApplication().getPackageName())) {
				if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND
						|| appProcess.importance == RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE) {
					toBackGround();
				}
			}
		}
	}

	private UtilProgressDialog progressDialog;

	/**
	 * 隐藏进度条
	 */
	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.closeProgress();
			progressDialog = null;
		}

	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog(String msg, String canelableButtonText, boolean cancelDispearWhenFinish) {
		// At most one dialog is kept: any existing one is closed first, so repeated calls replace
		// dialogs rather than stack them.
		if (progressDialog != null) {
			progressDialog.closeProgress();
			progressDialog = null;
		}
		progressDialog = new UtilProgressDialog(this, msg, canelableButtonText, cancelDispearWhenFinish, baseHandler);
		progressDialog.showProgress();
	}

	/**
	 * 用于跟UT绑定pageIdentifier
	 */
	protected String pageIdentifier() {
		// Defaults to the simple class name, e.g. "MainActivity". The value keys both the
		// UTStaManager and the MobclickAgent page events, and a subclass that returns null turns
		// off the MobclickAgent page calls.
		return getClass().getSimpleName();
	}

	/**
	 * 重载此方法支持pause事件
	 */
	protected abstract void pause();

	/**
	 * 重载此方法支持stop事件
	 */
	protected abstract void stop();

	/**
	 * 父类子类都需要
	 */
	@Override
	protected void onStop() {
		super.onStop();

		if (Conf.isTryCatch) {
			try {
				stop();
			} catch (Exception e) {
				UtilLog.log(getClass(), "onStop Exception: " + e.getMessage());
				MobclickAgent.reportError(getApplicationContext(), e);
			}
		} else {
			stop();
		}
		// 延迟800毫秒检查应用是否退到后台
		if (baseHandler != null) {
			// If another screen of the app comes forward within the delay, the process is normally
			// foreground again by the time run checks, so switching screens does not count as
			// leaving the app.
			baseHandler.postDelayed(this, 800);
		}

	}

	protected void toBackGround() {
		UtilLog.debugLog(getClass(), "app退到了后台");
		// Only marks MainActivity for a reload; MainActivity.resume acts on the flag and clears
		// it.
		MainActivity.needReFresh = true;
	}
}
