/*
 * Shows chosen images as square grid cells and appends one extra add placeholder cell while fewer
 * than maxImgCount images are chosen. setImages copies the list and decides whether the
 * placeholder goes on the end; getImages strips it again, so callers see only real images. All
 * clicks go to one listener: a cell click reports its position, or -1 for the placeholder, and a
 * close icon reports the image to delete.
 */
package com.taobao.tdvideo.wendao.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private int maxImgCount;//允许选择图片最大数
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MediaBean> mData;
    private OnRecyclerViewItemClickListener listener;
    /**
     * True when the last entry of mData is the placeholder MediaBean rather than a chosen image.
     */
    private boolean isAdded;
    private int mItemWidth;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(List<MediaBean> data) {
        mData = new ArrayList<>(data);
        // This counts the copied list before any placeholder is added; with a maximum of 9, nine
        // images show no placeholder, and eight get one to make nine cells.
        if (getItemCount() < maxImgCount) {
            mData.add(new MediaBean());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    public List<MediaBean> getImages() {
        if (isAdded){ //如果有添加图片
            // Returns a new list without the trailing placeholder; when there is none, it returns
            // the internal list itself.
            return new ArrayList<>(mData.subList(0, mData.size()-1));
        }else{
            return mData;
        }

    }

    public void removeImage(MediaBean bean){
        if (mData==null || mData.size()<=0)
            return;
        mData.remove(bean);
        // Going through getImages and setImages drops the old placeholder and decides it again, so
        // removing an image from a full list brings the add cell back.
        setImages(getImages());
        notifyDataSetChanged();
    }

    public ImagePickerAdapter(Context mContext, List<MediaBean> data, int maxImgCount) {
        DisplayUtils.init(mContext);
        // Cell side is the screen width less 20 dp, split four ways; at 1080 px wide and 3x
        // density that is (1080 - 60) / 4 = 255 px.
        mItemWidth = (DisplayUtils.screenWidth- DisplayUtils.dp2px(20.0F))/4;
        this.mContext = mContext;
        this.maxImgCount = maxImgCount;
        mInflater = LayoutInflater.from(mContext);
        // maxImgCount must be set before this call, because setImages compares against it.
        setImages(data);
    }

    @Override
    public SelectedPicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(R.layout.list_item_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final SelectedPicViewHolder holder, int position) {
    holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SelectedPicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_img;
        private ImageView iv_close;
        private ImageView.ScaleType defaultScaleType;
        private int clickPosition;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = (ImageView) view.findViewById(R.id.iv_img);
            iv_close = (ImageView) view.findViewById(R.id.iv_close);
            // Keeps the layout's own scale type so image cells can restore it after a recycled
            // placeholder cell switched to CENTER_INSIDE.
            defaultScaleType = iv_img.getScaleType();
            iv_img.getLayoutParams().width = mItemWidth;
            iv_img.getLayoutParams().height = mItemWidth;
        }

        public void bind(final int position) {
            itemView.setOnClickListener(this);
            final MediaBean bean = mData.get(position);
            // Only the last position is the placeholder, and only while isAdded is set.
            if (isAdded && position == getItemCount() - 1) {
                iv_img.setImageResource(R.mipmap.tianjiatupian);
                iv_close.setVisibility(View.GONE);
                // -1 tells the listener that the add cell was tapped.
                clickPosition = -1;
                iv_img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                iv_img.setScaleType(defaultScaleType);
                AnyImageLoadHelper.loadRoundedImage(iv_img, bean.getOriginalPath(), 4);
                iv_close.setVisibility(View.VISIBLE);
                // The delete listener captures this bind's bean and position and is replaced on
                // every image bind.
                iv_close.setOnClickListener(new OnClickWrapperListener() {
                    @Override
                    public void onWrapperClick(View view) {
                        if (listener != null) {
                            listener.onItemDelete(bean,position);
                        }
                    }
                });
                clickPosition = position;
            }


        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }


    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(MediaBean bean, int position);
    }
}
