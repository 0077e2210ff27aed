/* Stand-in for BaseRecyclerViewAdapterHelper (com.chad.library, not on any served registry): an item
   that names its row type. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
