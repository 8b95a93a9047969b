/*
 * Runs the login screen, which offers phone plus SMS code, phone plus password, or WeChat and QQ
 * authorization, and ends every path with the same server sequence. Each path first calls getTime
 * to fetch a server value. Codes 0 and 1 go to sendLogin, which uses that value as a password
 * salt, while codes 2 and 3 join it with the openid, encrypt the result with DES3Utils and call
 * getOtherLogin. A successful login response is held while upUserDevice registers the device
 * token; only then does loginSuccess store the user data in LoginInfo, and changeMainPage swaps in
 * the main fragment. Third-party results arrive later as EventBus events, so the fragment is
 * registered in onAttach and unregistered in onDestroy.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ralbelio.ajjzr.MainActivity;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.LoginBean;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.data.WXDataBean;
import com.ralbelio.ajjzr.data.WxAccessTokenBean;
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
import com.ralbelio.ajjzr.utils.UniqueDeviceId;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 用户登录页面
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText mUnameEditText;
    private TextView mSignUpBtn;
    private TextView mResetBtn;
    private TextView mLoginBtn;
    private TextView mTv_getyan;
    private Handler mWorkingHandler = null;
    private EditText mEt_yan;
    private CheckBox mCheckbox_agree;
    private CheckBox mImg_zh;
    private ImageView mImg_wx;
    private ImageView mImg_qq;
    private View line_2;
    private View line_3;
    private View getyan_line;
    /**
     * Set to 60 when an SMS code is sent, then decremented once per second by the countdown
     * thread; each value is posted to handler as msg.what.
     */
    private int second = 60;//验证码倒计时
    private Handler handler;//刷新倒计时显示
    /**
     * Holds the thread running myRunnable, so that onDestroy can interrupt it.
     */
    private Thread countdown;
    private LoginInfo mLoginInfo = null;
    private String mPwd;//密码
    private String mUnameStr = null;//手机号
    private String mEtYanStr;//验证码
    /**
     * Set only by the "exit_login" event, and forwarded to BindPhoneFragment when a third-party
     * account must be bound.
     */
    private boolean isExitLogin;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton_zhuren;
    private RadioButton radio_yaungong;
    /**
     * Stays null until the user checks a radio button; both the login button and getOtherLogin
     * send it as rType.
     */
    private String mUserType;
    /**
     * Holds the openid from the WeChat userinfo response or from the QQ event; getTime joins it
     * with the server value, and it is also passed to BindPhoneFragment.
     */
    private String mOpenid;
    /**
     * DES3 encryption of "serverValue^openid", built in getTime and sent as appId by
     * getOtherLogin.
     */
    private String mEncodeAppid;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Must happen before any third-party login starts, or the WeChat and QQ results posted
        // through EventBus never reach onMoonEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setWindowBackgound(android.R.color.white);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.fg_login, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
    }

    @Override
    public void findViews() {
        mUnameEditText = contentView.findViewById(R.id.et_username);
        mSignUpBtn = contentView.findViewById(R.id.btn_sign_up);
        mResetBtn = contentView.findViewById(R.id.btn_reset_pwd);
        mLoginBtn = contentView.findViewById(R.id.btn_login);
        mEt_yan = contentView.findViewById(R.id.et_yan);
        mTv_getyan = contentView.findViewById(R.id.tv_getyan);
        mCheckbox_agree = contentView.findViewById(R.id.checkbox_agree);
        mImg_zh = contentView.findViewById(R.id.img_zh);
        mImg_wx = contentView.findViewById(R.id.img_wx);
        mImg_qq = contentView.findViewById(R.id.img_qq);
        line_2 = contentView.findViewById(R.id.line_2);
        line_3 = contentView.findViewById(R.id.line_3);
        getyan_line = contentView.findViewById(R.id.getyan_line);
        mRadioGroup = contentView.findViewById(R.id.radio_group);
        mRadioButton_zhuren = contentView.findViewById(R.id.radio_zhuren);
        radio_yaungong = contentView.findViewById(R.id.radio_yaungong);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        setWindowBackgound();
        mWorkingHandler = new Handler();
        // Prefills the phone field with the mobile number that loginSuccess saved through
        // setNoCloseMobile on the last successful login.
        mLoginInfo = LoginInfo.getInstance();
        String noCloseMobile = mLoginInfo.getNoCloseMobile();
        if (!TextUtils.isEmpty(noCloseMobile)) {
            mUnameEditText.setText(noCloseMobile);
        }

        // Created on the UI thread, so ticks sent from the countdown thread are handled here and
        // can touch views. Any nonzero what shows the seconds left; 0 shows the retry text and
        // makes the button clickable again.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                if (msg.what != 0) {
                    mTv_getyan.setText(msg.what + " s");
                } else {
                    mTv_getyan.setText("重新获取验证码");
                    mTv_getyan.setClickable(true);
                }
            }
        };
        // The listener is attached only after this call, so it does not set mUserType; the user
        // must still tap a role.
        mRadioGroup.check(0);
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the owner button maps to the manager role; any other checked id is treated
                // as an employee login.
                if (checkedId == mRadioButton_zhuren.getId()) {
                    //主人登录
                    mUserType = "HOME_MANAGER_ROLE_ID";
                } else {
                    //员工登录
                    mUserType = "HOME_EMPLOYEE_ID";
                }
            }
        });
    }

    @Override
    public void setListener() {
        mTv_getyan.setOnClickListener(this);
        mSignUpBtn.setOnClickListener(this);
        mResetBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mImg_zh.setOnClickListener(this);
        mImg_wx.setOnClickListener(this);
        mImg_qq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone and role checks come before reading the code or password field, so an
                // empty role stops the login before any request is made.
                mUnameStr = mUnameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mUnameStr)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(mUserType)) {
                    ToastShow.toastShort("请选择登录类型");
                    return;
                }
                // mImg_zh switches mode; the single field mEt_yan holds the SMS code when it is
                // unchecked and the password when it is checked.
                if (!mImg_zh.isChecked()) {
                    mEtYanStr = mEt_yan.getText().toString().trim();
                    if (TextUtils.isEmpty(mEtYanStr)) {
                        ToastShow.toastShort("请输入验证码");
                        return;
                    }
                    showWaitDialog();
                    // Login type codes passed to getTime are 0 for SMS code, 1 for password, 2 for
                    // WeChat and 3 for QQ.
                    getTime(0);
                } else {
                    mPwd = mEt_yan.getText().toString().trim();
                    if (TextUtils.isEmpty(mPwd)) {
                        ToastShow.toastShort("请输入密码");
                        return;
                    }
                    showWaitDialog();
                    getTime(1);
                }
                break;
            case R.id.btn_reset_pwd:
                mUnameEditText.getText().toString().trim();
                // A new fragment instance is created on each tap and replaces this one in the
                // child container.
                BaseFragment fragment = (BaseFragment) FragmentFactory.getInstance().createFragment(ForgetPasswordFragment.class);
                replaceChildContainer(fragment, true);
                break;
            case R.id.btn_sign_up://注册
                replaceChildContainer(RegisterFragment.class, true);
                break;
            // The activity starts QQ authorization; its openid comes back later as a "qq_login"
            // event handled in onMoonEvent.
            case R.id.img_qq:
                ((MainActivity) getActivity()).qqLogin();
                break;
            // The authorization request is sent through the shared api; the granted code returns
            // as an event tagged "WXEntryActivity.class".
            case R.id.img_wx:
                //微信授权登录
                if (!MyApplication.api.isWXAppInstalled()) {
                    ToastShow.toastShort("未安装微信客户端，请先下载");
                    return;
                }
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                MyApplication.api.sendReq(req);
                break;
            case R.id.img_zh:
                if (mImg_zh.isChecked()) {
                    // Password mode masks input, clears the field so a typed code is not sent as a
                    // password, hides the get-code button and shows the reset link. The else
                    // branch restores numeric code entry.
                    mEt_yan.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    mEt_yan.setText("");
                    mEt_yan.setHint("请输入密码");
                    mTv_getyan.setVisibility(View.GONE);
                    getyan_line.setVisibility(View.GONE);
                    line_2.setVisibility(View.INVISIBLE);
                    line_3.setVisibility(View.VISIBLE);
                    mResetBtn.setVisibility(View.VISIBLE);
                } else {
                    mEt_yan.setInputType(InputType.TYPE_CLASS_NUMBER);
                    mEt_yan.setText("");
                    mEt_yan.setHint("请输入验证码");
                    mTv_getyan.setVisibility(View.VISIBLE);
                    getyan_line.setVisibility(View.VISIBLE);
                    line_2.setVisibility(View.VISIBLE);
                    line_3.setVisibility(View.GONE);
                    mResetBtn.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_getyan://获取验证码
                // The number is checked with AppUtil.isPhoneNumber before the button is disabled.
                // It is made clickable again in getYanPaw's onError, or by handler when the
                // countdown reaches 0.
                mUnameStr = mUnameEditText.getText().toString().trim();
                if (TextUtils.isEmpty(mUnameStr)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (!AppUtil.isPhoneNumber(mUnameStr)) {
                    ToastShow.toastShort("手机号格式错误");
                    return;
                }
                mTv_getyan.setClickable(false);
                getYanPaw();
                break;


            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        // The tag is cast to String and compared with equals, so an event with a null or
        // non-String tag would throw here.
        String tag = (String) event.getTag();
        if (tag.equals("WXEntryActivity.class")) {
            //微信登录
            String code = (String) event.getMessage();
            // The WeChat path must swap the code for a token and an openid before it can reach
            // getTime(2).
            getAccessToken(code);
        } else if (tag.equals("qq_login")) {
            //qq登录
            mOpenid = (String) event.getMessage();
            showWaitDialog();
            // The QQ event already carries the openid, so the token exchange is skipped and the
            // flow goes straight to the server time request.
            getTime(3);
        } else if (tag.equals("exit_login")) {
            isExitLogin = true;
        } else if (tag.equals("exit_login_back")) {
            // Sent when a login is finished elsewhere, so this screen is replaced by the main page
            // without running its own login.
            changeMainPage();
        }
    }

    private void getAccessToken(String code) {
        // The code is appended to the query string as received; the response is expected to carry
        // access_token and openid.
        String s = Comments.WX_API_URL + "sns/oauth2/access_token?appid=" + Comments.WX_APPID + "&secret=" + Comments.WX_SECRET + "&code=" + code + "&grant_type=authorization_code";
        OkGoUtils.getInstance().get(s, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                // A parse failure and a network error show the same toast, so the flow stops in
                // both cases.
                try {
                    WxAccessTokenBean wxAccessTokenBean = GsonUtils.gsonFrom(body, WxAccessTokenBean.class);
                    String access_token = wxAccessTokenBean.getAccess_token();
                    String openid = wxAccessTokenBean.getOpenid();
                    wxAccessTokenBean.getUnionid();
                    // The apptype argument is not read by getUserInfo; that method always
                    // continues with getTime(2).
                    getUserInfo(access_token, openid, 4);
                } catch (Exception e) {
                    ToastShow.toastShort("授权失败");
                }
            }

            @Override
            public void error(String body) {
                ToastShow.toastShort("授权失败");
            }
        });
    }

    //获取用户信息
    public void getUserInfo(String accessToken, String openId, int apptype) {
        //userinfo构造参数
        String GET_USERINFO_URL = Comments.WX_API_URL + "sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        // The placeholders are replaced by plain string substitution; for example, token "t" and
        // openid "o" give "...access_token=t&openid=o".
        String requestUrl = GET_USERINFO_URL.replace("ACCESS_TOKEN", accessToken).replace("OPENID", openId);
        OkGoUtils.getInstance().get(requestUrl, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                Log.i("111", "微信用户信息：" + body);
                WXDataBean wxDataBean = GsonUtils.gsonFrom(body, WXDataBean.class);
                // This openid overwrites any earlier one and is the value encrypted and saved in
                // getTime.
                mOpenid = wxDataBean.getOpenid();
                ToastShow.toastShort("授权成功");
                getTime(2);
            }

            @Override
            public void error(String body) {

            }
        });
    }

    /**
     * 获取服务器时间
     */
    private void getTime(final int loginType) {
        RequestParam param = new RequestParam();
        // The request has no parameters; response.data is the server value that later serves as
        // salt or as the prefix of the encrypted appId.
        OkGoUtils.getInstance().postBean(this, Comments.JZ_TIME, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // Cached responses are ignored, so only a fresh server value can continue a login.
                if (!fromCache) {
                    // The login type is stored before the login result is known.
                    LoginInfo.getInstance().setLogintype(loginType);
                    if (loginType == 2 || loginType == 3) {
                        // For example, server value "T" and openid "abc" give "T^abc", which is
                        // then encrypted.
                        String appIdStr = response.data + "^" + mOpenid;
                        try {
                            mEncodeAppid = DES3Utils.encode(appIdStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /*保存openid*/
                        LoginInfo.getInstance().setOpenid(mOpenid);
                        getOtherLogin(loginType);
                    } else {
                        sendLogin(loginType, response.data);
                    }

                }
            }

            @Override
            public void onError(LzyResponse<String> response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });

    }

    /**
     * 快捷登录 密码登录
     *
     * @param salt
     */
    private void sendLogin(final int loginType, String salt) {
        RequestParam param = new RequestParam();
        // The mobile number is always sent; the request then carries either smsCode for type 0 or
        // a salted password hash for any other type.
        param.putStr("mobile", mUnameStr);
        if (loginType == 0) {
            param.putStr("smsCode", mEtYanStr);
        } else {
            // The plain password is stored in LoginInfo.
            LoginInfo.getInstance().setLoginPassword(mPwd);
            // The hash is MD5(MD5(password) + salt). Because the salt is the fresh server value,
            // the same password gives a different hash on each attempt.
            String pwd = UniqueDeviceId.getMD5(UniqueDeviceId.getMD5(mPwd, true) + salt, true);
            param.putStr("password", pwd);
        }
        param.putStr("device", DeviceUtils.getDevice());
        param.putStr("deviceType", DeviceUtils.getDeviceName());
        param.putStr("rType", mUserType);
        OkGoUtils.getInstance().postBaseEntry(Comments.JZ_LOGIN, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String responseJson) {
                // The raw login JSON is not parsed yet; it is passed along and parsed only after
                // device registration succeeds.
                upUserDevice(responseJson);
            }

            @Override
            public void error(String body) {
                hideWaitDialog();
                // The error body is assumed to have LoginBean shape so that its msg can be shown.
                LoginBean bean = GsonUtils.gsonFrom(body, LoginBean.class);
                ToastShow.toastShort(bean.getMsg());
            }
        });
    }

    private void upUserDevice(final String mSuccessEntity) {
        RequestParam param = new RequestParam();
        // The app and device types are fixed strings; only the device token comes from LoginInfo.
        param.putStr("appType", "Hom_zr");
        param.putStr("deviceType", "android");
        param.putStr("deviceToken", LoginInfo.getInstance().getDeviceToken());
        OkGoUtils.getInstance().postBean(this, Comments.UP_USER_DEVICEINFO, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // The dialog is hidden even for a cached callback, but the cookie is saved and the
                // login completed only for a fresh response.
                hideWaitDialog();
                if (!fromCache) {
                    // The cookie for this URL is saved before loginSuccess, so it is already in
                    // place when the main page loads.
                    CookieUtils.saveCookie(Comments.UP_USER_DEVICEINFO);
                    ToastShow.toastShort("登录成功");
                    loginSuccess(mSuccessEntity);
                }
            }

            @Override
            public void onError(LzyResponse<String> response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }

    private void loginSuccess(String responseJson) {
        // The JSON is assumed to carry a data object; a missing data field would make dataBean
        // null and the calls below would throw.
        LoginBean loginBean = GsonUtils.gsonFrom(responseJson, LoginBean.class);
        LoginBean.DataBean dataBean = loginBean.getData();
        //保存户登录信息
        mLoginInfo.saveUserInfo(
                dataBean.getUserName(),
                dataBean.getUserId(),
                dataBean.getMobile(),
                dataBean.getSex(),
                dataBean.getYears(),
                dataBean.getUserImg());

        // Remembered so that initContent can prefill the phone field next time.
        mLoginInfo.setNoCloseMobile(dataBean.getMobile());

        // The role chosen on this screen is stored, not a role read from the response.
        mLoginInfo.setUserType(mUserType);


        List<LoginBean.DataBean.AppTypeListBean> appTypeList = dataBean.getAppTypeList();
        // Each entry becomes a raw map with keys appType and appId. A null or empty list leaves
        // any list stored earlier unchanged.
        if (appTypeList != null && appTypeList.size() > 0) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < appTypeList.size(); i++) {
                HashMap hashMap = new HashMap();
                hashMap.put("appType", appTypeList.get(i).getAppType());
                hashMap.put("appId", appTypeList.get(i).getAppId());
                arrayList.add(hashMap);
            }
            LoginInfo.getInstance().setAppTypeList(arrayList);
        }

        changeMainPage();
    }

    private void getYanPaw() {
        RequestParam param = new RequestParam();
        // The request uses the key "telphone" and a fixed sysFlag, unlike the "mobile" key used by
        // sendLogin.
        param.putStr("telphone", mUnameStr);
        param.putStr("sysFlag", "CUSTOMER");//系统来源 ,固定传值
        OkGoUtils.getInstance().postBean(this, Comments.REGISTER_SENDSMS, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                if (!fromCache) {
                    ToastShow.toastShort(response.msg);
                    // The counter is reset to 60 before a new thread starts, so a second send
                    // restarts the countdown at 60.
                    second = 60;
                    mTv_getyan.setClickable(false);
                    countdown = new Thread(myRunnable);
                    countdown.start();
                }
            }

            @Override
            public void onError(LzyResponse<String> response) {
                mTv_getyan.setClickable(true);
                ToastShow.toastShort(response.msg);
            }
        });
    }

    /**
     * After each one-second sleep it posts the current value and then decrements it. Traced from
     * 60, the message with what 60 arrives at one second and the one with what 0 at sixty-one
     * seconds; second then becomes -1 and the loop ends.
     */
    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            while (true) {
                try {
                    // An interrupt from onDestroy ends the thread here, so no further ticks are
                    // posted.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                Message msg = new Message();
                msg.what = second;
                handler.sendMessage(msg);
                second--;
                if (second < 0) {
                    break;
                }
            }
        }
    };

    //微信/qq 第三方登录
    private void getOtherLogin(int apptype) {
        RequestParam param = new RequestParam();
        param.putStr("appId", mEncodeAppid);
        // Any apptype other than 2 is sent as "qq".
        param.putStr("appType", apptype == 2 ? "wx" : "qq");//微信：wx ,qq：qq
        param.putStr("device", DeviceUtils.getDevice());
        param.putStr("deviceType", DeviceUtils.getDeviceName());
        param.putStr("rType", mUserType);
        OkGoUtils.getInstance().postBaseEntry(Comments.HOME_OTHER_LOGIN, param, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                upUserDevice(body);
            }

            @Override
            public void error(String body) {
                hideWaitDialog();
                LoginBean loginBean = GsonUtils.gsonFrom(body, LoginBean.class);
                Log.i("111", "onError: body==" + loginBean);
                // Code 11 opens BindPhoneFragment with the openid, apptype, chosen role and exit
                // flag. Any other error code only shows the server message.
                if (loginBean.getCode() == 11) {
                    BaseFragment fragment = (BaseFragment) FragmentFactory.getInstance().createFragment(BindPhoneFragment.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isExitLogin", isExitLogin);
                    bundle.putString("openid", mOpenid);
                    bundle.putInt("apptype", apptype);
                    bundle.putString("mUserType", mUserType);
                    fragment.setArguments(bundle);
                    replaceChildContainer(fragment, true);
                } else {
                    ToastShow.toastShort(loginBean.getMsg());
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the keyboard hidden and pans instead of resizing whenever this screen comes back
        // into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        closeSoftInput();
    }

    /**
     * Pops the top back stack entry, removes whatever fragment is in main_container and adds a new
     * main page. commitAllowingStateLoss lets this run from network and event callbacks even after
     * the activity state has been saved.
     */
    private void changeMainPage() {
        BaseFragment mainPage = (BaseFragment) FragmentFactory.getInstance().createFragment(MainActivityFragment.class);
        // If mContext is not a FragmentActivity, nothing happens and the login screen stays.
        if (mContext instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) mContext).getSupportFragmentManager();

            fm.popBackStack(null, 0);

            Fragment fragment = fm.findFragmentById(R.id.main_container);
            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(R.id.main_container, mainPage).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("111", "onDestroy: -------------------");
        // Interrupting the thread and clearing the handler's queue keep pending ticks from
        // updating mTv_getyan after the fragment is gone.
        if (countdown != null) {
            countdown.interrupt();
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        // Pairs with the registration in onAttach; without it EventBus would keep a reference to
        // this fragment and keep sending it events.
        EventBus.getDefault().unregister(this);
    }
}
