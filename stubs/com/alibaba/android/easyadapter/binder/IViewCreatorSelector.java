/* Stand-in for the easyadapter SDK's creator selector (not served by any registry). */
package com.alibaba.android.easyadapter.binder;

public interface IViewCreatorSelector<T> {
    /** The class of the view creator to use for this item, or null for the first one. */
    Class getViewCreatorClass(T item, int position);
}
