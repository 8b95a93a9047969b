/*
 * Robolectric tests of the account-and-security page reached from the Me tab. They cover the
 * password-change checks, a successful change that signs the user out, and binding and unbinding
 * WeChat and QQ. Each test starts with openAccountSafe, which signs in an employee through
 * MeAreaSupport and taps settings, then account safety. The inherited tap, view and text helpers
 * act on the top child page and wait for the server's replies. After each step the stub server's
 * record in user and the LoginInfo singleton are compared with what the page shows.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.widget.EditText;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.utils.UniqueDeviceId;
import com.ralbelio.ajjzr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountSafeFragmentTest extends MeAreaSupport {

    @Test
    public void passwordChecksAndAWrongOldPassword() {
        openAccountSafe("13911000031");
        assertEquals("账号与安全", title());
        assertEquals("13911000031", text(R.id.tv_phone).getText().toString());
        tap(R.id.rel_account_paw);
        assertEquals("设置密码", title());
        // Tapping next with no old password typed only shows a toast and stays on the page.
        tap(R.id.tv_next);
        assertEquals("请输入原密码", lastToast());
        // A wrong old password still opens the next page, because it is checked only when the new
        // password is sent, as the last case shows.
        type(R.id.et_pasword, "wrong99");
        tap(R.id.tv_next);
        assertEquals("修改密码", title());
        // Each row holds the new password, its repeat and the expected toast. The rows follow the
        // order of the checks: empty, no repeat, mismatch, length and format, and finally the
        // server's answer on the old password.
        String[][] cases = {{"", "", "请输入密码"}, {"new12345", "", "请再次输入密码"},
                {"new12345", "new54321", "两次输入密码不一致"}, {"abc", "abc", "密码为6-12位数字字母组合"},
                {"new12345", "new12345", "原密码错误"}};
        for (String[] c : cases) {
            type(R.id.et_pasword, c[0]);
            type(R.id.et_password_again, c[1]);
            tap(R.id.btn_sure);
            assertEquals(c[2], lastToast());
        }
        // No failed case changed anything: the server still holds the MD5 form of abc123.
        assertEquals(UniqueDeviceId.getMD5("abc123", true), user.password);
    }

    @Test
    public void newPasswordLogsOutAndThenLogsIn() {
        openAccountSafe("13911000032");
        tap(R.id.rel_account_paw);
        type(R.id.et_pasword, "abc123");
        tap(R.id.tv_next);
        type(R.id.et_pasword, "new12345");
        type(R.id.et_password_again, "new12345");
        tap(R.id.btn_sure);
        assertTrue(dialogText().contains("密码重置成功，请重新登录"));
        // The dialog's single button signs the user out and opens the login page.
        dialogButton(R.id.btn_hint_single);
        assertTrue(mainPage() instanceof LoginFragment);
        // An empty user id shows that signing out cleared the stored session.
        assertEquals("", LoginInfo.getInstance().getUserId());
        // This picks the employee type and password mode, so the next login sends the new
        // password.
        mainPage().getView().findViewById(R.id.radio_yaungong).performClick();
        mainPage().getView().findViewById(R.id.img_zh).performClick();
        ((EditText) mainPage().getView().findViewById(R.id.et_yan)).setText("new12345");
        mainPage().getView().findViewById(R.id.btn_login).performClick();
        settle();
        // The switch to the tabs page can come after settle returns, so it is polled.
        waitUntil(() -> mainPage() instanceof MainActivityFragment);
        assertEquals(user.userId, LoginInfo.getInstance().getUserId());
    }

    @Test
    public void weChatIsBoundWithItsCodeAndUnbound() throws Exception {
        openAccountSafe("13911000033");
        assertEquals("立即绑定", text(R.id.tv_remove_wx).getText().toString());
        tap(R.id.con_wx);
        // Without WeChat installed, the tap only shows a toast.
        assertEquals("未安装微信客户端，请先下载", lastToast());
        installWeChat();
        tap(R.id.con_wx);
        // Once WeChat is installed, the tap starts an activity in WeChat's package to ask for
        // authorisation.
        assertEquals("com.tencent.mm", shadowOf(app()).getNextStartedActivity().getComponent().getPackageName());
        // the user agrees in WeChat, which answers through the app's WXEntryActivity
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c11033";
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup();
        settle();
        waitForToast("绑定成功");
        // The server binds the id as "wx_" followed by the code, here wx_c11033.
        assertEquals("wx_c11033", user.appIds.get("wx"));
        assertEquals("解除绑定", text(R.id.tv_remove_wx).getText().toString());
        assertEquals("wx_c11033", LoginInfo.getInstance().getAppTypeList().get(0).get("appId"));
        // While the account is bound, the same row unbinds it directly.
        tap(R.id.con_wx);
        assertEquals("解绑成功", lastToast());
        assertNull(user.appIds.get("wx"));
        assertEquals("立即绑定", text(R.id.tv_remove_wx).getText().toString());
        assertTrue(LoginInfo.getInstance().getAppTypeList().isEmpty());
    }

    @Test
    public void storedQqBindingIsUnboundAndAnotherBound() {
        SERVER.addUser("13911000034", "abc123");
        // The binding exists on the server before launch, so the page must read the bound state
        // from the server.
        SERVER.bind("13911000034", "qq", "qq_old11034");
        openAccountSafe("13911000034");
        assertEquals("解除绑定", text(R.id.tv_remove_qq).getText().toString());
        tap(R.id.con_qq);
        assertEquals("解绑成功", lastToast());
        assertFalse(user.appIds.containsKey("qq"));
        // The QQ authorisation takes its openid from this property. The finally block clears the
        // property even when the tap throws, so it cannot reach other tests.
        System.setProperty("ajjzr.qq.openid", "qq_new11034");
        try {
            tap(R.id.con_qq);
        } finally {
            System.clearProperty("ajjzr.qq.openid");
        }
        // The bind result arrives after the tap returns, so the test waits for its toast.
        waitForToast("绑定成功");
        assertEquals("qq_new11034", user.appIds.get("qq"));
        assertEquals("解除绑定", text(R.id.tv_remove_qq).getText().toString());
    }

    private void openAccountSafe(String mobile) {
        openMe(mobile, "HOME_EMPLOYEE_ID");
        tap(R.id.rel_set);
        tap(R.id.rel_account_safe);
    }

    private void type(int id, String text) {
        this.<EditText>view(id).setText(text);
    }
}
