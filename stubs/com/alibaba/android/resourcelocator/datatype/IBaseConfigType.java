/* Stand-in for the resource locator SDK's config node interface (not served by any registry), as
   the in-tree datatype.impl classes implement it. */
package com.alibaba.android.resourcelocator.datatype;

public interface IBaseConfigType<T> {
    /** Fills this node from its data; false rejects the node. */
    boolean bindData(T data);
}
