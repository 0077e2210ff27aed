/* Stand-in for the WindVane SDK (not served by any registry): the web view's own error page, a plain view laid over the
   page when a load fails. */
package android.taobao.windvane.webview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

public class WVUIModel {

    private final WebView mHost;
    private TextView mErrorView;

    public WVUIModel(WebView host) {
        mHost = host;
    }

    public View getErrorView() {
        if (mErrorView == null) {
            mErrorView = new TextView(mHost.getContext());
            mErrorView.setText("Page failed to load");
            mErrorView.setGravity(Gravity.CENTER);
            mErrorView.setBackgroundColor(Color.WHITE);
            mErrorView.setVisibility(View.GONE);
        }
        return mErrorView;
    }

    @SuppressWarnings("deprecation")
    public void showErrorPage() {
        View v = getErrorView();
        if (v.getParent() == null) {
            mHost.addView(v, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        }
        v.setVisibility(View.VISIBLE);
    }

    public void hideErrorPage() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }
}
