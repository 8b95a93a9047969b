/*
 * Shows the settings page: app version, cache size, links to user info and account security, a
 * clear-cache action and logout. The views are bound with ButterKnife when the content view is
 * built, so findViews has nothing to do. Clearing the cache and logging out each go through a
 * confirmation dialog. A logout is broadcast as a sticky "exit_login" event, but only once the
 * fragment is destroyed.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralbelio.ajjzr.R;
import com.ralbelio.ajjzr.data.MessageEvents;
import com.ralbelio.ajjzr.utils.DeviceUtils;
import com.ralbelio.ajjzr.utils.HintDialogUtils;
import com.ralbelio.ajjzr.utils.LoginUtils;
import com.ralbelio.base.helper.DataCleanManager;
import com.ralbelio.base.ui.fragments.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.rel_user_message)
	RelativeLayout relUserMessage;

	@BindView(R.id.rel_account_safe)
	RelativeLayout relAccountSafe;

	@BindView(R.id.rel_clear_cache)
	RelativeLayout relClearCache;

	@BindView(R.id.tv_version)
	TextView tv_version;

	@BindView(R.id.tv_cache)
	TextView tv_cache;

	@BindView(R.id.tv_sure)
	TextView tv_sure;

	Unbinder unbinder;


	/**
	 * Set only by a confirmed logout. onDestroy reads it to decide whether to post the exit event.
	 */
	private boolean isExitLogin;

	@Override
	public View getContentView() {
		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.setting_fragment_layout, null);
		// Binding here, before findViews and initContent run, is what lets those methods use the
		// annotated fields.
		unbinder = ButterKnife.bind(this, contentView);
		return contentView;
	}

	@Override
	public void findViews() {

	}

	@Override
	public void initHeader() {
		header.setTitle("设置");
	}

	@Override
	public void initContent() {
		tv_version.setText("版本号 " + DeviceUtils.getVerson(getContext()));
		try {
			// If measuring the cache throws, the label falls back to "(0.00B)" rather than staying
			// empty.
			tv_cache.setText("(" + DataCleanManager.getTotalCacheSize(getContext()) + ")");
		} catch (Exception e) {
			e.printStackTrace();
			tv_cache.setText("(0.00B)");
		}
	}

	@Override
	public void setListener() {
		relUserMessage.setOnClickListener(this);
		relAccountSafe.setOnClickListener(this);
		relClearCache.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rel_user_message:
				//个人信息
				replaceChildContainer(UserMessageFragment.class, true);
				break;
			case R.id.rel_account_safe:
				replaceChildContainer(AccountSafeFragment.class, true);
				break;
			case R.id.rel_clear_cache:
				HintDialogUtils.getinstance().showWhitePopupWindow(getContext(),
						R.drawable.dialog_white_wxts, 2, "温馨提示",
						"是否确认清除缓存？", "", "", new HintDialogUtils.onBottonClick() {
							@Override
							public void onBottonClickListener(int type) {
								if (type == 1) {
									DataCleanManager.clearAllCache(getContext());
									// The label is set straight to "(0.00B)" after clearing,
									// without measuring the cache again.
									tv_cache.setText("(0.00B)");
								}
							}
						});
				break;
			case R.id.tv_sure:
				HintDialogUtils.getinstance().showWhitePopupWindow(getContext(),
						R.drawable.dialog_white_wxts, 2, "温馨提示",
						"是否确认退出登录？", "", "", new HintDialogUtils.onBottonClick() {
							@Override
							public void onBottonClickListener(int type) {
								if (type == 1) {
									// The flag is set before ExitLogin is called, so it is already
									// true when that logout leads to this fragment being
									// destroyed.
									isExitLogin = true;
									LoginUtils.getInstance().ExitLogin(getActivity());
								}
							}
						});
				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the bound view fields, so they must not be touched after this point.
		unbinder.unbind();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (isExitLogin) {
			// A sticky post is kept by EventBus, so a subscriber that registers later still
			// receives the exit event.
			EventBus.getDefault().postSticky(new MessageEvents("exit_login"));
		}
	}
}
