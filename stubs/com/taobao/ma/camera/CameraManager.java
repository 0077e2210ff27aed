/*
 * Stand-in for the code scanner SDK's camera driver (not served by any registry). The camera is a
 * device, so the stand-in plays a picture instead: the PNG/JPEG named by the system property
 * "camera.picture" is decoded (BitmapFactory.decodeByteArray) into one NV21 preview frame, and while the preview runs
 * that frame is handed to the registered Camera.PreviewCallback every FRAME_INTERVAL_MS on the thread
 * that started the preview (its Handler), together with a Camera whose parameters describe the frame
 * (NV21, picture size). Without the property nothing is delivered.
 */
package com.taobao.ma.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class CameraManager {
    public static final String PICTURE_PROPERTY = "camera.picture";
    public static final long FRAME_INTERVAL_MS = 200;
    private static final String TAG = "CameraManager";

    private final Context mContext;
    private Handler mHandler;
    private Camera mCamera;
    private byte[] mFrame;
    private boolean mPreviewing;
    private Camera.PreviewCallback mCallback;

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            Camera.PreviewCallback callback = mCallback;
            if (!mPreviewing || callback == null || mCamera == null) {
                return;
            }
            callback.onPreviewFrame(mFrame, mCamera);
            if (mPreviewing && mCallback != null) {
                mHandler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    public CameraManager(Context context) {
        mContext = context;
    }

    /** Loads the picture named by "camera.picture" and opens the camera that carries its frames. */
    public synchronized void openDriver(SurfaceHolder holder) {
        if (mCamera != null) {
            return;
        }
        Bitmap picture = picture();
        if (picture == null) {
            return;
        }
        Camera camera;
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            Log.w(TAG, "no camera to carry the frames", e);
            return;
        }
        if (camera == null) {
            return;
        }
        byte[] frame = frame(picture, camera);
        try {
            camera.setPreviewDisplay(holder);
        } catch (Exception e) {
            Log.w(TAG, "preview display not set", e);
        }
        mFrame = frame;
        mCamera = camera;
    }

    /** The picture named by "camera.picture" (at least 2x2 pixels); null without one. */
    public static Bitmap picture() {
        String path = System.getProperty(PICTURE_PROPERTY);
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Bitmap picture = null;
        try {
            byte[] bytes = readFile(new File(path));
            picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            Log.w(TAG, "cannot read camera.picture " + path, e);
        }
        if (picture == null) {
            Log.w(TAG, "camera.picture is not a readable picture: " + path);
            return null;
        }
        return picture.getWidth() < 2 || picture.getHeight() < 2 ? null : picture;
    }

    /** The picture as one NV21 frame (even sides); camera's parameters describe it (NV21, its size). */
    public static byte[] frame(Bitmap picture, Camera camera) {
        int width = picture.getWidth() & ~1;
        int height = picture.getHeight() & ~1;
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewFormat(ImageFormat.NV21);
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        return toNv21(picture, width, height);
    }

    public synchronized void startPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        mCamera.startPreview();
        mPreviewing = true;
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
        schedule();
    }

    /** Sets the callback that gets every frame from now on; null stops delivery. */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
        mCallback = callback;
        schedule();
    }

    public synchronized void stopPreview() {
        mPreviewing = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mDeliver);
        }
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public synchronized void closeDriver() {
        stopPreview();
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        mFrame = null;
    }

    private void schedule() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(mDeliver);
        if (mPreviewing && mCallback != null && mCamera != null) {
            mHandler.postDelayed(mDeliver, FRAME_INTERVAL_MS);
        }
    }

    /** ARGB pixels to NV21: full-size Y plane, then interleaved V/U at half resolution. */
    static byte[] toNv21(Bitmap picture, int width, int height) {
        int[] argb = new int[width * height];
        picture.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] out = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int c = argb[row * width + col];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                out[row * width + col] = (byte) clamp(y);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    out[uv++] = (byte) clamp(v);
                    out[uv++] = (byte) clamp(u);
                }
            }
        }
        return out;
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : (value > 255 ? 255 : value);
    }
}
