/*
 * Builds ItemType descriptors for an adapter, either by looking up through reflection the public
 * constructors later needed to make view holders and views, or by passing view-creator selectors
 * straight through. Each class-based overload requires a holder constructor that takes a single
 * View. When a required constructor is missing, it throws EasyAdapterException with the
 * NoSuchMethodException as cause, so the error surfaces when the item type is created. Which view
 * constructor is looked up depends on whether XML attributes are given. The layout-resource
 * overload checks only the holder, and the creator-based overloads do no reflection at all.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.extra.IExpandViewCreatorSelector;
import com.alibaba.android.easyadapter.util.EasyAdapterException;

import java.lang.reflect.Constructor;

public class EasyItemTypeCreator implements IItemTypeCreator {

    @Override
    public ItemType createItemType(int itemTypeId, Class viewHolderCls, Class viewCls, AttributeSet attrs,
            int defStyle) {
        Constructor viewHolderConstructor = null;
        Constructor viewConstructor = null;
        try {
            // getConstructor finds only public constructors, so a holder whose View constructor is
            // not public fails here even though setAccessible follows.
            viewHolderConstructor = viewHolderCls.getConstructor(View.class);
            viewHolderConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new EasyAdapterException(viewHolderCls + " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
        }

        try {
            // With attrs null the lookup is View(Context); with attrs present it is View(Context,
            // AttributeSet, int), and defStyle is stored on the ItemType alongside attrs.
            if (attrs == null) {
                viewConstructor = viewCls.getConstructor(Context.class);
            } else {
                viewConstructor = viewCls.getConstructor(Context.class, AttributeSet.class, int.class);
            }
            viewConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new EasyAdapterException(viewCls
                    + " should have a Constructor like \"View(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)\"!", e);
        }
        ItemType itemType = new ItemType(itemTypeId, viewHolderConstructor, viewConstructor, attrs, defStyle);
        return itemType;
    }
    
    /**
     * Only the holder constructor is checked here; the view is represented by the resource id kept
     * on the ItemType.
     */
    @Override
    public ItemType createItemType(int itemTypeId, Class viewHolderCls, int viewResourceId) {
        Constructor viewHolderConstructor = null;
        try {
            viewHolderConstructor = viewHolderCls.getConstructor(View.class);
            viewHolderConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new EasyAdapterException(viewHolderCls + " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
        }

        ItemType itemType = new ItemType(itemTypeId, viewHolderConstructor, viewResourceId);
        return itemType;
    }
    
    @Override
    public ItemType createItemType(int itemTypeId, Class viewHolderCls, Class viewCls) {
        Constructor viewHolderConstructor = null;
        Constructor viewConstructor = null;
        try {
            viewHolderConstructor = viewHolderCls.getConstructor(View.class);
            viewHolderConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new EasyAdapterException(viewHolderCls + " should have a Constructor like \"ViewHolder(View itemView)\"!", e);
        }

        try {
            viewConstructor = viewCls.getConstructor(Context.class);
            viewConstructor.setAccessible(true);
        } catch (NoSuchMethodException e) {
            throw new EasyAdapterException(viewCls + " should have a Constructor like \"View(Context context)\"!", e);
        }
        // Stores null attrs and a defStyle of 0, matching the single-argument view constructor
        // found above.
        ItemType itemType = new ItemType(itemTypeId, viewHolderConstructor, viewConstructor, null, 0);
        return itemType;
    }
    
    /**
     * Does no checking: the selector and the creators, possibly none, are stored as given.
     */
    @Override
    public ItemType createItemType(int itemTypeId, IViewCreatorSelector viewCreatorSelector, IViewCreator ...viewCreators) {
        ItemType itemType = new ItemType(itemTypeId, viewCreatorSelector, viewCreators);
        return itemType;
    }
    
    /**
     * Chosen over the previous overload by the static type of the selector argument; it likewise
     * stores its inputs unchecked.
     */
    @Override
    public ItemType createItemType(int itemTypeId, IExpandViewCreatorSelector viewCreatorExpandSelector, IViewCreator ...viewCreators) {
        ItemType itemType = new ItemType(itemTypeId, viewCreatorExpandSelector, viewCreators);
        return itemType;
    }
}
