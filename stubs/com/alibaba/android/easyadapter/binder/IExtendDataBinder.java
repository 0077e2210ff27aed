/* Stand-in for the easyadapter SDK's data binder with the adapter's extras (not served by any
   registry). */
package com.alibaba.android.easyadapter.binder;

import java.util.Map;

public interface IExtendDataBinder<T> {
    void bindDataToBinder(T data, int position, int count, Map extras);
}
