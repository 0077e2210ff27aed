/*
 * Adapts a multi-Uri result to a single-Uri ValueCallback by passing on only the first element, or
 * null for a null array.
 */
package unnamed;

import android.net.Uri;
import android.webkit.ValueCallback;

final class UriArrayCallback implements ValueCallback<Uri[]> {
    final ValueCallback callback;
    final Chooser chooser;

    UriArrayCallback(Chooser chooser, ValueCallback delegate) {
        this.chooser = chooser;
        this.callback = delegate;
    }

    @Override
    public final void onReceiveValue(Uri[] uriArr) {
        this.callback.onReceiveValue(uriArr == null ? null : uriArr[0]);
    }
}
