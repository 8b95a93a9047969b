package com.ralbelio.ajjzr.fragments.my;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;

import org.robolectric.shadows.ShadowDialog;

import stubserver.UserStore;

/** Signed-in start on the Me tab, for the Me area's tests. */
abstract class MeAreaSupport extends AppTestSupport {

    protected UserStore.User user;

    /** Adds the user to the server (unless there), stores it as signed in, launches (silent re-login) and taps the Me tab. */
    protected MeFragment openMe(String mobile, String userType) {
        user = storeUser(mobile, userType);
        user.userName = "王阿姨";
        user.userImg = "household/img/avatar/default.png";
        launch();
        tapMeTab();
        return tab(MeFragment.class);
    }

    /** The top child page, or the Me page when none is open. */
    protected Fragment page() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.common_child_container) != null ? topPage() : tab(MeFragment.class);
    }

    /** Taps the view of the page and waits for the replies. */
    protected void tap(int id) {
        view(id).performClick();
        settle();
    }

    protected <T extends View> T view(int id) {
        return page().getView().findViewById(id);
    }

    protected TextView text(int id) {
        return view(id);
    }

    /** The title in the top page's header. */
    protected String title() {
        return text(R.id.title).getText().toString();
    }

    protected static String dialogText() {
        return String.join("/", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
