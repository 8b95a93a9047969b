/*
 * Shows a web page inside a fragment and connects it to native back navigation, relogin and file
 * picking. initContent builds mUrl from the "url" argument plus a status-bar value, configures and
 * loads the WebView, exposes this fragment to page script as "js", and installs page and chrome
 * clients. mUrl is then replaced by each finished page URL, and onBackPressed and judgeLogin read
 * it. The EventBus registration in onCreate and the unregistration in onDestroy bracket a
 * subscriber that reloads the page after login. Pending file-chooser callbacks are held in fields
 * until onActivityResult or onResume answers them.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.CookieUtils;
import com.ralbelio.ajjzr.utils.DensityUtils;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.ajjzr.view.MyWebView;
import com.ralbelio.base.BaseApplicaiton;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeWebviewFragment extends BaseFragment {

    /**
     * Taken from inflate in findViews, so getContentView must run first; released with destroy in
     * onDestroy.
     */
    MyWebView webview;
    private View inflate;
    /**
     * Starts as the argument URL with its query appended, then follows the last finished page URL
     * set in onPageFinished.
     */
    private String mUrl;
    /**
     * These two request codes route a chooser result in onActivityResult to the matching pending
     * callback.
     */
    public static final int REQUEST_SELECT_FILE = 100;
    public static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Callback for the multi-Uri chooser path. At most one is held, and it is answered once and
     * then set back to null.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private ValueCallback<Uri> mUploadMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setAddToCurrentFragment(false);
        // Stays registered until onDestroy, so onMoonEvent can receive login events for the whole
        // life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press while the page has history. Returning false lets
        // the host close the fragment.
        if (webview.canGoBack()) {
            webview.goBack();
            return true;
        } else {
            // mUrl is the last finished URL here, so this checks the page being left. Because the
            // event is sticky, a subscriber that registers later still receives it.
            if (mUrl.contains(Comments.ME_MESSAGE)) {
                EventBus.getDefault().postSticky(new MessageEvents("click_message"));
            }
            return false;
        }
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
        // Clearing the flag lets judgeLogin start one relogin for this page.
        MyApplication.isFirstOverSession = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The pixel height is passed through DensityUtils.pxdp and sent as _barh_. For
            // example, if pxdp returns 24.0f, the URL becomes url + "?_barh_=24.0", and the two
            // message URLs also get "&address=list".
            float statusBarHeight = AppUtil.getStatusBarHeight(getContext());
            float pxdp = DensityUtils.pxdp(getContext(), statusBarHeight);
            String url = bundle.getString("url");
            if (url.equals(Comments.ME_MESSAGE) || url.equals(Comments.ME_MESSAGE_ZR)) {
                mUrl = url + "?_barh_=" + pxdp + "&address=list";
            } else {
                mUrl = url + "?_barh_=" + pxdp;
            }
        }
        // Stays visible until onPageFinished hides it.
        showWaitDialog();
        final WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);  //文件互相访问
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);  //自适应屏幕
        settings.setBuiltInZoomControls(true);  //自动出现缩放工具
        settings.setAllowContentAccess(true);
        settings.setUseWideViewPort(true);      //自适应屏幕
        settings.setSupportMultipleWindows(false);  //多窗体
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setLoadWithOverviewMode(true);   //自适应屏幕
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        setUrl();
        // Page script reaches the @JavascriptInterface methods below through this name, for
        // example js.judgeLogin().
        webview.addJavascriptInterface(this, "js");
        webview.setWebViewClient(new MyWebView.PageClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // If MyWebView.openOutsideLink takes the URL, loading in this WebView is
                // cancelled. Otherwise PageClient's default decides.
                if (webview.openOutsideLink(request.getUrl().toString())) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideWaitDialog();
                // Recorded so the back handling and the cookie removal act on the page actually
                // shown.
                mUrl = url;
            }
        });
        setWebChrome();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a single-Uri callback is still pending on return, it is answered with null so the
        // page's chooser is released. When onActivityResult has already answered it, the field is
        // null and nothing happens.
        if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }
    }

    public void setWebChrome() {
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"),
                        FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Double check that we don't have any existing callbacks
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                uploadMessage = filePathCallback;
                // The intent comes from the page's own chooser parameters. Its result returns
                // under REQUEST_SELECT_FILE.
                Intent intent = fileChooserParams.createIntent();
                startActivityForResult(intent, REQUEST_SELECT_FILE);
                // Returning true tells the WebView that the result will be delivered later through
                // filePathCallback.
                return true;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            Uri result = intent == null ? null : intent.getData();
            Log.i("tag", "图片数据:" + result);
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == REQUEST_SELECT_FILE) {
            if (uploadMessage == null) {
                return;
            }
            uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            uploadMessage = null;
        }

    }


    @Override
    public void setListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents mMessageEvents) {
        if (mMessageEvents.getTag().equals("login_success")) {
            webview.reload();
        }
    }

    private void setUrl() {
        webview.loadUrl(mUrl);
    }

    @JavascriptInterface
    public void judgeLogin() {
        // H5 调用在 JS 线程，WebView 与弹窗须在主线程操作
        BaseApplicaiton.getBaseApplicaiton().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // The flag makes only the first call start the relogin: it stops loading, removes
                // cookies, then calls getTime(0). Later calls do nothing until initContent clears
                // the flag again.
                if (!MyApplication.isFirstOverSession) {
                    if (webview != null) {
                        webview.stopLoading();
                    }
                    CookieUtils.removeCookie(mUrl);
                    CookieUtils.removeAllCookie();
                    LoginUtils.getInstance().getTime(0, getContext());//重新登录
                    MyApplication.isFirstOverSession = true;
                }
            }
        }, 0);
    }

    @JavascriptInterface
    public void viewGoBack() {
        goBack();
    }

    @JavascriptInterface
    public void goBackRootView() {
        // Posted sticky before closing, so a subscriber that registers later still sees it.
        EventBus.getDefault().postSticky(new MessageEvents("leave_success"));
        goBack();
    }

    private void goBack() {
        // JavaScript calls arrive off the main thread, so closePage is posted to the UI thread
        // with a 100 ms delay.
        BaseApplicaiton.getBaseApplicaiton().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                closePage();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before findViews ran.
        if (webview != null) {
            webview.destroy();
        }
        EventBus.getDefault().unregister(this);
    }
}
