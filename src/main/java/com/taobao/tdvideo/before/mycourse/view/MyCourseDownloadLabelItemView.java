/*
 * A recycler row that shows a string label and a spacer that can be shown or removed; the type
 * passed to the constructor is only stored and returned by getViewType.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.external.view.RecyclerItemView;

public class MyCourseDownloadLabelItemView extends RecyclerItemView<String> {
    private TextView labelView;
    private View spaceView;
    private int viewType;

    public MyCourseDownloadLabelItemView(Context context, int type) {
        // Inflating with a null parent means the layout root's layout_ attributes are not applied.
        super(LayoutInflater.from(context).inflate(R.layout.mycourse_download_label, null));
        spaceView = itemView.findViewById(R.id.space);
        labelView = (TextView) itemView.findViewById(R.id.text);
        viewType = type;
    }

    public int getViewType() {
        return viewType;
    }

    @Override
    public void setData(String title, int position) {
        labelView.setText(title);
    }

    public void setSpaceViewVisibility(boolean isShow) {
        // GONE removes the spacer from layout instead of only hiding it, so the row shrinks.
        spaceView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

}
