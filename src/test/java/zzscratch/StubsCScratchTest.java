package zzscratch;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralbelio.ajjzr.MipushTestActivity;
import com.ralbelio.ajjzr.view.MyWebView;
import com.tencent.smtt.sdk.CacheManager;
import com.tencent.smtt.sdk.CookieManager;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StubsCScratchTest {
    @Test
    public void all() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app=" + app.getClass());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("cache=" + CacheManager.getCacheFileBaseDir());
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView w = new MyWebView(a);
        w.getSettings().setJavaScriptEnabled(true);
        w.getSettings().setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        w.getSettings().setAppCacheEnabled(true);
        w.getSettings().setCacheMode(-1);
        w.addJavascriptInterface(this, "js");
        final String[] fin = new String[1];
        w.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) { fin[0] = url; }
        });
        w.loadUrl("http://127.0.0.1:8080/x.html");
        assertEquals("http://127.0.0.1:8080/x.html", Shadows.shadowOf(w.getSystemWebView()).getLastLoadedUrl());
        assertSame(this, Shadows.shadowOf(w.getSystemWebView()).getJavascriptInterface("js"));
        Shadows.shadowOf(w.getSystemWebView()).getWebViewClient().onPageFinished(w.getSystemWebView(), "u");
        assertEquals("u", fin[0]);
        CookieManager.getInstance().setCookie("http://h.example/", "a=b; path=/");
        assertEquals("a=b", CookieManager.getInstance().getCookie("http://h.example/"));
        CookieManager.getInstance().removeAllCookie();
        assertNull(CookieManager.getInstance().getCookie("http://h.example/"));
        final String[] tok = new String[2];
        PushAgent.getInstance(app).register(new IUmengRegisterCallback() {
            public void onSuccess(String t) { tok[0] = t; }
            public void onFailure(String c, String m) { tok[1] = c + m; }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("token=" + tok[0] + " fail=" + tok[1]);
        final UMessage[] got = new UMessage[1];
        UMessage m = new UMessage();
        m.extra.put("k", "v");
        System.out.println("click(app handler)=" + PushAgent.handleNotificationClick(app, m));
        PushAgent.getInstance(app).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override public void dealWithCustomAction(android.content.Context c, UMessage u) { got[0] = u; }
        });
        assertTrue(PushAgent.handleNotificationClick(a, m));
        assertSame(m, got[0]);
        Intent i = new Intent(app, MipushTestActivity.class).putExtra("body", "hi");
        MipushTestActivity act = Robolectric.buildActivity(MipushTestActivity.class, i).setup().get();
        System.out.println("next=" + Shadows.shadowOf(act).getNextStartedActivity() + " finishing=" + act.isFinishing());
        MipushTestActivity act2 = Robolectric.buildActivity(MipushTestActivity.class, new Intent(app, MipushTestActivity.class)).setup().get();
        System.out.println("next2=" + Shadows.shadowOf(act2).getNextStartedActivity() + " finishing=" + act2.isFinishing());
        java.util.Map<String, String> r = new com.alipay.sdk.app.PayTask(a).payV2("o", true);
        assertEquals("6001", r.get("resultStatus"));
    }
}
