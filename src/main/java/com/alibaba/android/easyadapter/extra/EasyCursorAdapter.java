/*
 * Adapts an Android Cursor to a list: each row is mapped to an ItemType, whose view is built by
 * the IViewBinder and then filled by the data binder stored in that view's tag. Item types are
 * registered with addItemType before the list asks for views. With more than one view type, each
 * row's type comes either from the cursor's _item_type column or from a single external ItemType
 * that picks the type itself. A ContentObserver and a DataSetObserver, created according to the
 * flags, keep mDataValid in step with the cursor, and swapCursor moves them from one cursor to the
 * next. For filtering, EasyCursorFilter calls back into this class for the query, the cursor
 * change and the string conversion.
 */
package com.alibaba.android.easyadapter.extra;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import com.alibaba.android.easyadapter.R;
import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.easyadapter.binder.IExtendDataBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.IItemTypeCreator;
import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;
import com.alibaba.android.easyadapter.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 游标适配器
 */
public class EasyCursorAdapter extends BaseAdapter implements Filterable, EasyCursorFilter.CursorFilterClient {

    /**
     * An optional constructor flag to enable autoRequery on the Cursor.
     * When the content changes, the requery() of the Cursor is automatically called.
     * This flag also implies FLAG_REGISTER_CONTENT_OBSERVER.
     */
    public static final int FLAG_AUTO_REQUERY = 0x01;

    /**
     * When FLAG_REGISTER_CONTENT_OBSERVER is set, a ContentObserver and a DataSetObserver are
     * registered on the Cursor; data set changes cause notifyDataSetChanged() to be called.
     */
    public static final int FLAG_REGISTER_CONTENT_OBSERVER = 0x02;

    /**
     * True only while a cursor is set and has not been invalidated; while false, getCount returns
     * 0, getItem returns null, getItemId returns 0 and getView throws.
     */
    protected boolean mDataValid;
    /**
     * Set only by init; onContentChanged requeries the cursor only when this is true.
     */
    protected boolean mAutoReQuery;
    protected Context mContext;
    protected Cursor mCursor;
    /**
     * Both observers are null when FLAG_REGISTER_CONTENT_OBSERVER was not in effect, so init and
     * swapCursor skip registering and unregistering them.
     */
    protected ChangeObserver mChangeObserver;
    protected DataSetObserver mDataSetObserver;

    protected static final String ITEM_TYPE_COLUMN = "_item_type";
    protected static final String ROW_ID_COLUMN = "_id";
    /**
     * When exactly one view type is registered, rows are not classified: getItemViewType returns 0
     * and getItemType uses mUniqueItemType without reading the cursor.
     */
    protected static final int UNIQUE_ITEM_COUNT = 1;

    //游标ID(ROW_ID_COLUMN)
    protected int mRowIDColumn = -1;

    //列表项类型列ID(ITEM_TYPE_COLUMN)
    protected int mItemTypeIDColumn = -1;
    /**
     * Turns addItemType arguments into ItemType holders; replacing it through setItemTypeCreator
     * affects only types added afterwards.
     */
    protected IItemTypeCreator mItemTypeCreator;
    protected IViewBinder mViewBinder;
    /**
     * Keyed by the item type ids given to addItemType, which are matched against values read from
     * the _item_type column.
     */
    protected SparseArray<ItemType> mItemTypesMap;
    /**
     * Serves both as getViewTypeCount and as the index handed to createItemType for the next type
     * added.
     */
    protected int mItemTypeCount = 0;
    /**
     * Created lazily by putExtra, so it is null until the first extra is put; it is handed as-is
     * to the view binder and to extended data binders.
     */
    protected Map<String, Object> mExtras;
    /**
     * The WeakReference itself, not its referent, is what createView receives and stores as the
     * view's parent tag; while setParent has not been called it is null and no tag is set.
     */
    protected WeakReference<Object> mParent;
    private CursorToStringConverter mCursorToStringConverter;
    /**
     * A value of -1 disables column conversion; convertToString reads this column only when no
     * converter is set.
     */
    private int mStringConversionColumn = -1;
    protected EasyCursorFilter mCursorFilter;
    protected FilterQueryProvider mFilterQueryProvider;

    //外部列表项类型
    private boolean mIsExternalType;

    //只有一种列表项类型
    protected ItemType mUniqueItemType;

    /**
     * Registers both observers without automatic requery.
     */
    public EasyCursorAdapter(Context context, Cursor c) {
        init(context, c, FLAG_REGISTER_CONTENT_OBSERVER);
    }

    /**
     * FLAG_AUTO_REQUERY is widened by init to also register the observers.
     */
    public EasyCursorAdapter(Context context, Cursor c, boolean autoRequery) {
        init(context, c, autoRequery ? FLAG_AUTO_REQUERY : FLAG_REGISTER_CONTENT_OBSERVER);
    }

    public EasyCursorAdapter(Context context, Cursor c, int flags) {
        init(context, c, flags);
    }

    /**
     * preinit : (flags & FLAG_AUTO_REQUERY) == FLAG_AUTO_REQUERY
     * preinit : (flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER
     */
    protected void init(Context context, Cursor c, int flags) {
        boolean cursorPresent = c != null;

        // Auto requery relies on the content observer, so the register flag is added before it is
        // tested below.
        if ((flags & FLAG_AUTO_REQUERY) == FLAG_AUTO_REQUERY) {
            flags |= FLAG_REGISTER_CONTENT_OBSERVER;
            mAutoReQuery = true;
        } else {
            mAutoReQuery = false;
        }

        this.mCursor = c;
        this.mDataValid = cursorPresent;
        this.mContext = context;
        // A non-null cursor must contain an _id column; otherwise getColumnIndexOrThrow throws
        // IllegalArgumentException and construction fails.
        this.mRowIDColumn = cursorPresent ? c.getColumnIndexOrThrow(ROW_ID_COLUMN) : -1;

        if ((flags & FLAG_REGISTER_CONTENT_OBSERVER) == FLAG_REGISTER_CONTENT_OBSERVER) {
            this.mChangeObserver = new ChangeObserver();
            this.mDataSetObserver = new MyDataSetObserver();
        } else {
            this.mChangeObserver = null;
            this.mDataSetObserver = null;
        }

        if (cursorPresent) {
            if (mChangeObserver != null)
                c.registerContentObserver(mChangeObserver);
            if (mDataSetObserver != null)
                c.registerDataSetObserver(mDataSetObserver);
        }

        // Every constructor runs init, so these defaults are in place until replaced through the
        // setters.
        this.mItemTypeCreator = new EasyItemTypeCreator();
        this.mViewBinder = new EasyViewBinder(mContext);
        this.mItemTypesMap = new SparseArray<>();
    }

    @Override
    public int getCount() {
        if (mDataValid && mCursor != null) {
            return mCursor.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        if (mDataValid && mCursor != null) {
            // Returns the adapter's own cursor moved to the row, so a later move by any caller
            // changes which row it points at.
            mCursor.moveToPosition(position);
            return mCursor;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        if (mDataValid && mCursor != null) {
            // A position the cursor cannot move to yields id 0.
            if (mCursor.moveToPosition(position)) {
                return mCursor.getLong(mRowIDColumn);
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after addItemType(10, …) and addItemType(20, …) the count is 2, so a row whose
        // _item_type is 20 returns 20 from the lookup below.
        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            return 0;
        } else {
            if (mIsExternalType) {
                // In external-type mode the selector holder decides the type from the cursor and
                // position.
                return mUniqueItemType.getItemTypeId(mCursor, position);
            } else {
                if (mDataValid && mCursor != null) {
                    if (mCursor.moveToPosition(position)) {
                        if (mItemTypeIDColumn == -1) {
                            // The column index is resolved on first use and cached; swapCursor
                            // resets or re-resolves it for a new cursor.
                            mItemTypeIDColumn = mCursor.getColumnIndexOrThrow(ITEM_TYPE_COLUMN);
                        }
                        return mCursor.getInt(mItemTypeIDColumn);
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return mItemTypeCount;
    }

    private ItemType getItemType(int position) {
        ItemType itemType;

        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueItemType;
        } else {
            if (mIsExternalType) {
                itemType = mUniqueItemType;
            } else {
                // Looks the row's type up in the map; with one type, or in external mode,
                // mUniqueItemType is used directly.
                int viewType = getItemViewType(position);
                itemType = mItemTypesMap.get(viewType);
                if (itemType == null) {
                    // Raised when a row's _item_type value was never registered with addItemType.
                    throw new EasyAdapterException("Cannot load item : " + viewType + ". Check if the item has been added");
                }
            }
        }
        return itemType;
    }

    @Override
    public boolean hasStableIds() {
        // Ids come from the _id column read in getItemId.
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!mDataValid) {
            throw new IllegalStateException("this should only be called when the cursor is valid");
        }

        // The cursor must sit on this row before the binder reads it.
        if (!mCursor.moveToPosition(position)) {
            throw new IllegalStateException("couldn't move cursor to position " + position);
        }

        View rootView;
        ItemType itemType;

        // A new view, and with it a new holder, is built only when there is no recycled view; a
        // recycled view keeps the holder attached when it was first created.
        if (convertView == null) {
            itemType = getItemType(position);
            rootView = mViewBinder.createView(parent, itemType, mCursor, position, mParent, mExtras);
        } else {
            rootView = convertView;
        }

        //绑定数据
        Object dataBinder = rootView.getTag(R.id.easyadapter_data_binder_id);

        // A plain IDataBinder receives cursor, position and count; any other tag value is cast to
        // IExtendDataBinder, which also receives the extras map.
        if (dataBinder instanceof IDataBinder) {
            IDataBinder normalDataBinder = (IDataBinder) dataBinder;
            normalDataBinder.bindDataToBinder(mCursor, position, this.getCount());
        } else {
            IExtendDataBinder extendDataBinder = (IExtendDataBinder) dataBinder;
            extendDataBinder.bindDataToBinder(mCursor, position, this.getCount(), mExtras);
        }


        return rootView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Returns null when data is invalid; unlike getView, a failed move of the cursor is not
        // checked here.
        View v = null;

        if (mDataValid) {
            mCursor.moveToPosition(position);

            if (convertView == null) {
                ItemType itemType = getItemType(position);
                v = mViewBinder.createView(parent, itemType, mCursor, position, mParent, mExtras);
            } else {
                v = convertView;
            }

            //绑定数据
            Object dataBinder = v.getTag(R.id.easyadapter_data_binder_id);

            if (dataBinder instanceof IDataBinder) {
                IDataBinder normalDataBinder = (IDataBinder) dataBinder;
                normalDataBinder.bindDataToBinder(mCursor, position, this.getCount());
            } else {
                IExtendDataBinder extendDataBinder = (IExtendDataBinder) dataBinder;
                extendDataBinder.bindDataToBinder(mCursor, position, this.getCount(), mExtras);
            }
        }

        return v;
    }

    /**
     * 重新设置游标并返回旧的
     *
     * @param newCursor 新游标
     */
    public Cursor swapCursor(Cursor newCursor) {

        // Passing the current cursor changes nothing and returns null, so changeCursor closes
        // nothing in that case.
        if (newCursor == mCursor) {
            return null;
        }

        Cursor oldCursor = mCursor;

        // Observers are moved from the old cursor to the new one so only the current cursor drives
        // notifications.
        if (oldCursor != null) {
            if (mChangeObserver != null) {
                oldCursor.unregisterContentObserver(mChangeObserver);
            }
            if (mDataSetObserver != null) {
                oldCursor.unregisterDataSetObserver(mDataSetObserver);
            }
        }

        mCursor = newCursor;

        if (newCursor != null) {
            if (mChangeObserver != null) {
                newCursor.registerContentObserver(mChangeObserver);
            }
            if (mDataSetObserver != null) {
                newCursor.registerDataSetObserver(mDataSetObserver);
            }
            // The new cursor must have an _id column, while _item_type is optional: when it is
            // missing the index is left at -1, the error is logged, and getItemViewType repeats
            // the lookup when it needs the column.
            mRowIDColumn = newCursor.getColumnIndexOrThrow(ROW_ID_COLUMN);

            try {
                //尝试获取
                mItemTypeIDColumn = newCursor.getColumnIndexOrThrow(ITEM_TYPE_COLUMN);
            } catch (IllegalArgumentException e) {
                mItemTypeIDColumn = -1;
                Logger.e(e.toString());
            }

            // Data is marked valid before observers are notified so they see the new count.
            mDataValid = true;
            // notify the observers about the new cursor
            notifyDataSetChanged();
        } else {
            // With no cursor all column indexes are reset and observers are told the data set is
            // gone.
            mRowIDColumn = -1;
            mItemTypeIDColumn = -1;
            mDataValid = false;
            // notify the observers about the lack of a data set
            notifyDataSetInvalidated();
        }
        // The old cursor is returned unclosed; the caller decides whether to close it.
        return oldCursor;
    }

    @Override
    public Filter getFilter() {
        // One filter is created lazily and reused for later calls.
        if (mCursorFilter == null) {
            mCursorFilter = new EasyCursorFilter(this);
        }
        return mCursorFilter;
    }

    /**
     * 内容发生变化了，需要重新查询游标
     */
    protected void onContentChanged() {
        if (mAutoReQuery && mCursor != null && !mCursor.isClosed()) {
            // requery returns false on failure, which marks the data invalid.
            mDataValid = mCursor.requery();
        }
    }

    /**
     * A type id already registered is ignored with a debug log, so the first registration for an
     * id wins.
     */
    public void addItemType(int itemType, Class dataBinderClass, int resourceId) {
        if (mItemTypesMap.get(itemType) != null) {
            Logger.d(itemType + " has been added!");
            return;
        }

        ItemType itemTypeHolder = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, resourceId);
        addItemType(itemType, itemTypeHolder);
    }

    public void addItemType(int itemType, Class dataBinderClass, Class<? extends View> viewClass) {
        if (mItemTypesMap.get(itemType) != null) {
            Logger.d(itemType + " has been added!");
            return;
        }

        ItemType itemTypeHolder = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass);
        addItemType(itemType, itemTypeHolder);
    }

    public void addItemType(int itemType, Class dataBinderClass, Class<? extends View> viewClass, AttributeSet attrs, int defStyleAttr) {
        if (mItemTypesMap.get(itemType) != null) {
            Logger.d(itemType + " has been added!");
            return;
        }

        ItemType itemTypeHolder = mItemTypeCreator.createItemType(mItemTypeCount, dataBinderClass, viewClass, attrs, defStyleAttr);
        addItemType(itemType, itemTypeHolder);
    }

    public void addItemType(int itemType, IViewCreatorSelector viewSelector, IViewCreator... viewCreators) {

        // A null creators array is logged and ignored rather than thrown.
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
            return;
        }

        // A null selector is allowed only when there is at most one creator.
        if (viewSelector == null && viewCreators.length > 1) {
            throw new EasyAdapterException("selector should not be null");
        }

        if (mItemTypesMap.get(itemType) != null) {
            Logger.d(itemType + " has been added!");
            return;
        }

        ItemType itemTypeHolder = mItemTypeCreator.createItemType(mItemTypeCount, viewSelector, viewCreators);
        // Each creator counts as a view type: with one type already added and three creators here,
        // createItemType gets index 1 and the count ends at 1 + 2 + 1 = 4 after the private add.
        mItemTypeCount += viewCreators.length - 1;
        addItemType(itemType, itemTypeHolder);
    }

    /**
     * External-type mode: the selector holder classifies every row itself, and the view type count
     * becomes the number of creators.
     */
    public void addItemType(IViewCreatorSelector viewSelector, IViewCreator... viewCreators) {

        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
            return;
        }

        if (viewSelector == null && viewCreators.length > 1) {
            throw new EasyAdapterException("selector should not be null");
        }

        // Only allowed before any column-driven type is registered.
        if (mItemTypesMap.size() > 0) {
            throw new EasyAdapterException("Add item type error!");
        }

        ItemType itemTypeHolder = mItemTypeCreator.createItemType(mItemTypeCount, viewSelector, viewCreators);
        mItemTypeCount = viewCreators.length;
        mUniqueItemType = itemTypeHolder;
        // The holder is not put in the map; getItemType returns it for every row while this flag
        // is set.
        mIsExternalType = true;
    }

    /**
     * Registers the holder and bumps the count; the holder becomes mUniqueItemType only when the
     * count reaches exactly 1.
     */
    private void addItemType(int itemTypeId, ItemType itemType) {
        mItemTypesMap.put(itemTypeId, itemType);
        mItemTypeCount++;

        if (mItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueItemType = itemType;
        }
    }

    public void putExtra(String key, Object value) {
        if (mExtras == null) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * The default is returned both when the key is absent and when it maps to null.
     */
    public Object getExtra(String key, Object defVal) {
        Object value = null;
        if (mExtras != null) {
            value = mExtras.get(key);
        }
        if (value == null) {
            value = defVal;
        }
        return value;
    }

    public void setParent(Object parent) {
        this.mParent = new WeakReference<Object>(parent);
    }

    /**
     * Affects only item types added after this call.
     */
    public void setItemTypeCreator(IItemTypeCreator itemTypeCreator) {
        this.mItemTypeCreator = itemTypeCreator;
    }

    public void setViewBinder(IViewBinder viewBinder) {
        this.mViewBinder = viewBinder;
    }

    @Override
    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public void changeCursor(Cursor cursor) {
        // Closes the replaced cursor, unlike swapCursor which hands it back.
        Cursor old = swapCursor(cursor);
        if (old != null) {
            old.close();
        }
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // Without a provider, filtering keeps the current cursor.
        if (mFilterQueryProvider != null) {
            return mFilterQueryProvider.runQuery(constraint);
        } else {
            return mCursor;
        }
    }

    public FilterQueryProvider getFilterQueryProvider() {
        return mFilterQueryProvider;
    }

    public void setFilterQueryProvider(FilterQueryProvider filterQueryProvider) {
        mFilterQueryProvider = filterQueryProvider;
    }

    public CursorToStringConverter getCursorToStringConverter() {
        return mCursorToStringConverter;
    }

    public void setCursorToStringConverter(
            CursorToStringConverter cursorToStringConverter) {
        mCursorToStringConverter = cursorToStringConverter;
    }

    public int getStringConversionColumn() {
        return mStringConversionColumn;
    }

    public void setStringConversionColumn(int stringConversionColumn) {
        mStringConversionColumn = stringConversionColumn;
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {

        // Precedence: the converter, then the conversion column, then the cursor's toString, with
        // an empty string for a null cursor.
        if (mCursorToStringConverter != null) {
            return mCursorToStringConverter.convertToString(cursor);
        } else if (mStringConversionColumn > -1) {
            return cursor.getString(mStringConversionColumn);
        }

        return (cursor == null) ? "" : cursor.toString();
    }

    private class ChangeObserver extends ContentObserver {

        public ChangeObserver() {
            // The no-argument Handler delivers callbacks on the Looper of the thread that builds
            // the adapter.
            super(new Handler());
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Changes made through this adapter's own cursor are delivered too.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only requeries when auto requery is on; otherwise a content change does nothing
            // here.
            onContentChanged();
        }
    }

    /**
     * Keeps the adapter's data validity in sync with the cursor and notifies the adapter's observers.
     */
    private class MyDataSetObserver extends DataSetObserver {

        /**
         * Marks the data valid and notifies a data set change.
         */
        @Override
        public void onChanged() {
            mDataValid = true;
            notifyDataSetChanged();
        }

        /**
         * Marks the data invalid and notifies the invalidation.
         */
        @Override
        public void onInvalidated() {
            mDataValid = false;
            notifyDataSetInvalidated();
        }
    }

    /**
     * Converts a cursor into a CharSequence.
     */
    public interface CursorToStringConverter {
        /**
         * @param cursor the cursor to convert to a CharSequence
         * @return a CharSequence representing the value
         */
        public CharSequence convertToString(Cursor cursor);
    }
}
