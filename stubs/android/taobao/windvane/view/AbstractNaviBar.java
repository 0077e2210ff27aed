/* Stand-in for the WindVane SDK (android.taobao.windvane, not served by any registry): base of a
   web page's navigation bar view. */
package android.taobao.windvane.view;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class AbstractNaviBar extends LinearLayout {
    public AbstractNaviBar(Context context) {
        super(context);
    }
}
