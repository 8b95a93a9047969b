/*
 * Collects the extra account details a user is asked for after registering: a nickname, a password
 * typed twice, a gender and an age band picked from a three-column grid. The grid adapter reports
 * the tapped position, which is mapped to an age code in mAgeList. On confirm, sendMessageSure
 * validates the fields in a fixed order, encodes the nickname and hashes the password, and posts
 * everything to Comments.PERFECT_USER_MESSAGE. The page closes only when the server reports
 * success.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.adapter.PerfectMessageAdapter;
import com.ralbelio.ajjzr.network.OkGoUtils;
import com.ralbelio.ajjzr.network.RequestParam;
import com.ralbelio.ajjzr.utils.Base64Utils;
import com.ralbelio.ajjzr.utils.Comments;
import com.ralbelio.ajjzr.utils.KeyboardEdtUtils;
import com.ralbelio.ajjzr.utils.UniqueDeviceId;
import com.ralbelio.base.jsonbean.VitoJsonTemplateBean;
import com.ralbelio.base.ui.fragments.BaseFragment;
import com.ralbelio.base.utils.AppUtil;
import com.ralbelio.base.utils.ToastShow;

import java.util.Arrays;
import java.util.List;

public class PerfectUserMessageFragment extends BaseFragment implements View.OnClickListener {

	private RecyclerView mRecycleview;
	private PerfectMessageAdapter perfectMessageAdapter;
	private EditText mEt_userName;
	private EditText mEt_password;
	private EditText mEt_password_again;
	private TextView mBtn_sure;
	private RadioButton mRb_boy;
	private RadioButton mRb_girl;
	private RelativeLayout relat;

	private String mGender;
	/**
	 * Sent as "years" when no age cell is ever tapped; it matches mAgeList[0], so it reads the
	 * same as tapping the first cell.
	 */
	private String mAge = "00";
	/**
	 * Indexed by the grid position the adapter reports, so its order must follow R.array.age_list;
	 * tapping the third cell (position 2) sends "80".
	 */
	private String[] mAgeList = {"00","90","80","70","60"};

	@Override
	public View getContentView() {
		// Pan mode is set on the host activity's window, so it stays in effect for that activity
		// after this fragment is gone.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		return LayoutInflater.from(mContext).inflate(R.layout.perfect_user_message_layout, null);
	}

	@Override
	public void findViews() {
		mRb_boy = contentView.findViewById(R.id.rb_boy);
		mRb_girl = contentView.findViewById(R.id.rb_girl);
		mRecycleview = contentView.findViewById(R.id.recycleview);
		mEt_password_again = contentView.findViewById(R.id.et_password_again);
		mEt_password = contentView.findViewById(R.id.et_password);
		mBtn_sure = contentView.findViewById(R.id.btn_sure);
		mEt_userName = contentView.findViewById(R.id.et_userName);
		relat = contentView.findViewById(R.id.relat);
	}

	@Override
	public void initHeader() {
		header.setTitle("完善账户信息");
	}

	@Override
	public void initContent() {
		perfectMessageAdapter = new PerfectMessageAdapter(getContext());
		mRecycleview.setLayoutManager(new GridLayoutManager(getContext(), 3));
		mRecycleview.setAdapter(perfectMessageAdapter);
		// The labels shown in the grid come from the resource array, while the values sent come
		// from mAgeList; the two are linked only by position.
		List<String> data = Arrays.asList(getContext().getResources().getStringArray(R.array.age_list));
		perfectMessageAdapter.setData(data);

		perfectMessageAdapter.setOnClickAge(new PerfectMessageAdapter.onClickAge() {
			@Override
			public void onAgeClick(int position) {
				// Only positions 0 to 4 fit mAgeList, so an age_list with more than five entries
				// would throw here when a later cell is tapped.
				mAge = mAgeList[position];
			}
		});
	}

	@Override
	public void setListener() {
		mRb_boy.setOnClickListener(this);
		mRb_girl.setOnClickListener(this);
		mBtn_sure.setOnClickListener(this);
		mEt_userName.setOnClickListener(this);
		mEt_password.setOnClickListener(this);
		mEt_password_again.setOnClickListener(this);

		mEt_userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					KeyboardEdtUtils.controlKeyboardLayout(relat, null);
				}
			}
		});
		mEt_password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					KeyboardEdtUtils.controlKeyboardLayout(relat, null);
					// Both password fields make the same pair of calls in the same order, first
					// with null and then with the confirm field, as the click handler does below.
					KeyboardEdtUtils.controlKeyboardLayout(relat, mEt_password_again);
				}
			}
		});
		mEt_password_again.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					KeyboardEdtUtils.controlKeyboardLayout(relat, null);
					KeyboardEdtUtils.controlKeyboardLayout(relat, mEt_password_again);
				}
			}
		});
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.rb_boy://男
				// The chosen gender is shown at full opacity and the other is dimmed to 0.6, but
				// only while the tapped button is actually checked.
				if (mRb_boy.isChecked()) {
					mRb_boy.setAlpha(1);
					mRb_girl.setAlpha(0.6f);
				}
				break;
			case R.id.rb_girl://女
				if (mRb_girl.isChecked()) {
					mRb_girl.setAlpha(1);
					mRb_boy.setAlpha(0.6f);
				}
				break;
			case R.id.btn_sure:
				sendMessageSure();
				break;
			case R.id.et_password:
			case R.id.et_password_again:
				KeyboardEdtUtils.controlKeyboardLayout(relat, null);
				KeyboardEdtUtils.controlKeyboardLayout(relat, mEt_password_again);
				break;
			case R.id.et_userName:
				KeyboardEdtUtils.controlKeyboardLayout(relat, null);
				break;
		}
	}

	/**
	 * 点击确定提交数据
	 */
	private void sendMessageSure() {
		String password_again = mEt_password_again.getText().toString();
		String password = mEt_password.getText().toString();
		String userName = mEt_userName.getText().toString();

		// Checks run in order: nickname, password, confirmation, match, then format. The first
		// failure shows one toast and returns without sending anything.
		if (TextUtils.isEmpty(userName)) {
			ToastShow.toastShort("请输入昵称");
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastShow.toastShort("请输入密码");
			return;
		}
		if (TextUtils.isEmpty(password_again)) {
			ToastShow.toastShort("请再次输入密码");
			return;
		}
		if (!password.equals(password_again)) {
			ToastShow.toastShort("两次输入密码不一致");
			return;
		}

		// The format rule runs only after both entries match, so a mismatch is reported before a
		// badly formed password.
		if (!AppUtil.ispsd(password)){
			ToastShow.toastShort("密码为6-12位数字字母组合");
			return;
		}

		// If both buttons were checked, the girl check runs last and wins. If neither is checked,
		// mGender keeps its earlier value.
		if (mRb_boy.isChecked()) {
			mGender = "MAN";
		}
		if (mRb_girl.isChecked()) {
			mGender = "WOMAN";
		}

		RequestParam param = new RequestParam();
		// The nickname is sent Base64-encoded and the password is sent only as the output of
		// UniqueDeviceId.getMD5, never as typed.
		param.putStr("userName", Base64Utils.encodeToString(userName));
		param.putStr("sex", mGender);
		param.putStr("years", mAge);
		param.putStr("password", UniqueDeviceId.getMD5(password,true));
		OkGoUtils.getInstance().post(Comments.PERFECT_USER_MESSAGE, param, new OkGoUtils.PostCallBack() {
			@Override
			public void success(VitoJsonTemplateBean rbean) {
				ToastShow.toastShort(rbean.getMsg());
				// The page closes only on success. On error the toast shows the message and the
				// form keeps its input, so the user can try again.
				closePage();
			}

			@Override
			public void error(String msg) {
				ToastShow.toastShort(msg);
			}
		});
	}
}
