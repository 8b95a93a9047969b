/*
 * Gson-mapped payment parameters from an H5 page, all held as strings, so totalFee is text and
 * must be parsed before any numeric use.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * H5 页面传来的支付参数
 */
public class PayBean implements Serializable {

    private String payRoute;
    private String dealService;
    private String orderId;
    private String totalFee;

    public String getPayRoute() {
        return payRoute;
    }

    public String getDealService() {
        return dealService;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
