/*
 * Picks which view creator builds an adapter item and which RecyclerView item type id that item
 * gets, or holds the view holder constructor and layout resource or view constructor for building
 * its view. Each constructor fills one set of fields: the first two a view holder constructor with
 * a layout id or a view constructor, the others an array of view creators with an optional
 * selector. When a selector is set, it names a creator class for an item, `viewCreatorsIndexMap`
 * turns that class into an array index, and the index picks the creator and is added to
 * `itemTypeId`.
 */
package com.alibaba.android.easyadapter.itemtype;

import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.extra.IExpandViewCreatorSelector;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to do following three things:
 *      1. Find the correct view creator and view binder for the item
 *      2. Find the correct resource for UI layout and view holder
 *      3. Calculate the correct itemTypeId for RecyclerView
 *
 */

public class ItemType {
    /**
     * Base id; ids from `itemTypeId` up to `itemTypeId` plus the creator count minus one all
     * belong to this item type, one per creator.
     */
    public int itemTypeId;

    public Constructor viewHolderConstructor;

    public int viewResourceId;
    /**
     * Extra constructor arguments for `viewConstructor`; null unless an `AttributeSet` was given.
     */
    public List viewConstructorArgs;
    public Constructor<? extends View> viewConstructor;

    public IViewCreator[] viewCreators;
    public IViewCreatorSelector viewCreatorSelector;
    public IExpandViewCreatorSelector viewCreatorExpandSelector;
    /**
     * Maps each creator's runtime class to its index in `viewCreators`; if two creators share a
     * class, the later index overwrites the earlier one.
     */
    public Map<Class, Integer> viewCreatorsIndexMap;

    /**
     * Index used when no selector decides: with offset 1 and base id 10, `getViewCreator` returns
     * `viewCreators[1]` and `getItemTypeId` returns 11.
     */
    public int viewCreatorOffset;


    public ItemType(int itemTypeId, Constructor viewHolderConstructor, int viewResourceId) {
        this.itemTypeId = itemTypeId;
        this.viewHolderConstructor = viewHolderConstructor;

        this.viewResourceId = viewResourceId;
    }

    public ItemType(int itemTypeId, Constructor viewHolderConstructor,
                    Constructor viewConstructor, AttributeSet attr, int defaultOfAttr) {
        this.itemTypeId = itemTypeId;
        this.viewHolderConstructor = viewHolderConstructor;

        this.viewConstructor = viewConstructor;
        if(null != attr) {
            // Holds the `AttributeSet` first, then `defaultOfAttr` boxed as an `Integer`.
            this.viewConstructorArgs = new ArrayList(2);
            this.viewConstructorArgs.add(attr);
            this.viewConstructorArgs.add(defaultOfAttr);
        }
    }

    public ItemType(int itemTypeId,
                    IViewCreatorSelector viewCreatorSelector,
                    IViewCreator... viewCreators) {
        this.itemTypeId = itemTypeId;

        this.viewCreators = viewCreators;
        int viewCreatorNum = viewCreators.length;
        // With a single creator the selector is not stored, so lookups always fall back to
        // `viewCreators[viewCreatorOffset]`, here index 0.
        if(viewCreatorNum > 1 ) {
            this.viewCreatorSelector = viewCreatorSelector;
            this.viewCreatorsIndexMap = new HashMap<Class, Integer>();

            for(int i = 0; i < viewCreatorNum; i++) {
                Class creatorClass = viewCreators[i].getClass();
                viewCreatorsIndexMap.put(creatorClass, i);
            }
        }
    }

    public ItemType(int itemTypeId,
                    int viewCreatorOffset,
                    IViewCreatorSelector viewCreatorSelector,
                    IViewCreator... viewCreators) {
        this.viewCreatorOffset = viewCreatorOffset;

        this.itemTypeId = itemTypeId;

        this.viewCreators = viewCreators;
        int viewCreatorNum = viewCreators.length;
        // Unlike the three-argument constructor, a null selector leaves both the selector and the
        // index map unset.
        if(viewCreatorNum > 1 && viewCreatorSelector != null) {
            this.viewCreatorSelector = viewCreatorSelector;
            this.viewCreatorsIndexMap = new HashMap<Class, Integer>();

            for(int i = 0; i < viewCreatorNum; i++) {
                Class creatorClass = viewCreators[i].getClass();
                viewCreatorsIndexMap.put(creatorClass, i);
            }
        }
    }

    public ItemType(int itemTypeId,
                    IExpandViewCreatorSelector viewCreatorSelector,
                    IViewCreator... viewCreators) {
        this.itemTypeId = itemTypeId;

        this.viewCreators = viewCreators;
        int viewCreatorNum = viewCreators.length;
        if(viewCreatorNum > 1 && viewCreatorSelector != null) {
            // Only the expand selector is set here; `getViewCreator` consults just
            // `viewCreatorSelector`, so it returns `viewCreators[0]` for this type, while the
            // three-argument `getItemTypeId` uses the expand selector.
            this.viewCreatorExpandSelector = viewCreatorSelector;
            this.viewCreatorsIndexMap = new HashMap<Class, Integer>();

            for(int i = 0; i < viewCreatorNum; i++) {
                Class creatorClass = viewCreators[i].getClass();
                viewCreatorsIndexMap.put(creatorClass, i);
            }
        }
    }

    public IViewCreator getViewCreator(Object item, int position) {
        IViewCreator viewCreator;

        // Falls back to the offset creator when there is no selector, no item, or a negative
        // position.
        if(viewCreatorSelector == null || item == null || position < 0) {
            viewCreator = viewCreators[viewCreatorOffset];
        } else {
            Class creatorClass = viewCreatorSelector.getViewCreatorClass(item, position);
            int viewCreatorIndex = 0;

            // A null class from the selector selects index 0, not `viewCreatorOffset`.
            if(creatorClass != null) {
                viewCreatorIndex = viewCreatorsIndexMap.get(creatorClass);
            }

            viewCreator = viewCreators[viewCreatorIndex];
        }
        return viewCreator;
    }

    public int getItemTypeId(Object item, int position) {
        int finalItemTypeId;

        if(viewCreatorSelector == null || item == null) {
            // Example: base 10 with three creators and a selector returning `viewCreators[2]`'s
            // class gives 12; with no selector and offset 0 it gives 10.
            finalItemTypeId = itemTypeId + viewCreatorOffset;
        } else {
            Class creatorClass = viewCreatorSelector.getViewCreatorClass(item, position);
            int offset = 0;

            if(creatorClass != null) {
                offset = viewCreatorsIndexMap.get(creatorClass);
            }

            finalItemTypeId = itemTypeId + offset;
        }

        return finalItemTypeId;
    }

    public int getItemTypeId(Object item, int type, int position) {
        int finalItemTypeId;

        // A null class from the expand selector gives offset 0; the fallback branch ignores
        // `viewCreatorOffset`.
        if(viewCreatorExpandSelector != null && item != null) {
            Class creatorClass = viewCreatorExpandSelector.getViewCreatorClass(item, type, position);
            int offset = 0;

            if(creatorClass != null) {
                offset = viewCreatorsIndexMap.get(creatorClass);
            }

            finalItemTypeId = itemTypeId + offset;
        } else {
            finalItemTypeId = itemTypeId;
        }

        return finalItemTypeId;
    }
}
