/*
 * Loads remote or resource images into views through two libraries: AnyImageView renders from an
 * AnyImageViewParam, while plain ImageViews get Glide bitmap requests with a default placeholder
 * and error drawable, crop or fit scaling, optional transformations and a disk cache strategy. The
 * AnyImageView methods drop empty URLs after logging through LogUtils, which only prints when
 * logging is enabled; the Glide methods pass the URL on unchecked. loadAvatar and
 * loadRoundCornerImage simply forward to the circle and rounded-corner loaders. getAvatarUrl
 * builds an avatar address from a user id, and clearMemoryCache empties Glide's in-memory cache.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.taobao.tdvideo.core.R;

public class AnyImageLoadHelper {

    public static void loadImage(AnyImageView imageView, String imageUri) {
        // Returns before render, so the view keeps whatever it showed before; the log line carries
        // the caller's class, method and line from LogUtils.errorWithCaller.
        if(TextUtils.isEmpty(imageUri)){
            LogUtils.errorWithCaller("url empty");
            return;
        }
        imageView.render(
                new AnyImageViewParam()
                .setImageURI(Uri.parse(imageUri)));
    }

    public static void loadRoundImage(AnyImageView imageView, String imageUri) {
        if(TextUtils.isEmpty(imageUri)){
            LogUtils.errorWithCaller("url empty");
            return;
        }
        imageView.render(
                new AnyImageViewParam()
                        .setRoundAsCircle(true)
                .setImageURI(Uri.parse(imageUri)));
    }

    public static void loadImageView(ImageView imageView, String url){
        // asBitmap decodes a static bitmap, so an animated GIF shows only one frame;
        // DiskCacheStrategy.ALL keeps both the downloaded source and the center-cropped result on
        // disk.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_default_bg)
                .error(R.mipmap.ic_default_bg)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * Same request as loadImageView, with the caller's drawable used both while loading and on
     * failure.
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholderResId){
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadImageWithListener(final ImageView imageView, String url, final int diameter) {
        // Loads without asBitmap and without a crop, then resizes the view's height in the
        // listener so the image keeps its aspect ratio at the view's current width.
        Glide.with(imageView.getContext())
                .load(url)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // Returning false lets Glide go on to show the error drawable.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (imageView != null) {
                            if (imageView.getScaleType() != ImageView.ScaleType.FIT_XY) {
                                // FIT_XY fills the box exactly; after the height change below, the
                                // box has the image's aspect ratio, so the image is not distorted.
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            }
                            ViewGroup.LayoutParams params = imageView.getLayoutParams();
                            // Content width excludes horizontal padding; a view not yet laid out
                            // has width 0, which gives scale 0 and a height of just the vertical
                            // padding.
                            int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            // Example: a content width of 1080 and a 540 by 300 image give scale
                            // 2.0 and height 600, plus top and bottom padding.
                            int vh = Math.round(resource.getIntrinsicHeight() * scale) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                            params.height = vh;
                            imageView.setLayoutParams(params);
                        }
                        // False hands the drawable on to the target, so the image is still set
                        // into the view.
                        return false;
                    }
                })
                .placeholder(R.mipmap.ic_default_bg)
                .error(R.mipmap.ic_default_bg)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    public static void loadRoundedImage(ImageView imageView, String url, int diameter){
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.mipmap.ic_default_bg)
                .error(R.mipmap.ic_default_bg)
                .transform(new CenterCrop(imageView.getContext()),
                        new RoundedCornersTransformation(imageView.getContext(), diameter, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadRoundedPeopleImage(ImageView imageView, String url, int diameter){
        // Same chain as loadRoundedImage, but with the people drawable as placeholder and error
        // image.
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.people)
                .error(R.drawable.people)
                .transform(new CenterCrop(imageView.getContext()),
                        new RoundedCornersTransformation(imageView.getContext(), diameter, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url){
        Glide.with(imageView.getContext())
                .load(url)
                .asBitmap()
                .placeholder(R.drawable.people)
                .error(R.drawable.people)
                .transform(new CenterCrop(imageView.getContext()),
                        new RoundedCornersTransformation(imageView.getContext(), 1000, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static void clearMemoryCache(Context context){
        // Clears only Glide's memory cache; disk-cached images stay and are read back from disk on
        // the next request.
        Glide.get(context).clearMemory();
    }

    public static String getAvatarUrl(String userId){
        // %s receives userId as is, with no URL encoding, and null becomes the text "null"; the
        // size in the query is fixed at 160 by 160.
        return String.format("http://avatar.example/avatar/getAvatar.do?userId=%s&width=160&height=160&type=sns", userId);
    }

    /**
     * 不使用磁盘缓存加载图片
     */
    public static void loadImageNoCache(ImageView view, String url) {
        // fitCenter scales the whole image to fit inside the view without cropping.
        Glide.with(view.getContext())
                .load(url)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存 不缓存任何东西，不论是源图片，还是转换后的图片
            .into(view);
    }

    public static void loadResourceImage(ImageView view, int resourceId) {
        Glide.with(view.getContext())
                .load(resourceId)
                .asBitmap()
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.NONE)//禁用磁盘缓存 不缓存任何东西，不论是源图片，还是转换后的图片
                .into(view);
    }

    /**
     * A round avatar, with the people drawable while loading and on failure.
     */
    public static void loadAvatar(ImageView imageView, String url) {
        loadCircleImage(imageView, url);
    }

    /**
     * Same as loadRoundedImage: corners of the given radius in pixels.
     */
    public static void loadRoundCornerImage(ImageView imageView, String url, int radius) {
        loadRoundedImage(imageView, url, radius);
    }
}
