/*
 * Receives WeChat OpenSDK callbacks. onCreate and onNewIntent pass the launching intent to the
 * shared MyApplication.api, which reports back through onResp. onResp turns the error code and
 * response type into a toast, an EventBus event or both, and every branch finishes the activity. A
 * successful payment posts a sticky "vip_yes" event, so subscribers that register later still
 * receive it. A successful login posts the auth code as an ordinary event.
 */
package com.ralbelio.ajjzr.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.ralbelio.ajjzr.MyApplication;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.base.ui.VitoBaseActivity;
import com.ralbelio.base.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends VitoBaseActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // handleIntent returns false when the SDK does not accept the intent, so no onResp
            // will follow and the activity closes itself. An exception here is only printed and
            // leaves the activity open.
            if (!MyApplication.api.handleIntent(getIntent(), this)) {
                Log.i("", "参数不合法，未被SDK处理，退出");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent() return the newest intent. Unlike onCreate, this path
        // finishes the activity whatever handleIntent returns.
        setIntent(intent);
        MyApplication.api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {//返回结果
        Log.i("", "onResp:------>");
        Log.i("", "error_code:---->" + baseResp.errCode);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastShow.toastShort("发送被拒绝");
                finish();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastShow.toastShort("发送取消");
                finish();
                break;
            case BaseResp.ErrCode.ERR_OK:
                // 5: payment response
                if (baseResp.getType() == 5) {
                    if (baseResp.errCode == 0) {
                        //支付成功
                        EventBus.getDefault().postSticky(new MessageEvents("vip_yes", "vip_yes"));
                        ToastShow.toastShort("支付成功");
                    } else {
                        ToastShow.toastShort("支付失败");
                        Log.i("", "onResp:----------> " + baseResp.errCode);
                    }
                    finish();
                } else {
                    // 2: message sent to WeChat
                    if (baseResp.getType() == 2) {
                        finish();
                    } else {
                        //发送成功
                        SendAuth.Resp resp = ((SendAuth.Resp) baseResp);
                        String code = resp.code;
                        // The code is posted under the key "WXEntryActivity.class" so a subscriber
                        // can tell it apart. It is not sticky, so only subscribers registered at
                        // this moment receive it.
                        EventBus.getDefault().post(new MessageEvents("WXEntryActivity.class", code));
                        finish();
                    }
                }
                break;

            default:
                // 5: payment response; its failure (e.g. ERR_COMM) ends up here, not under ERR_OK
                ToastShow.toastShort(baseResp.getType() == 5 ? "支付失败" : "发送返回");
                finish();
                break;
        }
    }
}
