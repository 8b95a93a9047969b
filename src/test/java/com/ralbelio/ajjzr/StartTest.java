package com.ralbelio.ajjzr;

import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.fragments.my.GuideFragment;
import com.ralbelio.ajjzr.fragments.my.LoginFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestSupport {

    @Test
    public void firstLaunchShowsTheGuide() {
        launch();
        assertTrue(mainPage() instanceof GuideFragment);
    }

    @Test
    public void laterLaunchShowsLogin() {
        LoginInfo.getInstance().setLoginFirst(false);
        launch();
        assertTrue(mainPage() instanceof LoginFragment);
    }

    @Test
    public void storedUserGetsTheMainTabs() {
        LoginInfo.getInstance().setLoginFirst(false);
        LoginInfo.getInstance().saveUserInfo("测试雇主", "191216100000000001", SEED_MOBILE, "MAN", "80", "");
        launch();
        assertTrue(mainPage() instanceof MainActivityFragment);
    }
}
