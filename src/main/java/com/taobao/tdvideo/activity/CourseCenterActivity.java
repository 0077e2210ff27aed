/*
 * Shows the course centre as an H5Activity with its own bottom tab bar hidden; touches in the
 * bottom 50 dp strip are turned into tab numbers by quarter of the screen width. A tap that starts
 * and ends on the same tab, other than tab 2, is broadcast to MainActivity with that tab number,
 * and the content slides out with an animation. The selected page is stored in SharedPreferences
 * as a 1-based position. A back press asks for confirmation through a dialog.
 */
package com.taobao.tdvideo.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.util.DensityUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

/**
 * 学习中心界面
 */
@EActivity(R.layout.main_view)
public class CourseCenterActivity extends H5Activity {
	public static int CC_RESULT = 1073976;
	public static String RESULT_INDEX = "result_index";
	// 底部栏
	@ViewById(R.id.bottom_layout)
	private LinearLayout bottomLayout;
	// 相对底部的位置
	private int bottomMargin = 0;
	private int downTab = 0;
	private int upTab = 0;
	// 手机屏幕高度
	private static int screenHeight = 0;
	// 手机屏幕宽度
	private static int screenWidth = 0;
	// 退出dialog
	private AlertDialog.Builder exitDialogBuilder = null;

	/**
	 * Splits the width into four equal bands numbered 1 to 4. On a 1080-pixel-wide screen, x = 300
	 * falls in 270 to 539 and gives 2, and x = 900 gives 4; a negative x also falls through to 4.
	 */
	private int getTabIndex(float x) {
		if (x >= 0 && x < screenWidth / 4)
			return 1;
		if (x >= screenWidth / 4 && x < screenWidth / 2)
			return 2;
		if (x >= screenWidth / 2 && x < screenWidth * 3 / 4)
			return 3;
		return 4;
	}

	/**
	 * 获取上次学习中心界面
	 */
	public static int getPosition() {
		SharedPreferences preferences = TDvideoApplication.getApplication()
				.getSharedPreferences(CourseCenterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		// Defaults to 1 when nothing has been saved; values are 1-based because onPageSelected
		// adds one to the page index.
		return preferences.getInt("position", 1);
	}

	/**
	 * 设置上次学习中心界面
	 * 
	 */
	public static void savePosition(int position) {
		SharedPreferences preferences = TDvideoApplication.getApplication()
				.getSharedPreferences(CourseCenterActivity.class.getSimpleName(), Context.MODE_PRIVATE);
		preferences.edit().putInt("position", position).commit();
	}

	@Override
	protected void create(Bundle savedInstanceState) {
		super.create(savedInstanceState);

		// The same 50 dp value is the bottom margin given to root_layout and the height of the
		// strip that onTouchEvent treats as tabs.
		bottomMargin = DensityUtil.dip2px(50, this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These are static fields, so onTouchEvent and getTabIndex use the size measured by the
		// last instance created.
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		bottomLayout.setVisibility(View.INVISIBLE);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root_layout.getLayoutParams();
		params.bottomMargin = bottomMargin;
		// 退出提示
		exitDialogBuilder = new AlertDialog.Builder(CourseCenterActivity.this).setMessage("您真的要退出吗?").setCancelable(true)
				.setTitle("淘宝大学").setPositiveButton("是的", new CourseCenterExitListener(this))
				.setNegativeButton("再学习一会", new CourseCenterCancelListener(this));

	}

	@Receiver(actions = MainActivity.FINISH_BACK_BROADCAST)
	protected void finishReceiver(Intent intent) {
		finish();
	}

	@Override
	protected boolean keyBack() {
		try {
			// If the dialog cannot be shown, the exit goes through MainActivity's back broadcast
			// and this screen closes anyway.
			exitDialogBuilder.show();
		} catch (Exception e) {
			sendBroadcast(new Intent(MainActivity.MAIN_BACK_BROADCAST));
			finish();
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onPageSelected(int arg0) {
		savePosition(arg0 + 1);
		super.onPageSelected(arg0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 1920-pixel-high screen with a 150-pixel margin, only touches with y above 1770
		// count as tab touches.
		if (event.getY() > screenHeight - bottomMargin) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downTab = getTabIndex(event.getX());
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				upTab = getTabIndex(event.getX());
				// 自己实现切换
				try {
					if (upTab == downTab) {
						// Tab 2 does nothing here; tab 1 slides left to right, and tabs 3 and 4
						// slide right to left.
						if (upTab != 2) {
							Intent intent = new Intent(MainActivity.MAIN_NEWINTENT_BROADCAST);
							intent.putExtra(RESULT_INDEX, upTab);
							sendBroadcast(intent);
							Animation animation = null;
							if (upTab < 2) {
								animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_to_right);
							} else {
								animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_to_left);

							}
							animation.setAnimationListener(new CourseCenterAnimationListener(this));
							root_layout.startAnimation(animation);
						}
					}
				} catch (Exception e) {
					finish();
				}
			}
		}
		// The event is always passed on after the tab handling.
		return super.onTouchEvent(event);
	}

}
