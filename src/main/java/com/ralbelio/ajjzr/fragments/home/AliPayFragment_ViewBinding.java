/*
 * ButterKnife binding that assigns the platform WebView with id webview to AliPayFragment's field
 * when constructed and clears it on unbind.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbelio.ajjzr.R;

public class AliPayFragment_ViewBinding implements Unbinder {
  private AliPayFragment target;

  @UiThread
  public AliPayFragment_ViewBinding(AliPayFragment target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AliPayFragment target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
