/*
 * After a response, sets a grey background when no rows were loaded and a white one otherwise. It
 * then makes the list visible, undoing the INVISIBLE set in initializeView.
 */
package com.taobao.tdvideo.wendao;

import android.view.View;

import com.taobao.tdvideo.R;

class AnswererProfileUiRunnable implements Runnable {
    final AnswererProfileHttpListener listener;
    final boolean isEmpty;

    AnswererProfileUiRunnable(AnswererProfileHttpListener listener, boolean isEmpty) {
        this.listener = listener;
        this.isEmpty = isEmpty;
    }

    @Override
    public void run() {
        // Skips everything when the fragment no longer has its list view.
        if (listener.fragment.getTRecyclerView() != null) {
            if (isEmpty) {
                listener.fragment.getTRecyclerView().setBackgroundResource(R.color.default_grey_background_color);
            } else {
                listener.fragment.getTRecyclerView().setBackgroundResource(R.color.color_white);
            }
            listener.fragment.getTRecyclerView().setVisibility(View.VISIBLE);
        }
    }
}
