/* Stand-in for the WindVane SDK (android.taobao.windvane, not served by any registry): the default
   "loading" view laid over a page while it loads, a centred spinning progress bar. */
package android.taobao.windvane.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class WebWaitingView extends FrameLayout {
    public WebWaitingView(Context context) {
        super(context);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
