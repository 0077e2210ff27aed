/* Stand-in for the UI kit's feature base (not served by any registry): a behaviour that a
   feature view (TRecyclerView) hosts; the host is set when the feature is added. */
package com.taobao.uikit.feature.features;

import android.view.View;

public abstract class AbsFeature<T extends View> {
    protected T mHost;

    public void setHost(T host) {
        mHost = host;
        if (host != null) {
            onAttachedToHost(host);
        }
    }

    public T getHost() {
        return mHost;
    }

    /** Called once the feature has a host. */
    protected abstract void onAttachedToHost(T host);
}
