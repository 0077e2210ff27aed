/*
 * Settings screen: shows the logout button only when an access token is stored, opens the about
 * and feedback pages, and runs a manual update check. The check turns off the library's own popup
 * and hands results to UpdateListener. A later activity result with code 288 brings back an
 * UpdateResponse. If no file has been downloaded yet, that response starts a download. Otherwise
 * the downloaded archive is installed only when its package name matches this app, and deleted if
 * it does not.
 */
package com.taobao.tdvideo.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.setting_activity)
public class SettingActivity extends BaseActivity {

	@Override
	protected void create(Bundle savedInstanceState) {
		// 如果存储有数据显示loginButton
		if (PreferenceDB.queryValue("top.access_token") != null) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void resume() {
	}

	@ViewById(R.id.loginOut_btn)
	Button logoutButton;

	@Click(R.id.setting_back_btn)
	protected void setting_back_btn() {
		this.finish();
	}

	@Override
	public void destroy() {

	}

	@Override
	protected void pause() {

	}

	@Override
	protected void stop() {

	}

	/**
	 * 更新版本检测
	 */
	@Click(R.id.update_btn)
	protected void update_btn() {
		// Without a network the check stops before any dialog is shown.
		if (!CheckNet.netAvailable(this)) {
			Util.tipToask(getApplicationContext(), "网络没有打开!");
			return;
		}
		this.showProgressDialog("", "版本检测中...", true);
		// With auto popup off, the result goes to UpdateListener rather than to the library's
		// built-in dialog.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UpdateListener(this));

		UmengUpdateAgent.forceUpdate(this);
	}

	@Click(R.id.about_btn)
	protected void about_btn() {
		Intent intent = new Intent();
		intent.setClass(this, AboutUsActivity.class);
		this.startActivity(intent);
	}

	@Click(R.id.tt_about_btn)
	protected void tt_about_btn() {
		Intent intent = new Intent();
		intent.setClass(this, TaobaoHeplerAboutActivity.class);
		this.startActivity(intent);
	}

	@Click(R.id.suggest_btn)
	protected void suggest_btn() {
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.startFeedbackActivity();
	}

	/**
	 * 账号退出
	 */
	@Click(R.id.loginOut_btn)
	protected void loginOut_btn_click() {
		new AlertDialog.Builder(this)
				.setTitle("退出提醒")
				.setMessage("确定退出登录?")
				.setIcon(R.drawable.background_toast)
				.setPositiveButton("确定", new LogoutConfirmListener(this))
				.setNegativeButton("取消", new LogoutCancelListener(this))
				.create().show();
	}

	@Override
	protected void activityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.activityResult(requestCode, resultCode, data);
		
		if (resultCode == 288) {
			try {
				UpdateResponse mResult = (UpdateResponse) data.getExtras()
						.getSerializable("UpdateResponse");
				File mFile = UmengUpdateAgent.downloadedFile(this,
						mResult);
				// No downloaded file yet: the download is started with UpdateDownloadListener, and
				// this method returns without installing.
				if (mFile == null) {
					UmengUpdateAgent
							.setDownloadListener(new UpdateDownloadListener(this));
					UmengUpdateAgent.startDownload(this, mResult);
					return;
				}
				UtilLog.debugLog(getClass(), "UpdateResponse-hasFile");
				try {
					// 只安装本应用的安装包，无法解析时不安装
					PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(mFile.getAbsolutePath(),
							PackageManager.GET_ACTIVITIES);
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					String packageName = appInfo.packageName;
					UtilLog.debugLog(getClass(), "UpdateResponse-packageName: " + packageName);
					if(!"com.taobao.tdvideo".equals(packageName)) {
						mFile.delete();
					} else {
						UmengUpdateAgent.startInstall(this, mFile);
					}
				} catch (Exception e) {
					mFile.delete();
				}
			} catch (Exception e) {

			}
		}
	}

}
