/*
 * Checks how the WeChat callback screen handles answers. Each response is packed into a launch
 * intent and the activity is built and set up. The test then expects a specific toast and that the
 * screen is already finishing.
 */
package com.ralbelio.ajjzr.wxapi;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestSupport {

    /**
     * The code is set on resp before fromWeChat builds the intent from it.
     */
    private static void answer(BaseResp resp, int errCode, String toast) {
        resp.errCode = errCode;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals(toast, lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answersAreToastedAndTheScreenCloses() {
        answer(new PayResp(), BaseResp.ErrCode.ERR_OK, "支付成功");
        // A successful payment also posts a sticky MessageEvents tagged vip_yes, which can be read
        // back without subscribing.
        assertEquals("vip_yes", EventBus.getDefault().getStickyEvent(MessageEvents.class).getTag());
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, "发送取消");
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "发送被拒绝");
    }
}
