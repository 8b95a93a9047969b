// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect), which no registry serves and which is a
// sign-in service. It is not rebuilt: this stand-in answers as QQ
// would for the account that the settings name: system properties ajjzr.qq.openid, ajjzr.qq.token (default
// "token-" + openid) and ajjzr.qq.nickname (read by UserInfo). login() answers on the main thread with
// {ret, msg, openid, access_token, expires_in}; without ajjzr.qq.openid it answers onError, as on a device with no
// QQ. It answers without an activity of its own, so onActivityResultData finds no result of its to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    private static final String EXPIRES_IN = "7776000";
    private final QQToken token = new QQToken();

    /**
     * A new instance comes back on every call, and appId and context are ignored. The QQ SDK keeps
     * one instance for the app id and makes its token with that id.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        final String openid = System.getProperty("ajjzr.qq.openid");
        final String accessToken = System.getProperty("ajjzr.qq.token", "token-" + openid);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(openid)) {
                listener.onError(new UiError(-1, "未安装QQ", "no QQ account on this device"));
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("ret", 0);
                response.put("msg", "");
                response.put("openid", openid);
                response.put("access_token", accessToken);
                response.put("expires_in", EXPIRES_IN);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
                return;
            }
            listener.onComplete(response);
        });
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
