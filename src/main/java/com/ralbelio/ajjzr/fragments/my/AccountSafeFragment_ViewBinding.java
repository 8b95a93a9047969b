/*
 * Connects AccountSafeFragment's view fields to views in its inflated layout, looking each one up
 * by id and failing at once if it is missing or of the wrong class. unbind nulls every field and
 * drops the target, so it can run only once per binding.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbelio.ajjzr.R;

public class AccountSafeFragment_ViewBinding implements Unbinder {
  private AccountSafeFragment target;

  @UiThread
  public AccountSafeFragment_ViewBinding(AccountSafeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // field name goes into that error message.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvAccountPaw = Utils.findRequiredViewAsType(source, R.id.tv_account_paw, "field 'tvAccountPaw'", TextView.class);
    target.relAccountPaw = Utils.findRequiredViewAsType(source, R.id.rel_account_paw, "field 'relAccountPaw'", RelativeLayout.class);
    target.conWx = Utils.findRequiredViewAsType(source, R.id.con_wx, "field 'conWx'", ConstraintLayout.class);
    target.conQq = Utils.findRequiredViewAsType(source, R.id.con_qq, "field 'conQq'", ConstraintLayout.class);
    target.tv_wx = Utils.findRequiredViewAsType(source, R.id.tv_wx, "field 'tv_wx'", TextView.class);
    target.tv_qq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'tv_qq'", TextView.class);
    target.tv_remove_wx = Utils.findRequiredViewAsType(source, R.id.tv_remove_wx, "field 'tv_remove_wx'", TextView.class);
    target.tv_remove_qq = Utils.findRequiredViewAsType(source, R.id.tv_remove_qq, "field 'tv_remove_qq'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSafeFragment target = this.target;
    // Clearing target before the fields makes a second unbind throw rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvAccountPaw = null;
    target.relAccountPaw = null;
    target.conWx = null;
    target.conQq = null;
    target.tv_wx = null;
    target.tv_qq = null;
    target.tv_remove_wx = null;
    target.tv_remove_qq = null;
  }
}
