/*
 * Drives the settings page reached from the Me tab. The first test checks the version line, checks
 * that the cache size is measured again on each visit, and checks that the cache is cleared only
 * after the right-hand confirm button. The second test signs out through the same kind of dialog.
 * It expects the login page as the only page, the user id emptied and the phone number filled in.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.widget.EditText;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.utils.LoginInfo;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class SettingFragmentTest extends MeAreaSupport {

    @Test
    public void settingsShowVersionAndCacheAndClearItAfterConfirm() throws Exception {
        openMe("13911000021", "HOME_EMPLOYEE_ID");
        tap(R.id.rel_set);
        // This is the size shown before any file is added. The page is then left, so the next
        // visit has to measure the cache again.
        String before = text(R.id.tv_cache).getText().toString();
        activity.onBackPressed();
        settle();
        File cached = new File(app().getCacheDir(), "cached-11.bin");
        // Writes 4096 zero bytes, enough to change the displayed size from the earlier reading.
        Files.write(cached.toPath(), new byte[4096]);
        tap(R.id.rel_set);
        assertEquals("设置", title());
        String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
        assertEquals("版本号 " + version, text(R.id.tv_version).getText().toString());
        // the size shown counts the file written since the page was last open
        assertNotEquals(before, text(R.id.tv_cache).getText().toString());
        tap(R.id.rel_clear_cache);
        assertTrue(dialogText().contains("是否确认清除缓存？"));
        // The left button closes the dialog without clearing, so the file must still exist.
        dialogButton(R.id.btn_hint_left);
        assertTrue(cached.exists());
        tap(R.id.rel_clear_cache);
        dialogButton(R.id.btn_hint_right);
        assertFalse(cached.exists());
        // After clearing, the label is redrawn at zero in the page's bracketed format.
        assertEquals("(0.00B)", text(R.id.tv_cache).getText().toString());
    }

    @Test
    public void logoutAfterConfirmShowsLoginWithThePhone() {
        openMe("13911000022", "HOME_EMPLOYEE_ID");
        tap(R.id.rel_set);
        tap(R.id.tv_sure);
        assertTrue(dialogText().contains("是否确认退出登录？"));
        dialogButton(R.id.btn_hint_right);
        assertTrue(mainPage() instanceof LoginFragment);
        // Sign-out leaves no back stack entries, so Back cannot return to the signed-in pages.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals("", LoginInfo.getInstance().getUserId());
        assertEquals("13911000022", ((EditText) mainPage().getView().findViewById(R.id.et_username)).getText().toString());
    }
}
