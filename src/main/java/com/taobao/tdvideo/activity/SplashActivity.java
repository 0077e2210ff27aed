/*
 * Shows a one-page splash pager while startup work runs, then opens MainActivity and finishes.
 * create inflates the splash page and calls initPushAndStats, which sets up the Umeng and Agoo
 * push clients. It then starts a plain thread on run() for cache and record cleanup, and starts
 * BaseActivity's async task with id 0, whose hooks here are doInBackground and onPostExecute. Both
 * threads read the same SharedPreferences of one-time flags; each flag defaults to true and is
 * written false once its step has started. onPostExecute is the only place in this class that
 * leaves the splash.
 */
package com.taobao.tdvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.taobao.agoo.TaobaoRegister;
import com.taobao.android.taotv.mediaplayer.util.LogUtil;
import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.db.WatchrecordDB;
import com.taobao.tdvideo.manager.AppSecretManager;
import com.taobao.tdvideo.manager.CacheManager;
import com.taobao.tdvideo.manager.UTStaManager;
import com.taobao.tdvideo.manager.proxy.HLSDownloader;
import com.taobao.tdvideo.model.CouresData;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.util.CheckNet;
import com.taobao.tdvideo.util.UtilLog;
import com.taobao.tdvideo.util.UtilTime;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;

import org.android.agoo.client.Mode;

public class SplashActivity extends BaseActivity implements Runnable {

	private ViewPager viewPager;
	/**
	 * Pages of the splash pager; create adds a single page here before the adapter is built.
	 */
	ArrayList<View> views = new ArrayList<View>();
	private SharedPreferences preferences;
	private LayoutInflater inflater;

	private SplashPagerAdapter pagerAdapter;

	private void initPushAndStats() {
		// 友盟分析API
		MobclickAgent.updateOnlineConfig(this);
		// 1 * 60 * 1000 = 60,000 ms, so a return to the app within one minute continues the same
		// Umeng session.
		MobclickAgent.setSessionContinueMillis(1 * 60 * 1000);
		MobclickAgent.openActivityDurationTrack(false);

		TaobaoRegister.setAgooMode(this.getApplicationContext(), Mode.TAOBAO);
		// 打开Debug模式
		TaobaoRegister.setDebug(this.getApplicationContext(), true, false);
		TaobaoRegister.setNotificationIcon(this, R.drawable.icon);
		TaobaoRegister.setNotificationSound(this, true);
		TaobaoRegister.setNotificationVibrate(this, true);
		// Registration uses the application's app key and ttid with the secret from
		// AppSecretManager, after the notification settings above have been applied.
		TaobaoRegister.register(this, TDvideoApplication.appKey, AppSecretManager.appSecret(), TDvideoApplication.ttid);

		// run() executes on this new thread in parallel with the async task below, so cleanup and
		// login restore do not wait for each other.
		new Thread(this).start();

		new BaseActivity$BaseAsyncTask(this, 0, this).execute();
		TDvideoApplication.getApplication().isStartedSplashActivity = true;
	}

	@Override
	protected void create(Bundle savedInstanceState) {

		setContentView(R.layout.layout_splash);

		UTStaManager.UTInit(this);

		// preferences must be assigned before initPushAndStats starts the threads, since both
		// run() and doInBackground read it.
		preferences = this.getSharedPreferences("spPreferences", Context.MODE_PRIVATE);
		inflater = LayoutInflater.from(this.getApplicationContext());

		viewPager = (ViewPager) findViewById(R.id.viewpage_splash);
		View leadView = inflater.inflate(R.layout.layout_viewpage_splash_item, null);
		ImageView ivBackground = (ImageView) leadView.findViewById(R.id.splash_item_img);
		ivBackground.setImageResource(R.drawable.splash_bg);
		views.add(leadView);

		pagerAdapter = new SplashPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		initPushAndStats();

		LogUtil.setUserDebug(31);
	}

	@Override
	public void destroy() {

	}

	@Override
	protected Object doInBackground(int taskId) {

		/***********  top登录数据回填  ********************/
		if (preferences.getBoolean("first1_5_1", true)) {
			Conf.TOP.setSession(null);
			PreferenceDB.deleteValueLike("top.");
			preferences.edit().putBoolean("first1_5_1", false).commit();
		} else {
			String accessToken = PreferenceDB.queryValue("top.access_token");
			String taobaoUserNick = PreferenceDB.queryValue("top.taobao_user_nick");
			String taobaoUserId = PreferenceDB.queryValue("top.taobao_user_id");
			String avatar = PreferenceDB.queryValue("top.avatar");

			// Stored avatars wrapped in single quotes are unquoted and written back, e.g. 'a.jpg'
			// becomes a.jpg, so the rewrite happens once per stored value.
			if (avatar != null && avatar.startsWith("'")) {
				avatar = avatar.replaceAll("'", "");
				PreferenceDB.updateValue("top.avatar", avatar);
			}

			// Login is restored only when an access token exists.
			if (accessToken != null) {
				Conf.TOP.setSession(accessToken);
				TDvideoApplication.nick = taobaoUserNick;
				TDvideoApplication.userid = taobaoUserId;
				/**** 更新账户信息 *****/
				UTStaManager.updateUserAccount(taobaoUserNick, taobaoUserId);
			}
		}

		// Cache setup and resource download run on every launch, after login state has been
		// handled.
		CacheManager.getCacheManager().init();
		CacheManager.getCacheManager().downloadRes();

		// Pending HLS downloads resume only when the network is available at startup.
		if (CheckNet.netAvailable(getApplicationContext())) {
			HLSDownloader.startNeedDownloads();
		}

		return null;
	}

	@Override
	protected void onPostExecute(int taskId, Object result, Map errorMap) {

		IntentData data = new IntentData(null,
				"activity://H5Activity?bottomtab={\"tabs\":[{\"url\":\"http://courses.example/go/rgn/app/cover170_html.php\", \"title\":\"首页\", "
						+ "\"icon\":\"home_selected\", \"deactive_icon\":\"home_normal\",\"bar\":{\"left\":\"qrscan\",center:\"\",right:\"search\"}},"
						+ "{\"url\":\"http://courses.example/go/rgn/app/ccenter.json\", \"title\":\"课程中心\", "
						+ "\"icon\":\"cc_selected\", \"deactive_icon\":\"cc_normal\",\"bar\":{\"left\":\"\",center:\"课程中心\"}},"
						+ "{\"url\":\"http://courses.example/go/rgn/app/history130_html.php\", \"title\":\"播放历史\", "
						+ "\"icon\":\"history_selected\", \"deactive_icon\":\"history_normal\",\"bar\":{\"left\":\"\",center:\"播放历史\"}},"
						+ "{\"url\":\"http://courses.example/go/rgn/app/mystuff_html.php\", " + "\"title\":\"我的\",\"icon\":\"me_selected\", "
						+ "\"deactive_icon\":\"me_normal\",\"bar\":{\"left\":\"\",center:\"我的\",right:\"setting\"}}]" + ",\"style\":\"icon\"}}");
		data.needAlertBack = true;
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		intent.putExtra("intentData", data);
		// The login flag and course id from the launching intent are forwarded only when login is
		// true. result and errorMap are not consulted, so MainActivity opens whatever
		// doInBackground did.
		boolean login = this.getIntent().getBooleanExtra("login", false);
		if (login) {
			intent.putExtra("login", true);
			intent.putExtra("courseId", this.getIntent().getStringExtra("courseId"));
		}
		startActivity(intent);
		// Finishing removes the splash from the back stack, so pressing back in MainActivity does
		// not return here.
		SplashActivity.this.finish();
	}

	@Override
	protected void pause() {

	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}

	@Override
	public void run() {

		try {
			UtilLog.debugLog(getClass(), "开始清除数据..........");
			// Each flag is committed false before its cleanup runs, so a cleanup that throws is
			// not retried on the next launch.
			if (preferences.getBoolean("first1_6_0", true)) {
				preferences.edit().putBoolean("first1_6_0", false).commit();
				CouresData.cleanrCourseData();
			}
			
			// On the first launch with this flag unset, the expiry cutoff passed is one day past
			// now instead of now.
			if (preferences.getBoolean("first1_4_1", true)) {
				preferences.edit().putBoolean("first1_4_1", false).commit();
				/**
				 * 若为第一次启动，则清除缓存视屏和返回的详情等缓存文件
				 */
				FileCacheDB.delExpiredFiles(System.currentTimeMillis() + UtilTime.getOneDayMillisecond());
			} else {
				/**
				 * 清除需要过期的缓存文件
				 */
				FileCacheDB.delExpiredFiles(System.currentTimeMillis());
			}

			// 清除过期播放记录
			WatchrecordDB.clearExpiredData();
			UtilLog.debugLog(getClass(), "结束清除数据..........");
			
		} catch (Exception e) {
		}

		// Kept in its own try so first-time statistics still run when cleanup throws; exceptions
		// from both blocks are discarded.
		try {
			UTStaManager.addStaAtFirstTime();
		} catch (Exception e) {
		}
	}
}
