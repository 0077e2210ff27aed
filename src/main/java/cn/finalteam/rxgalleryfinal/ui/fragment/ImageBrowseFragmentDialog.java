/*
 * Shows a list of image strings as a full-screen, swipeable dialog that starts at a chosen index
 * and closes when tapped. The static showImageDialog helpers wrap their arguments in an
 * ImageBuilder, whose build() creates the fragment and attaches itself to it. onSaveInstanceState
 * copies the builder's three values into the Bundle, and onCreate rebuilds a builder from them
 * when the system recreates the fragment without one. initViews then reads the builder to choose
 * either the dot IndicatorView or an "n/total" text label, fills the FixViewPager through
 * ImagePagerAdapter, and keeps the chosen indicator in step with page changes.
 */
package cn.finalteam.rxgalleryfinal.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import cn.finalteam.rxgalleryfinal.imageloader.GlideImageLoader;
import cn.finalteam.rxgalleryfinal.ui.widget.FixViewPager;
import cn.finalteam.rxgalleryfinal.view.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageBrowseFragmentDialog extends DialogFragment {

    /**
     * Inflated in initViews and returned from onCreateView; it is also the click target that
     * dismisses the dialog.
     */
    View rootView;
    /**
     * Held as a field because setIndicatorTextView, which the page listener calls, needs to reach
     * it after initViews has returned.
     */
    TextView tvIndicatorView;
    /**
     * Holds the images, start position and indicator choice, either from ImageBuilder.build() or
     * rebuilt in onCreate after recreation; while it is null, initViews leaves the pager without
     * an adapter.
     */
    private ImageBuilder imageBuilder;

    /**
     * Uses the dot indicator, because textIndicator is passed as false.
     */
    public static void showImageDialog(FragmentManager fragmentManager, List<String> images, int position) {
        new ImageBuilder(images, position, false)
            .build()
            .show(fragmentManager, "ImageAlert");
    }


    /**
     * With textIndicator true, the dots are hidden and a "position/total" label is shown in their
     * place.
     */
    public static void showImageDialog(FragmentManager fragmentManager,List<String> images,int position,boolean textIndicator){
        new ImageBuilder(images, position, textIndicator)
            .build()
            .show(fragmentManager,"ImageAlert");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen no-title theme lets the dialog cover the whole screen instead of floating
        // as a small box.
        setStyle(DialogFragment.STYLE_NORMAL,
            android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Restores only when no builder was attached and the saved state carries the "position"
        // key, so a fragment made by build() keeps its own builder.
        if (imageBuilder == null && savedInstanceState != null && savedInstanceState.containsKey("position")) {
            imageBuilder = new ImageBuilder(savedInstanceState.getStringArrayList("images"),
                savedInstanceState.getInt("position"), savedInstanceState.getBoolean("showTextIndicator"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (imageBuilder != null) {
            // Copied into an ArrayList because putStringArrayList accepts only that type; a null
            // list is saved as null and restored as null.
            outState.putStringArrayList("images",
                imageBuilder.images == null ? null : new ArrayList<>(imageBuilder.images));
            outState.putInt("position", imageBuilder.position);
            outState.putBoolean("showTextIndicator", imageBuilder.showTextIndicator);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the title bar and makes the window background transparent, so only the pager
        // content is drawn.
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initViews(inflater,container);
        return rootView;
    }


    private void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.layout_image_view_pager,container,false);
        FixViewPager viewPager = (FixViewPager) rootView.findViewById(R.id.view_pager);
        final IndicatorView indicatorView = (IndicatorView) rootView.findViewById(R.id.indicator_view);
        tvIndicatorView = (TextView) rootView.findViewById(R.id.tv_indicator_view);
        // With no builder, both indicators keep their layout defaults and no tap-to-dismiss
        // listener is set.
        if(imageBuilder !=null){
            final boolean isTextShowIndicator =imageBuilder.showTextIndicator;
            // Exactly one of the two indicators is made visible, chosen by showTextIndicator.
            indicatorView.setVisibility(isTextShowIndicator?View.GONE:View.VISIBLE);
            tvIndicatorView.setVisibility(isTextShowIndicator?View.VISIBLE:View.GONE);
            final List<String> images = imageBuilder.images;
            int position = imageBuilder.position;
            // A null or empty list leaves the pager with no adapter and sets no page or click
            // listeners.
            if(images!=null && images.size()>0){
                final int totalCount = images.size();
                // For the dots, a single image hides them with INVISIBLE, which keeps their space;
                // otherwise one dot is built per image and the start dot is checked, e.g. 4 images
                // at position 2 gives four dots with the third checked.
                if(indicatorView.getVisibility() == View.VISIBLE){
                    indicatorView.setVisibility(images.size()>1?View.VISIBLE:View.INVISIBLE);
                    indicatorView.setShowCountAndItem(totalCount,position);
                }
                if(tvIndicatorView.getVisibility() == View.VISIBLE){
                    setIndicatorTextView(position,totalCount);
                }
                viewPager.setAdapter(new ImagePagerAdapter(images));
                // A negative start index is clamped to 0.
                viewPager.setCurrentItem(position<0?0:position);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if(isTextShowIndicator){
                            setIndicatorTextView(position,totalCount);
                        }else{
                            indicatorView.setCurrentItem(position);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Handles taps on the area outside the pages; taps on an image are handled
                // separately by the PhotoView tap listener in the adapter.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Converts the zero-based pager index into a one-based label: index 2 of 5 images shows "3/5".
     */
    private void setIndicatorTextView(int position,int totalCount){
        position ++;
        if(tvIndicatorView !=null){
            tvIndicatorView.setText(position+"/"+totalCount);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen in both directions and centers it.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setAttributes(params);
    }

    public void setImageBuilder(ImageBuilder imageBuilder) {
        this.imageBuilder = imageBuilder;
    }

    /**
     * Plain holder of the three display values; build() hands this same instance to the new
     * fragment through setImageBuilder.
     */
    public static class ImageBuilder{
        private List<String> images;
        private int position;
        private boolean showTextIndicator;
        public ImageBuilder(List<String> images,int position,boolean showTextIndicator){
            this.images = images;
            this.position = position;
            this.showTextIndicator = showTextIndicator;
        }
        public ImageBrowseFragmentDialog build(){
            ImageBrowseFragmentDialog dialog = new ImageBrowseFragmentDialog();
            dialog.setImageBuilder(this);
            return dialog;
        }
    }

    /**
     * Non-static inner class, so page taps can call the dialog's dismiss() and image loading can
     * use the fragment's context.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<String> dataList;

        public ImagePagerAdapter(List<String> dataList) {
            this.dataList = dataList;
        }


        @Override
        public int getCount() {
            return dataList.size();
        }


        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page is a new PhotoView, and a tap on it closes the dialog.
            PhotoView photoView = new PhotoView(container.getContext());
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    dismiss();
                }
            });
            // Passes the gallery default drawable to the loader together with the image string at
            // this position.
            GlideImageLoader.loadImage(getContext(),dataList.get(position), photoView,
                ContextCompat.getDrawable(getContext(), R.drawable.gallery_default_image));
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the PhotoView that instantiateItem returned, so it can be removed
            // directly as a View.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Correct because instantiateItem returns the page view itself as its key object.
            return view == object;
        }
    }
}
