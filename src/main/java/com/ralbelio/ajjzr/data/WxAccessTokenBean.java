/*
 * Gson-mapped WeChat OAuth token reply; field names keep the snake_case JSON keys because no
 * SerializedName mapping is used.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;

/**
 * 微信 access_token（sns/oauth2/access_token）
 */
public class WxAccessTokenBean implements Serializable {

    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
