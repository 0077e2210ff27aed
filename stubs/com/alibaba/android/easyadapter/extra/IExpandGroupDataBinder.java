/* Stand-in for the easyadapter SDK's group-row binder of expandable lists (not served by any
 * registry): what EasyExpandableListAdapter calls on a group view's holder. */
package com.alibaba.android.easyadapter.extra;

import java.util.Map;

public interface IExpandGroupDataBinder<T> {
    void bindDataToBinder(T data, int groupPosition, int childrenCount, boolean isExpanded, Map<String, Object> extras);
}
