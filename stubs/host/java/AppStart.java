// The start host: a stand-in for the phone. Robolectric plays Android: it creates the app's own MyApplication (from
// the manifest) and starts MainActivity against the running backend stand-in named by -Dajjzr.server, grants the six
// runtime permissions as the device's user would, runs the main looper past the splash, and prints what the screen
// then shows (each window's visible texts with their view ids, and the last toast). It does the host's part only.
// Run: mvn -B test -Dtest=AppStart -Dajjzr.server=http://127.0.0.1:8080/

import android.Manifest;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.ralbelio.ajjzr.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import okhttp3.Dispatcher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        String server = System.getProperty("ajjzr.server");
        if (TextUtils.isEmpty(server)) {
            fail("No server set: add -Dajjzr.server=<root of the running backend stand-in>, e.g. http://127.0.0.1:8080/");
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(5000);
            c.getResponseCode();
            c.disconnect();
        } catch (Exception e) {
            fail("The server at " + server + " does not answer (" + e + "): start the backend stand-in first (see README.md)");
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Six seconds of the phone's clock: the splash, the permission check and the ad, with network replies in.
        for (int i = 0; i < 60; i++) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();

        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown()) {
                System.out.println("== window " + ((WindowManager.LayoutParams) root.getLayoutParams()).getTitle());
                if (print(root) == 0) {
                    System.out.println("(no text on screen)");
                }
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        System.out.println("== toast: " + (toast == null ? "(none)" : toast));
    }

    /** Runs the main looper until no HTTP call is in flight and nothing is due. */
    private static void settle() throws InterruptedException {
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0
                || !shadowOf(Looper.getMainLooper()).isIdle()) && System.currentTimeMillis() < end);
        if (System.currentTimeMillis() >= end) {
            System.out.println("(still waiting for the server after 15 s: the screen below may be half loaded)");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Prints the shown, on-screen TextViews (buttons and fields too) under the view, "id: text"; returns how many. */
    private static int print(View view) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return 0;
        }
        int n = 0;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(hint) " + tv.getHint();
            }
            if (!text.trim().isEmpty()) {
                System.out.println(idName(view) + ": " + text.replace("\n", "\\n"));
                n++;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                n += print(group.getChildAt(i));
            }
        }
        return n;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "(no id)";
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }
}
