/*
 * Obtains a payment order from the server and hands it to a payment SDK. getPayOrder shows a
 * progress dialog and posts the order fields. For payType 0 it starts the Alipay PayTask on a new
 * thread with the returned order string. For payType 1 it passes the parsed WeChat parameters to
 * WXPayUtils through pay. Both branches call the same HOME_ALIPAY endpoint and differ only in how
 * the response is parsed. Context, activity and orderInfo are stored in fields before the SDK call
 * reads them, so one instance serves one payment at a time.
 */
package com.ralbelio.ajjzr.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alipay.sdk.app.PayTask;
import com.ralbelio.ajjzr.data.PayBean;
import com.ralbelio.ajjzr.data.WXpayBean;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.wxapi.WXPayUtils;
import com.ralbelio.base.utils.DialogUtil;
import com.ralbelio.base.utils.ToastShow;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付工具类
 */

public class PayUtils {

    private int SDK_PAY_FLAG = 10;
    private String TAG = "111";

    private MaterialDialog materialDialog;
    private Context mContext;
    private Activity mActivity;
    private String orderInfo;

    /**
     * 支付宝 支付，需在子线程中执行
     */
    Runnable payRunnable = new Runnable() {

        // Reads mActivity and orderInfo when it runs, after getPayOrder has set them. The result
        // returned by payV2 is not used here.
        @Override
        public void run() {
            PayTask alipay = new PayTask(mActivity);
            alipay.payV2(orderInfo, true);
        }
    };

    /**
     * A payType other than 0 or 1 sends no request.
     */
    public void getPayOrder(Context context, Activity activity, PayBean bean, final int payType) {
        mContext = context;
        mActivity = activity;
        materialDialog = DialogUtil.buildProgressDialog(context);
        materialDialog.show();
        RequestParam param = new RequestParam();
        // All four fields come from the PayBean and are the same for both payment types.
        param.putStr("payRoute", bean.getPayRoute());
        param.putStr("dealService", bean.getDealService());
        param.putStr("orderId", bean.getOrderId());
        param.putStr("totalFee", bean.getTotalFee());
        if (payType == 0) {
            OkGoUtils.getInstance().postBean(this, Comments.HOME_ALIPAY, param, new JsonCallback<LzyResponse<String>>() {
                @Override
                public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                    // The dialog is hidden before the fromCache check, so any response dismisses
                    // it.
                    hideDialog();
                    if (!fromCache) {
                        Log.i(TAG, "onSuccess: 支付串==" + response.data);
                        // Stored in the field that payRunnable reads; each fresh response starts a
                        // new thread.
                        orderInfo = response.data;
                        new Thread(payRunnable).start();
                    }
                }

                @Override
                public void onError(LzyResponse response) {
                    hideDialog();
                    ToastShow.toastShort(response.msg);
                }
            });
        } else if (payType == 1) {
            // Same endpoint as above, but the response is parsed as a WXpayBean, whose nested data
            // holds the parameters for WeChat.
            OkGoUtils.getInstance().postBean(this, Comments.HOME_ALIPAY, param, new JsonCallback<LzyResponse<WXpayBean>>() {
                @Override
                public void onSuccess(LzyResponse<WXpayBean> response, boolean fromCache) {
                    hideDialog();
                    if (!fromCache) {
                        Log.i(TAG, "onSuccess: 支付串==" + response.data);
                        WXpayBean.DataBean data = response.data.getData();

                        // The arguments follow pay's parameter order, with packageX last; inside
                        // pay it goes to setPackageValue.
                        pay(data.getAppid(), data.getPartnerid(), data.getPrepayid(),
                                data.getNoncestr(), data.getTimestamp(), data.getSign(), data.getPackageX());

                    }
                }

                @Override
                public void onError(LzyResponse response) {
                    hideDialog();
                    ToastShow.toastShort(response.msg);
                }
            });
        }

    }

    /**
     * 微信 支付
     *
     * @param appid
     * @param partnerid
     * @param prepayid
     * @param noncestr
     * @param timestamp
     * @param sign
     * @param packagex
     */
    private void pay(String appid, String partnerid, String prepayid, String noncestr, String timestamp, String sign, String packagex) {
        // Every value is passed through from the server response unchanged, and mContext is the
        // one stored by getPayOrder.
        new WXPayUtils.WXPayBuilder()
                .setAppId(appid)
                .setPartnerId(partnerid)
                .setPrepayId(prepayid)
                .setPackageValue(packagex)
                .setNonceStr(noncestr)
                .setTimeStamp(timestamp)
                .setSign(sign)
                .build().toWXPayNotSign(mContext);

        // The payment call has already been made by now. This timer's task does nothing except
        // cancel the timer after 1000 ms.
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // ends the timer's thread, which would otherwise stay for the rest of the process
                timer.cancel();
            }
        };

        timer.schedule(timerTask, 1000);
    }

    public void hideDialog() {
        if (materialDialog != null && materialDialog.isShowing())
            materialDialog.dismiss();
    }
}
