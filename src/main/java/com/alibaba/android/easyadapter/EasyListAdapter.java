package com.alibaba.android.easyadapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IExtendDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.filter.EasyAdapterFilter;
import com.alibaba.android.easyadapter.filter.IEasyFilter;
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
 * Easy adapter that will adapt user-defined items to list. It will create item type automatically according to item's class.
 * Supports filtering.
 */
public class EasyListAdapter<T> extends BaseAdapter implements Filterable, EasyAdapterFilter.IFilterListener, IItemTypeAdder {

    /**
     * With exactly one registered view type, getItemType and getItemViewType skip the class lookup
     * and use mUniqueItemType.
     */
    protected static final int UNIQUE_ITEM_COUNT = 1;
    protected final Context mContext;
    /**
     * Save pairs, item class - item type.
     */
    protected Map<Class<T>, ItemType> mItemTypesMap;
    /**
     * item type creator. used to create {@link com.alibaba.android.easyadapter.itemtype.ItemType}.
     */
    protected IItemTypeCreator mItemTypeCreator;
    /**
     * view binder used to create and bind view.
     */
    protected IViewBinder mViewBinder;
    /**
     * view type count
     *
     * @see BaseAdapter#getViewTypeCount()
     */
    private int mViewTypeCount = 0;
    /**
     * whether observers are notified when the data changes
     */
    protected boolean mNotifyOnChange = false;
    /**
     * lock guarding data changes
     */
    private final Object mLock = new Object();
    /**
     * data set
     */
    protected List<T> mData;
    /**
     * un-filtered data set
     */
    private List<T> mOriginalData;
    /**
     * data filter
     */
    private Filter mFilter;
    /**
     * weakly referenced parent object, passed to view creation
     */
    protected WeakReference<Object> mParent;
    /**
     * extras which are used to pass data or objects to view creation and binding
     */
    protected Map<String, Object> mExtras;
    /**
     * EasyFilter used to filter
     */
    private IEasyFilter mEasyFilter;
    /**
     * If all items are of the same type, use this type.
     */
    protected ItemType mUniqueItemType;
    /**
     * Is the itemType determined by the user.
     */
    protected boolean mIsExternalType;

    /**
     * Defaults to EasyItemTypeCreator and EasyViewBinder; both can be replaced through the
     * setters, which should happen before any item type is added.
     */
    public EasyListAdapter(Context context) {
        mData = new ArrayList<>();
        mContext = context;
        mItemTypesMap = new HashMap<>();
        mItemTypeCreator = new EasyItemTypeCreator();
        mViewBinder = new EasyViewBinder(mContext);
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an item when the list is sorted, inserted
        // into or filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The view is created only when there is no recycled convertView, but it is bound on every
        // call, so a recycled view always gets the current item.
        T item = getItem(position);

        /**
         * createView if there is no recycled convertView
         */
        if (convertView == null) {
            ItemType itemType = getItemType(position);
            convertView = mViewBinder.createView(parent, itemType, item, position, mParent, mExtras);
        }

        /**
         * The binder kept in the view tag is either an IDataBinder or an
         * {@link com.alibaba.android.easyadapter.binder.IExtendDataBinder}, which also receives the extras.
         */
        Object tag = convertView.getTag(1712324608);
        // The view creator must leave a binder under this tag key. Anything that is not an
        // IDataBinder is cast to IExtendDataBinder, which also receives the extras.
        if (tag instanceof IDataBinder) {
            ((IDataBinder) tag).bindDataToBinder(item, position, getCount());
        } else {
            ((IExtendDataBinder) tag).bindDataToBinder(item, position, getCount(), mExtras);
        }

        return convertView;
    }

    @Override
    public int getItemViewType(final int position) {

        int type = 0;

        // With a single type every position is type 0, which matches the id that type got when it
        // was added first.
        if (mViewTypeCount == 1) {
            type = 0;
        } else if (mIsExternalType) {
            // When the user selects the type, the id comes from the shared item type for each item
            // and position, not from the item's class.
            type = mUniqueItemType.getItemTypeId(mData.get(position), position);
        } else {

            T item = mData.get(position);
            // The lookup uses the item's exact runtime class, so a subclass of a registered class
            // is not found and throws.
            ItemType itemType = mItemTypesMap.get(item.getClass());
            if (itemType == null) {
                throw new EasyAdapterException("Cannot load item : "
                        + item.getClass()
                        + ". Check if the item has been added");
            }
            type = itemType.getItemTypeId(item, position);
        }

        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Types are counted only as they are added. ListView reads this count when the adapter is
        // set and rejects a count below 1, so at least one type must be added before that.
        return mViewTypeCount;
    }

    private ItemType getItemType(int position) {
        T item;
        ItemType itemType;
        if (mViewTypeCount == 1 || mIsExternalType) {
            itemType = mUniqueItemType;
        } else {
            item = getItem(position);
            itemType = mItemTypesMap.get(item.getClass());
            if (itemType == null) {
                throw new EasyAdapterException("Cannot load item : "
                        + item.getClass()
                        + ". Check if the item has been added");
            }
        }
        return itemType;
    }

    public void add(T object) {
        synchronized (mLock) {
            // Once filtering has started, edits go to the unfiltered list. The visible mData
            // changes only when the next filter pass completes. The same rule holds for addAll,
            // insert, remove, clear and sort.
            if (mOriginalData != null) {
                mOriginalData.add(object);
            } else {
                mData.add(object);
            }
        }
        // Observers are notified outside the lock, and only when setNotifyOnChange(true) was
        // called.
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
            if (mOriginalData != null) {
                mOriginalData.addAll(collection);
            } else {
                mData.addAll(collection);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Inserts the specified object at the specified index in the array.
     *
     * @param object The object to insert into the array.
     * @param index  The index at which the object must be inserted.
     */
    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.add(index, object);
            } else {
                mData.add(index, object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Removes the specified object from the array.
     *
     * @param object The object to remove.
     */
    public void remove(T object) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.remove(object);
            } else {
                mData.remove(object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Remove all elements from the list.
     */
    public void clear() {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.clear();
            } else {
                mData.clear();
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Sorts the content of this adapter using the specified comparator.
     *
     * @param comparator The comparator used to sort the objects contained
     *                   in this adapter.
     */
    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                Collections.sort(mOriginalData, comparator);
            } else {
                Collections.sort(mData, comparator);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * Notifies the attached observers that the underlying data has been changed
     * and any View reflecting the data set should refresh itself.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Set parent (activity, fragment, view, etc.) passed to view creation
     *
     * @param parent parent
     */
    public void setParent(Object parent) {
        // Held weakly so the adapter does not keep an activity, fragment or view alive.
        mParent = new WeakReference<>(parent);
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
            // A key mapped to null is treated like a missing key, and defaultValue is returned.
            if (value != null) {
                defaultValue = value;
            }
        }
        return defaultValue;
    }

    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        mItemTypeCreator = itemTypeCreator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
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

    @Override
    public void addItemType(final Class itemClass, final Class binderClass, final int layoutResId) {
        // A class that is already registered is logged and ignored. Its first item type is kept.
        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass + " has been added!");
        } else {
            // The new type takes the current count as its id, so ids follow registration order.
            // For example, adding A and then B gives A id 0 and B id 1, with a count of 2.
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, layoutResId);
            addItemType(itemClass, itemType);
        }
    }

    @Override
    public void addItemType(final Class itemClass, final Class binderClass, final Class<? extends View> viewClass) {

        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, viewClass);
            addItemType(itemClass, itemType);
        }
    }

    @Override
    public void addItemType(final Class itemClass, final Class binderClass, final Class<? extends View> viewClass, final AttributeSet attributeSet, final int layoutResId) {
        if (mItemTypesMap.containsKey(itemClass)) {
            Logger.d(itemClass + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, binderClass, viewClass, attributeSet, layoutResId);
            addItemType(itemClass, itemType);
        }
    }

    @Override
    public void addItemType(IViewCreatorSelector selector, IViewCreator... viewCreators) {
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else {
            // A single creator needs no selector, but two or more need one to choose between them.
            if (selector == null && viewCreators.length > 1) {
                throw new EasyAdapterException("There are multiple viewCreators, so selector should not be null");
            }

            // User-selected typing is allowed only before any class is registered. Afterwards
            // mIsExternalType makes every class-based registration throw.
            if (mItemTypesMap.isEmpty()) {
                ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, selector, viewCreators);
                // The n creators take n consecutive ids starting at the current count.
                mViewTypeCount += viewCreators.length;
                mUniqueItemType = itemType;
                mIsExternalType = true;
            } else {
                throw new EasyAdapterException("Add item type error!");
            }
        }
    }

    @Override
    public void addItemType(Class itemClass, IViewCreatorSelector selector, IViewCreator... viewCreators) {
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
                // Here the private addItemType adds the last 1. For example, with a count of 2 and
                // three creators, the ids are 2, 3 and 4, and the count becomes 5.
                mViewTypeCount += viewCreators.length - 1;
                addItemType(itemClass, itemType);
            }
        }
    }

    private void addItemType(final Class itemClass, ItemType itemType) {
        if (mIsExternalType) {
            throw new EasyAdapterException("Add item type error! User is to determine the type.");
        }
        mItemTypesMap.put(itemClass, itemType);
        ++mViewTypeCount;

        // Only the very first type becomes the unique type. Later types leave it set, but once the
        // count is above 1 it is no longer read for class-based items.
        if (mViewTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueItemType = itemType;
        }
    }

    /**
     * Set IEasyFilter
     *
     * @param easyFilter IEasyFilter filter
     */
    public void setEasyFilter(IEasyFilter easyFilter) {
        mEasyFilter = easyFilter;
    }

    /**
     * set Filter
     *
     * @param filter filter
     */
    public void setFilter(Filter filter) {
        mFilter = filter;
    }

    /**
     * @return Return the filter.
     */
    @Override
    public Filter getFilter() {
        // Created lazily. A filter passed to setFilter replaces this default.
        if (mFilter == null) {
            mFilter = new EasyAdapterFilter<>(this);
        }
        return mFilter;
    }

    @Override
    public List<T> obtainOriginalData() {
        // The first filter request copies the current mData once. From then on mOriginalData is
        // the list that edits go to, and filtering reads a copy of it taken under the lock.
        synchronized (mLock) {
            if (mOriginalData == null) {
                mOriginalData = new ArrayList<>(mData);
            }
            return new ArrayList<>(mOriginalData);
        }
    }

    @Override
    public void onPerformFiltering(CharSequence constraint, List data, List newData) {
        // Without an IEasyFilter the result is the full unfiltered data, unchanged.
        if (mEasyFilter == null) {
            newData.clear();
            newData.addAll(data);
            Logger.e("Not set the EasyFilter!");
        } else {
            mEasyFilter.performFiltering(constraint, data, newData);
        }
    }

    @Override
    public void onFilterCompleted(List data, int count) {
        // The filter result replaces the visible list. An empty result invalidates the views
        // instead of reporting a change.
        mData = data;
        if (count > 0) {
            notifyDataSetChanged();
        } else {
            notifyDataSetInvalidated();
        }
    }
}
