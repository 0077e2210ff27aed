/*
 * A course card that inflates a cover, title and price layout into itself and fills it from a
 * ClassModel in renderUI. Clicking the card builds a detail web address from the model id, encodes
 * it and gives it to RouterHelper.openScheme as the url parameter of an app scheme.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.model.ClassModel;

import java.net.URLEncoder;

public class FSCourseItemView extends FrameLayout{
    private AnyImageView mCoverView;
    private TextView mTitleView;
    private TextView mPriceView;

    public FSCourseItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FSCourseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        initView();
    }

    public FSCourseItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // With this view as root, the layout is attached here and the returned view is this one,
        // so the lookups below find the inflated children.
        View rootView = inflate(getContext(), R.layout.tdlive_view_fscourse_item, this);
        mCoverView = rootView.findViewById(R.id.class_banner);
        mTitleView = rootView.findViewById(R.id.title);
        mPriceView = rootView.findViewById(R.id.price);
    }

    public void renderUI(@NonNull ClassModel item) {
        mTitleView.setText(item.title);
        mPriceView.setText(item.genPriceStr());
        AnyImageLoadHelper.loadImage(mCoverView, item.coverImage);
        // Each render replaces the click listener, so a reused card opens the course of the item
        // it rendered last.
        setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + item.id;
                // Encoding turns the reserved characters of the inner address into percent
                // escapes, so the whole address travels as one query value inside the outer
                // scheme.
                String encode = URLEncoder.encode(url);
                RouterHelper.openScheme(FSCourseItemView.this.getContext(), "tdvideo://page.td/page/openHybrid?url=" + encode);
            }
        });
    }
}
