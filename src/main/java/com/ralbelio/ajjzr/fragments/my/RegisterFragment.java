/*
 * Runs phone-number registration with an SMS code. Tapping the code button validates the number,
 * requests an SMS, and then starts a background countdown. Each second it sends the remaining
 * count through a main-thread Handler, which updates the button text and re-enables it at zero.
 * Tapping register validates the inputs and shows a wait dialog, then chains three requests:
 * server time, a duplicate-number check, and the registration call. Each error path hides the
 * dialog. On success a dialog lets the user leave or go on to PerfectUserMessageFragment.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.HintDialogUtils;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

	private TextView mUnameEditText;
	private EditText mSmsCodeEditText;
	private TextView mBtn_sign_up;
	private TextView mBtn_register;
	private CheckBox mCheckbox_agree;
	private TextView mEtGetyan;
	private String mPhoneReg;
	private String mYanReg;

	/**
	 * Shared between the countdown thread, which decrements it, and getYanPaw's success callback,
	 * which resets it to 60 before each new countdown.
	 */
	private int second = 60;
	private Thread countdown;
	private Handler handler;

	@Override
	public View getContentView() {
		return LayoutInflater.from(mContext).inflate(R.layout.register_layout, null);
	}

	@Override
	public void findViews() {
		mUnameEditText = contentView.findViewById(R.id.et_username);
		mSmsCodeEditText = contentView.findViewById(R.id.et_yan);
		mEtGetyan = contentView.findViewById(R.id.tv_getyan);
		mCheckbox_agree = contentView.findViewById(R.id.checkbox_agree);
		mBtn_register = contentView.findViewById(R.id.btn_register);
		mBtn_sign_up = contentView.findViewById(R.id.btn_sign_up);
	}

	@Override
	public void initHeader() {
		header.setVisibility(View.GONE);
	}

	@Override
	public void initContent() {
		// Built in initContent so it is tied to the thread that set up the fragment. Counts sent
		// from the countdown thread therefore reach the views on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A non-zero count is shown as seconds left. Zero ends the countdown, restores the
				// prompt text and makes the button clickable again.
				if (msg.what != 0) {
					mEtGetyan.setText(String.valueOf(msg.what) + " s");
				} else {
					mEtGetyan.setText("重新获取验证码");
					mEtGetyan.setClickable(true);
				}
			}
		};
	}

	@Override
	public void setListener() {
		mEtGetyan.setOnClickListener(this);
		mBtn_register.setOnClickListener(this);
		mBtn_sign_up.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.tv_getyan:
				String phoneNum = mUnameEditText.getText().toString();
				if (TextUtils.isEmpty(phoneNum)) {
					ToastShow.toastShort("请输入手机号");
					return;
				}
				if (!AppUtil.isPhoneNumber(phoneNum)) {
					ToastShow.toastShort("手机号格式错误");
					return;
				}
				// The button is disabled before the request goes out, so repeated taps can't send
				// several SMS requests. It is re-enabled on a request error or when the countdown
				// reaches zero.
				mEtGetyan.setClickable(false);
				getYanPaw(phoneNum);
				break;
			case R.id.btn_register:
				// Phone and code are read once here into fields, so the three chained requests all
				// use the values from this tap even if the user edits the fields meanwhile.
				mPhoneReg = mUnameEditText.getText().toString();
				mYanReg = mSmsCodeEditText.getText().toString();
				if (TextUtils.isEmpty(mPhoneReg)) {
					ToastShow.toastShort("请输入手机号");
					return;
				}
				if (TextUtils.isEmpty(mYanReg)) {
					ToastShow.toastShort("请输入验证码");
					return;
				}
				if (!mCheckbox_agree.isChecked()) {
					ToastShow.toastShort("请同意平台服务协议和隐私政策");
					return;
				}
				// The wait dialog stays up through the whole chain. Every branch that stops early
				// must call hideWaitDialog, as each callback below does.
				showWaitDialog();
				getTime();
				break;
			case R.id.btn_sign_up:
				closePage();
				break;
		}
	}

	/**
     * 查询服务器时间
     */
    private void getTime() {
        RequestParam param = new RequestParam();
        OkGoUtils.getInstance().post(Comments.JZ_TIME, param, new OkGoUtils.PostCallBack() {
            @Override
            public void success(VitoJsonTemplateBean rbean) {
                // The time response is not read; only a successful reply lets the chain go on to
                // the duplicate check.
                sendJudgeRepeat();
            }
            @Override
            public void error(String msg) {
                hideWaitDialog();
                ToastShow.toastShort(msg);
            }
        });
    }

    /**
	 * 查询手机号是否重复
	 */
	private void sendJudgeRepeat() {
		RequestParam param = new RequestParam();
		param.putStr("telphone", mPhoneReg);
		param.putStr("rType", "NORMAL_USER_ROLE_ID");
		OkGoUtils.getInstance().post(Comments.REGISTER_REPEAT, param, new OkGoUtils.PostCallBack() {
			@Override
			public void success(VitoJsonTemplateBean rbean) {
				try {
					// Registration goes ahead only when the code is 0 and the data prints as "0".
					// Any other reply is reported as an existing account.
					if (rbean.getCode() == 0 && rbean.getData().toString().equals("0")) {
						sendRegisterGo();
					} else {
						ToastShow.toastShort("该用户已注册");
						hideWaitDialog();
					}
				} catch (Exception e) {
					hideWaitDialog();
				}
			}
			@Override
			public void error(String msg) {
				hideWaitDialog();
				ToastShow.toastShort(msg);
			}
		});
	}

	/**
	 * 开始注册
	 */
	private void sendRegisterGo() {
		RequestParam param = new RequestParam();
		param.putStr("mobile", mPhoneReg);
		param.putStr("smsCode", mYanReg);
		param.putStr("device", DeviceUtils.getDevice());
		param.putStr("deviceType", DeviceUtils.getDeviceName());
		param.putStr("rType","NORMAL_USER_ROLE_ID");
		OkGoUtils.getInstance().post(Comments.JZ_LOGIN, param, new OkGoUtils.PostCallBack() {
			@Override
			public void success(VitoJsonTemplateBean rbean) {
				hideWaitDialog();

				HintDialogUtils.getinstance().showPopupWindow(getContext(),
						R.drawable.dialog_register, 2, "注册成功",
						"恭喜您,注册成功!\n请完善账户信息,提升账户安全。", "以后再说", "立即完善", new HintDialogUtils.onBottonClick() {
							@Override
							public void onBottonClickListener(int type) {
								// Type 0 is the left button, which closes the page; type 1 is the
								// right button, which swaps in the account-details form.
								if (type == 0) {
									closePage();
								} else if (type == 1) {
									replaceChildContainer(PerfectUserMessageFragment.class, true);
								}
							}
						});
			}
			@Override
			public void error(String msg) {
				hideWaitDialog();
				ToastShow.toastShort(msg);
			}
		});
	}

	private void getYanPaw(String phoneNum) {
		RequestParam param = new RequestParam();
		param.putStr("telphone", phoneNum);
		param.putStr("sysFlag", "CUSTOMER");
		OkGoUtils.getInstance().post(Comments.REGISTER_SENDSMS, param, new OkGoUtils.PostCallBack() {
			@Override
			public void success(VitoJsonTemplateBean rbean) {
				ToastShow.toastShort(rbean.getMsg());
				// The count is reset on every successful SMS request, so a new countdown always
				// starts from 60 and not from wherever the last one stopped.
				second = 60;
				mEtGetyan.setClickable(false);
				countdown = new Thread(myRunnable);
				countdown.start();
			}
			@Override
			public void error(String msg) {
				mEtGetyan.setClickable(true);
				ToastShow.toastShort(msg);
			}
		});
	}

	Runnable myRunnable = new Runnable() {
		@Override
		public void run() {
			// Each pass sleeps first and then sends the count, so the handler receives 60, 59, ...
			// 0 at one-second steps. That is 61 messages, the first arriving after one second.
			while (second > -1){
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					// The interrupt from onDestroy lands here and ends the thread, so no more
					// counts are sent.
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
		// Stopping the thread and clearing queued messages keeps the countdown from updating views
		// after the fragment is destroyed.
		if (countdown != null) {
			countdown.interrupt();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
	}
}
