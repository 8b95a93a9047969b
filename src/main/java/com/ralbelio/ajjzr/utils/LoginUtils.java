/*
 * Drives login and logout for the app through one shared instance. getTime shows a progress dialog
 * unless the type is 4, then fetches a server token. sendLoginVerification encrypts that token
 * with the stored user id and posts it. On success, upUserDevice registers the device token and
 * saves the cookie, and loginSuccess posts a sticky "login_success" event and stores the returned
 * profile in LoginInfo. sendLogin and getOtherLogin are alternative first requests that end in the
 * same upUserDevice step. The dialog, iType and mUserType live in fields that later callbacks
 * read, so overlapping login attempts overwrite each other's state.
 */
package com.ralbelio.ajjzr.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.LoginBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.network.GsonUtils;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.base.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginUtils {

    private static LoginUtils mInstance;
    /**
     * Built anew by each getTime call. Every terminal callback in the chain dismisses it through
     * hideDialog.
     */
    private MaterialDialog materialDialog;
    private Context mContext;
    /**
     * Type 4 means a silent login: no dialog is shown and the success event is delayed.
     */
    private int iType;
    /**
     * Copied from LoginInfo when the time request succeeds, and sent as "rType" by every later
     * request.
     */
    private String mUserType;

    public static synchronized LoginUtils getInstance() {
        if (mInstance == null) {
            mInstance = new LoginUtils();
        }
        return mInstance;
    }

    /**
     * 是否未登陆
     *
     * @return true 未登陆  false 已登陆
     */
    public boolean isNotLogin() {
        // TextUtils.isEmpty is true for null or "", so a user id removed by LoginInfo.clear()
        // counts as not logged in.
        return TextUtils.isEmpty(LoginInfo.getInstance().getUserId()) ? true:false;
    }

    /**
     * 登出登陆状态
     */
    public void ExitLogin(final FragmentActivity activity) {
        // Stored data and cookies are wiped before the screen changes, so the login page already
        // sees a logged-out state.
        LoginInfo.getInstance().clear();
        CookieUtils.removeAllCookie();
        clearAllFragment(activity);
        MyApplication.getAppContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.main_container, FragmentFactory.getInstance().createFragment(LoginFragment.class));
                // commitAllowingStateLoss avoids the IllegalStateException that commit() throws
                // once the activity has saved its state.
                transaction.commitAllowingStateLoss();
            }
        }, 0);
    }

    private void clearAllFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, and the Immediate
        // form runs the pops before returning.
        fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The fragment left in main_container after popping was not on the back stack, so it has
        // to be removed explicitly.
        Fragment currentFragment = fragmentManager.findFragmentById(R.id.main_container);
        if (currentFragment != null) {
            // 移除当前Fragment
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(currentFragment).commitAllowingStateLoss();
        }
    }


    /**
     * 获取时间戳
     */
    public void getTime(int type, Context context) {
        mContext = context;
        materialDialog = DialogUtil.buildProgressDialog(context);
        iType = type;
        // Type 4 skips showing the dialog, but the dialog is still built, so hideDialog works the
        // same way for every type.
        if(iType!=4){
            materialDialog.show();
        }
        RequestParam param = new RequestParam();
        OkGoUtils.getInstance().postBean(this, Comments.JZ_TIME, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // Only a fresh network response continues the chain; a cached one is ignored.
                if (!fromCache) {
                    mUserType = LoginInfo.getInstance().getUserType();
                    sendLoginVerification(response.data);
                }
            }

            @Override
            public void onError(LzyResponse response) {
                // A failure ends the chain here: the dialog is hidden and the server's message is
                // shown.
                hideDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * 第三方登陆
     *
     * @param type
     * @param appId
     */
    private void getOtherLogin(int type, String appId) {
        RequestParam param = new RequestParam();
        param.putStr("appId", appId);
        // Type 2 maps to "wx" and any other value to "qq"; for example, type 1 sends "qq".
        param.putStr("appType", type == 2 ? "wx" : "qq");
        param.putStr("device", DeviceUtils.getDevice());
        param.putStr("deviceType", DeviceUtils.getDeviceName());
        param.putStr("rType", mUserType);
        OkGoUtils.getInstance().postBaseEntry(Comments.HOME_OTHER_LOGIN, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String successEntity) {
                upUserDevice(successEntity);
            }

            @Override
            public void error(String failEntity) {
                hideDialog();
                // The failure body is parsed as a LoginBean only to read its message.
                LoginBean bean = GsonUtils.gsonFrom(failEntity, LoginBean.class);
                ToastShow.toastShort(bean.getMsg());
            }
        });

    }

    /**
     * 发送登陆
     *
     * @param type
     * @param salt
     */
    private void sendLogin(int type, String salt) {
        Log.e("111", "sendLogin: mobile==" + LoginInfo.getInstance().getMobile());
        RequestParam param = new RequestParam();
        param.putStr("mobile", LoginInfo.getInstance().getMobile());
        // Type 0 sends the mobile number with no password. Any other type sends MD5(MD5(stored
        // password) + salt), so the salt changes the final hash on every request.
        if (type != 0) {
            String passwordMd5 = UniqueDeviceId.getMD5(LoginInfo.getInstance().getLoginPassword(), true);
            param.putStr("password", UniqueDeviceId.getMD5(passwordMd5 + salt, true));
        }

        param.putStr("device", DeviceUtils.getDevice());
        param.putStr("deviceType", DeviceUtils.getDeviceName());
        param.putStr("rType", mUserType);
        OkGoUtils.getInstance().postBaseEntry(Comments.JZ_LOGIN, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String successEntity) {
                upUserDevice(successEntity);
            }

            @Override
            public void error(String failEntity) {
                hideDialog();
                LoginBean bean = GsonUtils.gsonFrom(failEntity, LoginBean.class);
                ToastShow.toastShort(bean.getMsg());
            }
        });


    }

    /**
     * 发送验证码加密
     *
     * @param token
     */
    private void sendLoginVerification(String token) {
        LoginInfo instance = LoginInfo.getInstance();
        RequestParam param = new RequestParam();
        try {
            // The plaintext is the token, a caret, then the user id. If encoding throws,
            // "passUserId" is left out and the request is still sent.
            param.putStr("passUserId", DES3Utils.encode(token + "^" + instance.getUserId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.putStr("rType", mUserType);
        OkGoUtils.getInstance().postBaseEntry(Comments.LOGIN_VERIFICATION_CODE, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String successEntity) {
                upUserDevice(successEntity);
            }

            @Override
            public void error(String failEntity) {
                hideDialog();
                LoginBean bean = GsonUtils.gsonFrom(failEntity, LoginBean.class);
                ToastShow.toastShort(bean.getMsg());
            }
        });

    }

    /**
     * 提交设备id
     */

    private void upUserDevice(final String mSuccessEntity) {
        RequestParam param = new RequestParam();
        // appType and deviceType are fixed. The device token comes from the preference file that
        // survives logout.
        param.putStr("appType", "Hom_zr");
        param.putStr("deviceType", "android");
        param.putStr("deviceToken", LoginInfo.getInstance().getDeviceToken());
        // All three login requests end here. The login response body passes through the closure to
        // loginSuccess.
        OkGoUtils.getInstance().postBean(this, Comments.UP_USER_DEVICEINFO, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // The dialog is dismissed before the fromCache check, so a cached response also
                // hides it.
                hideDialog();
                if (!fromCache) {
                    CookieUtils.saveCookie(Comments.UP_USER_DEVICEINFO);
                    loginSuccess(mSuccessEntity);
                }
            }

            @Override
            public void onError(LzyResponse response) {
                hideDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * 登陆成功后操作
     *
     */
    private void loginSuccess(String entity) {
        // For type 4 the event is posted after 1800 ms. A sticky event is still delivered to
        // subscribers that register later.
        if(iType==4){
            MyApplication.getAppContext().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new MessageEvents("login_success"));
                }
            }, 1800);
        }else{
            EventBus.getDefault().postSticky(new MessageEvents("login_success"));
        }
        LoginBean baseMessageBean = GsonUtils.gsonFrom(entity, LoginBean.class);
        LoginBean.DataBean data = baseMessageBean.getData();
        LoginInfo.getInstance().saveUserInfo(data.getUserName(), data.getUserId(), data.getMobile(),data.getSex(),data.getYears(),data.getUserImg());
        // The mobile number is also copied into the device-level file, so it outlives the clear()
        // on logout.
        LoginInfo.getInstance().setNoCloseMobile(data.getMobile());
        List<LoginBean.DataBean.AppTypeListBean> appTypeList = data.getAppTypeList();
        // A null or empty list leaves any previously stored app type list as it was.
        if(appTypeList!=null&&appTypeList.size()>0){
            ArrayList list=new ArrayList();
            for (int i = 0; i < appTypeList.size(); i++) {
                HashMap hashMap=new HashMap();
                hashMap.put("appType",appTypeList.get(i).getAppType());
                hashMap.put("appId",appTypeList.get(i).getAppId());
                list.add(hashMap);
            }
            LoginInfo.getInstance().setAppTypeList(list);
        }
        hideDialog();
        MyApplication.isFirstOverSession=false;
    }

    /**
     * 关闭 dialog
     */
    public void hideDialog() {
        // The null check covers calls made before any getTime. The isShowing check makes repeated
        // calls do nothing.
        if (materialDialog != null && materialDialog.isShowing())
            materialDialog.dismiss();
    }


}
