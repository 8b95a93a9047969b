/*
 * Connects HomepageFragment's @BindView fields to views in the inflated layout, and clears them
 * again. The constructor finds each id in the source view and casts it to the field's type. A
 * missing view or a wrong type makes the lookup fail, with the field name in the message. unbind
 * nulls every field and the stored target, so it can only succeed once.
 */
package com.ralbelio.ajjzr.fragments.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.ralbelio.ajjzr.R;

public class HomepageFragment_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; null afterwards marks the binding as released.
   */
  private HomepageFragment target;

  @UiThread
  public HomepageFragment_ViewBinding(HomepageFragment target, View source) {
    this.target = target;

    // The layout id constrainLyout holds the view bound to the convenientBanner field.
    target.convenientBanner = Utils.findRequiredViewAsType(source, R.id.constrainLyout, "field 'convenientBanner'", ConvenientBanner.class);
    target.tv_Location = Utils.findRequiredViewAsType(source, R.id.tv_Location, "field 'tv_Location'", TextView.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
    target.imgTwoRegister = Utils.findRequiredViewAsType(source, R.id.img_two_register, "field 'imgTwoRegister'", ImageView.class);
    target.imgTwoShop = Utils.findRequiredViewAsType(source, R.id.img_two_shop, "field 'imgTwoShop'", ImageView.class);
    target.recyclerViewContent = Utils.findRequiredViewAsType(source, R.id.recyclerView_content, "field 'recyclerViewContent'", RecyclerView.class);
    target.relAddmore = Utils.findRequiredViewAsType(source, R.id.rel_addmore, "field 'relAddmore'", RelativeLayout.class);
    target.recyclerViewTop = Utils.findRequiredViewAsType(source, R.id.recyclerView_top, "field 'recyclerViewTop'", RecyclerView.class);
    target.tv_rxtj = Utils.findRequiredViewAsType(source, R.id.tv_rxtj, "field 'tv_rxtj'", TextView.class);
    target.tv_addmore = Utils.findRequiredViewAsType(source, R.id.tv_addmore, "field 'tv_addmore'", TextView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageFragment target = this.target;
    // A second call to unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call sees the binding as already released.
    this.target = null;

    // After this the fragment must not touch these views; HomepageFragment calls unbind in
    // onDestroy.
    target.convenientBanner = null;
    target.tv_Location = null;
    target.imgMessage = null;
    target.imgTwoRegister = null;
    target.imgTwoShop = null;
    target.recyclerViewContent = null;
    target.relAddmore = null;
    target.recyclerViewTop = null;
    target.tv_rxtj = null;
    target.tv_addmore = null;
    target.tv_more = null;
  }
}
