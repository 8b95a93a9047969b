/*
 * Second step of a password change: it checks a new password and submits it with the old one. The
 * old password comes from the "mOldPassword" argument and the phone from LoginInfo, both read in
 * initContent. sendOk validates the two new entries, then posts phone, old and new passwords (each
 * through getMD5) to ME_UPDPSD. On a fresh success, a dialog asks the user to log in again. Its
 * confirm button calls ExitLogin and sets isExitLogin, and onDestroy later turns that flag into a
 * sticky "exit_login" event.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.network.JsonCallback;
import com.ralbelio.ajjzr.network.LzyResponse;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.HintDialogUtils;
import com.ralbelio.ajjzr.utils.LoginInfo;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.ajjzr.utils.UniqueDeviceId;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;

public class ModifyPasswordNextFragment extends BaseFragment implements View.OnClickListener {
    private EditText mEt_pasword;
    private EditText mEt_password_again;
    private ImageView mImg_eyes;
    private ImageView mImg_eyes_again;
    private TextView mBtn_Sure;
    private boolean isEyes;
    private boolean isEyesAgain;
    private String mPhone;
    private Dialog mDialog;
    /**
     * Set only when the success dialog's confirm button is pressed. Read in onDestroy to decide
     * whether to post "exit_login".
     */
    private boolean isExitLogin;
    /**
     * Remains null when the fragment is created without arguments.
     */
    private String mOldPassword;

    @Override
    public View getContentView() {
        return LayoutInflater.from(mContext).inflate(R.layout.forget_password_next_layout, null);
    }

    @Override
    public void findViews() {
        mEt_pasword = contentView.findViewById(R.id.et_pasword);
        mEt_password_again = contentView.findViewById(R.id.et_password_again);
        mImg_eyes = contentView.findViewById(R.id.img_eyes);
        mImg_eyes_again = contentView.findViewById(R.id.img_eyes_again);
        mBtn_Sure = contentView.findViewById(R.id.btn_sure);
    }

    @Override
    public void initHeader() {
        header.setTitle("修改密码");
    }

    @Override
    public void initContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOldPassword = bundle.getString("mOldPassword");
        }
        // Read once here, so the request uses the mobile number known when the screen opened.
        mPhone = LoginInfo.getInstance().getMobile();
        mEt_pasword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first field is watched. The button can be enabled while the second
                // field is still empty, and sendOk catches that case.
                if (!TextUtils.isEmpty(s)) {
                    mBtn_Sure.setClickable(true);
                    mBtn_Sure.setEnabled(true);
                    mBtn_Sure.setBackground(getResources().getDrawable(R.drawable.shape_red_buttom_bg));
                } else {
                    mBtn_Sure.setClickable(false);
                    mBtn_Sure.setEnabled(false);
                    mBtn_Sure.setBackground(getResources().getDrawable(R.drawable.shape_gray_dark_bg));
                }
            }
        });
    }

    @Override
    public void setListener() {
        mImg_eyes.setOnClickListener(this);
        mImg_eyes_again.setOnClickListener(this);
        mBtn_Sure.setOnClickListener(this);

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_eyes:
                // Same toggle as in the first step: each icon controls only its own field and
                // flag.
                if (isEyes) {
                    mImg_eyes.setImageResource(R.drawable.eyes_no);
                    mEt_pasword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mImg_eyes.setImageResource(R.drawable.eyes_yes);
                    mEt_pasword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isEyes = !isEyes;
                break;
            case R.id.img_eyes_again:
                if (isEyesAgain) {
                    mImg_eyes_again.setImageResource(R.drawable.eyes_no);
                    mEt_password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mImg_eyes_again.setImageResource(R.drawable.eyes_yes);
                    mEt_password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isEyesAgain = !isEyesAgain;
                break;
            case R.id.btn_sure:
                sendOk();
                break;

        }

    }

    private void sendOk() {
        // Not trimmed, so leading and trailing spaces count as part of the new password and of the
        // comparison.
        String password = mEt_pasword.getText().toString();
        String passwordAgain = mEt_password_again.getText().toString();
        // Checks run in order, and the first failure shows its toast and stops. For example,
        // "abc123" and "abc124" pass both empty checks, then fail the match check, and no request
        // is sent.
        if (TextUtils.isEmpty(password)) {
            ToastShow.toastShort("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(passwordAgain)) {
            ToastShow.toastShort("请再次输入密码");
            return;
        }
        if (!password.equals(passwordAgain)) {
            ToastShow.toastShort("两次输入密码不一致");
            return;
        }
        if (!AppUtil.ispsd(password)) {
            ToastShow.toastShort("密码为6-12位数字字母组合");
            return;
        }
        final RequestParam param = new RequestParam();
        param.putStr("phone", mPhone);
        // Old and new passwords go through the same getMD5(value, true) call before sending. The
        // phone is sent as is.
        param.putStr("oldPassword", UniqueDeviceId.getMD5(mOldPassword, true));//旧密码
        param.putStr("password", UniqueDeviceId.getMD5(password, true));
        OkGoUtils.getInstance().postBean(this, Comments.ME_UPDPSD, param, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, boolean fromCache) {
                // Cached responses are ignored, so the dialog appears only for a fresh network
                // answer.
                if (!fromCache) {
                    HintDialogUtils.getinstance().showPopupWindow(getContext(), R.drawable.dialog_set_success, 1, "设置成功", "密码重置成功，请重新登录", "", "确定", new HintDialogUtils.onBottonClick() {
                        @Override
                        public void onBottonClickListener(int position) {
                            // Only a click reported as position 2 logs out and marks the flag. Any
                            // other position leaves the session as it is.
                            if (position == 2) {
                                isExitLogin = true;
                                LoginUtils.getInstance().ExitLogin(getActivity());
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(LzyResponse response) {
                // Shows the message carried in the server's error response.
                ToastShow.toastShort(response.msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted as a sticky event, so subscribers that register after this fragment is gone still
        // receive it.
        if (isExitLogin) {
            EventBus.getDefault().postSticky(new MessageEvents("exit_login"));
        }

    }
}
