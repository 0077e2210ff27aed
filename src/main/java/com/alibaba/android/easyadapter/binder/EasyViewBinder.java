/*
 * Builds a list-item view for an ItemType by trying three sources in a fixed order: a layout
 * resource to inflate, a reflected view constructor, or an IViewCreator picked for the current
 * data and position. For the first two sources it then builds a view holder by reflection, passing
 * it the new view, and stores the holder under the data-binder tag, where the adapter later reads
 * it to bind row data. The caller's parent object, when non-null, is stored under its own tag for
 * each of the three sources. Reflection failures are rethrown wrapped in EasyAdapterException.
 */
package com.alibaba.android.easyadapter.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.R;
import com.alibaba.android.easyadapter.itemtype.ItemType;
import com.alibaba.android.easyadapter.util.EasyAdapterException;

import java.util.List;
import java.util.Map;

/**
 * @description 默认实现该接口的view创建器
 */
public class EasyViewBinder implements IViewBinder {

    /**
     * Created from the constructor's context; its context is also the first argument given to
     * reflected view constructors.
     */
    protected LayoutInflater mInflater;

    public EasyViewBinder(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public View createView(ViewGroup root, ItemType itemType, Object data, int position, Object parent, Map extras) {

        View view;

        // 加载资源Id创建view
        if (itemType.viewResourceId > 0x01000000) {
            // With attachToRoot false, root only supplies layout params and the view is returned
            // unattached.
            view = mInflater.inflate(itemType.viewResourceId, root, false);
        }

        // 通过反射构造view
        else if (itemType.viewConstructor != null) {
            try {
                List viewArgs = itemType.viewConstructorArgs;

                // Exactly two stored arguments are passed after the Context; any other count, or a
                // null list, falls back to the Context-only constructor.
                if (viewArgs != null && viewArgs.size() == 2) {
                    view = itemType.viewConstructor.newInstance(mInflater.getContext(), viewArgs.get(0), viewArgs.get(1));
                } else {
                    view = itemType.viewConstructor.newInstance(mInflater.getContext());
                }
            } catch (Exception e) {
                throw new EasyAdapterException(e);
            }
        }

        // 通过外部创建器创建view
        else if (itemType.viewCreators != null) {
            IViewCreator viewCreator = itemType.getViewCreator(data, position);
            // This route returns early, so no view holder is created or attached to the view here.
            view = viewCreator.createView(root, mInflater, extras);

            // 设置parent
            if (parent != null) {
                view.setTag(R.id.easyadapter_item_id, parent);
            }

            return view;
        } else {
            // Reached when the ItemType has no resource id above the threshold, no constructor and
            // no creators.
            throw new EasyAdapterException("You need to add the itemType firstly!");
        }

        // 设置parent
        if (parent != null) {
            view.setTag(R.id.easyadapter_item_id, parent);
        }

        // 创建ViewHolder，IDataBinder实现类
        Object dataBinder;
        try {
            // The holder's constructor takes the created view as its only argument.
            dataBinder = itemType.viewHolderConstructor.newInstance(view);
        } catch (Exception e) {
            throw new EasyAdapterException(itemType.viewHolderConstructor + " create exception! ", e);
        }

        // 把dataBinder设置为view的tag
        view.setTag(R.id.easyadapter_data_binder_id, dataBinder);

        return view;
    }
}
