/*
 * Scan controller that takes camera preview frames and decodes them through the currently selected
 * decode flow, then routes each outcome to that flow's result processor. Decode flows are
 * registered by name in a map, and one of them is chosen as current; album image files go through
 * a separately set flow instead. The canProcessFrame flag gates frames, so a new frame is decoded
 * only after the previous one has been handled. The flag is cleared when a frame is taken and set
 * again on success, on failure, when no flow is set, or when an exception is thrown. Every
 * preview-control call is forwarded to the wrapped controller and returns false when that
 * controller is null.
 */
package com.cyrarex.kakalib;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.KakaLibPreviewController;
import com.cyrarex.kakalib.business.decodeflow.KakaLibAbsDecodeFlow;
import com.cyrarex.kakalib.business.decodeflow.KakaLibQRCodeFromAlbumDecodeFlow;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibAbsDecodeResultProcesser;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecInterface;
import com.cyrarex.kakalib.common.executor.AsyncTaskExecManager;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.UserTrackHelper;

import java.util.HashMap;

public final class KakaLibScanController implements Camera.PreviewCallback,
		KakaLibPreviewController {
	private KakaLibAbsDecodeFlow currentDecodeFlow;

	private KakaLibPreviewController previewController;
	/**
	 * Raw map from flow name to decode flow; it is changed only inside the synchronized register
	 * and unregister methods.
	 */
	private HashMap decodeFlowMap;

	/**
	 * Volatile because it is read and written both by the preview callback and by the decode
	 * result handlers.
	 */
	private volatile boolean canProcessFrame = true;

	private FragmentActivity activity;

	private KakaLibQRCodeFromAlbumDecodeFlow albumDecodeFlow;
	private AsyncTaskExecInterface taskExecutor;

	public KakaLibScanController(KakaLibPreviewController previewController, FragmentActivity activity) {
		KaKaLibUtils.downloadPageMessageCheck();
		Log.i("ScanController", "huoyanSDKVersion:huoyanSDK2.4.1");

		taskExecutor = (AsyncTaskExecInterface) new AsyncTaskExecManager().build();
		this.decodeFlowMap = new HashMap();
		this.previewController = previewController;
		this.activity = activity;

		this.canProcessFrame = true;
	}

	private HashMap getDecodeFlowMap() {
		return decodeFlowMap;
	}

	@Override
	public Point getPreviewSize() {

		Point size = previewController != null ? previewController
				.getPreviewSize() : null;
		return size;
	}

	/**
	 * The flag is set back first, so it is reset even on the early return for a cancelled caller,
	 * a missing flow or a null result. After that, camera frames are stopped. The processor may
	 * then play a sound and a lock animation before handling the result, and a true return from
	 * handleDecodeResult restarts preview mode.
	 */
	protected void handleDecodeSuccess(final AsyncTask caller,
			final KakaLibAbsDecodeFlow decodeFlow, final Object obj,
			final KakaLibImageWrapper imageWrapper) {
		KakaLibLog.Logd("ScanController", "handleDecodeSuccess....");
		canProcessFrame = true;
		if (caller == null || caller.isCancelled() || decodeFlow == null
				|| obj == null) {
			return;
		}

		stopCameraFrame();
		KakaLibAbsDecodeResultProcesser resultProcesser = decodeFlow
				.getDecodeResultProcesser();
		if (resultProcesser != null) {
			if (resultProcesser.needPlayDecodeSuccessSound()) {
				playScanSuccessSound();
			}
			if (resultProcesser.needShowDecodeSuccessAnimation()
					&& obj instanceof DecodeResult) {
				playLockAnim((DecodeResult) obj);
			}

			boolean shouldRestart = resultProcesser.handleDecodeResult(obj,
					imageWrapper);
			if (shouldRestart) {
				restartPreviewMode();
			}
		}

		// A type 1 result is tracked with its decoded text; one exact code string also shows a
		// long toast that holds the app version name.
		if (obj instanceof DecodeResult) {
			DecodeResult decodeResult = (DecodeResult) obj;
			if (decodeResult.type == 1) {
				UserTrackHelper.onButtonClick("huoyansdk_qr", "Text=",
						decodeResult.strCode);

				// Exceptions thrown while building or showing the toast are caught and ignored.
				try {
					if ("[TELL_ME_HUOYAN_KAKA_GOGOGO_102]"
							.equals(decodeResult.strCode)) {
						String kakaVerHy = "AppVersion="
								+ KaKaLibUtils.getAppVersionName(activity)
								+ ",\nSO=tbdecode_1.0.1_0807";
						ToastUtil.toastLongMsg(activity, kakaVerHy);
					}
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Only the first exception passed is handed to the processor, and with none it gets null. If
	 * decodeFailed returns false, another camera frame is requested; if it returns true, nothing
	 * more happens here.
	 */
	protected void handleDecodeFailure(final AsyncTask caller,
			final KakaLibAbsDecodeFlow decodeFlow, Exception... param) {
		this.canProcessFrame = true;

		Exception e = (param != null && param.length > 0) ? param[0] : null;
		if (caller == null || caller.isCancelled() || decodeFlow == null
				|| decodeFlow.getDecodeResultProcesser() == null) {
			return;
		}
		boolean shouldRestart = decodeFlow.getDecodeResultProcesser()
				.decodeFailed(e);
		if (!shouldRestart) {
			requestCameraFrame();
		}
	}

	@Override
	public boolean invokeCameraPreviewMethod() {
		boolean ret = (previewController != null) ? previewController
				.invokeCameraPreviewMethod() : false;
		return ret;
	}

	/**
	 * A frame is taken only while the flag is set. The flag is cleared first, so later frames are
	 * dropped until the decode outcome resets it. If reading the camera parameters or starting the
	 * decode throws, the flag is restored so frames are accepted again.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		KakaLibLog.Logd("ScanController", "onPreviewFrame ..." + canProcessFrame);
		try {
			if (canProcessFrame) {
				canProcessFrame = false;
				Camera.Size previewSize = camera.getParameters().getPreviewSize();
				performDecode(new KakaLibImageWrapper(data,
						previewSize.width, previewSize.height,camera.getParameters()
								.getPreviewFormat()));
			}
		} catch (Exception e) {
			canProcessFrame = true;

			KakaLibLog.Loge("ScanController", "onPreviewFrame e:" + e.getLocalizedMessage());
		}

	}

	/**
	 * With no current flow the frame is dropped and the flag is reset at once, because no decode
	 * handler would run to reset it later.
	 */
	private void performDecode(KakaLibImageWrapper wrapper) {
		KakaLibLog.Logd("ScanController", "performDecodeDecode ...");
		
		KakaLibAbsDecodeFlow decodeFlow = getCurrentPreviewDecodeFlow();
		if ( decodeFlow == null) {
			KakaLibLog.Logd("ScanController", "performDecodeDecode  getCurrentPreviewDecodeFlow() == null...");
			canProcessFrame = true;
			return;
		}
		KakaLibAbsDecodeResultProcesser resultProcesser = decodeFlow
				.getDecodeResultProcesser();
		if (resultProcesser != null) {
			// decodePrepare is called before the task is queued, so the processor is prepared
			// before any decode result can reach it.
			resultProcesser.decodePrepare();
		}
		DecodeTask task = new DecodeTask(this, wrapper);
		taskExecutor.execute(task);
	}

	@Override
	public boolean restartPreviewMode() {
		return previewController != null ? previewController
				.restartPreviewMode() : false;
	}

	@Override
	public boolean playLockAnim(DecodeResult result) {
		return previewController != null ? previewController
				.playLockAnim(result) : false;
	}

	@Override
	public boolean playScanSuccessSound() {
		return previewController != null ? previewController
				.playScanSuccessSound() : false;
	}

	@Override
	public boolean stopCameraFrame() {
		return previewController != null ? previewController.stopCameraFrame()
				: false;
	}

	@Override
	public boolean requestCameraFrame() {
		return previewController != null ? previewController
				.requestCameraFrame() : false;
	}

	@Override
	public boolean restartPreviewModeAndRequestOneFrame() {
		return previewController != null ? previewController
				.restartPreviewModeAndRequestOneFrame() : false;
	}

	/**
	 * Registers the flow under its name, and a flow with a null or empty name is refused with
	 * false. A second flow with the same name replaces the first one.
	 */
	public synchronized boolean registerDecodeResultProcesser(
			KakaLibAbsDecodeFlow decodeFlow) {
		boolean ret = false;
		if (decodeFlow != null
				&& !TextUtils.isEmpty(decodeFlow.getFlowName())) {
			ret = true;
			getDecodeFlowMap().put(decodeFlow.getFlowName(), decodeFlow);
		}
		return ret;
	}

	/**
	 * Removes by name and returns true for any named flow, even if none was registered; the
	 * current flow is left as it is, even when it is the one removed.
	 */
	public synchronized boolean unRegisterDecodeResultProcesser(
			KakaLibAbsDecodeFlow decodeFlow) {
		boolean ret = false;
		if (decodeFlow != null
				&& !TextUtils.isEmpty(decodeFlow.getFlowName())) {
			ret = true;
			getDecodeFlowMap().remove(decodeFlow.getFlowName());
		}
		return ret;
	}

	public KakaLibAbsDecodeFlow getCurrentPreviewDecodeFlow() {
		return currentDecodeFlow;
	}

	/**
	 * Only a flow whose name is already registered can become current. The match is by name, so
	 * the object passed in is used even if the map holds a different flow under that name.
	 */
	public synchronized boolean setCurrentPreviewDecodeFlow(
			KakaLibAbsDecodeFlow decodeFlow) {

		boolean ret = false;
		if (decodeFlow != null
				&& !TextUtils.isEmpty(decodeFlow.getFlowName())) {
			if (getDecodeFlowMap().containsKey(decodeFlow.getFlowName())) {
				ret = true;
				this.currentDecodeFlow = decodeFlow;
			}
		}
		return ret;
	}

	/**
	 * Looks up the flow by tag and makes it current; it returns false only when no flow is
	 * registered under that tag.
	 */
	public synchronized boolean setCurrentPreviewDecodeFlowByTag(
			String flowTag) {
		boolean ret = false;
		KakaLibAbsDecodeFlow decodeFlow = (KakaLibAbsDecodeFlow) getDecodeFlowMap()
				.get(flowTag);
		if (decodeFlow != null) {
			setCurrentPreviewDecodeFlow(decodeFlow);
			ret = true;
		}
		return ret;
	}

	public KakaLibQRCodeFromAlbumDecodeFlow getmAlbumDecodeFlow() {
		return albumDecodeFlow;
	}

	public void setmAlbumDecodeFlow(
			KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow) {
		this.albumDecodeFlow = mAlbumDecodeFlow;
	}

	/**
	 * Decodes an image file through the album flow and does nothing when no album flow is set;
	 * this path never reads or changes canProcessFrame.
	 */
	public void performDecodeDecode(String decodeFile) {
		KakaLibQRCodeFromAlbumDecodeFlow mAlbumDecodeFlow = getmAlbumDecodeFlow();
		if (mAlbumDecodeFlow != null) {
			KakaLibAbsDecodeResultProcesser resultProcesser = mAlbumDecodeFlow
					.getDecodeResultProcesser();
			if (resultProcesser != null) {
				resultProcesser.decodePrepare();
			}
			AlbumDecodeTask task = new AlbumDecodeTask(this, decodeFile);
			taskExecutor.execute(task);
		}
	}

}
