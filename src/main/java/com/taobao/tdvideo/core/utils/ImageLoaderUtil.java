/*
 * Loads remote images through Phenix, either straight into an ImageView or into an ObservableField
 * for data binding. A placeholder drawable is used instead when the URL is empty, the fetch fails,
 * or the fetch succeeds without a drawable. Addresses that don't start with http get an http:
 * prefix, which turns protocol-relative //host/path forms into full URLs. Every drawable and every
 * Phenix request uses the global context from GlobalServiceProxy. The observable variants write
 * their result into the field from the Phenix callbacks.
 */
package com.taobao.tdvideo.core.utils;

import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tdvideo.core.GlobalServiceProxy;
import com.taobao.tdvideo.core.R;

public class ImageLoaderUtil {

    /**
     * Used when a caller gives no placeholder, and as the fallback for a resource id that cannot
     * be loaded.
     */
    public static final int DEFAULT_PLACE_HOLDER = R.drawable.image_default_placeholder;

    public static void loadImage(String imgUrl, ImageView imageView) {

        loadImage(imgUrl, imageView, DEFAULT_PLACE_HOLDER);

    }

    public static void loadImage(String imageUrl, ImageView imageView, int placeHolder) {
        String newImageUrl;
        if (!imageUrl.startsWith("http")) {
            newImageUrl = "http:" + imageUrl;
        } else {
            newImageUrl = imageUrl;
        }
        // Phenix shows placeHolder while loading and the same drawable when the load fails.
        Phenix.instance().with(GlobalServiceProxy.getGlobalContext())
                .load(newImageUrl)
                .placeholder(placeHolder)
                .error(placeHolder)
                .into(imageView);
    }

    public static void loadObservableImage(String imgUrl, final ObservableField observableField) {
        loadObservableImage(imgUrl, observableField, DEFAULT_PLACE_HOLDER);

    }

    public static void loadObservableImage(String imgUrl, final ObservableField observableField, final int placeHolderId) {

        // An empty or null URL sets the placeholder at once and skips the fetch.
        if (TextUtils.isEmpty(imgUrl)) {
            Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(placeHolderId);
            observableField.set(drawable);
            return;
        }

        final String newImageUrl;
        if (!imgUrl.startsWith("http")) {
            newImageUrl = "http:" + imgUrl;
        } else {
            newImageUrl = imgUrl;
        }

        // The cast to SuccPhenixEvent holds because this listener is registered only through
        // succListener; a success with no drawable still falls back to the placeholder, so the
        // bound view gets an image.
        IPhenixListener succListener = new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                SuccPhenixEvent event = (SuccPhenixEvent) phenixEvent;
                if (event.getDrawable() != null) {
                    observableField.set(event.getDrawable());
                } else {
                    Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(placeHolderId);
                    observableField.set(drawable);
                }
                return true;
            }
        };


        // A failure shows the same placeholder id, so with this overload a failed load looks the
        // same as an empty URL.
        IPhenixListener failListener = new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(placeHolderId);
                observableField.set(drawable);
                return true;
            }
        };

        // fetch() only loads the image; it reaches the view through the listeners updating
        // observableField, not through into().
        Phenix.instance().with(GlobalServiceProxy.getGlobalContext())
                .load(newImageUrl)
                .succListener(succListener)
                .failListener(failListener)
                .fetch();
    }

    /**
     * Same flow as the three-argument overload, except that a failed fetch shows errorId; an empty
     * URL and a success without a drawable still use placeHolderId.
     */
    public static void loadObservableImage(String imgUrl, final ObservableField observableField, final int placeHolderId, final int errorId) {

        if (TextUtils.isEmpty(imgUrl)) {
            Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(placeHolderId);
            observableField.set(drawable);
            return;
        }

        final String newImageUrl;
        if (!imgUrl.startsWith("http")) {
            newImageUrl = "http:" + imgUrl;
        } else {
            newImageUrl = imgUrl;
        }

        IPhenixListener succListener = new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent phenixEvent) {
                SuccPhenixEvent event = (SuccPhenixEvent) phenixEvent;
                if (event.getDrawable() != null) {
                    observableField.set(event.getDrawable());
                } else {
                    Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(placeHolderId);
                    observableField.set(drawable);
                }
                return true;
            }
        };


        IPhenixListener failListener = new IPhenixListener() {
            @Override
            public boolean onHappen(PhenixEvent event) {
                Drawable drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(errorId);
                observableField.set(drawable);
                return true;
            }
        };

        Phenix.instance().with(GlobalServiceProxy.getGlobalContext())
                .load(newImageUrl)
                .succListener(succListener)
                .failListener(failListener)
                .fetch();
    }
    /**
     * Sets a local drawable resource directly without going through Phenix.
     */
    public static void loadObservableImage(int id, final ObservableField observableField) {
        Drawable drawable = null;
        try {
            // getDrawable throws Resources.NotFoundException for an unknown id; catching it lets
            // the DEFAULT_PLACE_HOLDER fallback below apply.
            drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(id);
        }catch (Exception e){
            // 资源不存在时使用默认占位图
        }
        if(drawable==null){
            drawable = GlobalServiceProxy.getGlobalContext().getResources().getDrawable(DEFAULT_PLACE_HOLDER);
        }
        observableField.set(drawable);
    }
}
