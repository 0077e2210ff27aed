/*
 * Hosts barcode capture. On creation it refuses old systems, keeps the screen on, shows the camera
 * dialog and then posts message 2 to a CaptureHandler after 100 ms. onStop cancels pending
 * messages 1 and 2. onRestart repeats the dialog and the delayed message only when no fragment
 * tagged "scanFragment" is attached, so a scan already in place is not started twice.
 */
package com.cyrarex.kakalib;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;

public class CaptureBarcodeActivity extends BaseFragmentActivity {

    /**
     * The handler holds this activity, so its queued messages act on it until onStop removes them.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new CaptureHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KakaLibLog.Logd("time", "@_@火眼MainActivity create " + System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        // ECLAIR_MR1 is API level 7, so devices at or below Android 2.1 get a toast and the
        // activity closes before any layout is set.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
            Toast.makeText(
                    getApplicationContext(),
                    "对不起！您的手机系统版本过低，扫描功能不可用！",
                    Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(KakaLibResourceUtil.getLayoutIdByName(this, "kakalib_activity_capture", 2130903040));
        KakaLibLog.Logd("time", "@_@火眼MainActivity start showDialog " + System.currentTimeMillis());
        KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
        // Sent after the dialog is shown, so the CaptureHandler deals with message 2 once the
        // dialog has been added.
        handler.sendEmptyMessageDelayed(2, 100);
        KakaLibLog.Logd("time", "@_@火眼MainActivity create end " + System.currentTimeMillis());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@Activity onPause");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@ Activity onReStart");
        // Without this check, each return from the stopped state would stack another dialog over
        // an existing scan fragment.
        if (getSupportFragmentManager().findFragmentByTag("scanFragment") == null) {
            KakaLibCameraDialogHelper.showOpenCameraDialog(getSupportFragmentManager());
            handler.sendEmptyMessageDelayed(2, 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@ Activity Resume");
    }

    /**
     * Not calling super means no fragment or view state is written to outState, so a recreated
     * activity starts from onCreate without restored fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@ Activity onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Messages still queued at stop would otherwise run while the activity is hidden, and
        // onRestart posts message 2 again when needed.
        handler.removeMessages(1);
        handler.removeMessages(2);
        KakaLibLog.Logi("CaptureBarcodeActivity", "@_@onStop");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without adding items keeps the options menu empty.
        return true;
    }

}
