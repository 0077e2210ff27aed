/*
 * Supplies fixed file-chooser parameters built from one accept-type string and one capture string,
 * and turns them into a GET_CONTENT intent for openable content.
 */
package unnamed;

import android.content.Intent;
import android.os.Build;

import com.uc.webview.export.WebChromeClient;

final class FileChooserParamsWrapper extends WebChromeClient.FileChooserParams {
    final String acceptTypes;
    final String captureType;
    final Chooser chooser;

    FileChooserParamsWrapper(Chooser chooser, String acceptTypes, String captureType) {
        this.chooser = chooser;
        this.acceptTypes = acceptTypes;
        this.captureType = captureType;
    }

    @Override
    public final int getMode() {
        return 0;
    }

    @Override
    public final String[] getAcceptTypes() {
        return new String[]{android.text.TextUtils.isEmpty(this.acceptTypes) ? "*/*" : this.acceptTypes};
    }

    @Override
    public final boolean isCaptureEnabled() {
        // Capture is on for any non-null, non-empty captureType.
        return !android.text.TextUtils.isEmpty(this.captureType);
    }

    @Override
    public final CharSequence getTitle() {
        return "";
    }

    @Override
    public final String getFilenameHint() {
        return "";
    }

    @Override
    public final Intent createIntent() {
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        // setTypeAndNormalize exists from API 16 and lowercases the MIME type, while older
        // releases take the type as given.
        if (Build.VERSION.SDK_INT >= 16) {
            intent.setTypeAndNormalize(getAcceptTypes()[0]);
        } else {
            intent.setType(getAcceptTypes()[0]);
        }
        return intent;
    }
}
