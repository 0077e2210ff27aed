/*
 * Finds a TextView by id inside an item view: null if no view has that id, a ClassCastException if
 * the view found is not a TextView.
 */
package com.taobao.tdvideo.core.utils;

import android.view.View;
import android.widget.TextView;

/**
 * 在列表项视图中按 id 取控件。
 */
public class ViewHolderHelper {

    private ViewHolderHelper() {
    }

    public static TextView getTextView(View itemView, int id) {
        return (TextView) itemView.findViewById(id);
    }
}
