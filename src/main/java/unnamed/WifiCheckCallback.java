/*
 * Callback that ignores its value and, when a Callable is set, calls it and throws if it returns
 * false.
 */
package unnamed;

import android.webkit.ValueCallback;

import java.util.concurrent.Callable;

public final class WifiCheckCallback implements ValueCallback {
    final Callable callable;

    public WifiCheckCallback(Callable callable) {
        this.callable = callable;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The catch also catches the RuntimeException thrown here, so every failure leaves wrapped
        // in another RuntimeException, including the unboxing failure on a null result.
        try {
            if (this.callable != null && !((Boolean) this.callable.call()).booleanValue()) {
                throw new RuntimeException("Update should be in wifi network.");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
