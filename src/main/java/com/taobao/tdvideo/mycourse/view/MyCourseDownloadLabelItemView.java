/*
 * RecyclerView row built from the download label layout: a text label plus a spacer view whose
 * visibility the caller sets. The view type passed in is only stored and returned, and setData
 * shows the string and ignores the index.
 */
package com.taobao.tdvideo.mycourse.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.view.RecyclerItemView;

public class MyCourseDownloadLabelItemView extends RecyclerItemView<String> {
    private int viewType;
    private View spaceView;
    private TextView labelView;

    public MyCourseDownloadLabelItemView(Context context, int viewType) {
        super(LayoutInflater.from(context).inflate(R.layout.mycourse_download_label, null));
        // Inflated without a parent, so the row gets the list's width here.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        spaceView = itemView.findViewById(R.id.space);
        labelView = (TextView) itemView.findViewById(R.id.text);
        this.viewType = viewType;
    }

    public int getViewType() {
        return this.viewType;
    }

    @Override
    public void setData(String data, int index) {
        this.labelView.setText(data);
    }

    public void setSpaceViewVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so hiding the spacer also removes the space it takes in the
        // layout.
        this.spaceView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
