/* Stand-in for RxGalleryFinal's Glide image loader (cn.finalteam.rxgalleryfinal, not served by any
 * registry): loads a path or url into a view with Glide, showing the default picture while loading
 * and on failure. */
package cn.finalteam.rxgalleryfinal.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideImageLoader {
    public static void loadImage(Context context, String path, ImageView imageView, Drawable defaultDrawable) {
        if (context == null || imageView == null) {
            return;
        }
        Glide.with(context).load(path).placeholder(defaultDrawable).error(defaultDrawable).into(imageView);
    }
}
