/* Stand-in for the easyadapter SDK's filter callback (not served by any registry). */
package com.alibaba.android.easyadapter.filter;

import java.util.List;

public interface IEasyFilter {
    /** Fills filteredData with the items of originalData that match the constraint. */
    void performFiltering(CharSequence constraint, List originalData, List filteredData);
}
