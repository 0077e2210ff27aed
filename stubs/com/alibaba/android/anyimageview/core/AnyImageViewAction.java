/* Stand-in for the AnyImageView SDK's view action interface (not served by any registry), as
   AnyImageView implements it. */
package com.alibaba.android.anyimageview.core;

import com.alibaba.android.anyimageview.core.impl.SimpleLoadingListener;
import com.alibaba.android.anyimageview.core.impl.SimpleProgressListener;

public interface AnyImageViewAction {
    /** Applies a parameter object (AnyImageViewParam) to the view. */
    void render(Object param);

    void setLoadingListener(SimpleLoadingListener loadingListener);

    void setProgressListener(SimpleProgressListener progressListener);
}
