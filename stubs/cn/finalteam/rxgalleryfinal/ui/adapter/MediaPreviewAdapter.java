/* Stand-in for RxGalleryFinal's preview pager adapter (cn.finalteam.rxgalleryfinal, not served by
 * any registry): one zoomable PhotoView per picked image on the page colour, loaded with Glide at
 * most the screen size, the default picture while loading. */
package cn.finalteam.rxgalleryfinal.ui.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.GlideImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class MediaPreviewAdapter extends PagerAdapter {
    private final List<MediaBean> mMediaList;
    private final int mScreenWidth;
    private final int mScreenHeight;
    private final Configuration mConfiguration;
    private final int mPageColor;
    private final Drawable mDefaultImage;

    public MediaPreviewAdapter(List<MediaBean> list, int screenWidth, int screenHeight, Configuration configuration,
            int pageColor, Drawable defaultImage) {
        mMediaList = list;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
        mConfiguration = configuration;
        mPageColor = pageColor;
        mDefaultImage = defaultImage;
    }

    @Override
    public int getCount() {
        return mMediaList == null ? 0 : mMediaList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(container.getContext());
        photoView.setBackgroundColor(mPageColor);
        photoView.setMaxWidth(mScreenWidth);
        photoView.setMaxHeight(mScreenHeight);
        MediaBean bean = mMediaList.get(position);
        // This stub loads every page with Glide and never reads mConfiguration, whereas the
        // library draws preview pages through the image loader its configuration selects.
        GlideImageLoader.loadImage(container.getContext(), bean == null ? null : bean.getOriginalPath(), photoView,
                mDefaultImage);
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
