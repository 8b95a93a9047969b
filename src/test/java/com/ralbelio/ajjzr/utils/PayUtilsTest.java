/*
 * Calls the payment bridge methods that web pages use, then checks what reaches the stub server
 * and the payment SDKs. Each test first counts the server's recorded payments, so newPayment can
 * pick out the single one the call added. Alipay is followed until its PayTask receives order info
 * naming the server's trade number. WeChat Pay is followed to the SDK's log line, since no WeChat
 * app is present. Server errors end in a toast and no recorded payment.
 */
package com.ralbelio.ajjzr.utils;

import com.alipay.sdk.app.PayTask;
import com.ralbelio.ajjzr.MainTabsTestSupport;
import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.fragments.home.AliPayFragment;
import com.ralbelio.ajjzr.fragments.home.HomepageFragment;
import com.ralbelio.ajjzr.fragments.order.CheckOrderFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayUtilsTest extends MainTabsTestSupport {

    /** What the server's pages hand the bridge (payRoute 1 = Alipay, 2 = WeChat Pay). */
    private static String order(String route, String orderId, String fee) {
        return "{\"payRoute\":\"" + route + "\",\"dealService\":\"ORDER\",\"orderId\":\"" + orderId + "\",\"totalFee\":\"" + fee + "\"}";
    }

    /** The one payment the server recorded since it held that many. */
    private static Map<String, String> newPayment(int before) {
        List<Map<String, String>> payments = SERVER.payments();
        assertEquals(before + 1, payments.size());
        return payments.get(before);
    }

    @Test
    public void alipayFromTheOrdersPageRunsTheCashierUnpaid() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        CheckOrderFragment page = (CheckOrderFragment) shadowOf(webView(tab(CheckOrderFragment.class))).getJavascriptInterface("js");
        int before = SERVER.payments().size();

        // Called straight on the bridge object, as the page's script would call it.
        page.zhifubaoPay(order("1", "ORD201912160001", "0.01"));
        settle();
        Map<String, String> payment = newPayment(before);
        assertEquals("alipay", payment.get("payRoute"));
        assertEquals("ORD201912160001", payment.get("orderId"));
        assertEquals("191216100000000001", payment.get("userId"));
        // The server holds the order as UNPAID, and nothing in the test completes it.
        assertEquals("UNPAID", payment.get("status"));
        // The cashier runs off the test thread, so the test polls PayTask's test hook until the
        // order info names the server's trade number.
        waitUntil(() -> PayTask.getLastOrderInfoForTest() != null
                && PayTask.getLastOrderInfoForTest().contains(payment.get("tradeNo")));
    }

    @Test
    public void wechatPayFromTheTestPayPagePaysNothingWithoutWeChat() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        // img_two_shop on the home page opens AliPayFragment, whose bridge also offers VTWXPay.
        tab(HomepageFragment.class).getView().findViewById(R.id.img_two_shop).performClick();
        settle();
        AliPayFragment page = (AliPayFragment) shadowOf(webView(top(AliPayFragment.class))).getJavascriptInterface("js");
        int before = SERVER.payments().size();

        page.VTWXPay(order("2", "ORD201912160002", "80.00"));
        settle();
        Map<String, String> payment = newPayment(before);
        assertEquals("wxpay", payment.get("payRoute"));
        assertEquals("ORD201912160002", payment.get("orderId"));
        assertEquals("UNPAID", payment.get("status"));
        // the WeChat SDK got the PayReq and found no WeChat to hand it to
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .anyMatch(log -> log.msg.equals("sendReq failed for wechat app signature check failed")));
        // No success toast and no started activity follow the failed hand-off.
        assertNotEquals("支付成功", lastToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aServerErrorShowsItsMessage() {
        launchSignedIn("HOME_MANAGER_ROLE_ID");
        CheckOrderFragment page = tab(CheckOrderFragment.class);
        int before = SERVER.payments().size();

        // The fee differs from the 80.00 used for this order above, and the server's error text
        // becomes the toast.
        page.VTWXPay(order("2", "ORD201912160002", "1.00"));
        settle();
        assertEquals("支付金额与订单不符", lastToast());
        page.zhifubaoPay(order("1", "ORD404", "0.01"));
        settle();
        assertEquals("订单不存在", lastToast());
        // Neither refused call records a payment.
        assertEquals(before, SERVER.payments().size());
    }
}
