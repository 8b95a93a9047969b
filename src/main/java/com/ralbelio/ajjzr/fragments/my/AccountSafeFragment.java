/*
 * Shows the account-and-security screen: the bound phone number, whether WeChat and QQ are linked,
 * and entry points to change the password or toggle each link. Tapping a linked row unbinds it at
 * once. Tapping an unlinked row starts WeChat authorization or the activity's QQ login, and their
 * results come back as EventBus events handled in onMoonEvent. Every bind or unbind runs getTime
 * then getData: fetch a server time value, DES3-encode it joined with the app id, then post to the
 * bind endpoint. mBindType must be set before that chain starts, and on success the wx/qq maps,
 * the labels and LoginInfo's list are updated together.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.ralbelio.ajjzr.MainActivity;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.data.WXDataBean;
import com.ralbelio.ajjzr.data.WxAccessTokenBean;
import com.ralbelio.ajjzr.network.GsonUtils;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DES3Utils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.ToastShow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSafeFragment extends BaseFragment implements View.OnClickListener {


    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_account_paw)
    TextView tvAccountPaw;
    @BindView(R.id.rel_account_paw)
    RelativeLayout relAccountPaw;
    @BindView(R.id.con_wx)
    ConstraintLayout conWx;
    @BindView(R.id.con_qq)
    ConstraintLayout conQq;
    @BindView(R.id.tv_wx)
    TextView tv_wx;
    @BindView(R.id.tv_qq)
    TextView tv_qq;
    @BindView(R.id.tv_remove_wx)
    TextView tv_remove_wx;
    @BindView(R.id.tv_remove_qq)
    TextView tv_remove_qq;

    Unbinder unbinder;
    /**
     * 登录信息
     */
    private LoginInfo mLoginInfo;
    /**
     * DES3-encoded "time^appId" string set by getTime and sent as "appId" by getData; if encoding
     * throws, the previous value stays and is sent.
     */
    private String mEncodeAppid;
    /**
     * The list object taken from LoginInfo in initContent; getData changes it in place and writes
     * it back to LoginInfo.
     */
    private ArrayList<Map<String, String>> appTypeList;
    /**
     * Entry for the linked QQ account, or null when QQ is not linked; non-null sends the QQ tap
     * down the unbind path.
     */
    private Map<String, String> qqHashMap;
    /**
     * Same as qqHashMap but for WeChat; getData sets it after a bind and clears it after an
     * unbind.
     */
    private Map<String, String> wxHashMap;
    /**
     * "1" on the bind path and "2" on the unbind path; getData sends it as "type" and uses it to
     * choose between adding and removing the local entry.
     */
    private String mBindType;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered from onCreate until onDestroy, so WeChat and QQ results arriving while
        // the user is away from this screen still reach onMoonEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public View getContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.account_sage_fragment_layout, null);
        // Binding here fills the @BindView fields that initContent and setListener use right away.
        unbinder = ButterKnife.bind(this,view);
        return view;
    }


    @Override
    public void findViews() {

    }

    @Override
    public void initHeader() {
        header.setTitle("账号与安全");
    }

    @Override
    public void initContent() {
        mLoginInfo = LoginInfo.getInstance();
        tvPhone.setText(mLoginInfo.getMobile());
        // Each entry is a map with "appType" and "appId". Only "wx" and "qq" are recognized, and
        // if a type appears twice the later entry wins. The loop needs LoginInfo to return a
        // non-null list.
        appTypeList = mLoginInfo.getAppTypeList();
        for (Map<String, String> map : appTypeList) {
            if ("wx".equals(map.get("appType"))) {
                wxHashMap = map;
                tv_remove_wx.setText("解除绑定");
            } else if ("qq".equals(map.get("appType"))) {
                qqHashMap = map;
                tv_remove_qq.setText("解除绑定");
            }
        }
    }

    @Override
    public void setListener() {
        relAccountPaw.setOnClickListener(this);
        conWx.setOnClickListener(this);
        conQq.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_account_paw:
                replaceChildContainer(ModifyPasswordFragment.class, true);
                break;
            case R.id.con_wx:
                // Already linked: unbind using the stored appId. The break inside the if skips the
                // bind path below.
                if(wxHashMap != null){
                    mBindType = "2";
                    getTime(wxHashMap.get("appType"),wxHashMap.get("appId"));
                    break;
                }
                mBindType = "1";
                // The bind path needs the WeChat app installed. Otherwise it shows a toast and
                // returns without sending any request.
                if (!MyApplication.api.isWXAppInstalled()) {
                    ToastShow.toastShort("未安装微信客户端，请先下载");
                    return;
                }
                // The authorization code comes back as an event tagged "WXEntryActivity.class",
                // and onMoonEvent passes it to getAccessToken.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                MyApplication.api.sendReq(req);
                break;

            case R.id.con_qq:
                if(qqHashMap != null){
                    mBindType = "2";
                    getTime(qqHashMap.get("appType"),qqHashMap.get("appId"));
                    break;
                }
                mBindType = "1";
                ((MainActivity) getActivity()).qqLogin();
                break;
        }
    }


    /**
     * 根据微信回调的code获取 access_token 、openid
     */
    private void getAccessToken(String code) {
        // Exchanges the authorization code for an access token and openid, using the app id and
        // credentials configured in Comments.
        String url = Comments.WX_API_URL + "sns/oauth2/access_token?" +
                "appid=" + Comments.WX_APPID +
                "&secret=" + Comments.WX_SECRET +
                "&code=" + code +
                "&grant_type=authorization_code";

        OkGoUtils.getInstance().get(url, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                try {
                    // A malformed body or a null bean throws inside the try, so every failure ends
                    // in the same failure toast.
                    WxAccessTokenBean bean = GsonUtils.gsonFrom(body, WxAccessTokenBean.class);

                    String access_token = bean.getAccess_token();
                    String openid = bean.getOpenid();
                    bean.getUnionid();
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

    /**
     * 获取授权登用户的信息
     */
    public void getUserInfo(String accessToken, String openId, int shareType) {
        // The ACCESS_TOKEN and OPENID placeholders are replaced with the values from
        // getAccessToken.
        String url = Comments.WX_API_URL + "sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
        url = url.replace("ACCESS_TOKEN", accessToken).replace("OPENID", openId);
        OkGoUtils.getInstance().get(url, new OkGoUtils.BaseEntryCallBack() {
            @Override
            public void success(String body) {
                Log.i("111","微信用户信息："+body);
                WXDataBean dataBean = GsonUtils.gsonFrom(body, WXDataBean.class);
                String openid = dataBean.getOpenid();
                ToastShow.toastShort("授权成功");
                // The WeChat openid becomes the appId for a "wx" bind. No wait dialog is open yet,
                // so the empty error callback leaves nothing showing.
                getTime("wx",openid);
            }
            @Override
            public void error(String body) {
            }
        });
    }

    /**
     * Starts the bind/unbind chain. It shows the wait dialog and posts an empty request to the
     * time endpoint. Then response.data and appId are joined with "^" and encoded: data "T" and
     * appId "abc" give encode("T^abc"). Cached responses are ignored, so only a fresh reply
     * continues. The dialog is hidden in getData or in onError.
     */
    private void getTime(String appType, String appId) {
        showWaitDialog();
        RequestParam param = new RequestParam();
        OkGoUtils.getInstance().postBean(this, Comments.JZ_TIME, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                if (!fromCache) {
                    try {
                        mEncodeAppid = DES3Utils.encode(response.data + "^" + appId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // getData runs even when encoding failed.
                    getData(appType,appId);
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
     * Posts the encoded id, the plain appType and mBindType; the server's msg is shown as a toast
     * whether it binds or unbinds.
     */
    private void getData(String appType, String appId) {
        RequestParam param = new RequestParam();
        param.putStr("appId", mEncodeAppid);
        param.putStr("appType", appType);
        param.putStr("type", mBindType);
        OkGoUtils.getInstance().postBean(this, Comments.ME_BIND_WXQQ, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                hideWaitDialog();
                if (!fromCache) {
                    ToastShow.toastShort(response.msg);
                    // Bind: append a new entry and cache it in the wx or qq field, so the next tap
                    // on that row unbinds.
                    if(mBindType.equals("1")){
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("appType",appType);
                        hashMap.put("appId",appId);
                        appTypeList.add(hashMap);
                        if(appType.equals("wx")){
                            wxHashMap = hashMap;
                            tv_remove_wx.setText("解除绑定");
                        }
                        if(appType.equals("qq")){
                            qqHashMap = hashMap;
                            tv_remove_qq.setText("解除绑定");
                        }
                    }else {
                        // Unbind: drop the list entries whose appType matches, then clear the
                        // cached map and reset the label.
                        if(appTypeList != null && appTypeList.size() > 0){
                            for (int i = 0; i < appTypeList.size(); i++) {
                                String m_appType = appTypeList.get(i).get("appType");
                                if(m_appType.equals(appType)){
                                    appTypeList.remove(i);
                                }
                            }
                        }
                        if(appType.equals("wx")){
                            wxHashMap = null;
                            tv_remove_wx.setText("立即绑定");
                        }
                        if(appType.equals("qq")){
                            qqHashMap = null;
                            tv_remove_qq.setText("立即绑定");
                        }

                    }

                    // Writes the changed list back so LoginInfo matches what this screen shows.
                    mLoginInfo.setAppTypeList(appTypeList);
                }
            }
            @Override
            public void onError(LzyResponse response) {
                hideWaitDialog();
                ToastShow.toastShort(response.msg);
            }
        });
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents event) {
        // Tags are compared as literal strings. The WeChat event carries an authorization code,
        // and the QQ event carries the app id itself.
        if ("WXEntryActivity.class".equals(event.getTag())) {
            getAccessToken((String) event.getMessage());
        } else if ("qq_login".equals(event.getTag())) {
            getTime("qq", (String) event.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; unbind throws if called a second time on the same binding.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
