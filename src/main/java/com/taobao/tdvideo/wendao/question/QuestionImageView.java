/*
 * A RecyclerView that shows a list of image URLs as square, rounded thumbnails and reports taps by
 * item position. setImageData wraps the list in a SimpleImageAdapter, which inflates one ImageView
 * per item sized to a quarter of the screen width minus 24dp. ImageViewHolder.bind loads each
 * image and forwards clicks to the listener stored on the enclosing view.
 */
package com.taobao.tdvideo.wendao.question;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

import java.util.ArrayList;
import java.util.List;

public class QuestionImageView extends RecyclerView {
    /**
     * Read when a tap happens rather than at bind time, so setting or clearing it later affects
     * rows already on screen.
     */
    private OnClickItemListener mOnClickItemListener;


    public interface OnClickItemListener {
        void onItemClick(int pos);
    }

    public void setOnClickItemListener(OnClickItemListener onClickItemListener) {
        mOnClickItemListener = onClickItemListener;
    }

    public QuestionImageView(Context context) {
        this(context, null);
    }

    public QuestionImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private Adapter adapter;

    /**
     * Each call builds an adapter over the list passed, so a reused view shows the new images.
     */
    public void setImageData(List<String> values) {
        adapter = new SimpleImageAdapter(values);
        setAdapter(adapter);
    }

    public class SimpleImageAdapter extends Adapter<ImageViewHolder> {
        List<String> mImages;

        public SimpleImageAdapter(List<String> images) {
            // A null list becomes an empty one, so getItemCount returns 0 instead of throwing. A
            // non-null list is kept by reference, not copied.
            this.mImages = images == null ? new ArrayList<String>() : images;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = (ImageView) LayoutInflater.from(parent.getContext()).inflate(R.layout.view_question_image, parent, false);
            // Example: a 1080px screen with dp(24) at 72px gives (1080 - 72) / 4 = 252px, with
            // integer division dropping any remainder. The same value is used for the height to
            // make the cell square.
            int width = (DisplayUtils.screenWidth - DisplayUtils.dp(24.0F)) / 4;
            imageView.getLayoutParams().width = width;
            imageView.getLayoutParams().height = width;
            return new ImageViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, final int position) {
            holder.bind(position, mImages.get(position));
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView simpleDraweeView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            simpleDraweeView = (ImageView) itemView;
        }

        /**
         * The position is captured when bound and the corner radius 4 is passed to the loader. A
         * null listener at tap time means the tap is ignored.
         */
        public void bind(final int position, String uri) {
            AnyImageLoadHelper.loadRoundedImage(simpleDraweeView, uri, 4);
            simpleDraweeView.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (mOnClickItemListener != null) {
                        mOnClickItemListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
