/*
 * Fragment that shows the class layout; init keeps the given live data model only when it and its
 * video info are both non-null.
 */
package com.taobao.tdvideo.video.fragment;

import android.view.View;

import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.video.R;

public class LiveClassFragment extends TDBaseFragment {
    private TBLiveDataModel mDataModel;

    public LiveClassFragment() {

    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.tdlive_fragment_class;
    }

    @Override
    protected void initializeView(View rootView) {
        super.initializeView(rootView);
    }

    /**
     * A null model or one without video info leaves any earlier stored model in place.
     */
    public void init(TBLiveDataModel dataModel) {
        if (dataModel != null && dataModel.mVideoInfo != null) {
            this.mDataModel = dataModel;
        }
    }
}
