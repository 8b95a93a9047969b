/*
 * Robolectric tests of the signed-out flows: the SMS code request, SMS and password login, WeChat
 * and QQ sign-in, registration with account completion, and password reset. Each test starts with
 * launchSignedOut, which sets the first-login flag to false so the guide is skipped and the launch
 * lands on LoginFragment. The find, type and tap helpers act on the top page, and tap waits for
 * the stub server's replies before a toast is read. assertSignedIn compares the tabs page,
 * LoginInfo and the server's record for the mobile, including the device token.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.MainActivityFragment;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.utils.UniqueDeviceId;
import com.ralbelio.ajjzr.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestSupport {

    @After
    public void clearQq() {
        System.clearProperty("ajjzr.qq.openid");
    }

    private void launchSignedOut() {
        LoginInfo.getInstance().setLoginFirst(false);
        launch();
        assertTrue(mainPage() instanceof LoginFragment);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(int id) {
        // The caller's target type decides T, and a wrong type fails with a ClassCastException
        // where the result is used.
        return (T) topPage().getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((TextView) find(id)).setText(text);
    }

    /** Taps the view and waits for the server's answers. */
    private void tap(int id) {
        find(id).performClick();
        settle();
    }

    private void assertTap(int id, String toast) {
        tap(id);
        // Only the latest toast is compared, so each tap must produce its own toast for the check
        // to mean anything.
        assertEquals(toast, lastToast());
    }

    private void assertSignedIn(String mobile, String userType) {
        assertTrue(mainPage() instanceof MainActivityFragment);
        // The tabs page must also be on top, so no child page such as the phone binding stays open
        // over it.
        assertEquals(mainPage(), topPage());
        assertEquals(mobile, LoginInfo.getInstance().getMobile());
        assertEquals(SERVER.user(mobile).userId, LoginInfo.getInstance().getUserId());
        assertEquals(userType, LoginInfo.getInstance().getUserType());
        // The device token must be set and must match the one the server recorded for this mobile.
        assertNotNull(LoginInfo.getInstance().getDeviceToken());
        assertEquals(LoginInfo.getInstance().getDeviceToken(), SERVER.deviceToken(mobile));
    }

    @Test
    public void smsCodeIsCheckedSentAndCountedDown() {
        launchSignedOut();
        // An empty mobile is rejected before any request is made.
        assertTap(R.id.tv_getyan, "请输入手机号");
        // Seven digits fail the format check; the eleven-digit number below passes it.
        type(R.id.et_username, "1390009");
        assertTap(R.id.tv_getyan, "手机号格式错误");
        type(R.id.et_username, "13900090001");
        assertTap(R.id.tv_getyan, "验证码已发送");
        assertNotNull(SERVER.lastSmsCode("13900090001"));
        TextView getCode = find(R.id.tv_getyan);
        // The get-code button stays unclickable while the count-down runs.
        assertFalse(getCode.isClickable());
        // a real 1 s thread counts down from 60: any count below 60 shows it started
        waitUntil(() -> {
            String count = getCode.getText().toString();
            return count.matches("\\d+ s") && Integer.parseInt(count.replace(" s", "")) < 60;
        });
    }

    @Test
    public void ownerLogsInWithSmsCode() {
        String phone = "13900090002";
        launchSignedOut();
        // The checks come in this order: mobile, login type, code, then whether the server accepts
        // the code.
        assertTap(R.id.btn_login, "请输入手机号");
        type(R.id.et_username, phone);
        assertTap(R.id.btn_login, "请选择登录类型");
        find(R.id.radio_zhuren).performClick();
        assertTap(R.id.btn_login, "请输入验证码");
        type(R.id.et_yan, "000000");
        assertTap(R.id.btn_login, "验证码错误");
        tap(R.id.tv_getyan);
        // The test reads back the code the server sent, so only a real sent code logs in.
        type(R.id.et_yan, SERVER.lastSmsCode(phone));
        assertTap(R.id.btn_login, "登录成功");
        assertSignedIn(phone, "HOME_MANAGER_ROLE_ID");
    }

    @Test
    public void employeeLogsInWithPassword() {
        String phone = "13900090003";
        SERVER.addUser(phone, "pass9a");
        launchSignedOut();
        type(R.id.et_username, phone);
        find(R.id.radio_yaungong).performClick();
        // img_zh switches to password login: the code field's hint changes and the get-code button
        // is hidden.
        find(R.id.img_zh).performClick();
        assertEquals("请输入密码", ((TextView) find(R.id.et_yan)).getHint().toString());
        assertEquals(View.GONE, find(R.id.tv_getyan).getVisibility());
        assertTap(R.id.btn_login, "请输入密码");
        type(R.id.et_yan, "wrong1");
        assertTap(R.id.btn_login, "密码错误");
        type(R.id.et_yan, "pass9a");
        assertTap(R.id.btn_login, "登录成功");
        assertSignedIn(phone, "HOME_EMPLOYEE_ID");
        // After a password login, LoginInfo keeps the plain password.
        assertEquals("pass9a", LoginInfo.getInstance().getLoginPassword());
    }

    /** Taps the WeChat button, then answers as WeChat does after the user agrees: an auth code to WXEntryActivity. */
    private void signInWithWeChat(String code) {
        tap(R.id.img_wx);
        Intent request = shadowOf(app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup();
        // The reply is handled after the activity is built, so the test waits for the
        // authorisation toast, then settles so the login requests finish.
        waitForToast("授权成功");
        settle();
    }

    @Test
    public void weChatLogsInABoundAccount() throws Exception {
        String phone = "13900090004";
        SERVER.addUser(phone, "pass9a");
        SERVER.bind(phone, "wx", "wx_i9bound");
        launchSignedOut();
        // Before WeChat is installed, the tap only shows a toast.
        assertTap(R.id.img_wx, "未安装微信客户端，请先下载");
        installWeChat();
        // The manager type picked here is the role that assertSignedIn expects after the WeChat
        // login.
        find(R.id.radio_zhuren).performClick();
        signInWithWeChat("i9bound");
        assertEquals("登录成功", lastToast());
        assertSignedIn(phone, "HOME_MANAGER_ROLE_ID");
        // The stored openid is "wx_" followed by the code, matching the server's binding.
        assertEquals("wx_i9bound", LoginInfo.getInstance().getOpenid());
    }

    @Test
    public void newWeChatAccountBindsAPhoneThenShowsTheTabs() throws Exception {
        String phone = "13900090005";
        installWeChat();
        launchSignedOut();
        find(R.id.radio_yaungong).performClick();
        signInWithWeChat("i9new");
        // A code with no bound account leads to the phone-binding page instead of the tabs.
        assertTrue(topPage() instanceof BindPhoneFragment);
        assertTap(R.id.btn_sure, "请输入手机号");
        type(R.id.et_phone, phone);
        assertTap(R.id.btn_sure, "请输入验证码");
        type(R.id.et_password, "000000");
        assertTap(R.id.btn_sure, "验证码错误");
        tap(R.id.et_getyan);
        type(R.id.et_password, SERVER.lastSmsCode(phone));
        assertTap(R.id.btn_sure, "登录成功");
        assertSignedIn(phone, "HOME_EMPLOYEE_ID");
        // Binding the phone also stored the WeChat id on the new user's record.
        assertEquals("wx_i9new", SERVER.user(phone).appIds.get("wx"));
    }

    @Test
    public void qqLogsInABoundAccount() {
        String phone = "13900090006";
        SERVER.addUser(phone, "pass9a");
        SERVER.bind(phone, "qq", "qq_i9bound");
        launchSignedOut();
        find(R.id.radio_zhuren).performClick();
        // Without the openid property the authorisation fails and the login page stays.
        assertTap(R.id.img_qq, "授权失败");
        assertTrue(mainPage() instanceof LoginFragment);
        System.setProperty("ajjzr.qq.openid", "qq_i9bound");
        assertTap(R.id.img_qq, "登录成功");
        assertSignedIn(phone, "HOME_MANAGER_ROLE_ID");
    }

    /** Taps a button of the shown hint dialog. */
    private void tapDialog(int id) {
        // This acts on the most recent dialog, which must be the hint dialog that was just shown.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void registerThenCompleteTheAccount() {
        String phone = "13900090007";
        launchSignedOut();
        tap(R.id.btn_sign_up);
        assertTrue(topPage() instanceof RegisterFragment);
        // SEED_MOBILE is already registered, so the server refuses it once the agreement box is
        // checked.
        type(R.id.et_username, SEED_MOBILE);
        type(R.id.et_yan, "000000");
        // The agreement check comes before any server check.
        assertTap(R.id.btn_register, "请同意平台服务协议和隐私政策");
        ((CheckBox) find(R.id.checkbox_agree)).setChecked(true);
        assertTap(R.id.btn_register, "该用户已注册");
        type(R.id.et_username, phone);
        assertTap(R.id.tv_getyan, "验证码已发送");
        type(R.id.et_yan, SERVER.lastSmsCode(phone));
        tap(R.id.btn_register);
        // The user exists on the server as soon as registration succeeds, before the dialog is
        // answered.
        assertNotNull(SERVER.user(phone));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("注册成功"));
        // The dialog's right button goes on to completing the account.
        tapDialog(R.id.btn_hint_right);

        assertTrue(topPage() instanceof PerfectUserMessageFragment);
        assertTap(R.id.btn_sure, "请输入昵称");
        type(R.id.et_userName, "小九");
        type(R.id.et_password, "abc999");
        type(R.id.et_password_again, "abc998");
        assertTap(R.id.btn_sure, "两次输入密码不一致");
        type(R.id.et_password_again, "abc999");
        find(R.id.rb_girl).performClick();
        RecyclerView ages = find(R.id.recycleview);
        // The third age choice is saved on the server as "80", as checked below.
        ages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_age).performClick();
        assertTap(R.id.btn_sure, "账户信息已完善");
        // After completion the app returns to the register page rather than signing in.
        assertTrue(topPage() instanceof RegisterFragment);
        assertEquals("小九", SERVER.user(phone).userName);
        assertEquals("WOMAN", SERVER.user(phone).sex);
        assertEquals("80", SERVER.user(phone).years);
        // The password is stored as its MD5 form from UniqueDeviceId.getMD5 with true.
        assertEquals(UniqueDeviceId.getMD5("abc999", true), SERVER.user(phone).password);
    }

    @Test
    public void forgottenPasswordIsReset() {
        String phone = "13900090008";
        SERVER.addUser(phone, "old999");
        launchSignedOut();
        // Password mode comes first, since the reset button is tapped from it.
        find(R.id.img_zh).performClick();
        tap(R.id.btn_reset_pwd);
        assertTrue(topPage() instanceof ForgetPasswordFragment);
        // Next stays disabled until a phone number is typed.
        assertFalse(find(R.id.btn_next).isEnabled());
        type(R.id.et_phone, phone);
        assertTap(R.id.btn_next, "请输入验证码");
        assertTap(R.id.et_getyan, "验证码已发送");
        type(R.id.et_password, SERVER.lastSmsCode(phone));
        tap(R.id.btn_next);

        assertTrue(topPage() instanceof ForgetPasswordNextFragment);
        type(R.id.et_pasword, "new999");
        assertTap(R.id.btn_sure, "请再次输入密码");
        type(R.id.et_password_again, "new998");
        assertTap(R.id.btn_sure, "两次输入密码不一致");
        type(R.id.et_pasword, "new9");
        type(R.id.et_password_again, "new9");
        // Matching passwords of four characters still fail the 6 to 12 character rule.
        assertTap(R.id.btn_sure, "密码为6-12位数字字母组合");
        type(R.id.et_pasword, "new999");
        type(R.id.et_password_again, "new999");
        tap(R.id.btn_sure);
        // The dialog's single button returns to the login page, where the new password is then
        // used.
        tapDialog(R.id.btn_hint_single);
        assertTrue(topPage() instanceof LoginFragment);

        type(R.id.et_username, phone);
        find(R.id.radio_zhuren).performClick();
        type(R.id.et_yan, "new999");
        assertTap(R.id.btn_login, "登录成功");
        assertSignedIn(phone, "HOME_MANAGER_ROLE_ID");
    }
}
