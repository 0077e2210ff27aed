/* Stand-in for the UI kit's smooth scroll feature (not served by any registry): while the list
   flings, image loading (Fresco's pipeline, when initialised) is paused and it resumes as soon as
   the list settles or is touched again, so decoding does not stall the fling. */
package com.taobao.uikit.extend.feature.features;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.taobao.uikit.feature.features.AbsFeature;

public class SmoothRecyclerScrollFeature extends AbsFeature<RecyclerView> {
    private boolean mPaused;

    @Override
    protected void onAttachedToHost(RecyclerView host) {
        host.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                setPaused(newState == RecyclerView.SCROLL_STATE_SETTLING);
            }
        });
        host.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                setPaused(false);
            }
        });
    }

    private void setPaused(boolean pause) {
        if (pause == mPaused || !Fresco.hasBeenInitialized()) {
            return;
        }
        mPaused = pause;
        if (pause) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
