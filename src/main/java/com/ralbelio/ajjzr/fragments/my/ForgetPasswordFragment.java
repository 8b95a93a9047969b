/*
 * First step of password recovery: the user enters a phone number, asks for an SMS code, and then
 * goes on to ForgetPasswordNextFragment carrying the phone and the code. A successful code request
 * starts a background thread that counts the shared field second down once a second and posts each
 * value to handler, which redraws the code button on the UI side. The fragment is registered on
 * the default EventBus for its whole life, so when the next step reports "forget_success" this
 * page closes too. onDestroy stops the thread, drops pending messages and unregisters.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEt_phone;
    private EditText mSmsCodeEditText;
    private TextView mEtGetyan, mBtn_next;
    private Handler handler;
    /**
     * Seconds left on the code countdown; the network callback resets it to 60, and the countdown
     * thread reads it as the message value and decrements it.
     */
    private int second = 60;
    private Thread countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before any view exists, so onMoonEvent can hear the event posted by the
        // next step; onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.forget_password_layout, null);
    }

    @Override
    public void findViews() {
        mEt_phone = contentView.findViewById(R.id.et_phone);
        mSmsCodeEditText = contentView.findViewById(R.id.et_password);
        mEtGetyan = contentView.findViewById(R.id.et_getyan);
        mBtn_next = contentView.findViewById(R.id.btn_next);
    }

    @Override
    public void initHeader() {
        header.setTitle("找回密码");
    }

    @Override
    public void initContent() {
        // A no-argument Handler binds to the looper of the thread running initContent, so
        // handleMessage updates the views there rather than on the countdown thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Each tick shows "N s"; the final tick carries 0 and restores the retry label and
                // clickability. Example: a countdown from 60 shows "60 s" after one second and
                // reaches the retry label after about 61 seconds.
                if (msg.what != 0) {
                    mEtGetyan.setText(msg.what + " s");
                } else {
                    mEtGetyan.setText("重新获取验证码");
                    mEtGetyan.setClickable(true);
                }
            }
        };
        mEt_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the phone field is watched, so the next button turns on with any phone
                // text; the code field is checked only on click.
                if (!TextUtils.isEmpty(s)) {
                    mBtn_next.setClickable(true);
                    mBtn_next.setEnabled(true);
                    mBtn_next.setBackground(getResources().getDrawable(R.drawable.shape_red_buttom_bg));
                } else {
                    mBtn_next.setClickable(false);
                    mBtn_next.setEnabled(false);
                    mBtn_next.setBackground(getResources().getDrawable(R.drawable.shape_gray_dark_bg));
                }

            }
        });

    }

    @Override
    public void setListener() {
        mEtGetyan.setOnClickListener(this);
        mBtn_next.setOnClickListener(this);

    }

    /**
     * Delivered on the main thread, so closePage runs there; any event tag other than
     * "forget_success" is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents events) {
        if (events.getTag().equals("forget_success"))
            closePage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_getyan:
                String phone = mEt_phone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (!AppUtil.isPhoneNumber(phone)) {
                    ToastShow.toastShort("手机号格式错误");
                    return;
                }
                // Made unclickable before the request so repeated taps cannot send several codes;
                // onError makes it clickable again.
                mEtGetyan.setClickable(false);
                getYanPaw(phone);

                break;
            case R.id.btn_next:
                String mPhone = mEt_phone.getText().toString();
                String mYan = mSmsCodeEditText.getText().toString();
                if (TextUtils.isEmpty(mPhone)) {
                    ToastShow.toastShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(mYan)) {
                    ToastShow.toastShort("请输入验证码");
                    return;
                }
                // Both values are passed on after an empty check only; the phone format is not
                // checked again on this path.
                BaseFragment fragment = (BaseFragment) FragmentFactory.getInstance().createFragment(ForgetPasswordNextFragment.class);
                Bundle bundle = new Bundle();
                bundle.putString("mPhone", mPhone);
                bundle.putString("mYan", mYan);
                fragment.setArguments(bundle);
                replaceChildContainer(fragment, true);

                break;
        }
    }


    /**
     * Sends the number as "telphone" with sysFlag "CUSTOMER" to Comments.REGISTER_SENDSMS; the
     * button stays locked until one of the callbacks runs.
     */
    private void getYanPaw(String phone) {
        RequestParam bean = new RequestParam();
        bean.putStr("telphone", phone);
        bean.putStr("sysFlag", "CUSTOMER");
        OkGoUtils.getInstance().postBean(this, Comments.REGISTER_SENDSMS, bean, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // A cached reply is ignored, so only a live reply shows its message and starts the
                // countdown.
                if (fromCache) return;
                ToastShow.toastShort(response.msg);
                second = 60;
                mEtGetyan.setClickable(false);
                // A fresh thread is started for every successful send, and countdown keeps the
                // latest one so onDestroy can interrupt it.
                countdown = new Thread(myRunnable);
                countdown.start();
            }

            @Override
            public void onError(LzyResponse response) {
                mEtGetyan.setClickable(true);
                ToastShow.toastShort(response.msg);
            }
        });
    }

    Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            // Sleep first, then post and decrement, so the first value appears one second after
            // the start; the loop runs while second is above -1, so the last value posted is 0.
            while (second > -1) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
                Message msg = new Message();
                msg.what = second;
                handler.sendMessage(msg);
                second--;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting the thread ends its sleep and its loop, and clearing the handler drops
        // ticks that are already queued, so neither reaches the views after destroy.
        if (countdown != null) {
            countdown.interrupt();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
