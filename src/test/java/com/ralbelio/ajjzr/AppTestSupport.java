/*
 * Base class for Robolectric tests that drive MainActivity end to end against a StubServer started
 * once per JVM, whose base URL is published in the ajjzr.server system property. Before each test
 * it points LoginInfo's static context at the fresh Application and clears sticky EventBus events;
 * after each test it clears the location properties and takes the activity through destroy. State
 * such as permissions, network, a stored user or a WeChat install must be set before launch() or
 * startToPermissionCheck() starts the activity. settle(), advance() and waitUntil() then pump the
 * main looper while OkGo requests complete on other threads.
 */
package com.ralbelio.ajjzr;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.widget.TextView;

import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.smtt.sdk.WebView;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.Dispatcher;
import stubserver.StubServer;
import stubserver.UserStore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the backend stand-in started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** Seed user of the stand-in's data file. */
    protected static final String SEED_MOBILE = "13800000001";
    /**
     * The same literal is the password storeUser gives to phones the server did not know.
     */
    protected static final String SEED_PASSWORD = "abc123";

    /** The permissions MainActivity asks for at start, in its order. */
    protected static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA};

    /**
     * Static initialisation runs when the class loads, so the server is up and the property set
     * before any test or app code runs; port 0 lets the system pick a free port.
     */
    protected static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("ajjzr.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            // A startup failure surfaces as an error in the static initialiser, so every test in
            // the class fails to load.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Set by startToPermissionCheck; endProcess tears the activity down only when a test has
     * started one.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() throws Exception {
        // One Application per test, while the app's static helpers keep the first one they saw.
        Field context = LoginInfo.class.getDeclaredField("mContext");
        // mContext is a private static field, so it is set by reflection with a null target.
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // The default EventBus is a JVM-wide singleton whose sticky events would otherwise carry
        // over into the next test.
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void endProcess() {
        // Cleared so a location set by locateAt does not leak into the next test.
        System.clearProperty("ajjzr.location.city");
        System.clearProperty("ajjzr.location.cityCode");
        if (controller != null) {
            // Drives the activity through the rest of its lifecycle so its callbacks and views are
            // released before the next test.
            controller.pause().stop().destroy();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        // A shadow-level grant, so permission checks report all six as granted without any dialog.
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** The location the Baidu location stand-in reports from now on (cleared after each test). */
    protected static void locateAt(String city, String cityCode) {
        System.setProperty("ajjzr.location.city", city);
        System.setProperty("ajjzr.location.cityCode", cityCode);
    }

    /** Sets the active network: a connected one of that ConnectivityManager type and subtype, or none for TYPE_NONE. */
    protected static void network(int type, int subtype) {
        // Null clears the active network, so getActiveNetworkInfo returns null as when offline;
        // for example, TYPE_MOBILE with NETWORK_TYPE_LTE gives a connected mobile network of that
        // subtype.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                type == ConnectivityManager.TYPE_NONE ? null : ShadowNetworkInfo.newInstance(
                        NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
    }

    /** The intents sent from now on to local receivers of that action. */
    protected static List<Intent> localBroadcasts(String action) {
        // The list fills as broadcasts are delivered; sendBroadcast delivers through the main
        // looper, so entries appear only once the looper runs, for example in settle().
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter(action));
        return sent;
    }

    /** Makes WeChat "installed": a package com.tencent.mm signed with the certificate the SDK checks for. */
    protected static void installWeChat() throws Exception {
        // The signature string is read from the SDK's own field, so the installed package carries
        // exactly the value the SDK compares against.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        info.signatures = new Signature[]{new Signature((String) cert.get(null))};
        // Installing into the shadow package manager makes package lookups for com.tencent.mm find
        // it with that signature.
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /**
     * The intent WeChat starts WXEntryActivity with to answer a request: the answer's bundle plus WeChat's token,
     * sent through the SDK's own message channel (which adds the content, version, package and checksum).
     */
    protected static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the response fields under the SDK's own keys.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Comments.WX_APPID;
        args.launchMode = 1;
        args.bundle = bundle;
        // The send starts an activity through the Robolectric application; a false result fails
        // the test here instead of at some later step.
        assertTrue(MMessageActV2.send(app(), args));
        // The intent is taken from Robolectric's queue of started activities rather than run, so
        // the test decides when WXEntryActivity receives it.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Stores the stand-in's user of that phone (added if new) as signed in with the type: launch() then re-logs it in. */
    protected static UserStore.User storeUser(String mobile, String userType) {
        // An existing user is reused so its id and profile stay stable; an unknown phone is added
        // to the server first.
        UserStore.User user = SERVER.user(mobile) != null ? SERVER.user(mobile) : SERVER.addUser(mobile, "abc123");
        LoginInfo info = LoginInfo.getInstance();
        info.setLoginFirst(false);
        // The saved profile matches the server's record of the user, so the app starts with that
        // user's stored details.
        info.saveUserInfo(user.userName, user.userId, mobile, user.sex, user.years, user.userImg);
        info.setUserType(userType);
        return user;
    }

    /** Starts MainActivity with the six permissions granted and runs the splash until a page is shown. */
    protected MainActivity launch() {
        // Permissions must be granted before the activity starts, because its check runs during
        // startup.
        grantPermissions();
        startToPermissionCheck();
        // A second 2.1 s step lets the splash's next timed step fall due; the extra 100 ms over 2
        // s makes sure a delay of exactly 2 s has passed.
        advance(2100);
        settle();
        return activity;
    }

    /** Starts MainActivity and runs it until the permission check, 2 s in. */
    protected void startToPermissionCheck() {
        // setup() runs create, start, postCreate, resume and visible in one call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // settle runs first so that requests started during creation finish before the clock moves
        // on.
        settle();
        advance(2100);
        settle();
    }

    /** The page in main_container. */
    protected Fragment mainPage() {
        // Null until a page has been added to main_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** Taps the Me tab (which also refreshes the Me page). */
    protected void tapMeTab() {
        ViewGroup tabs = mainPage().getView().findViewById(R.id.bottom_navigation_layout);
        // The Me tab is child 3 of the bottom navigation layout, so changing the tab order changes
        // which tab is tapped.
        tabs.getChildAt(3).performClick();
        settle();
    }

    /** Taps a button of the shown hint dialog (btn_hint_left/right/single). */
    protected static void dialogButton(int id) {
        // Only the latest dialog is searched; if it has no view with that id, the test fails with
        // a NullPointerException.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** The top page of common_child_container, or the main page. */
    protected Fragment topPage() {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.common_child_container);
        // The child container is checked first, so a page pushed there wins over the main page.
        return top != null ? top : mainPage();
    }

    /** The tab page of that class. */
    protected <T extends Fragment> T tab(Class<T> type) {
        // Only fragments already added to the main page's child manager are searched, and the
        // first instance of the type is returned.
        for (Fragment f : mainPage().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    /** The system web view inside the page's X5 web view (R.id.webview). */
    protected static android.webkit.WebView webView(Fragment page) {
        View view = page.getView().findViewById(R.id.webview);
        assertNotNull(view);
        // For the Tencent SDK WebView, the system WebView it wraps is returned; any other view
        // must already be a system WebView, or the cast fails.
        return view instanceof WebView ? ((WebView) view).getSystemWebView() : (android.webkit.WebView) view;
    }

    /** A main-frame link tap on url, as the web view hands it to its client. */
    protected static WebResourceRequest request(String url) {
        // isForMainFrame true, hasGesture true and isRedirect false make the request look like a
        // user tap on the top-level page.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /** The app's session cookie (JSESSIONID) in OkGo's cookie store, or null. */
    protected static String session() {
        // Every stored cookie is scanned regardless of host, and the first JSESSIONID value found
        // is returned.
        for (Cookie cookie : OkGo.getInstance().getCookieJar().getCookieStore().getAllCookie()) {
            if (cookie.name().equals("JSESSIONID")) {
                return cookie.value();
            }
        }
        return null;
    }

    /** Calls a js bridge method as a page does, on the web view's own thread, then settles. */
    protected static void onBridgeThread(Runnable call) throws InterruptedException {
        // A separate thread reproduces the page's bridge call arriving off the main thread; join
        // waits for the call itself, then settle runs whatever it posted to the main looper.
        Thread bridge = new Thread(call);
        bridge.start();
        bridge.join();
        settle();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        // idleFor moves the paused looper's clock and runs each task that falls due along the way,
        // so timed posts fire in order.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until no request is in flight and nothing is due. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        // Both request counts must be 0 while the looper is idle; a reply that posts a callback
        // makes the looper busy again, so the loop repeats until both are quiet.
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        // A final idle runs any task posted between the last check and the return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline uses wall-clock time because replies come from real OkHttp threads, not
        // from the shadow clock; it allows 15 s.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each round runs callbacks that network threads have already posted, so the condition
            // can change between checks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out waiting");
            }
            try {
                // A short sleep gives network threads time to progress between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static String lastToast() {
        // The text of the most recent toast Robolectric recorded, or null when none has been
        // shown.
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        // Only the latest toast is compared, so an older toast with the same text no longer counts
        // once a newer one has shown.
        waitUntil(() -> text.equals(lastToast()));
    }

    /** Texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE hides its whole subtree, so its children are skipped too;
        // only each view's own flag is read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews too, so their texts are collected as well.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first recursion in child order yields the texts in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
