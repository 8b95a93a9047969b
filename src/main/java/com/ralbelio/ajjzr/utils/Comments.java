/*
 * Central string constants. Every endpoint and H5 address is BASE_URL plus a fixed path, so the
 * server is switched only through the ajjzr.server system property, read once when the class
 * loads. Static fields initialize in declaration order, which is why BASE_URL and WX_API_URL come
 * before everything built from them. withSlash makes each join produce exactly one separator.
 */
package com.ralbelio.ajjzr.utils;

/**
 * 常量：服务器地址、接口、H5页面、第三方 appId 和 SharedPreferences 的键
 */
public class Comments {

    /**
     * 服务器根地址（以 / 结尾）。设置项：系统属性 ajjzr.server，默认指向本机的服务端替身
     */
    public static final String BASE_URL = withSlash(System.getProperty("ajjzr.server", "http://127.0.0.1:8080/"));
    /**
     * 微信开放平台 API 根地址（以 / 结尾）。设置项：系统属性 ajjzr.wxapi，默认与 BASE_URL 相同
     */
    public static final String WX_API_URL = withSlash(System.getProperty("ajjzr.wxapi", BASE_URL));

    //首页
    public static final String HOME_LOOPER = BASE_URL + "household/ad/list";
    /**
     * Each endpoint is concatenated at class load, so changing the system property afterwards has
     * no effect on it.
     */
    public static final String UPDAD_CLICK = BASE_URL + "household/ad/click";
    public static final String HOME_INDEXTYPE = BASE_URL + "household/type/list";
    public static final String HOME_INDEXTYPE_THREE = BASE_URL + "household/type/three";
    /**
     * Its reply maps to HomeHotBean, as HOME_LOOPER's maps to HomeLooperBean.
     */
    public static final String HOME_HOT_CONTENT = BASE_URL + "household/type/hot";
    public static final String HOME_ALIPAY = BASE_URL + "household/pay/create";
    //登录注册
    public static final String JZ_TIME = BASE_URL + "household/login/time";
    public static final String JZ_LOGIN = BASE_URL + "household/login/login";
    public static final String HOME_OTHER_LOGIN = BASE_URL + "household/login/other";
    public static final String LOGIN_VERIFICATION_CODE = BASE_URL + "household/login/verification";
    public static final String UP_USER_DEVICEINFO = BASE_URL + "household/user/device";
    public static final String REGISTER_SENDSMS = BASE_URL + "household/sms/send";
    public static final String REGISTER_REPEAT = BASE_URL + "household/register/repeat";
    public static final String PERFECT_USER_MESSAGE = BASE_URL + "household/user/perfect";
    public static final String FORGET_PASSWORD_OK = BASE_URL + "household/user/forget";
    //我的
    public static final String ME_UPDPSD = BASE_URL + "household/user/updpsd";
    public static final String ME_UPDATEMESSAGE = BASE_URL + "household/user/update";
    public static final String ME_MESSAGE_SUM = BASE_URL + "household/message/sum";
    /**
     * Its reply maps to LeaveStateBean, whose status is one of four string codes.
     */
    public static final String ME_LEAVE_STATE = BASE_URL + "household/leave/state";
    /**
     * Target of multipart uploads; its reply maps to UploadImageBean.
     */
    public static final String UPLOAD_IMG_URL = BASE_URL + "household/file/upload";
    public static final String ME_BIND_WXQQ = BASE_URL + "household/user/bind";
    public static final String OUTlOGIN = BASE_URL + "household/login/out";

    //H5 页面
    public static final String CHECK_ORDER_ZR = BASE_URL + "household/h5/order_zr.html";
    /**
     * H5 pages sit on the same BASE_URL host as the API, so cookies synced by host apply to both.
     */
    public static final String CHECK_ORDER_YG = BASE_URL + "household/h5/order_yg.html";
    public static final String ME_MESSAGE = BASE_URL + "household/h5/message.html";
    public static final String ME_MESSAGE_ZR = BASE_URL + "household/h5/message_zr.html";
    public static final String ME_ABOUT_MY = BASE_URL + "household/h5/about.html";
    public static final String ME_ADDRESSLIST = BASE_URL + "household/h5/address.html";
    public static final String ME_LEAVE = BASE_URL + "household/h5/leave.html";
    public static final String ME_WRITE_MONTHLY = BASE_URL + "household/h5/monthly.html";
    public static final String ME_WITHDRAW = BASE_URL + "household/h5/withdraw.html";
    public static final String SERVICE_DETAIL = BASE_URL + "household/h5/service_detail.html";
    public static final String APPLY_SETTLE = BASE_URL + "household/h5/apply_settle.html";
    public static final String TEST_PAY = BASE_URL + "household/test/pay.html";

    //第三方
    public static final String WX_APPID = "wx_app_id";
    public static final String WX_SECRET = "wx_app_secret";
    public static final String QQ_APPID = "qq_app_id";

    //SharedPreferences 的键
    public static final String VERSION_CODE = "version_code";
    public static final String DEVICE_TOKEN = "device_token";
    public static final String NO_CLOSE_MOBILE = "no_close_mobile";
    public static final String LOGIN_FIRST = "login_first";

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
