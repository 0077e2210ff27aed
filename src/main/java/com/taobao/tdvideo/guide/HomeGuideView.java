/*
 * A frame layout that inflates the guide layout from each of its three constructors and adds it as
 * a full-size child. The inner guide content is pushed down so it starts below the status bar plus
 * a further 44 dp band.
 */
package com.taobao.tdvideo.guide;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.DisplayUtils;

public class HomeGuideView extends FrameLayout {
    public HomeGuideView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public HomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public HomeGuideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }



    private void initViews(Context context){
        View root = View.inflate(context, R.layout.home_guide_view, null);
        FrameLayout guideLayout = (FrameLayout) root.findViewById(R.id.guide_content_view);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)guideLayout.getLayoutParams();
        // This edits the params object the inflater already attached, so guide_content_view must
        // have a parent in the inflated tree. Example: if dp2px(44) returns 132 and
        // statusBarHeight is 72, topMargin becomes 204.
        params.topMargin = DisplayUtils.dp2px(44) + DisplayUtils.statusBarHeight;

        addView(root,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
