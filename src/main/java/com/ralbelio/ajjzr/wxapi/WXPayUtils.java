/*
 * Collects WeChat Pay parameters through WXPayBuilder and turns them into a PayReq, which is sent
 * through the shared MyApplication.api. The builder only stores values. build hands the builder
 * itself to the new WXPayUtils, so setters called on the builder afterwards still change what
 * toWXPayNotSign sends.
 */
package com.ralbelio.ajjzr.wxapi;

import android.content.Context;

import com.ralbelio.ajjzr.MyApplication;
import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * 微信支付：用服务端签好名的参数调起微信
 */
public class WXPayUtils {

    /**
     * The builder's fields are read only when toWXPayNotSign runs; they are not copied at build
     * time.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * 调起微信支付（不在本地签名，使用服务端返回的 sign）
     */
    public void toWXPayNotSign(Context context) {
        // Each field is copied as given, and any setter that was never called leaves its field
        // null.
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        // Sent exactly as built; no value is signed or checked here.
        MyApplication.api.sendReq(req);
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }
    }
}
