/* Stand-in for the easyadapter SDK's data binder (not served by any registry): implemented by
   view holders that EasyRecyclerViewAdapter binds. */
package com.alibaba.android.easyadapter.binder;

public interface IDataBinder<T> {
    void bindDataToBinder(T data, int position, int count);
}
