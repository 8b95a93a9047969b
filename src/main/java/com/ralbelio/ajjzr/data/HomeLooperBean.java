/*
 * Gson-mapped model of the banner and advert list: rows of RowsBean, each with an advert id, image
 * path, rich-text page path and jump address as strings.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;
import java.util.List;

/**
 * 广告/轮播图（HOME_LOOPER）
 */
public class HomeLooperBean implements Serializable {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean implements Serializable {
        private String adId;        //广告ID
        /**
         * adPic and richText must be prefixed with BASE_URL to form a loadable address.
         */
        private String adPic;       //图片地址（相对 BASE_URL）
        private String richText;    //富文本页面地址（相对 BASE_URL）
        private String jumpUrl;     //跳转地址

        public String getAdId() {
            return adId;
        }

        public String getAdPic() {
            return adPic;
        }

        public String getRichText() {
            return richText;
        }

        public String getJumpUrl() {
            return jumpUrl;
        }
    }
}
