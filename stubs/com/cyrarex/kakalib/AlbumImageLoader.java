/* Stand-in for the kaka scan SDK's album picture loader: loads the chosen picture off the UI
 * thread and shows it over the preview. */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrarex.kakalib.util.KaKaLibUtils;

class AlbumImageLoader implements Runnable {
    final CaptureCodeFragment fragment;
    final String path;
    final ImageView imageView;

    AlbumImageLoader(CaptureCodeFragment fragment, String path, ImageView imageView) {
        this.fragment = fragment;
        this.path = path;
        this.imageView = imageView;
    }

    @Override
    public void run() {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            return;
        }
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        final Bitmap bitmap = KaKaLibUtils.getChapedBitmap(path, Bitmap.CompressFormat.JPEG, dm.widthPixels,
                dm.heightPixels, true, 90, false);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.albumResultView == null || fragment.rootView == null) {
                    return;
                }
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                if (fragment.albumResultView.getParent() == null) {
                    fragment.rootView.addView(fragment.albumResultView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        });
    }
}
