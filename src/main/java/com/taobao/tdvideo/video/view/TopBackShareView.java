/*
 * A top bar with a back button and a share button. Back asks the hosting Activity to handle a back
 * press, and share hands the view's context to LiveShareHelper. The share ImageView is also
 * exposed as a public field.
 */
package com.taobao.tdvideo.video.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.helper.LiveShareHelper;

public class TopBackShareView extends FrameLayout {
    public TopBackShareView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public TopBackShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopBackShareView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Assigned in initViews, so it is set once any constructor returns, as long as the layout has
     * the share id.
     */
    public ImageView mShareView;


    private void initViews() {
        inflate(getContext(), R.layout.tdlive_top_back_share_view, this);

        this.mShareView = (ImageView) findViewById(R.id.share);

        // Back only acts when the view's context is itself an Activity; with any other context the
        // tap does nothing. Anything thrown by onBackPressed is caught inside the listener.
        findViewById(R.id.back).setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                try {
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).onBackPressed();
                    }
                } catch (Exception e) {

                }
            }
        });

        // Looked up again by id, so this is the same view stored in mShareView. Sharing uses
        // whatever context the view was created with.
        findViewById(R.id.share).setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                LiveShareHelper.shareLive(getContext());
            }
        });


    }
}
