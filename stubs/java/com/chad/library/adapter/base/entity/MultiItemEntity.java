// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the 2.x API is not served by
// the Maven registry (3.x is, with another API). An item that says which layout of a
// BaseMultiItemQuickAdapter shows it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type, as registered with BaseMultiItemQuickAdapter.addItemType. */
    int getItemType();
}
