/* Stand-in for the easyadapter SDK's item type factory (not served by any registry), as
   EasyItemTypeCreator implements it. */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;

import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.extra.IExpandViewCreatorSelector;

public interface IItemTypeCreator {
    ItemType createItemType(int itemTypeId, Class viewHolderCls, Class viewCls, AttributeSet attrs, int defStyle);

    ItemType createItemType(int itemTypeId, Class viewHolderCls, int viewResourceId);

    ItemType createItemType(int itemTypeId, Class viewHolderCls, Class viewCls);

    ItemType createItemType(int itemTypeId, IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators);

    ItemType createItemType(int itemTypeId, IExpandViewCreatorSelector viewCreatorExpandSelector, IViewCreator... viewCreators);
}
