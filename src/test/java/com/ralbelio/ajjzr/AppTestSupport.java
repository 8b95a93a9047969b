package com.ralbelio.ajjzr;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbelio.ajjzr.utils.LoginInfo;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import stubserver.StubServer;
import stubserver.UserStore;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as Android would under Robolectric, against the backend stand-in started once in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    /** Seed user of the stand-in's data file. */
    protected static final String SEED_MOBILE = "13800000001";
    protected static final String SEED_PASSWORD = "abc123";

    protected static final StubServer SERVER = startServer();

    private static StubServer startServer() {
        try {
            StubServer server = StubServer.start(0);
            System.setProperty("ajjzr.server", server.baseUrl());
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void newProcess() throws Exception {
        // One Application per test, while the app's static helpers keep the first one they saw.
        Field context = LoginInfo.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        EventBus.getDefault().removeAllStickyEvents();
    }

    @After
    public void endProcess() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /** Stores the stand-in's user of that phone (added if new) as signed in with the type: launch() then re-logs it in. */
    protected static UserStore.User storeUser(String mobile, String userType) {
        UserStore.User user = SERVER.user(mobile) != null ? SERVER.user(mobile) : SERVER.addUser(mobile, "abc123");
        LoginInfo info = LoginInfo.getInstance();
        info.setLoginFirst(false);
        info.saveUserInfo(user.userName, user.userId, mobile, user.sex, user.years, user.userImg);
        info.setUserType(userType);
        return user;
    }

    /** Starts MainActivity with the six permissions granted and runs the splash until a page is shown. */
    protected MainActivity launch() {
        grantPermissions();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        advance(2100);
        settle();
        advance(2100);
        settle();
        return activity;
    }

    /** The page in main_container. */
    protected Fragment mainPage() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The top page of common_child_container, or the main page. */
    protected Fragment topPage() {
        Fragment top = activity.getSupportFragmentManager().findFragmentById(R.id.common_child_container);
        return top != null ? top : mainPage();
    }

    /** Moves the main looper's clock on, running what falls due. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until no request is in flight and nothing is due. */
    protected static void settle() {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitUntil(() -> dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void waitForToast(String text) {
        waitUntil(() -> text.equals(lastToast()));
    }

    /** Texts of the shown TextViews under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
