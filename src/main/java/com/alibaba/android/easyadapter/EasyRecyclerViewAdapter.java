package com.alibaba.android.easyadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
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
 * {@link EasyRecyclerViewAdapter} is a base adapter for {@link android.support.v7.widget.RecyclerView},
 * it customizes the adapter to make itself simple to use.
 * <p/>
 * If you want to simply bind view and data, you can implement {@link IDataBinder}-the default
 * {@link EasyViewBinder} will records this.
 * Of course, you can write your own {@link IViewBinder},
 * just use {@link #setViewBinder(IViewBinder)} to apply it
 * <p/>
 * In order to allow adding different types of data, there is an {@link EasyItemTypeCreator}
 * to remarks each type. You can add as many item types as you like.
 * Otherwise, if you think {@link EasyItemTypeCreator} does not meet your needs,
 * just use {@link #setItemTypeCreator(IItemTypeCreator)} to apply it
 * <p/>
 * Support data filtering.
 * <p/>
 * <b>NOTICE: This adapter only works with {@link IDataBinder} or
 * {@link IExtendDataBinder} implemented on {@link RecyclerView.ViewHolder}</b>
 */
public class EasyRecyclerViewAdapter<T> extends RecyclerView.Adapter
        implements Filterable,
                   EasyAdapterFilter.IFilterListener, IItemTypeAdder {
    /**
     * When exactly one view type is registered, lookups skip the maps and use mUniqueItemType, and
     * getItemViewType returns 0.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    /**
     * Held weakly so the adapter does not keep the parent alive; it is passed on to every
     * createView call.
     */
    protected WeakReference<Object> mParent;
    protected IViewBinder mViewBinder;
    protected Map<String, Object> mExtras;
    protected IItemTypeCreator mItemTypeCreator;

    /**
     * Maps each view creator's class to its index in the creators array. It is filled only in
     * external-type mode with a selector and more than one creator.
     */
    protected Map<Class, Integer> mViewCreatorsIndexMap;

    private IEasyFilter mEasyFilter;
    private Filter mFilter;

    private int mViewTypeCount = 0;
    private boolean mNotifyOnChange = false;
    private final Object mLock = new Object();
    /**
     * Stays null until obtainOriginalData runs. Once set, add, addAll, insert, remove(int) and
     * sort write here instead of mData, so changes show only after the next filtering.
     */
    private ArrayList<T> mOriginalData;

    /**
     * Keyed by the exact data class for getItemViewType. mItemTypesArray is keyed by view type id
     * for onCreateViewHolder.
     */
    private Map<Class<T>, ItemType> mItemTypesMap;
    private SparseArray<ItemType> mItemTypesArray;
    /**
     * The displayed list. onFilterCompleted replaces it with the filtered list instance.
     */
    private List<T> mData;

    private ItemType mUniqueItemType;
    protected boolean mIsExternalType;

    public EasyRecyclerViewAdapter(Context context) {
        this.mData = new ArrayList<T>();
        this.mItemTypesMap = new HashMap<Class<T>, ItemType>();
        this.mItemTypesArray = new SparseArray<ItemType>();

        this.mViewBinder = new EasyViewBinder(context);
        this.mItemTypeCreator = new EasyItemTypeCreator();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // No data exists yet at creation, so null data and position -1 are passed.
        ItemType itemType = getItemType(viewType);
        View view = mViewBinder.createView(parent, itemType, null, -1, mParent, mExtras);
        //the view holder is kept as the view's tag under this key
        return (RecyclerView.ViewHolder) view.getTag(R.id.easyadapter_data_binder_id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        T data = mData.get(position);
        // Anything that is not an IDataBinder is cast to IExtendDataBinder, so a holder
        // implementing neither throws ClassCastException.
        if (holder instanceof IDataBinder) {
            ((IDataBinder)holder).bindDataToBinder(data, position, this.getItemCount());
        } else {
            ((IExtendDataBinder)holder).bindDataToBinder(data, position, this.getItemCount(), mExtras);
        }
    }

    /**
     * The returned id is the key later handed to onCreateViewHolder and looked up in
     * mItemTypesArray. With a single registered type it is always 0.
     */
    @Override
    public int getItemViewType(int position) {
        int hashCode = 0;

        if (mViewTypeCount != UNIQUE_ITEM_COUNT) {
            T object = mData.get(position);
            ItemType itemType;
            if (mIsExternalType) {
                //if it is a purely external type, it don't need to find in mItemTypesArray
                //because there is always only one in the units.
                itemType = mUniqueItemType;
                if (itemType.viewCreatorSelector != null) {
                    Class clazz = itemType.viewCreatorSelector.getViewCreatorClass(object, position);
                    if (clazz != null) {
                        // The selector must return the class of one of the registered creators. An
                        // unknown class unboxes a null Integer and throws. A null class leaves the
                        // index at 0.
                        hashCode = mViewCreatorsIndexMap.get(clazz);
                    }
                    hashCode += itemType.getItemTypeId(null, -1);
                } else {
                    hashCode = itemType.getItemTypeId(null, -1);
                }
            } else {
                // Lookup uses the exact runtime class, so a subclass of a registered class is not
                // found.
                itemType = mItemTypesMap.get(object.getClass());
                if (itemType != null) {
                    hashCode = itemType.getItemTypeId(object, position);
                } else {
                    throw new EasyAdapterException("Cannot load item : " + object.getClass() + ". Check if the item has been added");
                }
            }
        }
        return hashCode;
    }

    private ItemType getItemType(int viewType) {
        ItemType itemType;
        // With one type the viewType argument is ignored.
        if (mViewTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            itemType = mItemTypesArray.get(viewType);
        }
        return itemType;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * The map is created on the first put. Until then mExtras stays null for createView and
     * IExtendDataBinder.
     */
    public void putExtra(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<String, Object>();
        }
        mExtras.put(key, value);
    }

    /**
     * A key stored with a null value is treated as missing and yields defaultValue.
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

    public void setParent(Object parent) {
        this.mParent = new WeakReference<Object>(parent);
    }

    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        this.mItemTypeCreator = itemTypeCreator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    public void setNotifyOnChange(boolean notify) {
        this.mNotifyOnChange = notify;
    }

    public void add(T obj) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.add(obj);
            } else {
                mData.add(obj);
            }
        }

        // Notification runs outside the lock.
        if (mNotifyOnChange && mOriginalData == null) notifyItemInserted(mData.size() - 1);
    }

    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.addAll(collection);
            } else {
                mData.addAll(collection);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.add(index, object);
            } else {
                mData.add(index, object);
            }
        }

        if (mNotifyOnChange && mOriginalData == null) notifyItemInserted(index);
    }

    /**
     * Only the first element equal to obj in the list that edits go to is removed. Nothing happens if
     * none matches. Re-entering mLock through remove(int) is allowed because Java monitors are
     * reentrant.
     */
    public void remove(T obj) {
        synchronized (mLock) {
            int position = -1;
            List<T> list = mOriginalData != null ? mOriginalData : mData;
            int length = list.size();
            for (int i = 0; i < length; i++) {
                if (list.get(i).equals(obj)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                remove(position);
            }
        }
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException from ArrayList.
     */
    public void remove(int position) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.remove(position);
            } else {
                mData.remove(position);
            }
        }

        if (mNotifyOnChange && mOriginalData == null) notifyItemRemoved(position);
    }

    /**
     * Both lists are cleared, so the filter copy does not bring the items back.
     */
    public void clear() {
        synchronized (mLock) {
            if (mOriginalData != null) {
                mOriginalData.clear();
            }
            mData.clear();
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            if (mOriginalData != null) {
                Collections.sort(mOriginalData, comparator);
            } else {
                Collections.sort(mData, comparator);
            }
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public void addItemType(Class dataClass, Class viewCreatorClass, int layoutId) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, viewCreatorClass, layoutId);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class viewCreatorClass, Class<? extends View> viewClass) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, viewCreatorClass, viewClass);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, Class viewCreatorClass, Class<? extends View> viewClass, AttributeSet attrs, int layoutId) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass.toString() + " has been added!");
        } else {
            ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, viewCreatorClass, viewClass, attrs, layoutId);
            addItemType(dataClass, itemType);
        }
    }

    @Override
    public void addItemType(Class dataClass, IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators) {
        if (mItemTypesMap.containsKey(dataClass)) {
            Logger.d(dataClass + " has been added!");
        } else {
            // A null array is only logged and nothing is registered.
            if (viewCreators == null) {
                Logger.w("viewCreators is empty!");
            } else {
                // Without a selector there is no way to choose between several creators.
                if (viewCreatorSelector == null && viewCreators.length > 1) {
                    throw new EasyAdapterException("There are multiple viewCreators," +
                            " so selector should not be null");
                }

                ItemType itemType;
                int creatorsCount = viewCreators.length;

                itemType = mItemTypeCreator.createItemType(mViewTypeCount, viewCreatorSelector, viewCreators);

                if (viewCreatorSelector == null || creatorsCount <= 1) {
                    addItemType(dataClass, itemType);
                } else {  //multiple mViewCreators
                    mItemTypesMap.put(dataClass, itemType);
                    //simply to manage every viewCreator with a different number of itemtype
                    for (int start = mViewTypeCount, end = mViewTypeCount+creatorsCount, i = 0;
                         start < end; start++, i++) {

                        itemType = new ItemType(start, i, viewCreatorSelector, viewCreators);
                        mItemTypesArray.put(start, itemType);
                    }
                    mViewTypeCount += creatorsCount;
                }
            }
        }
    }

    @Override
    public void addItemType(IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators) {
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else {
            if (viewCreatorSelector == null && viewCreators.length > 1) {
                throw new EasyAdapterException("There are multiple viewCreators," +
                        " so selector should not be null");
            }

            if (!mItemTypesMap.isEmpty()) {
                //add this method for the sake of simple,
                //so users can complete the definition of all types of data and view in one shot
                throw new EasyAdapterException("Add item type error!");
            } else {
                mIsExternalType = true;

                int creatorsCount = viewCreators.length;
                ItemType itemType = mItemTypeCreator.createItemType(0, viewCreatorSelector, viewCreators);

                // With one creator the count equals UNIQUE_ITEM_COUNT, so every position resolves
                // to mUniqueItemType.
                mViewTypeCount = creatorsCount;
                mUniqueItemType = itemType;

                if (viewCreatorSelector != null && mViewTypeCount > 1) {
                    mViewCreatorsIndexMap = new HashMap<Class, Integer>();
                    //simply to manage every viewCreator with a different number of itemtype
                    for (int start = 0; start < mViewTypeCount; start++) {
                        mViewCreatorsIndexMap.put(viewCreators[start].getClass(), start);

                        // Key start holds a type wrapping only creator start, so getItemViewType's
                        // index resolves to exactly that creator.
                        mItemTypesArray.put(start, new ItemType(start, 0, null, new IViewCreator[]{viewCreators[start]}));
                    }
                }
            }
        }
    }

    private void addItemType(Class dataClass, ItemType itemType) {
        if (mIsExternalType) {
            throw new EasyAdapterException("Add item type error! User is to determine the type.");
        } else {
            // mViewTypeCount is the next free id, so the array key and the type's id agree.
            mItemTypesArray.put(mViewTypeCount, itemType); //for getItemType()
            mItemTypesMap.put(dataClass,  itemType); //for getItemViewType()

            mViewTypeCount++;
            // The first type becomes the unique one. After a second type is added, the count is no
            // longer 1 and lookups go through the maps.
            if (mViewTypeCount == UNIQUE_ITEM_COUNT) mUniqueItemType = itemType;
        }
    }

    public void setEasyFilter(IEasyFilter filter) {
        this.mEasyFilter = filter;
    }

    public void setFilter(Filter filter) {
        this.mFilter = filter;
    }

    /**
     * subclass can override this method
     */
    @Override
    public Filter getFilter() {
        // Built lazily and bound to this adapter. setFilter replaces it.
        if (mFilter == null) {
            mFilter = new EasyAdapterFilter<T>(this);
        }
        return mFilter;
    }

    @Override
    public List<T> obtainOriginalData() {
        // The first call snapshots mData. From then on mOriginalData receives every edit, and
        // filtering reads a copy of it taken under the lock.
        synchronized (mLock) {
            if (mOriginalData == null) {
                mOriginalData = new ArrayList<T>(mData);
            }
            return new ArrayList<T>(mOriginalData);
        }
    }

    @Override
    public void onPerformFiltering(CharSequence constraint, List originalData, List filteredData) {
        // Without an IEasyFilter, every constraint yields the full original data.
        if (mEasyFilter == null) {
            // no EasyFilter is set, so the filtered list
            // becomes a copy of the original data.
            // if you don't agree with this behavior
            // just implement your own getFilter() and onPerformFiltering()
            filteredData.clear();
            filteredData.addAll(originalData);
            Logger.e("Not set the EasyFilter!");
        } else {
            mEasyFilter.performFiltering(constraint, originalData, filteredData);
        }
    }

    @Override
    public void onFilterCompleted(List filteredData, int filterCount) {
        // From here getData returns the filtered list. The change is announced whether or not
        // mNotifyOnChange is set.
        mData = filteredData;
        notifyDataSetChanged();
    }
}
