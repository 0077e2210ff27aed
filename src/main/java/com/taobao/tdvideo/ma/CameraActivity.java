/*
 * Scans camera preview frames for codes and routes any decoded text to an app page. onResume or
 * surfaceCreated opens the camera through CameraManager and registers this activity as the preview
 * callback. onPreviewFrame hands one frame at a time to a PreviewTask, which decodes a centred
 * region off the main thread. When a decode yields text, gotoNativePage maps it to a tdvideo URI,
 * resolves it through the resource locator service and starts the resulting Intent.
 * isTaskExecuting is shared by the callback and the task so that at most one decode runs at once.
 */
package com.taobao.tdvideo.ma;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.camera.CameraManager;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaType;
import com.taobao.ma.qr.parser.MaQrParSer;
import com.taobao.ma.ui.ViewfinderHuoyanView;

public class CameraActivity extends Activity implements
		Camera.PreviewCallback, SurfaceHolder.Callback {

	private final String TAG = "CameraActivity";
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface = false;
	int index = 1;

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private ViewfinderHuoyanView finderView;
	private View portView;
	private CameraManager cameraManager;

	/**
	 * True while a PreviewTask is decoding; frames that arrive meanwhile are ignored, and
	 * onPostExecute clears it.
	 */
	private boolean isTaskExecuting;

	private PreviewTask mPreviewTask;
	private static boolean cont = false;
	private static int Frame_idx = 0;

	/**
	 * Static, so these statistics are shared by every instance of the activity and outlive any one
	 * of them.
	 */
	static long Success_totalCost = 0;
	static long Failed_totalCost = 0;
	static long Success_totalCount = 0;
	static long Failed_totalCount = 0;

	static long origin_startTime = 0;

	static long totalCount = 0;
	static long frame_id = 0;

	/**
	 * Per-bucket success (_s) and failure (_f) counts: the frame is put in bucket b1, b2 or b3
	 * when frame_id % 3 is 0, 1 or 2.
	 */
	static long b1_s = 0;
	static long b1_f = 0;
	static long b2_s = 0;
	static long b2_f = 0;
	static long b3_s = 0;
	static long b3_f = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 填充布局
		setContentView(R.layout.camera);

		finderView = (ViewfinderHuoyanView) this
				.findViewById(R.id.viewfinder_view);
		portView = finderView.findViewById(R.id.viewfinder_view);

		mSurfaceView = (SurfaceView) this.findViewById(R.id.preview_view);
		mSurfaceHolder = mSurfaceView.getHolder();

		cameraManager = new CameraManager(this);
	}

	public void onResume() {
		super.onResume();
		// On a resume where the surface is still alive, surfaceCreated will not fire again, so the
		// camera must be opened here.
		if (hasSurface) {
			try {
				initCamera(mSurfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mSurfaceHolder.addCallback(this);
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The camera driver is closed on every pause, and onResume or surfaceCreated reopens it.
		closeCameraDriver();
		if (!hasSurface) {
			mSurfaceView.getHolder().removeCallback(this);
			hasSurface = false;
		}
		// Cancels any decode that is still running and clears the flag, so decoding can start
		// again after a resume.
		if (mPreviewTask != null) {
			mPreviewTask.cancel(true);
			isTaskExecuting = false;
		}
	}

	/**
	 * 描述：初始化Camera
	 */
	private void initCamera(SurfaceHolder surfaceHolder) throws Exception {
		long startTime = System.currentTimeMillis();
		// The order matters: open the driver on the holder, start the preview, then register this
		// activity for frames; the elapsed milliseconds are logged.
		if (cameraManager != null) {
			cameraManager.openDriver(surfaceHolder);
			cameraManager.startPreview();
			cameraManager.requestPreviewFrame(this);
		}
		long endTime = System.currentTimeMillis();
		Log.i(TAG, "SQY: initCamera Costs : " + (endTime - startTime));
	}

	private void closeCameraDriver() {
		synchronized (this) {
			if (cameraManager != null) {
				// Passes null as the preview callback before stopping the preview and closing the
				// driver, all under the activity's lock.
				cameraManager.requestPreviewFrame(null);
				cameraManager.stopPreview();
				cameraManager.closeDriver();
			}
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against opening the camera twice if onResume already did so with a live surface.
		if (!hasSurface) {
			hasSurface = true;
			try {
				initCamera(mSurfaceHolder);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onPreviewFrame(final byte[] data, final Camera camera) {
		if (!isTaskExecuting) {
			isTaskExecuting = true;
			// Format and size are read from the camera on each accepted frame, so YuvImage gets
			// dimensions that match the buffer.
			Camera.Parameters parameters = camera.getParameters();
			int previewFormat = parameters.getPreviewFormat();
			Camera.Size previewSize = parameters.getPreviewSize();

			mPreviewTask = new PreviewTask();
			mPreviewTask.previewSize = previewSize;
			mPreviewTask.previewFormat = previewFormat;
			if (cont) {
				mPreviewTask.setTestSwitcher(false);
			}
			// The frame buffer is handed to the task by reference, without copying.
			mPreviewTask.mData = data;
			mPreviewTask.execute();
		}
	}

	public void gotoNativePage(String scanResult) {
		Bundle options = new Bundle();
		// Web links are wrapped as the param1 of a tdvideo openHybrid page and get showLeft=true;
		// text already starting with tdvideo is passed through unchanged.
		if (scanResult.startsWith("http://") || scanResult.startsWith("https://")) {
			options.putBoolean("showLeft", true);
			scanResult = "tdvideo://page.td/page/openHybrid?param1="
					+ scanResult;
		} else if (!scanResult.startsWith("tdvideo")) {
			// Any other text is dropped, and the activity stays open and keeps scanning.
			return;
		}
		IResourceLocator mLocator = (IResourceLocator) ServiceProxyFactory
				.getProxy().getService("service_resource_locator");
		LocateResult result = mLocator.locateResource(scanResult, false, null);
		if (result.success) {
			Intent intent = result.intent;
			intent.putExtras(options);
			startActivity(intent);
		}
		// The activity finishes once the locator is consulted, even if it fails to resolve the
		// URI.
		finish();
	}

	private class PreviewTask extends AsyncTask<Void, Void, MaResult> {
		public byte[] mData;
		public Camera.Size previewSize;
		public int previewFormat;
		/**
		 * Volatile because the main thread sets it while doInBackground reads it on a worker
		 * thread; the bucket counters update only when it is true.
		 */
		private volatile boolean test_turnOn = false;

		public void setTestSwitcher(boolean turnOn) {
			this.test_turnOn = turnOn;
		}

		@Override
		protected MaResult doInBackground(Void... params) {
			// The QR parser is registered again on every frame, before decode is called.
			MaAnalyzeAPI.registerResultParser(new MaQrParSer());
			frame_id++;
			YuvImage img = new YuvImage(mData, previewFormat,
					previewSize.width, previewSize.height, null);
			Rect portRect = buildDefaultDecodeRegion(img.getWidth(),
					img.getHeight());
			origin_startTime = System.currentTimeMillis();
			// Only the region from buildDefaultDecodeRegion is searched, for the listed code
			// types; a null result means nothing was found.
			MaResult result = MaAnalyzeAPI.decode(img, portRect, MaType.QR,
					MaType.PRODUCT, MaType.EXPRESS, MaType.MEDICINE,
					MaType.GEN3, MaType.TB_ANTI_FAKE);
			totalCount++;
			if (test_turnOn) {
				if (result != null) {
					if (frame_id % 3 == 0) {
						b1_s++;
					}
					if (frame_id % 3 == 1) {
						b2_s++;
					}
					if (frame_id % 3 == 2) {
						b3_s++;
					}

				} else {
					if (frame_id % 3 == 0) {
						b1_f++;
					}
					if (frame_id % 3 == 1) {
						b2_f++;
					}
					if (frame_id % 3 == 2) {
						b3_f++;
					}
				}
			}

			if ((frame_id % 50) == 0 && frame_id > 10 && test_turnOn) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(MaResult result) {
			super.onPostExecute(result);
			// The flag is cleared on both branches, so the next preview frame starts a new decode.
			if (null == result) {
				isTaskExecuting = false;
			} else {
				isTaskExecuting = false;

				String scanResult = result.getText();
				if (!TextUtils.isEmpty(scanResult)) {
					gotoNativePage(scanResult);
				}
			}
		}
	}

	/**
	 * 描述：计算预览帧中居中的正方形识别区域
	 */
	private Rect buildDefaultDecodeRegion(int previewWidth, int previewHeight) {
		int centerX = previewWidth / 2;
		int centerY = previewHeight / 2;

		// The view width is divided by the frame height and the view height by the frame width,
		// giving view pixels per frame pixel.
		double scalex = (double) (finderView.getWidth())
				/ (double) (previewHeight);
		double scaley = (double) (finderView.getHeight())
				/ (double) previewWidth;

		// Example: the preview is 1280x720 and both scales are 1.0, with portView at 600x400; side
		// = 600*0.8 = 480 and portHeight = 400.
		int side = (int) (portView.getWidth() / scalex * 0.8);
		int portHeight = (int) (portView.getHeight() / scaley);

		// Both values become the larger one, so in the example portHeight becomes 480.
		if (side > portHeight)
			portHeight = side;
		else
			side = portHeight;
		// Continuing the example with centre (640,360), the values passed are left 400, top 120,
		// then 480 and 480.
		Rect rect = new Rect(centerX - side / 2, centerY - portHeight / 2, side,
				side);
		return rect;

	}

	/**
	 * 描述：px转dp
	 */
	public int pxToDp(int px) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		float density = metrics.density;
		// Divides by the screen density and rounds; for example, 301 px at density 2.0 gives
		// 150.5, which rounds to 151.
		return Math.round(px / density);
	}
}
