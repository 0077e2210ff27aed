/*
 * Android Handler bound to the Looper passed in. It holds the Chooser it was created for, and its
 * handleMessage body is empty.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ChooserMessageHandler extends Handler {
    final Chooser chooser;

    ChooserMessageHandler(Chooser chooser, Looper looper) {
        super(looper);
        this.chooser = chooser;
    }

    @Override
    public final void handleMessage(Message msg) {
    }
}
