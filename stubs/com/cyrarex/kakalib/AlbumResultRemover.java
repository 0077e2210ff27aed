/* Stand-in for the kaka scan SDK's UI step taking the album picture off the preview. */
package com.cyrarex.kakalib;

class AlbumResultRemover implements Runnable {
    final CaptureCodeFragment fragment;

    AlbumResultRemover(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.rootView != null && fragment.albumResultView != null) {
            fragment.rootView.removeView(fragment.albumResultView);
        }
        fragment.albumResultView = null;
    }
}
