/*
 * Holds one group entry as plain data: its own two image resource names and text, plus a list of
 * tabs. Each tab has the same image and text fields and an action giving a type, a content name
 * and a fragment name. The classes only store and return values. None checks, copies or defaults
 * anything, so any field may be null until it is set.
 */
package com.ralbelio.base.entity;

import java.util.List;

public class GroupAppData {

    private String tImgResName;
    private String tImgResName_normal;
    private String tText;
    /**
     * Stores the caller's list object itself, so later changes to that list show through getTabs;
     * it is null until setTabs is called.
     */
    private List<TabsBean> tabs;

    public String getTImgResName() {
        return tImgResName;
    }

    public void setTImgResName(String tImgResName) {
        this.tImgResName = tImgResName;
    }

    public String getTImgResName_normal() {
        return tImgResName_normal;
    }

    public void setTImgResName_normal(String tImgResName_normal) {
        this.tImgResName_normal = tImgResName_normal;
    }

    public String getTText() {
        return tText;
    }

    public void setTText(String tText) {
        this.tText = tText;
    }

    public List<TabsBean> getTabs() {
        return tabs;
    }

    public void setTabs(List<TabsBean> tabs) {
        this.tabs = tabs;
    }

    /**
     * One tab inside the group; its fields mirror the group's own image and text fields, with an
     * action added.
     */
    public static class TabsBean {

        private String tImgResName;
        private String tImgResName_normal;
        private String tText;
        private ActionBean action;

        public String getTImgResName() {
            return tImgResName;
        }

        public void setTImgResName(String tImgResName) {
            this.tImgResName = tImgResName;
        }

        public String getTImgResName_normal() {
            return tImgResName_normal;
        }

        public void setTImgResName_normal(String tImgResName_normal) {
            this.tImgResName_normal = tImgResName_normal;
        }

        public String getTText() {
            return tText;
        }

        public void setTText(String tText) {
            this.tText = tText;
        }

        public ActionBean getAction() {
            return action;
        }

        public void setAction(ActionBean action) {
            this.action = action;
        }

        /**
         * Action attached to a tab; all three values are kept as plain strings, so no set of
         * allowed action types is enforced here.
         */
        public static class ActionBean {

            private String actionType;
            private String aContentName;
            private String aFragmentName;

            public String getActionType() {
                return actionType;
            }

            public void setActionType(String actionType) {
                this.actionType = actionType;
            }

            public String getAContentName() {
                return aContentName;
            }

            public void setAContentName(String aContentName) {
                this.aContentName = aContentName;
            }

            public String getAFragmentName() {
                return aFragmentName;
            }

            public void setAFragmentName(String aFragmentName) {
                this.aFragmentName = aFragmentName;
            }
        }
    }
}
