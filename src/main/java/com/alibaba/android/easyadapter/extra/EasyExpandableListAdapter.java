/*
 * Backs an Android ExpandableListView with two index-paired lists: mGroupData holds group items,
 * and mChildData holds one child list per group. View types come from one of two sources. Either
 * each data class is registered with its own ItemType in one map shared by groups and children, or
 * one user-supplied ItemType with a selector handles every group or every child; the type counters
 * feed getGroupTypeCount and getChildTypeCount. When no recycled view is offered, the IViewBinder
 * creates a view; the binder stored in its R.id.view_holder tag then receives the data. Mutators
 * change the lists under mLock and call notifyDataSetChanged only when mNotifyOnChange is set.
 */
package com.alibaba.android.easyadapter.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.alibaba.android.easyadapter.R;
import com.alibaba.android.easyadapter.binder.EasyViewBinder;
import com.alibaba.android.easyadapter.binder.IViewBinder;
import com.alibaba.android.easyadapter.binder.IViewCreator;
import com.alibaba.android.easyadapter.binder.IViewCreatorSelector;
import com.alibaba.android.easyadapter.itemtype.EasyItemTypeCreator;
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
 * Because mItemTypesMap is shared, a data class registered as a group type cannot also be
 * registered as a child type: the second attempt only logs. Each data item is matched by its exact
 * runtime class, so subclasses of a registered class are not found.
 */
public class EasyExpandableListAdapter<T> extends BaseExpandableListAdapter{

    /**
     * 是否自定义了项目类型
     */
    protected boolean mIsExternalChildType;
    /**
     * 是否自定义了项目类型
     */
    protected boolean mIsExternalGroupType;
    /**
     * 唯一的子项目类型
     */
    protected ItemType mUniqueChildItemType;
    /**
     * 唯一的组项目类型
     */
    protected ItemType mUniqueGroupItemType;
    /**
     * 项目类型总数
     */
    private int mGroupItemTypeCount = 0;
    /**
     * 项目类型总数
     */
    private int mChildItemTypeCount = 0;
    /**
     * 项目类型集合
     */
    protected Map<Class<T>, ItemType> mItemTypesMap;
    /**
     * 用来创建项目类型
     */
    protected IItemTypeCreator mItemTypeCreator;
    /**
     * View绑定者
     */
    protected IViewBinder mViewBinder;
    /**
     * 是否在数据更改的时候同步执行{@link #notifyDataSetChanged()}
     */
    protected boolean mNotifyOnChange = false;
    /**
     * 锁
     */
    private final Object mLock = new Object();
    /**
     * 数据源
     */
    protected List<T> mGroupData = new ArrayList<>();

    /**
     * Entry i holds the children of group i, matched by index alone. Every group the list asks
     * about needs an entry here, or getChildrenCount throws IndexOutOfBoundsException.
     */
    protected List<List<T>> mChildData = new ArrayList<>();
    /**
     * Context是必须的
     */
    protected final Context mContext;
    /**
     * 自定义的扩展对象
     */
    protected Map<String, Object> mExtras;
    /**
     * Parent组件引用
     */
    protected WeakReference<Object> mParent;
    /**
     * 项目类型为唯一类型时的类型总数
     */
    private static final int UNIQUE_ITEM_COUNT = 1;

    /**
     * 用以标识给{@link EasyExpandableListAdapter}添加的类型是
     * 子项目还是组项目，在调用
     * {@link #addItemType(ItemDataType, Class, Class, int)}
     * {@link #addItemType(ItemDataType, Class, Class, Class, AttributeSet, int)}
     * {@link #addItemType(ItemDataType, Class, Class, Class)}
     * 方法的时候需要指定，方便内部区分
     */
    public enum ItemDataType {
        /**
         * 添加项目类型的属于组类型
         */
        TYPE_GROUP,
        /**
         * 添加项目类型的属于子类型
         */
        TYPE_CHILD
    }

    /**
     * mExtras and mParent stay null until putExtra and setParent are called, so createView and the
     * data binders may receive null for them.
     */
    public EasyExpandableListAdapter(Context context) {
        mContext = context;
        // Starts empty: no type is registered, and both type counters are 0.
        mItemTypesMap = new HashMap<>();
        mItemTypeCreator = new EasyItemTypeCreator();
        mViewBinder = new EasyViewBinder(mContext);
    }

    @Override
    public int getGroupCount() {
        // Counts groups only; the number of child lists in mChildData is not compared with it.
        return mGroupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // For a group index with no matching child list, the get call throws instead of returning
        // 0.
        return mChildData.get(groupPosition).size();
    }

    @Override
    public T getGroup(int groupPosition) {
        return mGroupData.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return mChildData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The id follows the group item, so the list view keeps a group's expand state on that
        // group when groups are inserted, removed or sorted.
        return System.identityHashCode(getGroup(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The group index is shifted past the low 8 bits and the child index added, e.g. group 2,
        // child 5 gives 2 * 256 + 5 = 517. Child ids follow position, not the data item.
        return (groupPosition << 8) + childPosition;
    }

    /**
     * Tells the list that the ids above may not keep pointing at the same item across data
     * changes.
     */
    @Override public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The item is read before the null check, because a recycled view still has to be bound to
        // the item now at this position.
        T dataItem = getGroup(groupPosition);
        View view = convertView;
        // A recycled convertView is reused as it is, so it must already carry a binder of the
        // right kind for this position's type.
        if (view == null) {
            ItemType itemType = getGroupItemType(groupPosition);
            view = mViewBinder.createView(parent, itemType, dataItem, groupPosition, mParent, mExtras);
        }
        // Expects the view to carry an IExpandGroupDataBinder under R.id.view_holder. Any other
        // kind of object there fails the cast, and a missing tag causes a NullPointerException on
        // the next line.
        IExpandGroupDataBinder dataBinder = (IExpandGroupDataBinder) view.getTag(
            R.id.view_holder
        );
        // Passes the child count and the expanded state, so a group row can show them without
        // asking the adapter.
        dataBinder.bindDataToBinder(dataItem, groupPosition, getChildrenCount(groupPosition), isExpanded, mExtras);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
        ViewGroup parent) {
        T dataItem = getChild(groupPosition, childPosition);
        View view = convertView;
        if (view == null) {
            ItemType itemType = getChildItemType(groupPosition, childPosition);
            // Passes childPosition, not groupPosition, as the position for view creation.
            view = mViewBinder.createView(parent, itemType, dataItem, childPosition, mParent, mExtras);
        }
        IExpandChildDataBinder dataBinder = (IExpandChildDataBinder) view.getTag(
            R.id.view_holder
        );
        // Passes the group's total child count in place of isLastChild; a binder can compare
        // childPosition against that count itself.
        dataBinder.bindDataToBinder(dataItem, groupPosition, childPosition, getChildrenCount(groupPosition), mExtras);
        return view;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Evaluates to 0, the only id used while exactly one child type is registered.
        int viewType = UNIQUE_ITEM_COUNT - UNIQUE_ITEM_COUNT;
        // When the count is anything other than 1, including 0, the type is looked up. With
        // nothing registered the lookup finds no type and throws.
        if (mChildItemTypeCount != UNIQUE_ITEM_COUNT) {
            T dataItem = mChildData.get(groupPosition).get(childPosition);
            ItemType itemType;
            if (mIsExternalChildType) {
                itemType = mUniqueChildItemType;
            } else {
                // Looks up by the item's exact class in the map that also holds group types.
                itemType = mItemTypesMap.get(dataItem.getClass());
            }
            if (null == itemType) {
                throw new EasyAdapterException("Cannot load item : "
                    + dataItem.getClass()
                    + ". Check if the item has been added");
            }
            // The ItemType turns the item and both positions into an id. An ItemType built from
            // several view creators can therefore return different ids for items of the same
            // class.
            viewType = itemType.getItemTypeId(dataItem, groupPosition, childPosition);
        }
        return viewType;
    }

    @Override
    public int getChildTypeCount() {
        // After selector-based registrations this counts every view creator, not every data class;
        // the list needs it to cover every id returned by getChildType.
        return mChildItemTypeCount;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Evaluates to 0 when exactly one group type exists; the data item is then not inspected.
        int viewType = UNIQUE_ITEM_COUNT - UNIQUE_ITEM_COUNT;
        if (mGroupItemTypeCount != UNIQUE_ITEM_COUNT) {
            T dataItem = mGroupData.get(groupPosition);
            ItemType itemType;
            if (mIsExternalGroupType) {
                itemType = mUniqueGroupItemType;
            } else {
                itemType = mItemTypesMap.get(dataItem.getClass());
            }
            if (null == itemType) {
                throw new EasyAdapterException("Cannot load item : "
                    + dataItem.getClass()
                    + ". Check if the item has been added");
            }
            // Only the group position is passed here, while the child variant also passes the
            // child position.
            viewType = itemType.getItemTypeId(dataItem, groupPosition);
        }
        return viewType;
    }

    @Override public int getGroupTypeCount() {
        return mGroupItemTypeCount;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row is reported as not selectable.
        return false;
    }

    /**
     * 根据指定位置获取项目view类型
     *
     * @param groupPosition
     * @return
     */
    private ItemType getGroupItemType(int groupPosition) {
        ItemType itemType;
        // With exactly one registered type, the cached unique type is used without touching the
        // data, whether it came from the map or from a selector registration with one creator.
        if (mGroupItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueGroupItemType;
        } else if (mIsExternalGroupType) {
            itemType = mUniqueGroupItemType;
        } else {
            T dataItem = getGroup(groupPosition);
            // Same exact-class lookup as getGroupType; an unregistered class throws before any
            // view is created.
            itemType = mItemTypesMap.get(dataItem.getClass());
            if (null == itemType) {
                throw new EasyAdapterException("Cannot load item : "
                    + dataItem.getClass()
                    + ". Check if the item has been added");
            }
        }
        return itemType;
    }

    /**
     * 根据指定位置获取项目view类型
     *
     * @param groupPosition
     * @param childPosition
     * @return
     */
    private ItemType getChildItemType(int groupPosition, int childPosition) {
        ItemType itemType;
        // Mirrors getGroupItemType, using the child counters, the child flag and getChild.
        if (mChildItemTypeCount == UNIQUE_ITEM_COUNT) {
            itemType = mUniqueChildItemType;
        } else if (mIsExternalChildType) {
            itemType = mUniqueChildItemType;
        } else {
            T dataItem = getChild(groupPosition, childPosition);
            itemType = mItemTypesMap.get(dataItem.getClass());
            if (null == itemType) {
                throw new EasyAdapterException("Cannot load item : "
                    + dataItem.getClass()
                    + ". Check if the item has been added");
            }
        }
        return itemType;
    }

    /**
     * 添加项目类型
     *
     * @param type
     * @param dataItemClass 项目对应的数据源类型
     * @param dataBinderClass binder的类对象
     * @param resId 对应View的资源ID
     */
    public void addItemType(ItemDataType type, Class dataItemClass, Class dataBinderClass, int resId) {
        // Any value other than TYPE_GROUP, including TYPE_CHILD, registers a child type.
        if (type == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                // The new type's id is the current group count. For example, registering two
                // classes gives ids 0 and 1, and the count becomes 2.
                ItemType itemType = mItemTypeCreator.createItemType(mGroupItemTypeCount, dataBinderClass, resId);
                addGroupItemType(dataItemClass, itemType);
            }
        } else {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mChildItemTypeCount, dataBinderClass, resId);
                addChildItemType(dataItemClass, itemType);
            }
        }
    }

    /**
     * 添加项目类型
     *
     * @param type
     * @param dataItemClass 项目对应的数据源类型
     * @param dataBinderClass
     * @param viewClazz
     * @param attrs
     * @param defStyleAttr
     */
    public void addItemType(ItemDataType type, Class dataItemClass, Class dataBinderClass,
        Class<? extends View> viewClazz, AttributeSet attrs, int defStyleAttr) {
        // Same as the resource-id overload, but the view is built from a View class with attrs and
        // defStyleAttr instead of a layout id.
        if (type == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mGroupItemTypeCount, dataBinderClass, viewClazz, attrs, defStyleAttr);
                addGroupItemType(dataItemClass, itemType);
            }
        } else {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mChildItemTypeCount, dataBinderClass, viewClazz, attrs, defStyleAttr);
                addChildItemType(dataItemClass, itemType);
            }
        }
    }

    /**
     * 添加项目类型
     *
     * @param type
     * @param dataItemClass 项目对应的数据源类型
     * @param dataBinderClass
     * @param viewClazz
     */
    public void addItemType(ItemDataType type, Class dataItemClass, Class dataBinderClass,
        Class<? extends View> viewClazz) {
        // Same dispatch again, with a View class and no attributes.
        if (type == ItemDataType.TYPE_GROUP) {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mGroupItemTypeCount, dataBinderClass, viewClazz);
                addGroupItemType(dataItemClass, itemType);
            }
        } else {
            if (mItemTypesMap.containsKey(dataItemClass)) {
                Logger.d(dataItemClass + " has been added!");
            } else {
                ItemType itemType = mItemTypeCreator.createItemType(mChildItemTypeCount, dataBinderClass, viewClazz);
                addChildItemType(dataItemClass, itemType);
            }
        }
    }

    /**
     * 添加项目类型
     * @param dataItemClass 项目对应的数据源类型
     * @param selector
     * @param viewCreators
     */
    public void addGroupItemType(Class dataItemClass, IViewCreatorSelector selector,
        IViewCreator...viewCreators) {
        if (mItemTypesMap.containsKey(dataItemClass)) {
            Logger.d(dataItemClass + " has been added!");
        } else {
            // The ItemType's first id is the current count. Adding length minus 1 here, plus the 1
            // added by the private addGroupItemType, reserves one id per view creator. For
            // example, with one type already registered, three creators give base id 1, and the
            // count goes from 1 to 4.
            ItemType itemType = mItemTypeCreator.createItemType(mGroupItemTypeCount, selector, viewCreators);
            // With zero creators this subtracts one, and the private add then restores it, so the
            // count is unchanged.
            mGroupItemTypeCount += viewCreators.length - UNIQUE_ITEM_COUNT;
            addGroupItemType(dataItemClass, itemType);
        }
    }

    /**
     * 添加项目类型
     * @param dataItemClass 项目对应的数据源类型
     * @param selector
     * @param viewCreators
     */
    public void addChildItemType(Class dataItemClass, IExpandViewCreatorSelector selector,
        IViewCreator...viewCreators) {
        if (mItemTypesMap.containsKey(dataItemClass)) {
            Logger.d(dataItemClass + " has been added!");
        } else {
            // Takes an IExpandViewCreatorSelector rather than IViewCreatorSelector, so a child's
            // creator can be chosen with both positions known.
            ItemType itemType = mItemTypeCreator.createItemType(mChildItemTypeCount, selector, viewCreators);
            // Reserves one child type id per view creator, as in the group variant: two existing
            // types plus four creators make the count 2 + 3 + 1 = 6.
            mChildItemTypeCount += viewCreators.length - UNIQUE_ITEM_COUNT;
            addChildItemType(dataItemClass, itemType);
        }
    }

    /**
     * 添加项目类型，完全让用户来决定，所以如果用户提供了多个模板，他就必须要提供
     * 类型决定器。第一个参数selector
     *
     * @param selector
     * @param viewCreators
     */
    public void addGroupItemType(IViewCreatorSelector selector, IViewCreator...viewCreators) {
        // An empty varargs call passes an empty array, not null, so it reaches the branches below.
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else if (selector == null && viewCreators.length > 1) {
            // A single creator needs no selector, which is why null is accepted only when length
            // is at most 1.
            throw new EasyAdapterException("There are multiple viewCreators, so selector should not be null");
        } else {
            // The ids start at 0 and the count is reset to the number of creators, replacing any
            // earlier count. Classes already in the map stay there, but every group now resolves
            // to this type.
            mUniqueGroupItemType = mItemTypeCreator.createItemType(0, selector, viewCreators);
            mGroupItemTypeCount = viewCreators.length;
            // Once this is set, every later class-based group registration throws in the private
            // addGroupItemType.
            mIsExternalGroupType = true;
        }
    }

    /**
     * 添加项目类型，完全让用户来决定，所以如果用户提供了多个模板，他就必须要提供
     * 类型决定器。第一个参数selector
     *
     * @param selector
     * @param viewCreators
     */
    public void addChildItemType(IExpandViewCreatorSelector selector, IViewCreator...viewCreators) {
        // Child counterpart of the external group registration; its state is fully separate from
        // the group side.
        if (viewCreators == null) {
            Logger.w("viewCreators is empty!");
        } else if (selector == null && viewCreators.length > 1) {
            throw new EasyAdapterException("There are multiple viewCreators, so selector should not be null");
        } else {
            // Replaces mUniqueChildItemType and resets the child count to the number of creators.
            mUniqueChildItemType = mItemTypeCreator.createItemType(0, selector, viewCreators);
            mChildItemTypeCount = viewCreators.length;
            mIsExternalChildType = true;
        }
    }

    /**
     * 添加项目
     */
    private void addGroupItemType(Class dataItemClass, ItemType itemType) {
        // Keeps the two registration styles apart on the group side: once a user-supplied type is
        // set, class-based registration is rejected.
        if (mIsExternalGroupType) {
            throw new EasyAdapterException("Add group item type error! User is to determine the type.");
        }
        mItemTypesMap.put(dataItemClass, itemType);
        // Incremented after the id was taken from the old value, so ids stay contiguous from 0.
        mGroupItemTypeCount++;
        // Only the registration that brings the count to exactly 1 becomes the cached unique type.
        // A selector with several creators skips this, because its count already jumped past 1.
        if (mGroupItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueGroupItemType = itemType;
        }
    }

    /**
     * 添加项目
     */
    private void addChildItemType(Class dataItemClass, ItemType itemType) {
        if (mIsExternalChildType) {
            throw new EasyAdapterException("Add child item type error! User is to determine the type.");
        }
        mItemTypesMap.put(dataItemClass, itemType);
        // Same id bookkeeping as the group side, on the child counter.
        mChildItemTypeCount++;
        if (mChildItemTypeCount == UNIQUE_ITEM_COUNT) {
            mUniqueChildItemType = itemType;
        }
    }

    /**
     * 添加自定义扩展数据
     * @param key
     * @param value
     */
    public void putExtra(String key, Object value) {
        // The map is created on first use. The same instance then goes to every createView and
        // bind call, so later puts are seen by rows bound afterwards.
        if (null == mExtras) {
            mExtras = new HashMap<>();
        }
        mExtras.put(key, value);
    }

    /**
     * 获取自定义数据扩展
     */
    public Object getExtra(String key, Object defaultValue) {
        // A missing key, a null stored value and no map at all each return defaultValue.
        Object object = defaultValue;
        if (null != mExtras) {
            object = mExtras.get(key);
            if (null == object) {
                object = defaultValue;
            }
        }
        return object;
    }

    /**
     * 设置 parentView
     * @param parent
     */
    public void setParent(Object parent) {
        // Held weakly, so the adapter does not keep the parent alive. Each call replaces the
        // previous reference, and the value is passed to createView as the reference itself.
        mParent = new WeakReference<>(parent);
    }

    /**
     * 设置项目类型创建器
     *
     * @param creator
     */
    public void setItemTypeCreator(IItemTypeCreator creator) {
        // Only types registered after this call use the new creator; existing ItemTypes are kept.
        mItemTypeCreator = creator;
    }

    /**
     * 设置view绑定者
     *
     * @param viewBinder
     */
    public void setViewBinder(IViewBinder viewBinder) {
        // Affects only views created afterwards. Recycled views keep the binder already stored in
        // their tag.
        mViewBinder = viewBinder;
    }

    /**
     * 是否在数据源改变的时候同步执行{@link #notifyDataSetChanged()}操作
     *
     * @param notifyOnChange
     */
    public void setNotifyOnChange(boolean notifyOnChange) {
        // Defaults to false, in which case every mutator below only changes the lists and the
        // caller must call notifyDataSetChanged itself.
        mNotifyOnChange = notifyOnChange;
    }

    /**
     * 添加项目组数据
     * @param object
     */
    public void addGroup(T object) {
        // The lock covers only the list change; notifyDataSetChanged runs after it is released.
        // The getters used by the list do not take it.
        synchronized (mLock) {
            // No child list is added. The caller must add one at the same index, for example with
            // addChild or addChildList, before the list asks for this group's children.
            mGroupData.add(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加项目组数据
     * @param collection
     */
    public void addAllGroup(Collection<T> collection) {
        synchronized (mLock) {
            // The groups are appended in the collection's iteration order.
            mGroupData.addAll(collection);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 插入数据
     */
    public void insertGroup(T object, int index) {
        synchronized (mLock) {
            // mChildData is left as is, so child lists keep their indexes while the groups from
            // index onward move up by one.
            mGroupData.add(index, object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 删除项目组数据
     * @param object
     */
    public void removeGroup(T object) {
        synchronized (mLock) {
            // Removes the first element equal to object; the child list at that group's index
            // stays in mChildData.
            mGroupData.remove(object);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清除项目组数据
     */
    public void clearGroup() {
        synchronized (mLock) {
            // Only groups are cleared; clearAllChild empties the child lists.
            mGroupData.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 排序项目组数据
     */
    public void sortGroup(Comparator<T> comparator) {
        synchronized (mLock) {
            // Sorting reorders groups, and mChildData is reordered with them when it holds one
            // child list per group.
            final Comparator<T> groupComparator = comparator;
            // Snapshots are needed because the loop below overwrites mGroupData and mChildData
            // while reading the old order.
            final List<T> groups = new ArrayList<>(mGroupData);
            List<List<T>> children = new ArrayList<>(mChildData);
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < groups.size(); i++) {
                order.add(i);
            }
            // Sorts indexes rather than items so one permutation can be applied to both lists;
            // Collections.sort is stable, so equal groups keep their relative order. For example,
            // groups [C, A, B] give order [1, 2, 0], and slot 0 receives A together with
            // children[1].
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    return groupComparator.compare(groups.get(a), groups.get(b));
                }
            });
            // When the counts differ, child lists cannot be matched to groups, so only the groups
            // are reordered.
            boolean withChildren = children.size() == groups.size();
            for (int i = 0; i < order.size(); i++) {
                mGroupData.set(i, groups.get(order.get(i)));
                if (withChildren) {
                    mChildData.set(i, children.get(order.get(i)));
                }
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加子项目数据
     */
    public void addChild(int groupPosition, T object) {
        synchronized (mLock) {
            // A new list is appended at the end, not at groupPosition. For example, with 2 lists
            // and groupPosition 5, the child goes into a new list at index 2.
            if (groupPosition >= mChildData.size()) {
                List<T> t = new ArrayList<>();
                t.add(object);
                mChildData.add(t);
            } else {
                List<T> list = mChildData.get(groupPosition);
                list.add(object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加子项目列表
     */
    public void addChildList(int groupPosition, List<T> group) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                List<T> t = new ArrayList<>();
                // Same append-at-end rule as addChild; the given list's elements are copied, not
                // the list itself.
                t.addAll(group);
                mChildData.add(t);
            } else {
                List<T> list = mChildData.get(groupPosition);
                list.addAll(group);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 添加全部子项目列表
     */
    public void addChildAll(List<List<T>> groups) {
        synchronized (mLock) {
            // The outer lists are appended after any existing child lists, so they pair with
            // groups starting at the current size.
            mChildData.addAll(groups);
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 插入子项目数据
     */
    public void inserChild(int groupPosition, T object, int location) {
        synchronized (mLock) {
            // When a new list is created, location is ignored. Otherwise, a location above the
            // list's size throws IndexOutOfBoundsException.
            if (groupPosition >= mChildData.size()) {
                List<T> t = new ArrayList<>();
                t.add(object);
                mChildData.add(t);
            } else {
                List<T> list = mChildData.get(groupPosition);
                list.add(location, object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 删除子项目数据
     */
    public void removeChild(int groupPosition, T object) {
        synchronized (mLock) {
            // An out-of-range group returns without notifying, even when mNotifyOnChange is set.
            if (groupPosition >= mChildData.size()) {
                return;
            }
            List<T> list = mChildData.get(groupPosition);
            if (list != null) {
                // Removes the first child equal to object; nothing happens if there is none.
                list.remove(object);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定组的子项目列表
     */
    public void clearChild(int groupPosition) {
        synchronized (mLock) {
            if (groupPosition >= mChildData.size()) {
                return;
            }
            List<T> list = mChildData.get(groupPosition);
            if (list != null) {
                // Removes the whole child list rather than emptying it, so later groups' children
                // shift down one index. For example, removing index 1 of 3 moves list 2 to index
                // 1.
                mChildData.remove(groupPosition);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 清除全部子项目数据
     */
    public void clearAllChild() {
        synchronized (mLock) {
            // Groups are kept; until child lists are added again, getChildrenCount throws for
            // every group.
            mChildData.clear();
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 排序指定组的子项目数据
     */
    public void sortChild(int groupPosition, Comparator<T> comparator) {
        synchronized (mLock) {
            // An out-of-range group returns early, without notifying.
            if (groupPosition >= mChildData.size()) {
                return;
            }
            List<T> list = mChildData.get(groupPosition);
            if (list != null) {
                Collections.sort(list, comparator);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }

    /**
     * 排序全部子项目数据
     */
    public void sortChildAll(Comparator<T> comparator) {
        synchronized (mLock) {
            // Each child list is sorted on its own; the group order and the index pairing between
            // groups and child lists do not change.
            for (List<T> list : mChildData) {
                Collections.sort(list, comparator);
            }
        }
        if (mNotifyOnChange) {
            notifyDataSetChanged();
        }
    }
}
