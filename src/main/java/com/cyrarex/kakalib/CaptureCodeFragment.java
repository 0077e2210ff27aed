/*
 * Runs a camera code scanner inside a Fragment and acts as the preview controller for the scan
 * pipeline. onResume builds a fresh CameraManager and either starts the camera on a background
 * thread or first adds a SurfaceView and waits for its surface callback. onPause closes it again,
 * and the resumed flag stops late start tasks from reopening it. Preview frames are requested one
 * at a time for scanController only while inScanning is set. Decoder callbacks drive the lock
 * rectangle, the beep and the next frame request. An album path stops scanning, lets the user pick
 * an image and hands its file path to scanController for decoding. setInitZoom wires the zoom seek
 * bar and the preview touch listener once the camera is open, and UI changes from other threads
 * are posted through runOnUiThread tasks.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.camera.CameraManager;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.KakaLibTitleBarHelper;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;
import com.cyrarex.kakalib.views.CameraLocateView;
import com.cyrarex.kakalib.views.KakaLibBarCodeScanView;

import java.io.File;
import java.io.IOException;

public class CaptureCodeFragment extends Fragment implements
KakaLibPreviewController {
	/**
	 * Static, so sdkGlobalInit runs only in the first onCreate of the process, not once per
	 * fragment.
	 */
	private static boolean sdkInitialized = false;
	/**
	 * Overwritten by every onCreate, so it holds the creation time of the most recent instance.
	 */
	static long createTimeMillis = 0;

	/**
	 * Receives facing-change notifications, always posted to the UI thread and only while the
	 * fragment is attached.
	 */
	CaptureCodeFragment$ChangeCameraFacingCallback changeCameraFacingCallback = null;

	public CaptureCodeFragment$ChangeCameraFacingCallback getChangeCameraFacingCallback() {
		return changeCameraFacingCallback;
	}

	public void setChangeCameraFacingCallback(
			CaptureCodeFragment$ChangeCameraFacingCallback changeCameraFacingCallback) {
		this.changeCameraFacingCallback = changeCameraFacingCallback;
	}
	// -----------------------------zoom-----------------------------
	// 是否允许调节变焦
	boolean zoomControlEnabled = true;
	// 变焦滚动条递进步长
	int zoomSteps = 7;
	// 变焦滚动条监听器
	private SeekBar.OnSeekBarChangeListener zoomSeekBarListener = new ZoomSeekBarListener(this);
	// 变焦控制组件根节点
	View zoomComponentView;
	// 变焦条组件
	SeekBar zoomSeekBar;
	// 变焦递进步长：如摄像可变焦范围为0-25，变焦滚动条接受0-5，zoomScale为5
	int zoomScale;
	// 设备最大变焦
	int maxZoom;
	// ------------------------scan-----------------------------------
	// 扫码锁定组件
	CameraLocateView lockView;
	// 扫描预览容器组件
	KakaLibBarCodeScanView barCodeScanView;
	// 是否在扫描中
	boolean inScanning;
	// 摄像机标识
	protected boolean frontPrecedence;
	// 顶部提示语
	private TextView topTipView;
	// 摄像机预览组件
	SurfaceView surfaceView;
	/**
	 * Null until the first onResume or initCamera2; reopenCamera replaces it with a new instance
	 * on every resume and every facing change.
	 */
	CameraManager cameraManager;
	/**
	 * Chooses in reopenCamera between starting the camera at once and waiting for a surface
	 * callback; in this class only closeCamera writes it.
	 */
	boolean hasSurface;
	/**
	 * Its value at onCreate time is what cameraDialogHelper receives, so it must be set through
	 * setScanController before then for the helper to get it.
	 */
	private KakaLibScanController scanController;
	private ImageButton torchButton;
	private View poweredByView;
	// 相册选取标识
	protected static final int REQUEST_CODE_GET_ALBUM = 1;
	private ImageButton albumButton;
	// 根布局与相册选择结果图
	ViewGroup rootView;
	View albumResultView;
	// 摄像机交互控制对话框
	KakaLibCameraDialogHelper cameraDialogHelper;
	// 是否运行在前台
	private boolean resumed;
	// 监听surface状态变化
	private SurfaceHolder.Callback surfaceCallback = new SurfaceHolderCallback(this);
	// 声音池
	private SoundPool soundPool;
	/**
	 * Combined with inScanning: the scan box shows only when both are true, and lock rectangles
	 * are drawn only when this is true.
	 */
	private boolean scanViewVisible = true;
	// ---------------------- action bar------------------------
	// 事件监听总入口
	private View.OnClickListener clickListener = new ControlClickListener(this);

	// ----------------------handler-----------------------------
	@SuppressLint("HandlerLeak")
	Handler cameraHandler = new BackgroundCameraTestHandler(this);

	/**
	 * A file URI gives its path directly; any other URI is looked up in the MediaStore DATA
	 * column. The result is null when the intent has no data, the file doesn't exist, or any step
	 * throws, for example when the cursor has no row.
	 */
	private String getPathFromIntent(Intent data) {
		String imagePath = null;
		try {
			if (data != null && data.getData() != null) {

				Uri uri = data.getData();
				String scheme = uri.getScheme();
				if("file".equals(scheme)) {
					imagePath = uri.getPath();
				}else {
					String[] data_path = { MediaStore.Images.Media.DATA };
					Cursor cursor = getActivity().managedQuery(uri, data_path, null, null, null);
					int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					imagePath = cursor.getString(index);
				}
				// A path that doesn't exist on disk becomes null, so onActivityResult falls back
				// to resuming scanning.
				File file = new File(imagePath);
				if (file != null && file.exists()) {
					KakaLibLog.Logi("ScanFragment", "pick image file exists:"+file.exists());
					imagePath = file.getAbsolutePath();
				}else {
					imagePath = null;
				}
				KakaLibLog.Logi("ScanFragment", "pick image:"+imagePath);
			}
		} catch (Exception e) {
			KakaLibLog.Loge("TAG", "get image error:"+e.getLocalizedMessage());
		}
		return imagePath;
	}
	
	//----------------起始端------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Stamped before super.onCreate, so the time covers the whole creation.
		createTimeMillis = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		KakaLibLog.printTime("CaptureCodeFragment onCreate");
		if (!sdkInitialized) {
			KaKaLibConfig.sdkGlobalInit(getActivity());
			sdkInitialized = true;
		}
		KakaLibLog.printTime("CaptureCodeFragment KaKaLibConfig.sdkGlobalInit()");
		cameraDialogHelper = new KakaLibCameraDialogHelper(scanController);
		initSoundPool();
		frontPrecedence = KaKaLibConfig.useFrontCameraDefault;
		KakaLibLog.Logd("ScanFragment", "frontPrecedence " + frontPrecedence);
		// Scanning starts enabled, so the first requestPreviewFrame after the camera opens is not
		// refused. running is cleared again by onPause or by a failed setInitZoom.
		setInScanning(true);
		running = true;
		KakaLibLog.printTime("CaptureCodeFragment onCreate end");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		KakaLibLog.Logi("ScanFragment", "&&&&&&onCreateView");
		KakaLibLog.printTime("CaptureCodeFragment onCreateView");
		rootView = (ViewGroup) inflater.inflate(KakaLibResourceUtil
				.getLayoutIdByName(getActivity(), "kakalib_capture_fragment",
						R.layout.kakalib_capture_fragment), container, false);
		KakaLibLog.Logi("ScanFragment", "&&&&&&onCreateView inflate end");
		initViews(rootView);
		KakaLibLog.Logi("ScanFragment", "&&&&&&onCreateView initViews end");
		KakaLibLog.printTime("CaptureCodeFragment onCreateView end");
		return rootView;
	}

	private void initViews(View rootView) {
		// title bar
		initTitleBar(rootView);
		// tip
		topTipView = (TextView) rootView.findViewById(KakaLibResourceUtil
				.getIdByName(getActivity(), "textViewTopTip",
						R.id.textViewTopTip));
		poweredByView = rootView.findViewById(KakaLibResourceUtil.getIdByName(
				getActivity(), "poweredby", R.id.poweredby));
		// scan view
		barCodeScanView = (KakaLibBarCodeScanView) rootView
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
						"barCodeScanView", R.id.barCodeScanView));
		// scan lock view
		lockView = (CameraLocateView) rootView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
				"imageViewLock", R.id.imageViewLock));
		lockView.setBoxView(barCodeScanView);
		// scan flash light
		torchButton = (ImageButton) rootView
				.findViewById(KakaLibResourceUtil.getIdByName(getActivity(),
						"imageButtonScanTorch", R.id.imageButtonScanTorch));
		initScanTorch();
		// Zoom
		zoomComponentView = rootView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "seekbarComponent",
				R.id.seekbarComponent));
		zoomSeekBar = (SeekBar) rootView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "kakalib_seekbar",
				R.id.kakalib_seekbar));
		// Stays disabled until setInitZoom confirms the camera supports zoom, and
		// ZoomTouchListener ignores touches while it is disabled.
		zoomSeekBar.setEnabled(false);
		zoomSeekBar.setOnTouchListener(new ZoomSeekBarTouchListener(this));
		zoomSeekBar.setOnSeekBarChangeListener(zoomSeekBarListener);

		// 使用帮助按钮
		View helpBtn = rootView.findViewById(KakaLibResourceUtil.getIdByName(getActivity(), "imageButtonInfo",
				R.id.imageButtonInfo));
		helpBtn.setOnClickListener(clickListener);
	}

	/**
	 * The result view is inflated without a parent, and the image is loaded on a new thread by
	 * AlbumImageLoader. A non-null albumResultView afterwards suppresses the open-camera dialog in
	 * onResume and is removed by restartPreviewModeAndRequestOneFrame.
	 */
	private void decodeAlbumImage(String path) {
		if (rootView != null) {
			albumResultView = getActivity().getLayoutInflater().inflate(
					KakaLibResourceUtil.getLayoutIdByName(getActivity(),
							"kakalib_layout_result_of_album",
							R.layout.kakalib_layout_result_of_album), null);
			ImageView bitmapView = (ImageView) albumResultView
					.findViewById(KakaLibResourceUtil.getIdByName(
							getActivity(), "kakalibImageViewPhotoFromAlbum",
							R.id.kakalibImageViewPhotoFromAlbum));
			Thread thread = new Thread(new AlbumImageLoader(this, path, bitmapView));
			thread.start();
		}
	}

	@Override
	public void onPause() {
		// Cleared first, so a CameraStartTask still queued or an initCamera2 arriving after this
		// point won't open the driver.
		resumed = false;
		KakaLibLog.Logi("ScanFragment", "------onPause");
		resetScanUi();
		closeCamera();
		KakaLibLog.Logi("ScanFragment", "------onPause end");
		super.onPause();

		// Removes any pending message 0 and sends message 1 right away, the same pair
		// ZoomTouchListener uses on touch down and up.
		cameraHandler.removeMessages(0);
		cameraHandler.sendEmptyMessage(1);
		running = false;
	}

	@Override
	public void onStop() {
		KakaLibLog.Logi("ScanFragment", "------onStop");
		// Dismisses, without animation, the open-camera dialog shown by onResume or closeCamera.
		KakaLibCameraDialogHelper
		.dismissOpenCameraDialogWithOutAnim(getFragmentManager());
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onDestroy();
	}

	/**
	 * The camera is opened off the UI thread through CameraStartTask, and only while resumed.
	 */
	void initCameraAndStartPreview(final boolean frontPrecedence) {
		KakaLibLog.printTime("initCameraAndStartPreview start frontPrecedence="
				+ frontPrecedence);
		if (resumed) {
			new Thread(new CameraStartTask(this, frontPrecedence)).start(); 
		}
	}

	/**
	 * Set in onCreate and cleared by onPause or a failed setInitZoom; this class never reads it.
	 */
	boolean running;

	/**
	 * Creates the manager lazily, returns quietly when the driver is already open, and opens it
	 * only while resumed. A task that finishes after onPause therefore leaves the camera closed.
	 */
	void initCamera2(SurfaceHolder surfaceHolder,
			boolean frontPrecedence) throws IOException {
		Log.w("ScanFragment", "------initCamera() called");
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		if (cameraManager == null) {
			cameraManager = new CameraManager(getActivity());
		}
		if (cameraManager.isOpen()) {
			Log.w("ScanFragment",
					"------initCamera() while already open -- late SurfaceView callback?");
			return;
		}
		if (resumed) {
			cameraManager.openDriver(surfaceHolder, frontPrecedence);
		}
	}

	/**
	 * With zoom control disabled, the component is forced INVISIBLE whatever is requested. The
	 * result reports whether barCodeScanView exists, not the zoom view.
	 */
	boolean setZoomViewVisibility(int visible) {
		if (barCodeScanView != null) {
			if (zoomControlEnabled) {
				zoomComponentView.setVisibility(visible);
			} else {
				zoomComponentView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		return false;
	}

	private void initTitleBar(View rootView) {
		albumButton = (ImageButton) rootView.findViewById(KakaLibTitleBarHelper.getRightImageButtonId(getActivity()));
		albumButton.setVisibility(View.VISIBLE);
		albumButton.setImageResource(R.drawable.kakalib_scan_album_normal);
		albumButton.setBackgroundDrawable(null);
		albumButton.setOnClickListener(clickListener);
		
		Button leftBtn = (Button) rootView.findViewById(KakaLibTitleBarHelper.getLeftButtonId(getActivity()));
		leftBtn.setOnClickListener(new BackClickListener(this));
		leftBtn.setText(KakaLibResourceUtil.getStringIdByName(
				CaptureCodeFragment.this.getActivity(),
				"kakalib_activity_name_scan"));
	}

	/**
	 * Rebinds the preview to the current surfaceView's holder, because addSurfaceView may have
	 * replaced it, then asks for one frame for scanController. Returns false with no manager,
	 * while not scanning, or when either call throws.
	 */
	private boolean requestPreviewFrame() {
		boolean result = false;
		KakaLibLog.Logd("ScanFragment",
				"requestOneFramePreviewCallback...inScanning="
						+ inScanning
						+ ",cameraManager==null"
						+ (cameraManager == null));
		if (cameraManager != null && inScanning) {
			try {
				cameraManager.updatePreviewDisplayHolder(surfaceView
						.getHolder());
				cameraManager.requestPreviewFrame(scanController);
				// A hidden scan box means the lock state needs redrawing, so ScanLockUiTask is
				// posted.
				if (barCodeScanView != null
						&& barCodeScanView.getVisibility() != View.VISIBLE) {
					showScanLock();
				}
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * After this, requestPreviewFrame refuses frames until setInScanning(true).
	 */
	private void stopScanning() {
		setInScanning(false);
		resetScanUi();
	}

	/**
	 * Skipped when the fragment is detached, because there is no activity to post the UI task to.
	 */
	private void resetScanUi() {
		if (getActivity() != null) {
			getActivity().runOnUiThread(new ScanStopUiTask(this));
		}
	}

	/**
	 * An "ExtraTipMsg" string in the host activity's intent replaces the default tip and makes the
	 * view visible; the default path changes only the text.
	 */
	private void showTopTip() {
		if (topTipView != null) {
			String tipMsg = null;
			if (getActivity() != null && getActivity().getIntent() != null) {
				tipMsg = getActivity().getIntent().getStringExtra(
						"ExtraTipMsg");
			}
			if (TextUtils.isEmpty(tipMsg)) {
				topTipView.setText(KakaLibResourceUtil.getStringIdByName(
						getActivity(), "kakalib_bar_qr_code"));
			} else {
				topTipView.setVisibility(View.VISIBLE);
				topTipView.setText(tipMsg);
			}
		}
	}

	private void initSoundPool() {
		try {
			// Up to 10 streams on the system audio stream. Any failure leaves soundPool null,
			// which turns playBeep into a no-op.
			soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
			soundPool.load(
					getActivity(),
					KakaLibResourceUtil.getRawIdByName(getActivity(),
							"kakalib_scan", R.raw.kakalib_scan), 1);
		} catch (Exception soundLoadError) {
			soundPool = null;
		}
	}

	// 播放提示音
	private void playBeep() {
		if (soundPool != null) {
			// Sound ID 1 is the single sample loaded in initSoundPool, since SoundPool numbers
			// loads from 1. It plays at full volume on both channels, with priority 0, no loop and
			// normal rate.
			soundPool.play(1, 1, 1, 0, 0, 1);
		}
	}

	private void showScanLock() {
		getActivity().runOnUiThread(new ScanLockUiTask(this));
	}



	/**
	 * When needInitAnim is set, the open-camera dialog is shown before the camera stops, so it
	 * covers the dead preview.
	 */
	private void closeCamera() {
		if (KaKaLibConfig.needInitAnim) {
			KakaLibCameraDialogHelper.showOpenCameraDialog(getFragmentManager());
		}
		stopCamera();
		KakaLibLog.Logi("ScanFragment", "------cameraManager.closeDriver end");
		if (!hasSurface) {
			surfaceView.getHolder().removeCallback(surfaceCallback);
			hasSurface = false;
		}
	}

	private void stopCamera() {
		if (cameraManager != null) {
			KakaLibLog.Logi("ScanFragment", "--->?call stopCurrentMode");
			// Preview is stopped before the driver is closed.
			cameraManager.stopPreview();
			KakaLibLog.Logi("ScanFragment", "--->?call stopPreview");
			cameraManager.closeDriver();
			KakaLibLog.Logi("ScanFragment", "--->?call closeDriver");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Must be set before reopenCamera, because initCameraAndStartPreview and initCamera2 do
		// nothing while resumed is false.
		resumed = true;
		KakaLibLog.printTime("CaptureCodeFragment onResume");
		// 没有相册识图结果时才显示打开摄像头对话框
		if (albumResultView == null) {
			KakaLibCameraDialogHelper
			.showOpenCameraDialog(getFragmentManager());
			KakaLibLog.printTime("CaptureCodeFragment KakaLibCameraDialogHelper.showOpenCameraDialog() end");
		}
		reopenCamera();
		KakaLibLog.printTime("CaptureCodeFragment resumed end");
		// The scan box starts hidden; requestPreviewFrame shows the lock UI once frames flow.
		updateScanViewVisibility(View.INVISIBLE);

		// Called again on resume so the torch icon and its Boolean tag return to the off state
		// after the camera was closed.
		initScanTorch();
		KakaLibLog.printTime("CaptureCodeFragment initScanTorch end");
		showTopTip();
		KakaLibLog.printTime("CaptureCodeFragment onResume end");
	}

	private void reopenCamera() {
		KakaLibLog.Logi("ScanFragment", "&&&&&&showOpenCameraDialog end,hasSurface"
				+ hasSurface);
		// Built with the application context, and a fresh manager each time, so driver state never
		// carries over from before a pause or facing change.
		cameraManager = new CameraManager(getActivity().getApplicationContext());
		if (hasSurface) {
			initCameraAndStartPreview(frontPrecedence);
		} else {
			KakaLibLog.Logi("ScanFragment", "------addCallback");
			addSurfaceView();
			SurfaceHolder holder = surfaceView.getHolder();
			holder.addCallback(surfaceCallback);
			// Push buffers were required for camera preview on old Android versions; newer
			// versions set the type automatically.
			holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
	}

	/**
	 * Drops the previous SurfaceView so rootView never holds two. Index 0 places the new one
	 * behind the overlays drawn by the other children.
	 */
	private void addSurfaceView() {
		ViewGroup parent = rootView;
		if (surfaceView != null) {
			parent.removeView(surfaceView);
		}
		surfaceView = new SurfaceView(getActivity());
		surfaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		parent.addView(surfaceView, 0);
	}

	/**
	 * Adds nothing to outState; scanning state is rebuilt by onCreate and onResume.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Other request codes are ignored. On a usable path, scanning stays stopped, as
		// decodeQRFromAlbum left it, while the image decodes; a cancel or unresolvable path turns
		// scanning back on.
		switch (requestCode) {
		case REQUEST_CODE_GET_ALBUM:
			if (resultCode == Activity.RESULT_OK) {
				String path = getPathFromIntent(intent);
				if (!TextUtils.isEmpty(path)) {
					// 加载大图 识别 View显示
					decodeAlbumImage(path);
					scanController.performDecodeDecode(path);
					return;
				}
			}
			setInScanning(true);
			break;
		}
	}

	/**
	 * These controller callbacks return false except restartPreviewMode, whose true lets
	 * restartPreviewModeAndRequestOneFrame go on to request a frame.
	 */
	@Override
	public boolean playLockAnim(DecodeResult result) {
		lockTargetArea(result);
		return false;
	}

	@Override
	public boolean playScanSuccessSound() {
		playBeep();
		return false;
	}

	@Override
	public boolean requestCameraFrame() {
		requestPreviewFrame();
		return false;
	}

	@Override
	public boolean restartPreviewMode() {
		setInScanning(true);
		return true;
	}

	/**
	 * Turns the decoded box into a Rect: x=100, y=50, width=200, height=80 gives left 100, top 50,
	 * right 300, bottom 130. It is passed with the camera preview size and skipped when the scan
	 * view is hidden or either side is zero.
	 */
	public void lockTargetArea(DecodeResult result) {
		KakaLibLog.Logd("ScanFragment", "lockTargetArea start");
		if (scanViewVisible) {
			if ((result.width != 0) && (result.height != 0)) {
				Rect rect = new Rect();
				rect.left = result.x;
				rect.right = result.x + result.width;
				rect.top = result.y;
				rect.bottom = result.y + result.height;
				KakaLibLog.Logd("ScanFragment", "lockTargetArea to rect "
						+ rect.toString());
				lockView.setCameraResolution(cameraManager
						.getCameraPreviewSize());
				lockView.setRects(rect);
				KakaLibLog.Logd("ScanFragment", "lockTargetArea end");
			}
		}
	}

	/**
	 * The requested visibility is applied only while scanViewVisible and inScanning are both true;
	 * otherwise the box is forced INVISIBLE.
	 */
	boolean updateScanViewVisibility(int visible) {
		if (barCodeScanView != null) {
			if (scanViewVisible && inScanning) {
				barCodeScanView.setVisibility(visible);
			} else {
				barCodeScanView.setVisibility(View.INVISIBLE);
			}
			return true;
		}
		return false;
	}

	/**
	 * Reapplies the box's current visibility through updateScanViewVisibility, so hiding takes
	 * effect at once, while showing keeps whatever visibility the box already has.
	 */
	public boolean setScanViewVisibility(boolean visible) {
		scanViewVisible = visible;
		if (barCodeScanView == null) {
			return false;
		} else {
			return updateScanViewVisibility(barCodeScanView.getVisibility());
		}
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * The tag holds the torch state as a Boolean read by torchButtonClick. Without a flash, the
	 * button is removed from the layout entirely.
	 */
	protected void initScanTorch() {
		if (getActivity().getPackageManager().hasSystemFeature(
						PackageManager.FEATURE_CAMERA_FLASH)) {
			torchButton.setTag(false);
			torchButton.setImageResource(KakaLibResourceUtil
					.getDrawableIdByName(getActivity(),
							"kakalib_scan_flashlight_normal",
							R.drawable.kakalib_scan_flashlight_normal));
			torchButton.setOnClickListener(clickListener);
		} else {
			torchButton.setVisibility(View.GONE);
		}
	}



	/**
	 *
	 *
	 * @param requiredCameraFrontOpen
	 *            是否指定打开前置摄像头
	 */
	public void changeCameraFacing(final boolean requiredCameraFrontOpen) {
		// Order matters: the old camera is closed and listeners are told a switch is under way
		// before the new facing is stored and reopenCamera builds a new manager.
		closeCamera();
		notifyCameraFacingChanging(true);
		frontPrecedence = requiredCameraFrontOpen;
		reopenCamera();
	}

	/**
	 * beforeOpen is passed unchanged to the internal UI task and to the external callback task,
	 * both posted to the UI thread.
	 */
	void notifyCameraChangeCallback(final boolean beforeOpen) {
		KakaLibLog.Logd("ScanFragment", "startNewCameraFinish=" + beforeOpen);
		KakaLibLog.Logd("ScanFragment",
				"startNewCameraFinish changeCameraFacingCallback="
						+ getChangeCameraFacingCallback());
		KakaLibLog.Logd("ScanFragment",
				"startNewCameraFinish getActivity() != null ="
						+ (getActivity() != null));
		if (getActivity() != null) {
			getActivity().runOnUiThread(new CameraChangeUiTask(this, beforeOpen));
		}
		// The UI task is posted while the fragment is attached; the external callback runs only
		// when one is set and the fragment is attached.
		if (getChangeCameraFacingCallback() != null && getActivity() != null) {
			getActivity().runOnUiThread(
					new CameraChangeCallbackTask(this, beforeOpen));
		}
	}

	// 通知回调摄像头正在切换
	private void notifyCameraFacingChanging(final boolean changing) {
		if (changeCameraFacingCallback != null && getActivity() != null) {
			getActivity().runOnUiThread(
					new CameraFacingChangeNotifyTask(this, changing));
		}
	}

	/**
	 * Reapplies the zoom view's current visibility so the new flag takes effect at once.
	 */
	public void setZoomController(boolean enable) {
		zoomControlEnabled = enable;
		if (zoomComponentView != null) {
			setZoomViewVisibility(zoomComponentView.getVisibility());
		}
	}

	/**
	 * initial zoom Controller
	 *
	 */
	public void setInitZoom() {
		// With a camera max zoom of 30 and 7 steps, zoomScale = 30 / 7 = 4, the bar runs 0 to 7
		// and starts at 7 * 2 / 5 = 2, which is also sent to changeZoom. A max below 7 shrinks
		// zoomSteps for the rest of this fragment's life, for example 5 gives a 0 to 5 bar
		// starting at 2. With no zoom support, a max of 1 or less, or an exception, the bar is
		// disabled, running is cleared and no zoom touch listener is installed.
		boolean success = false;
		try {
			if (cameraManager != null) {
				Camera camera = cameraManager.getCamera();
				if (camera != null && camera.getParameters().isZoomSupported()
						&& zoomSeekBar != null) {
					int max = camera.getParameters().getMaxZoom();
					if (max > 1) {
						zoomSeekBar.setProgress(camera.getParameters()
								.getZoom());
						zoomSeekBar.setEnabled(true);
						maxZoom = max;
						if (maxZoom < zoomSteps) {
							zoomSteps = maxZoom;
						}
						zoomScale = maxZoom / zoomSteps;
						zoomSeekBar.setMax(zoomSteps);
						zoomSeekBar.setProgress(zoomSteps * 2 / 5);
						cameraManager.changeZoom(zoomSteps * 2 / 5);
						surfaceView
						.setOnTouchListener(new CaptureCodeFragment$ZoomTouchListener(this));
						success = true;
					}
				}
			}
		} catch (Exception e) {
			// 摄像头预览失败
		}
		if (!success) {
			if (zoomSeekBar != null) {
				zoomSeekBar.setEnabled(false);
			}
			running = false;
		}
	}

	/**
	 * Scanning stops before the picker opens, so no frames are decoded meanwhile. When no picker
	 * can start, a toast is shown and scanning resumes.
	 */
	public void decodeQRFromAlbum() {
		stopCameraFrame();
		try {
			Intent innerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(innerIntent, REQUEST_CODE_GET_ALBUM);
		} catch (Exception e) {
			ToastUtil.toastLongMsg(getActivity(), "获取图片失败");
			restartPreviewModeAndRequestOneFrame();
		}
	}

	@Override
	public boolean restartPreviewModeAndRequestOneFrame() {
		// Removes any album result view on the UI thread before returning to live preview.
		if (albumResultView != null && rootView != null) { // 有相册的图
			getActivity().runOnUiThread(new AlbumResultRemover(this));
		}
		if (restartPreviewMode()) {
			KakaLibLog.Logd("ScanFragment",
					"restartPreviewModeAndRequestOneFrame...");
			// A frame is requested only when the driver is open; otherwise the result is false
			// even though scanning was re-enabled.
			if (cameraManager != null && cameraManager.isOpen()) {
				showScanLock();
				return requestPreviewFrame();
			}
		}
		return false;
	}

	public void setInScanning(boolean inScanning) {
		this.inScanning = inScanning;
	}

	public boolean isInScanning() {
		return inScanning;
	}

	@Override
	public Point getPreviewSize() {
		if (cameraManager == null) {
			KakaLibLog.Logd("ScanFragment", "cameraManager == null");
			return null;
		}
		return cameraManager.getCameraPreviewSize();
	}

	@Override
	public boolean stopCameraFrame() {
		stopScanning();
		return false;
	}

	@Override
	public boolean invokeCameraPreviewMethod() {
		boolean result = false;
		if (cameraManager != null && cameraManager.isOpen()) {
			try {
				cameraManager.startPreviewRetry();
				result = true;
			} catch (Exception e) {
				KakaLibLog.Loge("ScanFragment", e.getLocalizedMessage());
			}
		}
		return result;
	}

	/**
	 * Requires the Boolean tag set by initScanTorch, because a missing tag fails on unboxing. The
	 * button is disabled while TorchToggleTask applies the new state on its own thread.
	 */
	public void torchButtonClick(final ImageButton button) {
		final Boolean newTag = !(Boolean) button.getTag();

		button.setEnabled(false);

		Thread thread = new Thread(new TorchToggleTask(this, newTag, button));
		thread.start();
	}

	/**
	 * The button is shown only when requested and the device reports a camera flash.
	 */
	public void setTorchButtonShow(boolean show) {
		if (torchButton != null) {
			if (show && getActivity().getPackageManager().hasSystemFeature(
							PackageManager.FEATURE_CAMERA_FLASH)) {
				torchButton.setVisibility(View.VISIBLE);
			} else {
				torchButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setGetImageFromAlbumButtonVisibility(boolean visible) {
		if (albumButton != null) {
			if (visible) {
				albumButton.setVisibility(View.VISIBLE);
			} else {
				albumButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setPoweredbyViewVisibility(boolean visibility) {
		if (poweredByView != null) {
			if (visibility) {
				poweredByView.setVisibility(View.VISIBLE);
			} else {
				poweredByView.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void setTopTipViewVisibility(boolean visible) {
		if (topTipView != null) {
			if (visible) {
				topTipView.setVisibility(View.VISIBLE);
			} else {
				topTipView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Null before onCreateView has inflated rootView.
	 */
	public View findViewByIdForExternal(int id) {
		if (rootView != null) {
			return rootView.findViewById(id);
		}
		return null;
	}

	public void setScanController(KakaLibScanController scanController) {
		this.scanController = scanController;
	}

	/**
	 * False when no CameraManager exists yet.
	 */
	public boolean isUseFrontCamera() {
		KakaLibLog.Logd("ScanFragment", "isUseFrontCamera....");
		if (cameraManager != null) {
			return cameraManager.isUseFrontCamera();
		}
		KakaLibLog.Logd("ScanFragment", "isUseFrontCamera cameraManager ==null");
		return false;
	}
}
