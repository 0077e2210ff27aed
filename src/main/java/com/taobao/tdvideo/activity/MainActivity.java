/*
 * Main screen built on H5Activity: create marks it as the main view, turns off swiping, stores
 * UtilUrl.getUrlMd5 of the first tab's url in MAIN_HTML_NAME, and sets UmengUpdateAgent to check
 * for updates on any network without its own popup, reporting to MainUpdateListener. Other screens
 * drive it with broadcasts: MAIN_NEWINTENT_BROADCAST selects a tab, MAIN_BACK_BROADCAST exits, and
 * MAIN_DOWNLOAD_SUC_BROADCAST reloads the first page in the background. needReFresh, set by
 * BaseActivity.toBackGround, triggers a delayed refresh on the next resume.
 */
package com.taobao.tdvideo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilUrl;
import com.taobao.tdvideo.widget.h5View.H5View;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;

/**
 * 主框架，WebView 等Fragment在此。
 */
@EActivity(R.layout.main_view)
public class MainActivity extends H5Activity {
	// 是否需要重现刷新主页面
	public static boolean needReFresh = false;
	// 退出dialog
	private AlertDialog.Builder exitDialogBuilder = null;
	// 第一个tab FragmentWebView名称
	public static String MAIN_HTML_NAME;
	public static final String MAIN_BACK_BROADCAST = "main_back_broadcast";
	public static final String MAIN_NEWINTENT_BROADCAST = "main_newintent_broadcast";
	public static final String FINISH_BACK_BROADCAST = "finish_back_broadcast";
	public static final String MAIN_DOWNLOAD_SUC_BROADCAST = "main_download_suc_broadcast";

	/**
	 * 退出应用
	 */
	final void exitApp() {
		// CourseCenterActivity.finishReceiver closes that screen on this broadcast.
		// isStartedSplashActivity is reset so that LivePlayerActivity.back goes through the splash
		// screen afterwards.
		sendBroadcast(new Intent(FINISH_BACK_BROADCAST));
		TDvideoApplication.getApplication().isStartedSplashActivity = false;
		// 关闭代理服务器
		TDvideoApplication.getApplication().stopVideoProxyService();
		finish();
		if (baseHandler != null) {
			// Posted as a separate runnable, so the removeCallbacks(this) in onDestroy does not
			// cancel it, and it runs 200 ms after finish.
			baseHandler.postDelayed(new MainExitDelayRunnable(this), 200);
		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);
		// Any failure in either branch, such as a null data intent, is swallowed and the result is
		// ignored.
		try {
			if (resultCode == CourseCenterActivity.CC_RESULT) {
				// The extra holds a 1-based tab number (default 1), and it is converted to the
				// pager's 0-based index.
				int result_index = data.getIntExtra(CourseCenterActivity.RESULT_INDEX, 1);
				actionBar.showActionLine();
				// 判断下，必须是当前的tag
				viewPager.tagClick(null, result_index - 1);
			} else if (resultCode == 288) {
				UpdateResponse updateInfo = (UpdateResponse) data.getExtras().getSerializable("UpdateResponse");
				// A file that is already downloaded is installed only when its archive's package
				// name matches the app's; it is deleted when the name differs or when the archive
				// cannot be read.
				File realFile = UmengUpdateAgent.downloadedFile(this, updateInfo);
				if (realFile != null) {
					UtilLog.debugLog(getClass(), "UpdateResponse-hasFile");
					// 判断应用
					try {
						PackageInfo packageInfo = this.getPackageManager().getPackageArchiveInfo(realFile.getAbsolutePath(),
								PackageManager.GET_ACTIVITIES);
						String packageName = packageInfo.applicationInfo.packageName;
						UtilLog.debugLog(getClass(), "UpdateResponse-packageName: " + packageName);
						if (!"com.taobao.tdvideo".equals(packageName)) {
							realFile.delete();
						} else {
							UmengUpdateAgent.startInstall(this, realFile);
						}
					} catch (Exception e) {
						realFile.delete();
					}

				} else {
					// When there is no file yet, the download is started with MainDownloadListener
					// watching it.
					UmengUpdateAgent.setDownloadListener(new MainDownloadListener(this));
					UmengUpdateAgent.startDownload(this, updateInfo);
				}
			}
		} catch (Exception e) {
		}
	}

	@Receiver(actions = MAIN_BACK_BROADCAST)
	protected void backReceiver(Intent intent) {
		exitApp();
	}

    /**
     * 加载主页面
     * @param savedInstanceState 保存的实例
     */
	@Override
	protected void create(Bundle savedInstanceState) {
		// Set before super.create, so the H5Activity setup runs with the main-view mode already
		// on.
		isMainView = true;
		super.create(savedInstanceState);
		// 学习中心不能进行滑动
		viewPager.setCanSlide(false);
		// 设置Md5的学习中心指定界面名字
		MAIN_HTML_NAME = UtilUrl.getUrlMd5(intentData.getTagDatas().get(0).getUrl());
		// 不只在wifi下更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// 不自动弹出更新提示
		UmengUpdateAgent.setUpdateAutoPopup(false);
		// 添加监听
		UmengUpdateAgent.setUpdateListener(new MainUpdateListener(this));

		// The check starts after MainUpdateListener has been registered, so its results reach that
		// listener.
		UmengUpdateAgent.forceUpdate(this);
		exitDialogBuilder = new AlertDialog.Builder(MainActivity.this).setMessage("您真的要退出吗?").setCancelable(true).setTitle("淘宝大学")
				.setPositiveButton("是的", new MainExitListener(this)).setNegativeButton("再学习一会", new MainCancelListener(this));

		if (getIntent().getBooleanExtra("login", false)) {
			// When started with the login extra, MainLoginDelayRunnable runs 1.5 s later on
			// top_tab's message queue.
			top_tab.postDelayed(new MainLoginDelayRunnable(this), 1500);
		}
	}

	@Override
	public void destroy() {
		super.destroy();
	}

	@Receiver(actions = MAIN_DOWNLOAD_SUC_BROADCAST)
	protected void downloadSucReceiver(Intent intent) {
		// 下载成功后在后台刷新第一个主页
		try {
			// Index 0 is the first tab's page; a missing view or any failure is ignored.
			H5View webView = viewPager.getH5View(0);
			if (webView != null) {
				UtilLog.debugLog(getClass(), "MAIN_DOWNLOAD_SUC_BROADCAST");
				webView.loadUrlInBackgroud();
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 点击退出键调用提示界面
	 */
	@Override
	protected boolean keyBack() {
		try {
			// Falls back to exiting directly when the dialog cannot be shown; the back press is
			// consumed either way.
			exitDialogBuilder.show();
		} catch (Exception e) {
			exitApp();
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Receiver(actions = MAIN_NEWINTENT_BROADCAST)
	protected void newIntentReceiver(Intent intent) {
		if (intent != null) {
			int result_index = intent.getIntExtra(CourseCenterActivity.RESULT_INDEX, 1);
			actionBar.showActionLine();
			// 判断下，必须是当前的tag
			viewPager.tagClick(null, result_index - 1);
		}
	}

	@Override
	public void onPageSelected(int arg0) {
		H5View webView = viewPager.getH5View(arg0);
		// Pages whose H5View needs an intent hide the action line; newIntentReceiver and
		// activityResult show it again before switching tabs.
		if (webView != null && webView.isNeedIntent()) {
			actionBar.hideActionLine();
		}
		super.onPageSelected(arg0);
	}

	@Override
	protected void pause() {
		super.pause();
	}

	@Override
	protected void resume() {
		super.resume();

		// The flag is cleared before the refresh is posted, so one trip to the background causes
		// one refresh, run 800 ms after resume.
		if (needReFresh) {
			needReFresh = false;
			if (baseHandler != null) {
				baseHandler.postDelayed(new MainRefreshRunnable(this), 800);
			}
		}
	}
}
