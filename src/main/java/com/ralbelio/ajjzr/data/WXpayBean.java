/*
 * Gson model of the WeChat order reply; data holds the signed parameters for launching payment,
 * passed through as unchanged strings.
 */
package com.ralbelio.ajjzr.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信支付下单返回：data 里是服务端签好名的调起支付参数
 */
public class WXpayBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * The JSON key "package" is a Java keyword, so the field is named packageX and mapped back
         * here; without the annotation it would always stay null.
         */
        @SerializedName("package")
        private String packageX;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getPackageX() {
            return packageX;
        }
    }
}
