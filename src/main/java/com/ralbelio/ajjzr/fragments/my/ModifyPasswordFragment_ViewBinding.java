/*
 * ButterKnife binding for ModifyPasswordFragment that wires the password field, the eye toggle
 * image and the next button at construction and releases all three on unbind.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbelio.ajjzr.R;

public class ModifyPasswordFragment_ViewBinding implements Unbinder {
  private ModifyPasswordFragment target;

  @UiThread
  public ModifyPasswordFragment_ViewBinding(ModifyPasswordFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing any of these ids fails here at bind time.
    target.etPasword = Utils.findRequiredViewAsType(source, R.id.et_pasword, "field 'etPasword'", EditText.class);
    target.imgEyes = Utils.findRequiredViewAsType(source, R.id.img_eyes, "field 'imgEyes'", ImageView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'tvNext'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyPasswordFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail fast with IllegalStateException.
    this.target = null;

    target.etPasword = null;
    target.imgEyes = null;
    target.tvNext = null;
  }
}
