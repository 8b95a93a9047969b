/*
 * Gson-mapped model of the hot-services reply: a rows list of RowsBean items, each holding the
 * strings one home card needs, with no logic beyond getters.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;
import java.util.List;

/**
 * 首页热门服务（HOME_HOT_CONTENT）
 */
public class HomeHotBean implements Serializable {

    private List<RowsBean> rows;

    /**
     * Null when the reply has no rows field, because Gson leaves missing fields unset.
     */
    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        private String typeId;          //服务ID
        /**
         * Held as text, so the long-image check compares against the string "2" rather than a
         * number.
         */
        private String detPage;         //=2 长图
        private String imgLongUrl;      //长图
        private String firstSquareImg;  //方形图
        private String picText;         //简介
        /**
         * Order count and price arrive as strings, so any arithmetic needs an explicit parse that
         * can fail on malformed data.
         */
        private String servedNum;       //服务订单量
        private String price;           //价格

        public String getTypeId() {
            return typeId;
        }

        public String getDetPage() {
            return detPage;
        }

        public String getImgLongUrl() {
            return imgLongUrl;
        }

        public String getFirstSquareImg() {
            return firstSquareImg;
        }

        public String getPicText() {
            return picText;
        }

        public String getServedNum() {
            return servedNum;
        }

        public String getPrice() {
            return price;
        }
    }
}
