/* Stand-in for the old Taobao SDK's image binder listener (not served by any registry): told when
 * a picture (or its progress picture) is about to be put on a view; true = the listener did it. */
package android.taobao.imagebinder;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageBinder$ImageBinderListener {
    boolean onImageBind(String url, boolean isLocalUrl, Drawable drawable, View parent);

    boolean onProgressBind(String url, Drawable progressImage, View parent);
}
