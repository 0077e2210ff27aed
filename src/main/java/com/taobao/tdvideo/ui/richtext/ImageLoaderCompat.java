/*
 * load first makes sure it runs on the main thread, checks the holder, then asks Glide for the
 * holder's src as a bitmap at the holder's size and reports through LoadListener, with
 * onLoadCompleted or onFailure.
 */
package com.taobao.tdvideo.ui.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the image of an ImageHolder asynchronously at the holder's size.
 */
public class ImageLoaderCompat {

    public interface LoadListener {
        void onLoadCompleted(ImageHolder holder, Bitmap bitmap);

        void onFailure();
    }

    private ImageLoaderCompat() {
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * May be called from any thread; the request starts on the main thread and the listener is
     * called there.
     */
    public static void load(final Context context, final ImageHolder holder, final LoadListener listener) {
        // Glide's into must be called on the main thread, so calls from other threads repost
        // themselves and return at once; the listener then runs later on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    load(context, holder, listener);
                }
            });
            return;
        }
        if (holder == null || holder.getSrc() == null) {
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }
        // A missing width or height asks Glide for the image's own size in that dimension.
        int width = holder.getWidth() > 0 ? holder.getWidth() : SimpleTarget.SIZE_ORIGINAL;
        int height = holder.getHeight() > 0 ? holder.getHeight() : SimpleTarget.SIZE_ORIGINAL;
        // The application context ties the request to no activity or fragment lifecycle, so
        // stopping a screen does not clear it.
        Glide.with(context.getApplicationContext()).load(holder.getSrc()).asBitmap()
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (listener != null) {
                            // Rotation 0 means scaling only: a 540 px wide result with holder
                            // width 1080 becomes 1080 wide with its height doubled; a holder width
                            // of 0 returns the bitmap unchanged.
                            listener.onLoadCompleted(holder,
                                    ImageFactory.rotateAndScale(resource, 0, holder.getWidth()));
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception e, android.graphics.drawable.Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onFailure();
                        }
                    }
                });
    }
}
