/* Stand-in for the kaka scan SDK's camera wrapper (android.hardware.Camera): opens the back or
 * front camera on a surface, runs the preview in portrait, hands single preview frames to a
 * callback, zoom and torch. With the setting "camera.picture" the frames are made from that picture,
 * as the QR camera stand-in makes them (com.taobao.ma.camera.CameraManager), one per request. */
package com.cyrarex.kakalib.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

public final class CameraManager {
    private final Context context;
    private Camera camera;
    private boolean previewing;
    private boolean useFrontCamera;
    private Point previewSize;
    private byte[] frame;
    private Camera.PreviewCallback frameCallback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            Camera.PreviewCallback callback;
            synchronized (CameraManager.this) {
                callback = previewing ? frameCallback : null;
                frameCallback = null;
            }
            if (callback != null) {
                callback.onPreviewFrame(frame, camera);
            }
        }
    };

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized Camera getCamera() {
        return camera;
    }

    public synchronized boolean isUseFrontCamera() {
        return useFrontCamera;
    }

    /** Opens the front camera when asked and present, else the back one, on the holder's surface. */
    public synchronized void openDriver(SurfaceHolder holder, boolean frontPrecedence) throws IOException {
        if (camera != null) {
            return;
        }
        int wanted = frontPrecedence ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        int index = -1;
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == wanted) {
                index = i;
                break;
            }
        }
        Camera opened;
        try {
            opened = index >= 0 ? Camera.open(index) : Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("camera open failed: " + e.getMessage());
        }
        if (opened == null) {
            throw new IOException("no camera");
        }
        useFrontCamera = index >= 0 && frontPrecedence;
        camera = opened;
        try {
            Camera.Parameters p = camera.getParameters();
            Camera.Size best = choosePreviewSize(p.getSupportedPreviewSizes());
            if (best != null) {
                p.setPreviewSize(best.width, best.height);
            }
            List<String> focus = p.getSupportedFocusModes();
            if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focus != null && focus.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
            camera.setParameters(p);
        } catch (RuntimeException e) {
            // keep the camera's own settings
        }
        Bitmap picture = com.taobao.ma.camera.CameraManager.picture();
        frame = picture == null ? null : com.taobao.ma.camera.CameraManager.frame(picture, camera);
        Camera.Size s = camera.getParameters().getPreviewSize();
        previewSize = s == null ? null : new Point(s.width, s.height);
        camera.setDisplayOrientation(90);
        camera.setPreviewDisplay(holder);
    }

    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size best = null;
        for (Camera.Size s : sizes) {
            // largest size up to 1280 pixels wide
            if (s.width <= 1280 && (best == null || s.width * s.height > best.width * best.height)) {
                best = s;
            }
        }
        return best != null ? best : sizes.get(0);
    }

    public synchronized void updatePreviewDisplayHolder(SurfaceHolder holder) throws IOException {
        if (camera != null && holder != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    /** Starts the preview if it is not running. */
    public synchronized void startPreviewRetry() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            frameCallback = null;
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            previewSize = null;
        }
    }

    /** The next preview frame goes to callback (once). */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        if (camera != null) {
            startPreviewRetry();
            camera.setOneShotPreviewCallback(callback);
            if (frame != null) {
                frameCallback = callback;
                handler.postDelayed(deliver, com.taobao.ma.camera.CameraManager.FRAME_INTERVAL_MS);
            }
        }
    }

    /** Preview frame size (landscape: x is the long side). */
    public synchronized Point getCameraPreviewSize() {
        return previewSize;
    }

    /** Sets the camera zoom, kept inside 0..max. */
    public synchronized void changeZoom(int zoom) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            if (p.isZoomSupported()) {
                p.setZoom(Math.max(0, Math.min(zoom, p.getMaxZoom())));
                camera.setParameters(p);
            }
        } catch (RuntimeException e) {
            // zoom not applied
        }
    }

    /** Turns the torch on or off; false when the camera has none. */
    public synchronized boolean setTorch(boolean on) {
        if (camera == null) {
            return false;
        }
        try {
            Camera.Parameters p = camera.getParameters();
            List<String> modes = p.getSupportedFlashModes();
            String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
            if (modes == null || !modes.contains(mode)) {
                return false;
            }
            p.setFlashMode(mode);
            camera.setParameters(p);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
