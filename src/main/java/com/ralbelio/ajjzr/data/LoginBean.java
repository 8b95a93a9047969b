/*
 * Gson model of the whole login envelope rather than only its data. code decides between success
 * and the unbound-phone case, msg carries the server text, and DataBean holds the profile and the
 * linked third-party accounts.
 */
package com.ralbelio.ajjzr.data;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回（整个 {code, msg, data}）。code 0 成功，11 第三方账号未绑定手机号
 */
public class LoginBean implements Serializable {

    /**
     * Unlike the string fields, code is a primitive int, so a reply without code parses as 0 and
     * reads as success.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String userName;
        private String userId;
        private String mobile;
        private String sex;         //MAN / WOMAN
        /**
         * An age band written as a two-digit decade string such as "90", not a birth year.
         */
        private String years;       //00 / 90 / 80 / 70 / 60
        private String userImg;     //头像（相对 BASE_URL）
        /**
         * Null when the server omits the list; each entry pairs an appType with that platform's
         * appId.
         */
        private List<AppTypeListBean> appTypeList;  //已绑定的第三方账号

        public String getUserName() {
            return userName;
        }

        public String getUserId() {
            return userId;
        }

        public String getMobile() {
            return mobile;
        }

        public String getSex() {
            return sex;
        }

        public String getYears() {
            return years;
        }

        public String getUserImg() {
            return userImg;
        }

        public List<AppTypeListBean> getAppTypeList() {
            return appTypeList;
        }

        public static class AppTypeListBean implements Serializable {
            private String appType;     //wx / qq
            private String appId;

            public String getAppType() {
                return appType;
            }

            public String getAppId() {
                return appId;
            }
        }
    }
}
