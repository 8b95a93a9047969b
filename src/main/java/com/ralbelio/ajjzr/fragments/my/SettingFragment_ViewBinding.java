/*
 * Binds SettingFragment's view fields to views found by id in a given root view, and clears them
 * again on unbind. Binding and unbinding must each happen once per instance, in that order.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbelio.ajjzr.R;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  @UiThread
  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the expected type, so
    // a layout change shows up as an error at bind time.
    target.relUserMessage = Utils.findRequiredViewAsType(source, R.id.rel_user_message, "field 'relUserMessage'", RelativeLayout.class);
    target.relAccountSafe = Utils.findRequiredViewAsType(source, R.id.rel_account_safe, "field 'relAccountSafe'", RelativeLayout.class);
    target.relClearCache = Utils.findRequiredViewAsType(source, R.id.rel_clear_cache, "field 'relClearCache'", RelativeLayout.class);
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_cache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tv_cache'", TextView.class);
    target.tv_sure = Utils.findRequiredViewAsType(source, R.id.tv_sure, "field 'tv_sure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second unbind call throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relUserMessage = null;
    target.relAccountSafe = null;
    target.relClearCache = null;
    target.tv_version = null;
    target.tv_cache = null;
    target.tv_sure = null;
  }
}
