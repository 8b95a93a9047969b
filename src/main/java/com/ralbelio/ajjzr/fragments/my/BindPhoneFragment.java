/*
 * Links a mobile number to a WeChat or QQ identity and completes sign-in. Fragment arguments
 * supply the openid, app type and user type. The user first asks for an SMS code, which starts a
 * 60-second countdown thread that feeds a Handler, then confirms. Confirming runs a chain of
 * requests: getTime encodes server time with the openid, sendBindPhone posts the login, and
 * upUserDevice registers the device token. loginSuccess then stores the user in LoginInfo and
 * either rebuilds the main page or clears the stack and posts a sticky login event.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.LoginBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.network.GsonUtils;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.CookieUtils;
import com.ralbelio.ajjzr.utils.DES3Utils;
import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定手机号
 */
public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 2 sends "wx"; any other value, including 0 when no arguments were given, sends "qq".
     */
    private int mApptype;
    private String mOpenid;

    private TextView mEtGetyan;
    private Handler handler;
    private TextView mBtn_sure;
    private String mPhoneNext;

    /**
     * 验证码
     */
    private String mSmsCode;

    /**
     * 验证码输入框
     */
    private EditText mSmsCodeEditText;
    /**
     * 手机号输入框
     */
    private EditText mEt_phone;
    private String mEncodeAppid;
    private String mUserType;
    /**
     * Set from arguments or by an "exit_login" event; when true, loginSuccess rebuilds the main
     * page instead of posting login_success.
     */
    private boolean isExitLogin;   //是否退掉前面登录在来绑定手机号

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.binding_phone_layout, null);
    }

    @Override
    public void findViews() {
        mEt_phone = contentView.findViewById(R.id.et_phone);
        mSmsCodeEditText = contentView.findViewById(R.id.et_password);
        mEtGetyan = contentView.findViewById(R.id.et_getyan);
        mBtn_sure = contentView.findViewById(R.id.btn_sure);
    }

    @Override
    public void initHeader() {
        header.setTitle("绑定手机号码");
    }

    @Override
    public void initContent() {
        Bundle arguments = getArguments();
        if(arguments != null){
            // Missing keys leave the defaults: false, null, 0 and null.
            isExitLogin = arguments.getBoolean("isExitLogin");
            mOpenid = arguments.getString("openid");
            mApptype = arguments.getInt("apptype");
            mUserType = arguments.getString("mUserType");
        }
        // Uses the looper of the thread calling initContent. It receives seconds left in msg.what:
        // a non-zero value shows "N s", and zero restores the prompt and makes the button
        // clickable again.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what != 0) {
                    mEtGetyan.setText(String.valueOf(msg.what) + " s");
                } else {
                    mEtGetyan.setText("重新获取验证码");
                    mEtGetyan.setClickable(true);
                }
            }
        };
    }

    @Override
    public void setListener() {
        mEtGetyan.setOnClickListener(this);
        mBtn_sure.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_getyan:
                String phoneGetyan = mEt_phone.getText().toString();
                if (TextUtils.isEmpty(phoneGetyan)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (!AppUtil.isPhoneNumber(phoneGetyan)) {
                    ToastShow.toastShort("手机号格式错误");
                    return;
                }
                // Disabled before the request so repeated taps send only once; getYanPaw's onError
                // enables it again.
                mEtGetyan.setClickable(false);
                getYanPaw(phoneGetyan);
                break;

            case R.id.btn_sure:
                mPhoneNext = mEt_phone.getText().toString();
                mSmsCode = mSmsCodeEditText.getText().toString();
                if (TextUtils.isEmpty(mPhoneNext)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(mSmsCode)) {
                    ToastShow.toastShort("请输入验证码");
                    return;
                }
                // The dialog stays up across the whole chain, and each step hides it on its own
                // failure or at the end.
                showWaitDialog();
                getTime();
                break;

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        // getTag() must not be null here, because equals is called on it.
        if (event.getTag().equals("exit_login")) {
            Log.i(TAG, "onMoonEvent: 绑定手机号");
            isExitLogin = true;
        }
    }

    private void getTime() {
        RequestParam param = new RequestParam();
        OkGoUtils.getInstance().postBean(this, Comments.JZ_TIME, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                if (!fromCache) {
                    // Only code 0 continues the chain; any other code hides the dialog without a
                    // message.
                    if(response.code == 0){
                        try {
                            // Example: data "T" and openid "o1" give encode("T^o1"). If encoding
                            // throws, sendBindPhone still runs with the old value.
                            mEncodeAppid = DES3Utils.encode(response.data + "^" +  mOpenid);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendBindPhone();
                    }else {
                        hideWaitDialog();
                    }
                }
            }
            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * 手机号绑定
     */
    private void sendBindPhone() {
        RequestParam param = new RequestParam();
        param.putStr("appId", mEncodeAppid);
        param.putStr("appType", mApptype == 2 ? "wx" : "qq");       //1=qq 2=wx
        param.putStr("mobile", mPhoneNext);
        param.putStr("smsCode", mSmsCode);
        param.putStr("device", DeviceUtils.getDevice());
        param.putStr("deviceType", DeviceUtils.getDeviceName());
        param.putStr("rType", mUserType);
        // On success the raw body is kept and passed through upUserDevice to loginSuccess, which
        // parses it after the device upload succeeds.
        OkGoUtils.getInstance().postBaseEntry(Comments.HOME_OTHER_LOGIN, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                Log.i(TAG, "success: 绑定手机数据"+body);
                upUserDevice(body);
            }
            @Override
            public void error(String body) {
                hideWaitDialog();
                // The error body is parsed as a LoginBean only to show its msg.
                LoginBean dataBean = GsonUtils.gsonFrom(body, LoginBean.class);
                ToastShow.toastShort(dataBean.getMsg());
            }
        });
    }

    private void upUserDevice(String mSuccessEntity) {
        RequestParam param = new RequestParam();
        // Registers the push device token with fixed appType and deviceType values.
        param.putStr("appType", "Hom_zr");
        param.putStr("deviceType", "android");
        param.putStr("deviceToken", LoginInfo.getInstance().getDeviceToken());
        OkGoUtils.getInstance().postBean(this, Comments.UP_USER_DEVICEINFO, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                hideWaitDialog();
                if (!fromCache) {
                    // The cookie is saved only after the device upload succeeds, before the login
                    // data is stored.
                    CookieUtils.saveCookie(Comments.UP_USER_DEVICEINFO);
                    ToastShow.toastShort("登录成功");
                    loginSuccess( mSuccessEntity);
                }
            }
            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    private void loginSuccess(String entity) {
        LoginInfo instance = LoginInfo.getInstance();
        // Parses the same body sendBindPhone received and stores its profile fields and user type
        // in LoginInfo.
        LoginBean loginBean = GsonUtils.gsonFrom(entity, LoginBean.class);
        LoginBean.DataBean dataBean = loginBean.getData();
        instance.saveUserInfo(dataBean.getUserName(), dataBean.getUserId(), dataBean.getMobile(), dataBean.getSex(), dataBean.getYears(), dataBean.getUserImg());
        instance.setNoCloseMobile(dataBean.getMobile());
        instance.setUserType(mUserType);
        List<LoginBean.DataBean.AppTypeListBean> appTypeList1 = dataBean.getAppTypeList();
        // The linked-app list is replaced only when the response has entries; an empty or missing
        // list keeps whatever LoginInfo already held.
        if(appTypeList1 != null && appTypeList1.size() > 0){
            ArrayList<Map<String,String>> maps = new ArrayList<>();
            for (int i = 0; i < appTypeList1.size(); i++) {
                Map<String, String> hashMap = new HashMap<>();
                String appType = appTypeList1.get(i).getAppType();
                String appId = appTypeList1.get(i).getAppId();
                hashMap.put("appType", appType);
                hashMap.put("appId", appId);
                maps.add(hashMap);
            }
            LoginInfo.getInstance().setAppTypeList(maps);
        }
        // Rebuild the main page when the user logged out first or when the main container is
        // showing LoginFragment. Otherwise pop this flow and post a sticky "login_success", so a
        // subscriber that registers later still receives it.
        if(isExitLogin || ((FragmentActivity) mContext).getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof LoginFragment){
            changeMainPage();
        }else {
            clearBackStack();
            EventBus.getDefault().postSticky(new MessageEvents("login_success"));
        }
    }

    private void getYanPaw(String phoneGetyan) {
        RequestParam param = new RequestParam();
        param.putStr("telphone", phoneGetyan);
        param.putStr("sysFlag", "CUSTOMER");
        OkGoUtils.getInstance().postBean(this, Comments.REGISTER_SENDSMS, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                if (!fromCache) {
                    ToastShow.toastShort(response.msg);
                    //验证码倒计时
                    second = 60;
                    mEtGetyan.setClickable(false);
                    countdown = new Thread(myRunnable);
                    countdown.start();
                }
            }
            @Override
            public void onError(LzyResponse response) {
                mEtGetyan.setClickable(true);
                ToastShow.toastShort(response.msg);
            }
        });
    }


    //验证码倒计时
    int second = 60;
    private Thread countdown;

    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Sleeps for one second, then posts the current value. The first message is 60 after 1
            // s and the last is 0 after 61 s, and 0 is what re-enables the button. An interrupt
            // ends the loop with no message.
            while (second > -1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                Message msg = new Message();
                msg.what = second;
                handler.sendMessage(msg);
                second--;
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdown != null) {
            // The interrupt wakes the sleeping thread so it returns. Removing queued messages
            // stops the handler from touching views after destruction.
            countdown.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);
    }
    private void changeMainPage() {
        BaseFragment mainFragment = (BaseFragment) FragmentFactory.getInstance().createFragment(MainActivityFragment.class);

        if (mContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();

            // 将 Fragment 从后台堆栈中取出
            fm.popBackStack(null, 0);

            // popBackStack is asynchronous, so this lookup can still return the fragment showing
            // before the pop; it is removed and MainActivityFragment added in its place.
            Fragment fragment = fm.findFragmentById(R.id.main_container);
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            if (fragment != null)
                fragmentTransaction.remove(fragment);
            // commitAllowingStateLoss lets this commit go through even after the activity has
            // saved its state.
            fragmentTransaction.add(R.id.main_container, mainFragment)
                    .commitAllowingStateLoss();
        }
    }
}
