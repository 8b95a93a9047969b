/*
 * Shows a web page in a WebView with JavaScript enabled, and exposes this fragment to the page's
 * script under the name "js". The page calls zhifubaoPay or VTWXPay with a JSON string. Each
 * method parses the string into a PayBean and passes it to Pay, which hands it to a new PayUtils
 * with pay type 0 or 1. The view must be bound in getContentView before initContent uses webview,
 * and onDestroyView releases that binding.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.PayBean;
import com.ralbelio.ajjzr.network.GsonUtils;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.PayUtils;
import com.ralbelio.base.ui.fragments.BaseFragment;

public class AliPayFragment extends BaseFragment{

    @BindView(R.id.webview)
    WebView webview;
    private int SDK_PAY_FLAG = 10;
    private String orderInfo;
    Unbinder unbinder;

    @Override
    public View getContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.alipay_fragment_layout, null);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void initHeader() {
        header.setVisibility(View.GONE);
    }

    @Override
    public void initContent() {
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl(Comments.TEST_PAY);
        // Registers this object so the page's script can call the two @JavascriptInterface methods
        // below as js.zhifubaoPay(...) and js.VTWXPay(...).
        webview.addJavascriptInterface(AliPayFragment.this, "js");

    }

    /**
     * Called from page script on the WebView's script thread, not the UI thread. A null or empty
     * string is ignored and no payment is started.
     */
    @JavascriptInterface
    public void zhifubaoPay(String s) {
        //调取支付宝
        if (!TextUtils.isEmpty(s)) {
            PayBean payBean = GsonUtils.gsonFrom(s, PayBean.class);
            Pay(payBean, 0);
        }
    }

    @JavascriptInterface
    public void VTWXPay(String s) {
        if (!TextUtils.isEmpty(s)) {
            //调取微信支付
            PayBean payBean = GsonUtils.gsonFrom(s, PayBean.class);
            Pay(payBean, 1);
        }
    }

    /**
     * payType picks the payment route inside PayUtils: 0 comes from zhifubaoPay and 1 from
     * VTWXPay.
     */
    private void Pay(PayBean payBean, int payType) {
        new PayUtils().getPayOrder(getContext(), getActivity(), payBean, payType);
    }


    @Override
    public void findViews() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }




    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
