/*
 * Shows the interactive result of a poster scan by turning the KakaLibScanningModel from the
 * intent extra "kakaPosterScanningModel" into image buttons and title text laid over two frame
 * layouts. onResume builds the views once through parseScanningModel while a loading dialog is
 * shown. ImagePoolBinder fetches each action image, and onImageBind places it, scaling positions
 * from a reference screen to the real content area. pendingActionCount counts the actions not yet
 * shown, and the loading dialog is dismissed when it drops below one. Pause and resume stop and
 * restart the image downloads.
 */
package com.cyrarex.kakalib.posterscanning;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.taobao.imagebinder.ImageBinder;
import android.taobao.imagebinder.ImagePoolBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrarex.kakalib.BaseFragmentActivity;
import com.cyrarex.kakalib.R;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.views.KakaLibLoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 海报点击互动画面显示类
 */
public final class KakaLibPosterScanningResActivity extends
		BaseFragmentActivity implements ImageBinder.ImageBinderListener,
		View.OnClickListener {
	/**
	 * Holds the full-size back image and, for movie posters, the background bitmap.
	 */
	FrameLayout actionContainer;
	/**
	 * Holds the positioned action buttons and the title text.
	 */
	FrameLayout hudContainer;
	ImagePoolBinder imageBinder;
	public static final int KAKA_POSTERSCANNING_IPHONE5_HEIGHT = 1136;
	public static final int KAKA_POSTERSCANNING_IPHONE_HEIGHT = 960;
	public static final int KAKA_POSTERSCANNING_IPHONE_WIDTH = 640;
	
	/**
	 * Reference screen size in which action x and y are given; baseHeight becomes 1136 when any
	 * action has type "vid".
	 */
	int baseWidth;
	int baseHeight;
	
	/**
	 * Screen width, and screen height less 44 dp, set in onCreate; base-size positions and sizes
	 * are scaled into this area.
	 */
	int contentWidth;
	int contentHeight;
	
	
	/**
	 * Set to the action count, then lowered for each title text, each typeless action and each
	 * bound image; the loading dialog closes once it is below one.
	 */
	int pendingActionCount;
	public static final int KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER = 0;
	public static final int KAKA_POSTERSCANNINGTYPE_MAGZINE = 1;
	public static final int KAKA_POSTERSCANNINGTYPE_UNKNOWN = 99;
	int posterType;

	Context appContext;

	KakaLibScanningModel scanningModel;
	
	KakaLibPosterScanningResActivity$DisplayMetricsModel displayMetrics;

	/**
	 * Returns false when there is no model, when json is null, or when parsing fails or finds no
	 * "card"; onResume then finishes the activity. A model with json set and shouldUnzipFromJson
	 * false keeps its already parsed fields and skips the parse.
	 */
	private boolean parseScanningModel() {
		if (scanningModel == null)
			return false;

		if (scanningModel.shouldUnzipFromJson || scanningModel.json == null) {
			if (scanningModel.json == null)
				return false;

			JSONObject rootObj;
			try {
				rootObj = new JSONObject(scanningModel.json);
				JSONObject cardObj;
				if (rootObj.isNull("card")) {
					scanningModel = null;
				} else {
					cardObj = rootObj
							.getJSONObject("card");
					scanningModel.cardNumber = cardObj
							.getInt("cardNo");

					rootObj = new JSONObject(
							cardObj.getString("content"));

					scanningModel.imgId = rootObj
									.getString("imgId");
					scanningModel.title = rootObj
									.getString("title");

					if (!rootObj
							.isNull("actionList")) {
						scanningModel.actionList = new ArrayList<KakaLibScanningActionModel>();

						JSONArray actionList = rootObj
								.getJSONArray("actionList");
						for (short i = 0; i < actionList.length(); i++) {
							if (!actionList.isNull(i)) {
								JSONObject actionObj = actionList
										.getJSONObject(i);
								KakaLibScanningActionModel action = new KakaLibScanningActionModel();
								action.cycle = actionObj
										.getInt("cycle");
								action.time = actionObj
										.getLong("time");
								action.delay = actionObj
										.getLong("delay");
								action.x = actionObj
										.getInt("x");
								action.y = actionObj
										.getInt("y");

								if (!actionObj
										.isNull("pics")) {
									JSONArray picUriList = actionObj
											.getJSONArray("pics");

									action.picUriList = new ArrayList<String>();

									for (short j = 0; j < picUriList.length(); j++) {
										if (!picUriList.isNull(j)) {
											action.picUriList.add(picUriList
													.getString(j));
											KakaLibLog.Logd("_p",
													String.format(
															"action pic uri: %1$s",
															picUriList
																	.getString(j)));
										}
									}
								}

								String actionStr = action.actionStr = actionObj
										.getString("action");
								if (actionStr != null && actionStr.length() > 1 && actionStr.indexOf(":") >= 0) {
									int colonIndex = actionStr.indexOf(":");
									action.actionType = actionStr.substring(0, colonIndex);
									action.actionContent = actionStr.substring(colonIndex + 1,
											actionStr.length());
									KakaLibLog.Logd("_p", String.format(
											"actiont type: %1$s content: %2$s",
											action.actionType, action.actionContent));
								} else {
									action.actionContent = action.actionType = null;
								}
								if (!actionObj
										.isNull("titColor")) {
									action.titleColor = actionObj
											.getInt("titColor");
								}
								scanningModel.actionList.add(action);
							}
						}
					}
				}
			} catch (JSONException jsonexception) {
				scanningModel = null;
			} catch (Exception exception) {
				scanningModel = null;
			} finally {
				// Returning from finally settles the result for both the success and failure
				// paths; after a successful parse the JSON text is dropped, because the fields now
				// hold it.
				if (scanningModel == null) {
					return false;
				} else {
					scanningModel.json = null;
				}
			}
		}

		pendingActionCount = scanningModel.actionList.size();
		KakaLibLog.Logd("_p", "action control number: " + String.valueOf(pendingActionCount));

		baseWidth = KAKA_POSTERSCANNING_IPHONE_WIDTH;
		baseHeight = KAKA_POSTERSCANNING_IPHONE_HEIGHT;
		
		// check poster type to adjust the base height, and set the
		// background image for movie posters
		for (KakaLibScanningActionModel m : (ArrayList<KakaLibScanningActionModel>) scanningModel.actionList) {
			if ("vid".equals(m.actionType)) {
				posterType = KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER;
				baseHeight = KAKA_POSTERSCANNING_IPHONE5_HEIGHT;

				// set the background
				File f = new File(getFilesDir().getPath(),
						KakaLibPosterDecodeManager.PosterBgName);
				if (f.exists()) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					Bitmap bitmap = KaKaLibUtils.getChapedBitmap(f.getPath(),
							Bitmap.CompressFormat.JPEG, dm.widthPixels, dm.heightPixels,
							true, 90, true);
					Drawable d = new BitmapDrawable(bitmap);
					actionContainer.setBackgroundDrawable(d);
				}
				
				// remove the background image
				if(f.exists() && f.isFile()) {
					f.delete();
				}
			}
		}
		KakaLibLog.Logd("_p", "poster type: "
				+ (posterType == KAKA_POSTERSCANNINGTYPE_MOVIEPOSTER ? "movie"
						: "magzine"));

		// set action button
		for (KakaLibScanningActionModel m : (ArrayList<KakaLibScanningActionModel>) scanningModel.actionList) {
			// An action string without a type (too short or no colon) shows nothing, so it is not
			// waited for.
			if (m.actionType == null) {
				pendingActionCount--;
				continue;
			}

			// This button is laid out at full container size, and onImageBind only sets its
			// background, so the base-size scaling is never applied to it.
			if (m.actionType.equals("back")) {
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				KakaLibPosterScanningResActivity$KakaScanningActionButton button = new KakaLibPosterScanningResActivity$KakaScanningActionButton(
						this, appContext);
				lp.setMargins(0, 0, 0, 0);
				button.setLayoutParams(lp);
				button.setScaleType(ImageView.ScaleType.FIT_XY);
				button.setPadding(0, 0, 0, 0);
				button.mActionType = "back";
				actionContainer.addView(button);

				// This and the other image branches read the first pics entry, so these actions
				// need a non-empty pics list.
				imageBinder.setImageDrawable((String) m.picUriList.get(0), button);
			} else if (m.actionType.equals("cin")
					|| m.actionType.equals("web")) {
				KakaLibPosterScanningResActivity$KakaScanningActionButton button = new KakaLibPosterScanningResActivity$KakaScanningActionButton(
						this, appContext);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				// The margins hold the raw base-size x and y here; onImageBind reads them back and
				// scales them once the image size is known.
				lp.setMargins(m.x, m.y, 0, 0);
				button.setLayoutParams(lp);
				button.setScaleType(ImageView.ScaleType.FIT_START); // 左上对齐
				button.mActionType = m.actionType;
				button.mTargetUrl = m.actionContent;
				button.setClickable(false);// 是否可以点击，图片加载完成才能赋值
				button.setOnClickListener(new ActionClickListener(this));
				hudContainer.addView(button);

				imageBinder.setImageDrawable((String) m.picUriList.get(0), button);

			} else if (m.actionType.equals("vid")) {
				KakaLibPosterScanningResActivity$KakaScanningActionButton button = new KakaLibPosterScanningResActivity$KakaScanningActionButton(
						this, appContext);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);
				lp.setMargins(m.x, m.y, 0, 0);
				button.setLayoutParams(lp);
				button.setScaleType(ImageView.ScaleType.FIT_START);
				button.mActionType = m.actionType;
				button.mTargetUrl = m.actionContent;
				button.setClickable(false);
				// The video content string goes to its own listener rather than the one used for
				// "cin" and "web".
				button.setOnClickListener(new VideoActionClickListener(this, m.actionContent));
				hudContainer.addView(button);

				imageBinder.setImageDrawable((String) m.picUriList.get(0), button);

			} else if (m.actionType.equals("tit")) {
				TextView textView = new TextView(appContext);
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(contentWidth,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
				// Titles always scale y by the 1136 base, whatever baseHeight is: y 568 on a 1832
				// px content height gives a top margin of 916.
				float marginTop = m.y * contentHeight * 1.0f / KAKA_POSTERSCANNING_IPHONE5_HEIGHT;
				lp.setMargins(0, Float.valueOf(marginTop).intValue(), 0, 0);
				textView.setText(m.actionContent.toCharArray(), 0, m.actionContent.length());
				textView.setTextSize(18f);
				textView.setTextColor(0xff333333);
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(lp);
				textView.setPadding(0, 0, 0, 0);
				textView.setShadowLayer(3, 0, 0, 0xffffffff);
				hudContainer.addView(textView);
				// Text needs no download, so it counts as shown at once.
				pendingActionCount--;
				continue;
			}
		}
		return true;
	}

	final Handler uiHandler = new Handler();

	private KakaLibLoadingDialogFragment loadingDialog;

	/**
	 * Uses the same "loadding" tag that dismissLoadingDialog falls back to.
	 */
	private void showLoadingDialog() {
		loadingDialog = KakaLibLoadingDialogFragment.newInstance();
		loadingDialog.show(this.getSupportFragmentManager(), "loadding");
		KakaLibLog.Logi("scan", "showLoadingDialog");
	}

	/**
	 * Falls back to finding the dialog by tag when the field is empty. dismissAllowingStateLoss
	 * lets it run from onPause after the state may have been saved.
	 */
	private void dismissLoadingDialog() {
		KakaLibLog.Logi("scan", "dismissLoadingDialog");
		if (loadingDialog == null) {
			loadingDialog = (KakaLibLoadingDialogFragment) this
					.getSupportFragmentManager().findFragmentByTag("loadding");
		}
		if (loadingDialog != null) {
			loadingDialog.dismissAllowingStateLoss();
			KakaLibLog.Logi("scan", "dismissLoadingDialog dismissAllowingStateLoss");
		}

	}

	@Override
	public void onClick(View action) {
		// The view is cast without a check, so only action buttons may use this listener.
		KakaLibPosterScanningResActivity$KakaScanningActionButton b = (KakaLibPosterScanningResActivity$KakaScanningActionButton) action;
		KaKaLibUtils.openAnUrlByBrowser(this, b.mTargetUrl);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(KakaLibResourceUtil.getLayoutIdByName(this,
				"kakalib_posterscanning_activity",
				R.layout.kakalib_posterscanning_activity));

		KakaLibLog.Logd("_p", "posterScanning.onCreate");

		appContext = this.getApplicationContext();

		imageBinder = new ImagePoolBinder(KakaLibResourceUtil.getAnimByName(
				this, "kakalib_image_load", R.anim.kakalib_image_load), null,
				(Application) this.getApplicationContext(), 1, 3);
		imageBinder.setDelayTime(360L);
		imageBinder.setImageBinderListener(this);

		actionContainer = (FrameLayout) findViewById(KakaLibResourceUtil
				.getIdByName(this, "layout_posterscanning_actioncontainer",
						R.id.layout_posterscanning_actioncontainer));
		hudContainer = (FrameLayout) findViewById(KakaLibResourceUtil
				.getIdByName(this, "layout_posterscanning_hud",
						R.id.layout_posterscanning_hud));

		Intent intent = this.getIntent();
		scanningModel = (KakaLibScanningModel) intent.getSerializableExtra("kakaPosterScanningModel");

		displayMetrics = new KakaLibPosterScanningResActivity$DisplayMetricsModel(this);
		contentWidth = displayMetrics.screenWidthPx;
		// Content height leaves 44 dp off the screen height: a 1920 px screen at density 2.0 gives
		// 1920 - 88 = 1832.
		contentHeight = displayMetrics.screenHeightPx - displayMetrics.dp2Px(44);

		ImageButton backBtn = (ImageButton) findViewById(KakaLibResourceUtil
				.getIdByName(this, "btn_posterscanning_back",
						R.id.btn_posterscanning_back));
		if (backBtn != null) {
			backBtn.setOnClickListener(new BackButtonClickListener(this));
			backBtn.setClickable(true);
		}
		// Set before any finish, so the caller always receives result code 19.
		this.setResult(KakaLibPosterDecodeManager.KAKALIB_ACTIVITY_RESULT_CODE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		KakaLibLog.Logd("_p", "posterScanning.onDestory");

		// Downloads are paused before the binder is destroyed.
		this.imageBinder.pauseDownload();
		this.imageBinder.destroy();
	}

	/**
	 * Every bound view is an action button, since only those are passed to setImageDrawable.
	 * Non-back buttons are sized from the image's intrinsic size times density, then scaled by
	 * contentWidth/baseWidth and contentHeight/baseHeight. For example, a 100 px wide image at
	 * density 2.0 is 200 px, and 200 / 640 * 1080 gives 337 px on a 1080 px wide screen.
	 */
	@Override
	public boolean onImageBind(String url, boolean isLocalUrl, Drawable drawable,
			View parent) {
		int currentWidth = Float.valueOf(
				drawable.getIntrinsicWidth() * displayMetrics.screenDensity)
				.intValue();
		int currentHeight = Float.valueOf(
				drawable.getIntrinsicHeight() * displayMetrics.screenDensity)
				.intValue();
		String currActionType = ((KakaLibPosterScanningResActivity$KakaScanningActionButton) parent).mActionType;
		KakaLibLog.Logd("_p", String.format(
				"current fetch img size: %1$d x %2$d", currentWidth,
				currentHeight));
		if (!currActionType.equals("back")) {

			FrameLayout.LayoutParams origLayout = (FrameLayout.LayoutParams) parent
					.getLayoutParams();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(Float.valueOf(
					currentWidth * 1.0f / baseWidth * contentWidth).intValue(),
					Float.valueOf(
							currentHeight * 1.0f / baseHeight * contentHeight)
							.intValue(), Gravity.LEFT);

			// The top margin moves up by 25 base units before scaling: y 125 with baseHeight 960
			// and a 1832 px content height gives (125 - 25) / 960 * 1832 = 190 after truncation.
			int K_PARAM = 25;
			lp.setMargins(
					Float.valueOf(
							origLayout.leftMargin * 1.0f / baseWidth
									* contentWidth).intValue(),
					Float.valueOf(
							(origLayout.topMargin - K_PARAM) * 1.0f
									/ baseHeight * contentHeight).intValue(),
					0, 0);

			parent.setLayoutParams(lp);
			parent.setClickable(true);
			parent.setBackgroundDrawable(drawable);
		} else {
			parent.setBackgroundDrawable(drawable);
		}

		// Counts this image as shown; the dialog closes when the last pending image or text
		// arrives.
		pendingActionCount--;

		if (pendingActionCount < 1) {
			dismissLoadingDialog();
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		KakaLibLog.Logd("_p", "posterScanning.onPause");
		// The dialog is closed on pause, and a resume with the views already built does not show
		// it again.
		dismissLoadingDialog();
		imageBinder.pauseDownload();
	}

	@Override
	public boolean onProgressBind(String url, Drawable progressImage, View parent) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		KakaLibLog.Logd("_p", "posterScanning.onResume");
		// Empty actionContainer and hudContainer are taken to mean the views are not built yet.
		// Otherwise resume only restarts the downloads paused in onPause. posterType is reset to
		// magazine before each build.
		if (actionContainer.getChildCount() < 1 && hudContainer.getChildCount() < 1) {
			pendingActionCount = 0;
			posterType = KAKA_POSTERSCANNINGTYPE_MAGZINE;
			showLoadingDialog();
			// A missing or unreadable model ends the activity instead of leaving an empty screen.
			if(!parseScanningModel()) {
				dismissLoadingDialog();
				finish();
			}
		} else {
			this.imageBinder.resumeDownload();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		KakaLibLog.Logd("_p", "posterScanning.onStop");
	}
}
