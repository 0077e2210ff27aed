/* Stand-in for the easyadapter SDK's item type registration (not served by any registry), as
   EasyRecyclerViewAdapter implements it. */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;

public interface IItemTypeAdder {
    void addItemType(Class dataClass, Class viewCreatorClass, int layoutId);

    void addItemType(Class dataClass, Class viewCreatorClass, Class<? extends View> viewClass);

    void addItemType(Class dataClass, Class viewCreatorClass, Class<? extends View> viewClass, AttributeSet attrs, int layoutId);

    void addItemType(Class dataClass, IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators);

    void addItemType(IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators);
}
