/*
 * Gson-mapped WeChat user-info reply, of which only openid is read.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * 微信用户信息（sns/userinfo）
 */
public class WXDataBean implements Serializable {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
