/*
 * First step of a password change: it collects the current password and hands it to the next
 * screen. The next button is enabled only while the field holds text. Tapping it sends the trimmed
 * text in a Bundle under "mOldPassword" to a ModifyPasswordNextFragment shown through
 * replaceChildContainer. The eye icon switches the field between masked and visible text. An
 * EventBus "close_one_modifypaw" event closes the page; EventBus registration starts in onCreate
 * and ends in onDestroyView.
 */
package com.ralbelio.ajjzr.fragments.my;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.ui.fragments.FragmentFactory;
import com.ralbelio.base.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.et_pasword)
    EditText etPasword;
    @BindView(R.id.img_eyes)
    ImageView imgEyes;
    @BindView(R.id.tv_next)
    TextView tvNext;
    /**
     * Created by ButterKnife.bind in getContentView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * False means the text is masked. Each tap on the eye icon flips it.
     */
    private boolean isEyes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View getContentView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.modify_password_layout, null);
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void findViews() {

    }

    @Override
    public void initHeader() {
        header.setTitle("设置密码");
    }

    @Override
    public void initContent() {
        etPasword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the button state follows the field. Typing "a" turns
                // the button red and clickable, and deleting back to "" turns it gray and
                // disabled.
                if (!TextUtils.isEmpty(s)) {
                    tvNext.setClickable(true);
                    tvNext.setEnabled(true);
                    tvNext.setBackground(getResources().getDrawable(R.drawable.shape_red_buttom_bg));
                } else {
                    tvNext.setClickable(false);
                    tvNext.setEnabled(false);
                    tvNext.setBackground(getResources().getDrawable(R.drawable.shape_gray_dark_bg));
                }
            }
        });
    }

    @Override
    public void setListener() {
        imgEyes.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                // Trimmed, unlike the watcher's check. A field of only spaces enables the button
                // but ends up here as empty and shows the toast.
                String mOldPassword = etPasword.getText().toString().trim();
                if (TextUtils.isEmpty(mOldPassword)) {
                    ToastShow.toastShort("请输入原密码");
                    return;
                }
                BaseFragment next = (BaseFragment) FragmentFactory.getInstance().createFragment(ModifyPasswordNextFragment.class);
                Bundle bundle = new Bundle();
                // The key "mOldPassword" must match what ModifyPasswordNextFragment reads in
                // initContent.
                bundle.putString("mOldPassword", mOldPassword);
                next.setArguments(bundle);
                replaceChildContainer(next, true);
                break;
            case R.id.img_eyes:
                // Visible text switches back to masked, and masked text to visible; the icon
                // changes to match.
                if (isEyes) {
                    imgEyes.setImageResource(R.drawable.eyes_no);
                    etPasword.setTransformationMethod(PasswordTransformationMethod.getInstance());

                } else {
                    imgEyes.setImageResource(R.drawable.eyes_yes);
                    etPasword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                isEyes = !isEyes;
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvents mMessageEvents) {
        // Any other tag is ignored.
        if (mMessageEvents.getTag().equals("close_one_modifypaw")) {
            closePage();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings and ends the EventBus registration made in onCreate.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }
}
