package com.ralbelio.ajjzr.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.ralbelio.ajjzr.AppTestSupport;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.utils.Comments;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WXEntryActivityTest extends AppTestSupport {

    /**
     * The intent WeChat starts WXEntryActivity with to answer a request: the answer's bundle plus WeChat's token,
     * sent through the SDK's own message channel (which adds the content, version, package and checksum).
     */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + Comments.WX_APPID;
        args.launchMode = 1;
        args.bundle = bundle;
        assertTrue(MMessageActV2.send(app(), args));
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void answer(BaseResp resp, int errCode, String toast) {
        resp.errCode = errCode;
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(resp)).setup().get();
        assertEquals(toast, lastToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void answersAreToastedAndTheScreenCloses() {
        answer(new PayResp(), BaseResp.ErrCode.ERR_OK, "支付成功");
        assertEquals("vip_yes", EventBus.getDefault().getStickyEvent(MessageEvents.class).getTag());
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_USER_CANCEL, "发送取消");
        answer(new SendAuth.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "发送被拒绝");
    }
}
