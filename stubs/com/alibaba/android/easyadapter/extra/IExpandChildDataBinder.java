/* Stand-in for the easyadapter SDK's child-row binder of expandable lists (not served by any
 * registry): what EasyExpandableListAdapter calls on a child view's holder. */
package com.alibaba.android.easyadapter.extra;

import java.util.Map;

public interface IExpandChildDataBinder<T> {
    void bindDataToBinder(T data, int groupPosition, int childPosition, int childrenCount, Map<String, Object> extras);
}
