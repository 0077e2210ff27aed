package com.alibaba.android.easyadapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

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
 * {@link EasyViewAdapter} isn't subclass of {@link android.widget.Adapter},
 * so it doesn't support filtering data.
 * In addition to {@link android.widget.Adapter} function,
 * it adds many useful methods and defaults.
 * <p/>
 * If you want to simply bind views and data, you can implement {@link IDataBinder}-the default
 * {@link EasyViewBinder} will records this.
 * Of course, you can write your own {@link IViewBinder},
 * just use {@link #setViewBinder(IViewBinder)} to apply it
 * <p/>
 * In order to allow adding different types of data, there is an {@link EasyItemTypeCreator}
 * to remarks each type. You can add as many types as you like.
 * Otherwise, if you think {@link EasyItemTypeCreator} does not meet your needs,
 * just use {@link #setItemTypeCreator(IItemTypeCreator)} to apply it
 */
public class EasyViewAdapter<T> implements IItemTypeAdder {
    /**
     * One registered type, or external mode, means every position uses mUniqueItemType.
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    protected WeakReference<Object> mParent;
    protected IViewBinder mViewBinder;
    protected IItemTypeCreator mItemTypeCreator;
    protected Map<String, Object> mExtras;
    protected boolean mNotifyOnChange = false;

    private final Object mLock = new Object();

    /**
     * {@link #mIsCustomizedBind},{@link #mIsAttachedBind} should not be true at the same time.
     * If both are true, Only {@link #mIsCustomizedBind} will take effect.
     */
    protected boolean mIsCustomizedBind;
    /**
     * Takes effect only on API 12 and above. Below that, views are bound at creation.
     */
    protected boolean mIsAttachedBind;
    private int mViewTypeCount;
    private Map<Class<T>, ItemType> mItemTypesMap;
    private List<T> mData;
    /**
     * One created view per position. It is cleared by notifyDataSetChanged, shifted by
     * notifyItemInserted, and deleted and shifted by notifyItemRemoved.
     */
    private SparseArray<View> mCachedViews;
    private ItemType mUniqueItemType;
    private boolean mIsExternalType;

    /**
     * Only one observer is held; registering another replaces it.
     */
    protected AdapterDataObserver mDataObserver;

    public EasyViewAdapter(Context context) {
        mItemTypesMap = new HashMap<Class<T>, ItemType>();
        mData = new ArrayList<T>();
        mCachedViews = new SparseArray<View>();

        mViewBinder = new EasyViewBinder(context);
        mItemTypeCreator = new EasyItemTypeCreator();
    }

    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Creates and binds every position's view that is not cached yet.
     */
    public List<View> getAllViews() {
        List<View> views = new ArrayList<View>();
        int length = getCount();
        for (int i = 0; i < length; i++) {
            views.add(getView(i));
        }
        return views;
    }

    /**
     * A view is created and bound once per position. Later calls return the cached view without
     * rebinding, even if the data changed.
     */
    public View getView(final int position) {
        View view = mCachedViews.get(position);
        if (view == null) {
            final T dataItem = getItem(position);
            ItemType itemType = getItemType(position);
            view = mViewBinder.createView(null, itemType, dataItem, position, mParent, mExtras);
            mCachedViews.put(position, view);

            // Three modes. Customized does no binding here. Attached binds on every attach to a
            // window. Otherwise the view is bound immediately.
            if (mIsCustomizedBind) {
                //Implement IBinder interface by yourself to bind data
            } else if (mIsAttachedBind && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        // dataItem and position are the values captured when the view was created.
                        // getCount() is read at attach time.
                        Object binder = v.getTag(1712324608);
                        if (binder instanceof IDataBinder) {
                            ((IDataBinder) binder).bindDataToBinder(dataItem, position, getCount());
                        } else {
                            ((IExtendDataBinder) binder).bindDataToBinder(dataItem, position, getCount(), mExtras);
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        //do nothing
                    }
                });
            } else {
                //the data binder is kept as the view's tag under this key
                Object binder = view.getTag(1712324608);
                if (binder instanceof IDataBinder) {
                    ((IDataBinder) binder).bindDataToBinder(dataItem, position, getCount());
                } else {
                    ((IExtendDataBinder) binder).bindDataToBinder(dataItem, position, getCount(), mExtras);
                }
            }
        }
        return view;
    }

    /**
     * Creates and binds the view if it is not cached.
     */
    public Object getDataBinder(int position) {
        View view = getView(position);
        return (view != null) ? view.getTag(1712324608) : null;
    }

    public Object getDataBinder(View view) {
        return view.getTag(1712324608);
    }

    /**
     * Returns the binder of the first equal item, or null if none matches.
     */
    public Object getDataBinder(T data) {
        Object binder = null;
        int length = getCount();
        for (int i = 0; i < length; i++) {
            if (getItem(i).equals(data)) {
                binder = getDataBinder(i);
                break;
            }
        }
        return binder;
    }

    public void putExtra(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<String, Object>();
        }
        mExtras.put(key, value);
    }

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

    /**
     * {@link EasyViewAdapter} also provides many interfaces for internal data changes,
     * and you can call {@link #notifyDataSetChanged()} manually to clean up
     * the cached views.
     */
    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    public void setNotifyOnChange(boolean notify) {
        this.mNotifyOnChange = notify;
    }

    /**
     * observer is needed in order to notify the AdapterView.
     */
    public void registerDataSetObserver(AdapterDataObserver observer) {
        this.mDataObserver = observer;
    }

    public void unregisterDataSetObserver() {
        this.mDataObserver = null;
    }

    public void add(T obj) {
        synchronized (mLock) {
            mData.add(obj);
        }

        // The inserted item's view is created and bound right away.
        if (mNotifyOnChange) notifyItemInserted(mData.size() - 1);
    }

    public void addAll(Collection<T> collection) {
        synchronized (mLock) {
            mData.addAll(collection);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void insert(T object, int index) {
        synchronized (mLock) {
            mData.add(index, object);
        }

        if (mNotifyOnChange) notifyItemInserted(index);
    }

    public void remove(int position) {
        synchronized (mLock) {
            mData.remove(position);
        }

        if (mNotifyOnChange) notifyItemRemoved(position);
    }

    /**
     * Re-entering mLock through remove(int) is allowed because monitors are reentrant.
     */
    public void remove(T obj) {
        synchronized (mLock) {
            int position = -1;
            int length = mData.size();
            for (int i = 0; i < length; i++) {
                if (mData.get(i).equals(obj)) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                remove(position);
            }
        }
    }

    public void clear() {
        synchronized (mLock) {
            mData.clear();
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    public void sort(Comparator<T> comparator) {
        synchronized (mLock) {
            Collections.sort(mData, comparator);
        }

        if (mNotifyOnChange) notifyDataSetChanged();
    }

    /**
     * Dropping every cached view makes getView recreate and rebind each position on next use.
     */
    public void notifyDataSetChanged() {
        mCachedViews.clear();

        if (mDataObserver != null) mDataObserver.onDataChanged();
    }

    /**
     * Rebinds cached views in place. Positions without a cached view are skipped.
     */
    public void notifyItemChanged() {
        int size = getCount();
        for (int i = 0; i < size; i++) {
            View view = mCachedViews.get(i);
            if (view == null) {
                continue;
            }
            T data = getItem(i);

            Object binder = view.getTag(1712324608);
            if (binder instanceof IDataBinder) {
                ((IDataBinder) binder).bindDataToBinder(data, i, size);
            } else {
                ((IExtendDataBinder) binder).bindDataToBinder(data, i, size, mExtras);
            }
        }

        if (mDataObserver != null) mDataObserver.onItemChanged();
    }

    /**
     * The view at position must already be cached, or this throws NullPointerException.
     */
    public void notifyItemChanged(int position) {
        View view = mCachedViews.get(position);
        T data = getItem(position);

        Object binder = view.getTag(1712324608);
        if (binder instanceof IDataBinder) {
            ((IDataBinder) binder).bindDataToBinder(data, position, getCount());
        } else {
            ((IExtendDataBinder) binder).bindDataToBinder(data, position, getCount(), mExtras);
        }

        if (mDataObserver != null) mDataObserver.onItemChanged(position);
    }

    private void ensureView(int position) {
        getView(position);
    }

    /**
     * Example: cached keys 0 to 4, insert at 2. The loop moves 4 to 5, 3 to 4 and 2 to 3, then
     * ensureView(2) builds the new view. Going downward keeps a move from overwriting a view not
     * yet moved. The cached keys are read first, so they need not run contiguously from 0.
     * Moved views are not rebound.
     */
    public void notifyItemInserted(int position) {
        //move the views whose indexes behind the new item from position to position + 1
        //and then create the view for the new item by ensureView(int position)
        int cached_size = mCachedViews.size();
        int[] keys = new int[cached_size];
        for (int i = 0; i < cached_size; i++) {
            keys[i] = mCachedViews.keyAt(i);
        }
        for (int i = cached_size - 1; i >= 0 && keys[i] >= position; i--) {
            View v = mCachedViews.get(keys[i]);
            mCachedViews.put(keys[i] + 1, v);
            mCachedViews.delete(keys[i]);
        }
        ensureView(position);

        if (mDataObserver != null) mDataObserver.onItemInserted(position);
    }

    public void notifyItemRemoved(int position) {
        mCachedViews.delete(position);
        int cached_size = mCachedViews.size();
        int[] keys = new int[cached_size];
        for (int i = 0; i < cached_size; i++) {
            keys[i] = mCachedViews.keyAt(i);
        }
        for (int i = 0; i < cached_size; i++) {
            if (keys[i] > position) {
                View v = mCachedViews.get(keys[i]);
                mCachedViews.put(keys[i] - 1, v);
                mCachedViews.delete(keys[i]);
            }
        }

        if (mDataObserver != null) mDataObserver.onItemRemoved(position);
    }

    /**
     * mIsAttachedBind is left as is; the customized flag wins when both are set.
     */
    public void enableCustomizedBind() {
        mIsCustomizedBind = true;
    }

    /**
     * Affects only views created afterwards; cached views keep the binding they already got.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public void enableAttachedBind() {
        mIsAttachedBind = true;
        mIsCustomizedBind = false;
    }

    private ItemType getItemType(int position) {
        ItemType itemType = null;
        // In class mode the lookup uses the exact runtime class of the item.
        if (mViewTypeCount != UNIQUE_ITEM_COUNT && !mIsExternalType) {
            T data = mData.get(position);
            itemType = mItemTypesMap.get(data.getClass());
        } else {
            itemType = mUniqueItemType;
        }

        if (itemType == null) {
            throw new EasyAdapterException("Cannot load item : " + mData.get(position).getClass() +
                    ". Check if the item has been added");
        } else {
            return itemType;
        }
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

    /**
     * Unlike the RecyclerView adapter, no id-keyed array is kept here; mViewTypeCount only counts
     * ids handed out.
     */
    private void addItemType(Class dataClass, ItemType itemType) {
        if (mIsExternalType) {
            throw new EasyAdapterException("Add item type error! User is to determine the type.");
        } else {
            mItemTypesMap.put(dataClass, itemType);
            mViewTypeCount++;
            if (mViewTypeCount == UNIQUE_ITEM_COUNT) mUniqueItemType = itemType;
        }
    }

    @Override
    public void addItemType(Class dataClass, IViewCreatorSelector viewCreatorSelector, IViewCreator... viewCreators) {
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else {
            if (viewCreatorSelector == null && viewCreators.length > 1) {
                throw new EasyAdapterException("There are multiple viewCreators," +
                        " so selector should not be null");
            }

            if (mItemTypesMap.containsKey(dataClass)) {
                Logger.d(dataClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mViewTypeCount, viewCreatorSelector, viewCreators);
                // Adding length minus 1 here plus the increment in addItemType advances the count
                // by the number of creators. For example, a count of 1 with three creators gives
                // ids starting at 1 and a new count of 4.
                mViewTypeCount = mViewTypeCount + viewCreators.length - 1;
                addItemType(dataClass, itemType);
            }
        }
    }

    /**
     * Must be called before any class-based type is added. Afterwards class-based adds throw.
     */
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
                ItemType itemType = mItemTypeCreator.createItemType(0, viewCreatorSelector, viewCreators);
                mViewTypeCount = viewCreators.length;
                mUniqueItemType = itemType;
                mIsExternalType = true;
            }
        }
    }

    /**
     * Each callback runs after the view cache has been updated for the change.
     */
    public interface AdapterDataObserver {

        void onDataChanged();

        void onItemChanged();

        void onItemChanged(int position);

        void onItemInserted(int position);

        void onItemRemoved(int position);
    }
}
