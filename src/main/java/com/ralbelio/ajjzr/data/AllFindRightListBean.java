/*
 * Wraps one row of a mixed list for the BaseRecyclerViewAdapterHelper multi-type adapter. The type
 * fixed at construction picks the row kind, and a setter attaches either a FindServiceThreeBean or
 * a HomeIndexBean payload.
 */
package com.ralbelio.ajjzr.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class AllFindRightListBean implements MultiItemEntity, Serializable {

    /**
     * Type values for the constructor; the constructor stores any int without checking it against
     * them.
     */
    public static final int ONE = 1;
    public static final int THREE = 2;
    private int itemType;
    private FindServiceThreeBean findServiceThreeBeans;
    private HomeIndexBean homeIndexBeans;

    public AllFindRightListBean(int itemType) {
        this.itemType = itemType;
    }

    public FindServiceThreeBean getFindServiceThreeBeans() {
        return findServiceThreeBeans;
    }

    public void setFindServiceThreeBeans(FindServiceThreeBean findServiceThreeBeans) {
        this.findServiceThreeBeans = findServiceThreeBeans;
    }

    public HomeIndexBean getHomeIndexBeans() {
        return homeIndexBeans;
    }

    public void setHomeIndexBeans(HomeIndexBean homeIndexBeans) {
        this.homeIndexBeans = homeIndexBeans;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
