/*
 * Shows the order-checking web page for the logged-in role and bridges it to native code. onCreate
 * registers the fragment for EventBus and for network broadcasts. initContent configures the
 * WebView, loads a role-specific URL through setUrl and installs the page and chrome clients. Each
 * finished page posts sticky events that show or hide the bottom bar. Methods exposed under the
 * name "js" let the page end the session, toggle the bar or start a payment. File-chooser
 * callbacks wait in fields until onActivityResult or onResume answers them, and onDestroy undoes
 * the registrations.
 */
package com.ralbelio.ajjzr.fragments.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.data.PayBean;
import com.ralbelio.ajjzr.network.GsonUtils;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.CookieUtils;
import com.ralbelio.ajjzr.utils.DensityUtils;
import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.ajjzr.utils.PayUtils;
import com.ralbelio.ajjzr.utils.SettingUtils;
import com.ralbelio.ajjzr.view.MyWebView;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CheckOrderFragment extends BaseFragment {
    /**
     * Assigned in findViews from the view that getContentView inflated, so getContentView must run
     * first.
     */
    MyWebView webview;
    private View inflate;
    /**
     * URL of the last finished page, used by judgeLogin to remove that page's cookies.
     */
    private String mUrl;
    /**
     * Callback from the single-file chooser path; it is nulled after each reply so it is answered
     * only once.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * The two request codes tell onActivityResult which chooser path, and which stored callback, a
     * result belongs to.
     */
    public final static int FILECHOOSER_RESULTCODE = 1;
    public final static int REQUEST_SELECT_FILE = 100;
    public ValueCallback<Uri[]> uploadMessage;
    /**
     * Set to true after the first network-triggered reload and never reset here, so the receiver
     * reloads at most once per fragment instance.
     */
    private boolean isDataSuccess;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
        // Needed for onMoonEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // initReceiver calls getActivity(), so this needs the fragment to be attached.
        initReceiver();
    }

    @Override
    public View getContentView() {
        inflate = LayoutInflater.from(getContext()).inflate(R.layout.web_layout, null);
        return inflate;
    }

    @Override
    public void findViews() {
        webview = inflate.findViewById(R.id.webview);
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        LoginInfo.getInstance().setVersionCode(DeviceUtils.getVerson(getContext()));
        SettingUtils.checkNotifySetting(getContext());
        // The dialog is hidden by onPageFinished, by onReceivedSslError, or directly in setUrl
        // when no page is loaded.
        showWaitDialog();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 兼容模式，允许部分混合内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);

        setUrl();

        // Page scripts call the methods annotated with JavascriptInterface through the "js"
        // object, for example js.judgeLogin().
        webview.addJavascriptInterface(this, "js");//向H5暴露js接口
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView webView, WebResourceRequest webResourceRequest) {
                // Returning true means the app handles every navigation itself. "tel:" links open
                // the dialer, links that openOutsideLink accepts leave the WebView, and all others
                // load in the same view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String result = webResourceRequest.getUrl().toString();
                    // This is a substring test, so a URL containing "tel:123" anywhere goes to the
                    // dialer.
                    if (result.contains("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(result));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        return true;

                    }
                    if (webview.openOutsideLink(result)) {
                        return true;
                    }
                    webView.loadUrl(result);
                } else {
                    webView.loadUrl(webResourceRequest.toString());
                }
                return true;
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is not shown, and the dialog
                // must be hidden because onPageFinished may not follow.
                hideWaitDialog();
                if (handler != null) {
                    handler.cancel();
                }
            }

            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
                mUrl = s;
                hideWaitDialog();

                // A finished URL containing either order-page address posts "two_h5" with false
                // and "show_bar"; any other page posts true and "hide_bar". Because the events are
                // sticky, a subscriber that registers later still receives the latest state.
                if (s.contains(Comments.CHECK_ORDER_ZR) || s.contains(Comments.CHECK_ORDER_YG)) {
                    EventBus.getDefault().postSticky(new MessageEvents("two_h5", webview, false));
                    EventBus.getDefault().postSticky(new MessageEvents("show_bar"));
                } else {
                    EventBus.getDefault().postSticky(new MessageEvents("two_h5", webview, true));
                    EventBus.getDefault().postSticky(new MessageEvents("hide_bar"));
                }

                super.onPageFinished(webView, s);
            }
        });
        setWebChrome();
    }


    @Override
    public void onResume() {
        super.onResume();
        // A single-file callback still pending on resume is answered with null so the page's file
        // input is not left waiting; one already answered in onActivityResult is null here.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents myEvents) {
        String tag = (String) myEvents.getTag();
        // "login_success" reruns all of initContent, which reloads the role URL;
        // "Click_Checkorder" only reloads the current page.
        if (tag.equals("login_success")) {
            initContent();
        } else if (tag.equals("Click_Checkorder")) {
            webview.reload();
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public void setWebChrome() {
        webview.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (uploadMessage != null) {
                    // The earlier callback is answered with null before the field is overwritten,
                    // so every callback gets exactly one reply.
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                // Kept until onActivityResult receives REQUEST_SELECT_FILE; returning true tells
                // the WebView the app is handling the chooser.
                uploadMessage = filePath;
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, REQUEST_SELECT_FILE);
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                // This path accepts only images and answers under FILECHOOSER_RESULTCODE.
                mUploadMessage = uploadMsg;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }


        });
    }

    //初始化广播
    private void initReceiver() {
        // Several network actions are registered, but netReceiver acts only on
        // CONNECTIVITY_ACTION.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.ethernet.ETHERNET_STATE_CHANGED");
        intentFilter.addAction("android.net.ethernet.STATE_CHANGE");
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        getActivity().registerReceiver(netReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null data Intent, as on cancel, gives the single-file callback a null Uri. Each
        // callback is nulled after its reply, and a result whose callback is already gone is
        // dropped.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (mUploadMessage == null) return;
            mUploadMessage.onReceiveValue(data != null ? data.getData() : null);
            mUploadMessage = null;
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) return;
            // parseResult turns the result code and Intent into the Uri array that the multi-file
            // callback expects.
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            uploadMessage = null;
        }
    }

    private void setUrl() {

        // Only a logged-in user whose role is HOME_MANAGER_ROLE_ID or HOME_EMPLOYEE_ID gets a
        // page; every other case just hides the dialog.
        if (!LoginUtils.getInstance().isNotLogin()) {
            float barh = AppUtil.getStatusBarHeight(getContext());
            // The status-bar height goes through DensityUtils.pxdp and is appended as a float, so
            // a result of 24 loads CHECK_ORDER_ZR + "?_barh_=24.0".
            float pxdp = DensityUtils.pxdp(getContext(), barh);
            String user_type = LoginInfo.getInstance().getUserType();
            if (user_type != null && user_type.equals("HOME_MANAGER_ROLE_ID")) {

                webview.loadUrl(Comments.CHECK_ORDER_ZR + "?_barh_=" + pxdp);
            } else if (user_type != null && user_type.equals("HOME_EMPLOYEE_ID")) {
                webview.loadUrl(Comments.CHECK_ORDER_YG + "?_barh_=" + pxdp);
            } else {
                hideWaitDialog();
            }
        } else {
            hideWaitDialog();
        }
    }


    BroadcastReceiver netReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When a mobile or Wi-Fi network is available, the page reloads once; other network
            // types are ignored. Having no network shows the toast on every broadcast.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // 获得网络连接服务
                ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = connManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    switch (info.getType()) {
                        case ConnectivityManager.TYPE_MOBILE:
                            if (!isDataSuccess) {
                                webview.reload();
                                isDataSuccess = true;
                            }
                            break;
                        case ConnectivityManager.TYPE_WIFI:
                            if (!isDataSuccess) {
                                webview.reload();
                                isDataSuccess = true;
                            }
                            break;
                    }
                } else {
                    ToastShow.toastLong("暂无网络,请您检查是否连接网络!");
                }
            }
        }
    };

    /* 供H5页面调用的登录判断接口，清除Cookie */
    @android.webkit.JavascriptInterface
    public void judgeLogin() {
        Log.e(TAG, "judgeLogin: 判断登录----------");
        // H5 调用在 JS 线程，WebView 与弹窗须在主线程操作
        MyApplication.getAppContext().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // isFirstOverSession lets only the first call stop loading, clear cookies and call
                // getTime(0, …); later calls do nothing until the flag becomes false again.
                if (!MyApplication.isFirstOverSession) {
                    if (webview != null) {
                        webview.stopLoading();
                    }
                    CookieUtils.removeCookie(mUrl);
                    CookieUtils.removeAllCookie();
                    LoginUtils.getInstance().getTime(0, getContext());
                    MyApplication.isFirstOverSession=true;
                }
            }
        }, 0);
    }

    /* H5页面点击隐藏和显示底部导航栏的接口 */
    @android.webkit.JavascriptInterface
    public void hideNavigationBar(int state) {
        // 0 hides the bar and 1 shows it; any other value is ignored.
        if (state == 0) {//隐藏
            EventBus.getDefault().postSticky(new MessageEvents("hide_bar"));
        } else if (state == 1) {//显示
            EventBus.getDefault().postSticky(new MessageEvents("show_bar"));
        }
    }

    /* H5页面选择支付宝支付的接口 */
    @android.webkit.JavascriptInterface
    public void zhifubaoPay(String jsonStr) {
        // Null or empty JSON is ignored; zhifubaoPay passes pay type 0 and VTWXPay passes 1.
        if (!TextUtils.isEmpty(jsonStr)) {
            Pay(jsonStr, 0);
        }
    }

    /* H5页面选择微信支付的接口 */
    @android.webkit.JavascriptInterface
    public void VTWXPay(String jsonStr) {
        if (!TextUtils.isEmpty(jsonStr)) {
            Pay(jsonStr, 1);
        }
    }

    //调用支付接口
    private void Pay(String jsonStr, int payType) {
        // The page's JSON is parsed into a PayBean and handed, with the pay type, to
        // PayUtils.getPayOrder.
        PayBean payBean = GsonUtils.gsonFrom(jsonStr, PayBean.class);
        new PayUtils().getPayOrder(getContext(), getActivity(), payBean, payType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate: the WebView is destroyed, and both EventBus and the receiver
        // are unregistered while getActivity() is still non-null.
        if (webview != null) {
            webview.destroy();
        }
        EventBus.getDefault().unregister(this);
        getActivity().unregisterReceiver(netReceiver);
    }
}
