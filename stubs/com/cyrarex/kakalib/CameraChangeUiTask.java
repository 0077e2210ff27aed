/* Stand-in for the kaka scan SDK's UI step after a camera start: closes the opening cover and,
 * with the camera open, shows the scan frame, sets up zoom and asks for the first frame. */
package com.cyrarex.kakalib;

import android.view.View;

import com.cyrarex.kakalib.util.ToastUtil;
import com.cyrarex.kakalib.util.dialoghelper.KakaLibCameraDialogHelper;

class CameraChangeUiTask implements Runnable {
    final CaptureCodeFragment fragment;
    final boolean opened;

    CameraChangeUiTask(CaptureCodeFragment fragment, boolean opened) {
        this.fragment = fragment;
        this.opened = opened;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        KakaLibCameraDialogHelper.dismissOpenCameraDialogWithOutAnim(fragment.getFragmentManager());
        if (opened) {
            fragment.updateScanViewVisibility(View.VISIBLE);
            fragment.setInitZoom();
            fragment.requestCameraFrame();
        } else {
            ToastUtil.toastLongMsg(fragment.getActivity(), "打开摄像头失败");
        }
    }
}
