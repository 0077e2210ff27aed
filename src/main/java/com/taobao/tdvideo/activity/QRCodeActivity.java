/*
 * Opens the code-scanning screen after first proving the camera can be opened. onCreate sets the
 * scan library's global config and inflates the layout holding the CaptureCodeFragment. It builds
 * a KakaLibScanController around the fragment and attaches two decode flows: a preview flow that
 * routes results through the custom raw processer, and an album flow whose processer ignores
 * results. It then restyles the fragment's navigation bar. Any exception along the way shows a
 * toast and closes the activity.
 */
package com.taobao.tdvideo.activity;

import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.cyrarex.kakalib.CaptureCodeFragment;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibDecodeFlowBuilder;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.util.Util;

public class QRCodeActivity extends FragmentActivity {

	/**
	 * Views from the fragment's own navigation bar, looked up only after the fragment has its
	 * layout.
	 */
	RelativeLayout kakalib_nav_container;
	Button kakalib_button_nav_left;
	TextView kakalib_textview_nav_title;
	ImageButton kakalib_button_nav_right;

	/**
	 * Skipping the superclass call keeps fragment state out of the bundle, so a recreated activity
	 * builds its scanner from scratch in onCreate.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 不保存界面状态
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Declared outside the try so the catch block can release it.
		Camera camera = null;
		super.onCreate(savedInstanceState);
		try {
			// 先检测相机是否可用
			camera = Camera.open();
			camera.release();
			KaKaLibConfig.USE_CO_API = false;
			KaKaLibConfig.clientIdentification = "示例学堂";
			KaKaLibApiProcesser.initHttpConfig(QRCodeActivity.this,
					"yourAppkey", "yourAppSecret");
			// Comes before findFragmentById because the fragment exists only once this layout is
			// inflated.
			setContentView(R.layout.activity_qr_code);

			CaptureCodeFragment fragment = (CaptureCodeFragment) this
					.getSupportFragmentManager().findFragmentById(
							R.id.frg_scan_code);
			fragment.setPoweredbyViewVisibility(false);

			KakaLibAbsDecodeFlow mCurrentPreviewDecodeFlow;

			/**
			 * 相关扫描控制器
			 */
			KakaLibScanController mScanController = new KakaLibScanController(
					fragment, QRCodeActivity.this);

			/**
			 * 扫描流程管理
			 */
			mCurrentPreviewDecodeFlow = KakaLibDecodeFlowBuilder
					.buildDecodeQRAndBarCodeFlow(mScanController,
							new QRCodeActivity$CustomDecodeResultRawProcesser(QRCodeActivity.this,
									mScanController, QRCodeActivity.this));
			mScanController.registerDecodeResultProcesser(mCurrentPreviewDecodeFlow);
			mScanController.setCurrentPreviewDecodeFlow(mCurrentPreviewDecodeFlow);
			// Album picks go through the processer whose handler swallows every result.
			mScanController.setmAlbumDecodeFlow(KakaLibDecodeFlowBuilder
					.buildQRCodeFromAlbumDecodeFlow(
							mScanController,
							new QRCodeActivity$CustomDecodeResultQrFromAlbumRawProcesser(
									QRCodeActivity.this, mScanController,
									QRCodeActivity.this)));

			fragment.setScanController(mScanController);

			kakalib_nav_container = (RelativeLayout) fragment
					.findViewByIdForExternal(R.id.kakalib_nav_container);

			kakalib_nav_container.setBackgroundColor(Color
					.parseColor("#33ffffff"));

			kakalib_button_nav_left = (Button) fragment
					.findViewByIdForExternal(R.id.kakalib_button_nav_left);
			kakalib_button_nav_left.setText("");
			kakalib_button_nav_left.setBackgroundResource(R.drawable.icon_back);
			kakalib_button_nav_left.setCompoundDrawables(null, null, null, null);
			LayoutParams p = (LayoutParams) kakalib_button_nav_left
					.getLayoutParams();
			p.leftMargin = 10;
			kakalib_textview_nav_title = (TextView) fragment
					.findViewByIdForExternal(R.id.kakalib_textview_nav_title);
			kakalib_textview_nav_title.setText("课程二维码扫描");
			kakalib_textview_nav_title.setTextColor(Color
					.parseColor("#99ffffff"));
			kakalib_textview_nav_title.setTextSize(20);
			kakalib_textview_nav_title.setVisibility(View.VISIBLE);

			View nav_logo = fragment
					.findViewByIdForExternal(R.id.kakalib_imageview_nav_logo);
			nav_logo.setVisibility(View.GONE);

			kakalib_button_nav_right = (ImageButton) fragment
					.findViewByIdForExternal(R.id.kakalib_button_nav_right);
			kakalib_button_nav_right.setImageResource(R.drawable.select_album);
			kakalib_button_nav_right.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Util.tipToask(getApplicationContext(), "您的设备禁止了示例学堂访问相机的功能,扫描功能不能使用!");
			// camera is null when open threw or returned null; the empty catch absorbs the
			// exception release then raises.
			try {
				camera.release();
			} catch (Exception e1) {
			}
			this.finish();
		}
	}

}
