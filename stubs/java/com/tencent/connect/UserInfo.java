// Stand-in for the QQ Connect SDK (com.tencent.tauth / com.tencent.connect), which no registry serves and which is a
// sign-in service: the signed-in account's profile. getUserInfo
// answers on the main thread with {ret, msg, nickname} of the account the settings name (ajjzr.qq.nickname,
// default "QQ用户") when the token's openid and access token are that account's and not expired; else onError.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * No request is made here, and the reply is built from system properties. The QQ SDK fetches
     * the profile from QQ's servers, and its reply holds more fields than the nickname, such as
     * gender and avatar URLs.
     */
    public void getUserInfo(final IUiListener listener) {
        final String openid = System.getProperty("ajjzr.qq.openid");
        final String accessToken = System.getProperty("ajjzr.qq.token", "token-" + openid);
        final String nickname = System.getProperty("ajjzr.qq.nickname", "QQ用户");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (token == null || TextUtils.isEmpty(openid) || !openid.equals(token.getOpenId())
                    || !accessToken.equals(token.getAccessToken()) || !token.isSessionValid()) {
                listener.onError(new UiError(-1, "access token invalid", "openid or access token is not the account's"));
                return;
            }
            JSONObject info = new JSONObject();
            try {
                info.put("ret", 0);
                info.put("msg", "");
                info.put("nickname", nickname);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
                return;
            }
            listener.onComplete(info);
        });
    }
}
