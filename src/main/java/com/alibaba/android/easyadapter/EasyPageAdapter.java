package com.alibaba.android.easyadapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IExtendDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.IItemTypeAdder;
import com.alibaba.android.easyadapter.itemtype.IItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;
import com.alibaba.android.easyadapter.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Easy Page adapter that will adapt user-defined items to pager.
 */
public class EasyPageAdapter<T> extends PagerAdapter implements IItemTypeAdder {

    /**
     * With exactly one registered view type, getItemType uses mUniqueItemType without a class
     * lookup.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;
    /**
     * number of pages still to be reported as changed after a data set change
     */
    private int mViewCount = 0;
    /**
     * whether observers are notified when the data changes
     */
    private boolean mNotifyOnChange = false;

    /**
     * lock guarding data changes
     */
    private final Object mLock = new Object();
    protected Context mContext;
    protected List<T> mData;
    protected SparseArray<View> mCachedViews;
    protected IViewBinder mViewBinder;
    protected IItemTypeCreator mItemTypeCreator;
    /**
     * Save pairs, item class - item type.
     */
    private Map<Class<T>, ItemType> mItemTypesMap;
    /**
     * view type count
     *
     * @see PagerAdapter
     */
    private int mViewTypeCount;

    /**
     * weakly referenced parent object, passed to view creation
     */
    protected WeakReference<Object> mParent;
    /**
     * extras which are used to pass data or objects to view creation and binding
     */
    protected Map<String, Object> mExtras;
    /**
     * If all items are of the same type, use this type.
     */
    private ItemType mUniqueItemType;

    /**
     * Is the itemType determined by the user.
     */
    private boolean mIsExternalType;


    /**
     * Defaults to EasyItemTypeCreator and EasyViewBinder. Any replacement should be set before
     * item types are added.
     */
    public EasyPageAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        mCachedViews = new SparseArray<>();
        mItemTypesMap = new HashMap<>();
        mViewBinder = new EasyViewBinder(mContext);
        mItemTypeCreator = new EasyItemTypeCreator();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T item = mData.get(position);
        // Views are cached per position and bound only when they are first created. A cached view
        // is re-added as is, without rebinding, until notifyDataSetChanged clears the cache.
        View view = mCachedViews.get(position);

        if (view == null) {
            ItemType itemType = getItemType(position);
            view = mViewBinder.createView(container, itemType, item, position, mParent, mExtras);
            mCachedViews.put(position, view);

            // the data binder is kept in the view tag
            Object tag = view.getTag(1712324608);
            if (tag instanceof IDataBinder) {
                ((IDataBinder) tag).bindDataToBinder(item, position, getCount());
            } else {
                ((IExtendDataBinder) tag).bindDataToBinder(item, position, getCount(), mExtras);
            }
        }

        // The cached view is removed from the container in destroyItem but stays in the cache, so
        // adding it again here is valid.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        /**
         * don't remove from cache
         */
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // After notifyDataSetChanged, the next getCount() calls answer POSITION_NONE so the pager
        // rebuilds each page. For example, with 3 pages the next 3 calls return POSITION_NONE, and
        // later calls fall back to the default.
        if (mViewCount > 0) {
            mViewCount--;
            return POSITION_NONE;
        }

        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the match.
        return view == object;
    }

    @Override
    public void notifyDataSetChanged() {
        // The cache is cleared before the superclass is notified. Otherwise the pager's rebuilt
        // pages would get the old views back from instantiateItem.
        mCachedViews.clear();
        mViewCount = getCount();
        super.notifyDataSetChanged();
    }

    public void notifyItemChanged() {
        View view;
        T item;
        // Rebinds every page in place without recreating views. Positions without a cached view
        // are skipped.
        int count = getCount();
        for (int i = 0; i < count; i++) {
            view = mCachedViews.get(i);
            if (view == null) {
                continue;
            }
            item = mData.get(i);

            Object tag = view.getTag(1712324608);
            if (tag instanceof IDataBinder) {
                ((IDataBinder) tag).bindDataToBinder(item, i, count);
            } else {
                ((IExtendDataBinder) tag).bindDataToBinder(item, i, count, mExtras);
            }
        }
    }

    /**
     * The view at this position must already be cached, and its binder must be an IDataBinder,
     * because extras are not passed here.
     */
    public void notifyItemChanged(int position) {
        View view = mCachedViews.get(position);
        T item = mData.get(position);
        ((IDataBinder) view.getTag(1712324608)).bindDataToBinder(item, position, getCount());
    }

    private ItemType getItemType(int position) {
        ItemType itemType;
        if (mViewTypeCount == UNIQUE_ITEM_COUNT || mIsExternalType) {
            itemType = mUniqueItemType;
        } else {
            T item = mData.get(position);
            itemType = mItemTypesMap.get(item.getClass());
        }
        // This check covers both branches, so a missing unique type also throws here.
        if (itemType == null) {
            throw new EasyAdapterException("Cannot load item : "
                    + mData.get(position).getClass()
                    + ". Check if the item has been added");
        }
        return itemType;
    }

    /**
     * put extra key, value, which is for view creation and binding
     *
     * @param key   key
     * @param value value
     */
    public void putExtra(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * get extra value, which is for view creation and binding
     *
     * @param key          key
     * @param defaultValue defaultValue is returned if result is null
     */
    public Object getExtra(String key, Object defaultValue) {
        if (mExtras != null) {
            Object value = mExtras.get(key);
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    /**
     * Set parent (activity, fragment, view, etc.) passed to view creation
     *
     * @param parent parent
     */
    public void setParent(Object parent) {
        mParent = new WeakReference<>(parent);
    }

    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        mItemTypeCreator = itemTypeCreator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    public Object getDataBinder(int position) {
        // Returns null for a position whose view has not been created since the last
        // notifyDataSetChanged.
        View view = mCachedViews.get(position);
        if (view != null) {
            return view.getTag(1712324608);
        } else {
            return null;
        }
    }

    public Object getDataBinder(View view) {
        return view.getTag(1712324608);
    }

    public Object getDataBinder(final T item) {
        // Matches the first item that is equal to the given item. The stored items must be
        // non-null, and the result is null when nothing matches or the view is not cached.
        for (int i = 0; i < getCount(); i++) {
            if (mData.get(i).equals(item)) {
                return getDataBinder(i);
            }
        }

        return null;
    }

    /**
     * Sets whether this adapter will notify the observers when its data changes. The default is
     * <code>false</code>.
     *
     * @param notifyOnChange {@code true} if the adapter should notify the observers, {@code false} otherwise
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        this.mNotifyOnChange = notifyOnChange;
    }

    public void add(T object) {
        synchronized (mLock) {
            // Edits leave the view cache as it is. Pages change only after notifyDataSetChanged,
            // which runs here only when setNotifyOnChange(true) was called.
            mData.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the specified Collection at the end of the array.
     *
     * @param collection The Collection to add at the end of the array.
     */
    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            mData.addAll(collection);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index  The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            mData.add(index, object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        synchronized (mLock) {
            mData.remove(object);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained
     *                   in this adapter.
     */
    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            Collections.sort(mData, comparator);
        }
        if (mNotifyOnChange) notifyDataSetChanged();
    }

    @Override
    public void addItemType(Class itemClass, Class binderClass, int layout) {
        // A class that is already registered is logged and ignored.
        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass.toString() + " has been added!");
        } else {
            // The new type takes the current count as its id, so ids follow registration order
            // starting at 0.
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, layout);
            addItemType(itemClass, itemType);
        }
    }

    @Override
    public void addItemType(Class itemClass, Class binderClass, Class<? extends View> viewClass) {
        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass.toString() + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, viewClass);
            addItemType(itemClass, itemType);
        }
    }

    @Override
    public void addItemType(Class itemClass, Class binderClass, Class<? extends View> viewClass, AttributeSet attributeSet, int layout) {
        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass.toString() + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, viewClass, attributeSet, layout);
            addItemType(itemClass, itemType);
        }
    }

    private void addItemType(final Class itemClass, ItemType itemType) {
        if (mIsExternalType) {
            throw new EasyAdapterException("Add item type error! User is to determine the type.");
        }
        mItemTypesMap.put(itemClass, itemType);
        ++mViewTypeCount;
        // Only the first registered type becomes the unique type.
        if (mViewTypeCount == 1) {
            mUniqueItemType = itemType;
        }
    }

    @Override
    public void addItemType(final Class itemClass, IViewCreatorSelector selector, IViewCreator... viewCreators) {
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else {
            if (selector == null && viewCreators.length > 1) {
                throw new EasyAdapterException("There are multiple viewCreators, so selector should not be null");
            }

            if (mItemTypesMap.containsKey(itemClass)) {
                Logger.d(itemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, selector, viewCreators);
                // Together with the increment in the private addItemType, the n creators take n
                // consecutive ids starting at the current count.
                mViewTypeCount += viewCreators.length - 1;
                addItemType(itemClass, itemType);
            }
        }
    }

    @Override
    public void addItemType(IViewCreatorSelector selector, IViewCreator... viewCreators) {
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else {
            if (selector == null && viewCreators.length > 1) {
                throw new EasyAdapterException("There are multiple viewCreators, so selector should not be null");
            }

            // Allowed only before any class is registered. After this, class-based registrations
            // throw.
            if (mItemTypesMap.isEmpty()) {
                ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, selector, viewCreators);
                mViewTypeCount = viewCreators.length;
                mUniqueItemType = itemType;
                mIsExternalType = true;
            } else {
                throw new EasyAdapterException("Add item type error!");
            }
        }
    }
}
