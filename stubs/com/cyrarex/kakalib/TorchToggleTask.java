/* Stand-in for the kaka scan SDK's torch switch step (off the UI thread); the button shows the
 * new state once the camera took it. */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.widget.ImageButton;

class TorchToggleTask implements Runnable {
    final CaptureCodeFragment fragment;
    final Boolean newTag;
    final ImageButton button;

    TorchToggleTask(CaptureCodeFragment fragment, Boolean newTag, ImageButton button) {
        this.fragment = fragment;
        this.newTag = newTag;
        this.button = button;
    }

    @Override
    public void run() {
        final boolean done = fragment.cameraManager != null && fragment.cameraManager.setTorch(newTag);
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    button.setTag(newTag);
                    button.setSelected(newTag);
                }
                button.setEnabled(true);
            }
        });
    }
}
