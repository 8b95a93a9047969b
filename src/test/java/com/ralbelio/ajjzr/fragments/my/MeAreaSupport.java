package com.ralbelio.ajjzr.fragments.my;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.robolectric.shadows.ShadowDialog;

import stubserver.UserStore;

/** Signed-in start on the Me tab, for the Me area's tests. */
abstract class MeAreaSupport extends AppTestSupport {

    protected UserStore.User user;

    /** Adds the user to the server (unless there), stores it as signed in, launches (silent re-login) and taps the Me tab. */
    protected MeFragment openMe(String mobile, String password, String userType) {
        user = SERVER.user(mobile) != null ? SERVER.user(mobile) : SERVER.addUser(mobile, password);
        user.userName = "王阿姨";
        user.userImg = "household/img/avatar/default.png";
        LoginInfo info = LoginInfo.getInstance();
        info.setLoginFirst(false);
        info.saveUserInfo(user.userName, user.userId, mobile, "", "", user.userImg);
        info.setUserType(userType);
        launch();
        tapMeTab();
        return tab(MeFragment.class);
    }

    /** Taps the Me tab (which also refreshes the Me page). */
    protected void tapMeTab() {
        ViewGroup tabs = mainPage().getView().findViewById(R.id.bottom_navigation_layout);
        tabs.getChildAt(3).performClick();
        settle();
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

    /** Taps a button of the shown hint dialog (btn_hint_left/right/single). */
    protected static void dialogButton(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        settle();
    }

    protected static String dialogText() {
        return String.join("/", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
