/* Stand-in for the easyadapter SDK's creator selector for expandable lists (not served by any
   registry). */
package com.alibaba.android.easyadapter.extra;

public interface IExpandViewCreatorSelector {
    Class getViewCreatorClass(Object item, int type, int position);
}
