/*
 * Runs QQ login through the Tencent SDK. qqLogin creates a Tencent instance and starts
 * authorization with a new BaseUiListener. When authorization succeeds, the listener stores the
 * openid and access token on that instance and requests the user info. When that request
 * completes, it posts a sticky "qq_login" event carrying the openid. The Tencent instance and the
 * listener are public fields, and the context used for toasts is shared with the inner listener.
 */
package com.ralbelio.ajjzr.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.ralbelio.ajjzr.data.MessageEvents;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginUtils {

    public com.tencent.tauth.Tencent mTencent;

    public BaseUiListener mIUiListener;

    private Context context;

    public void qqLogin(Context context, Activity activity) {
        this.context = context;
        // Each call creates a new Tencent instance from Comments.QQ_APPID and replaces the field.
        mTencent = com.tencent.tauth.Tencent.createInstance(Comments.QQ_APPID, context);
        mIUiListener = new BaseUiListener();
        /**调用手Q授权登录
         * all 所有权限
*/
        mTencent.login(activity, "all", mIUiListener);
    }

    public class BaseUiListener implements IUiListener {

        /**
         * The constructor is private, so only the outer class, through qqLogin, creates listeners.
         */
        private BaseUiListener() {
        }

        @Override
        public void onComplete(Object response) {
            Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT).show();
            // getString throws JSONException when a key is missing; that is caught below, and then
            // no event is posted.
            JSONObject obj = (JSONObject) response;
            try {
                String mOpenid = obj.getString("openid");
                String accessToken = obj.getString("access_token");
                String expires = obj.getString("expires_in");
                mTencent.setOpenId(mOpenid);
                // expires_in is passed on as the raw string from the response.
                mTencent.setAccessToken(accessToken, expires);
                QQToken qqToken = mTencent.getQQToken();

                UserInfo info = new UserInfo(context, qqToken);

                info.getUserInfo(new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        Log.e("111", "qq登录成功" + response.toString());
                        // The event carries only the openid. The user info response itself is only
                        // logged.
                        EventBus.getDefault().postSticky(new MessageEvents("qq_login", mOpenid));
                    }

                    @Override
                    public void onError(UiError e) {
                        // Errors and cancellation from the user info request are only logged, so
                        // subscribers get no event in those cases.
                        Log.e("111", "登录失败" + e.toString());
                    }

                    @Override
                    public void onCancel() {
                        Log.e("111", "登录取消");

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Toast.makeText(context, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
        }
    }
}
