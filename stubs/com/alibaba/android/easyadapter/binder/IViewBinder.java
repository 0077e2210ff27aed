/* Stand-in for the easyadapter SDK's view factory interface (not served by any registry), as
   EasyViewBinder implements it. */
package com.alibaba.android.easyadapter.binder;

import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.itemtype.ItemType;

import java.util.Map;

public interface IViewBinder {
    View createView(ViewGroup root, ItemType itemType, Object data, int position, Object parent, Map extras);
}
