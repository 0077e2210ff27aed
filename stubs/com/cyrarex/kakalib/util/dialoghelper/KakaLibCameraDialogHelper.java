/* Stand-in for the kaka scan SDK's "opening the camera" cover: a full-screen dialog shown while
 * the camera starts, closed once the preview runs. */
package com.cyrarex.kakalib.util.dialoghelper;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.cyrarex.kakalib.KakaLibScanController;

public class KakaLibCameraDialogHelper {
    static final String TAG_OPEN_CAMERA = "kakalib_open_camera";

    private final KakaLibScanController scanController;

    public KakaLibCameraDialogHelper(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    public static void showOpenCameraDialog(FragmentManager fm) {
        if (fm == null || fm.isDestroyed() || fm.findFragmentByTag(TAG_OPEN_CAMERA) != null) {
            return;
        }
        fm.beginTransaction().add(new OpenCameraDialogFragment(), TAG_OPEN_CAMERA).commitAllowingStateLoss();
    }

    public static void dismissOpenCameraDialogWithOutAnim(FragmentManager fm) {
        if (fm == null || fm.isDestroyed()) {
            return;
        }
        Fragment f = fm.findFragmentByTag(TAG_OPEN_CAMERA);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
        }
    }

    /** The cover itself. */
    public static class OpenCameraDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            TextView text = new TextView(getActivity());
            text.setText("正在打开摄像头...");
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            dialog.setContentView(text);
            Window w = dialog.getWindow();
            if (w != null) {
                w.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            return dialog;
        }
    }
}
