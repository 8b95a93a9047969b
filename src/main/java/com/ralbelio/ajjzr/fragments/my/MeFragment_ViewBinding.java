/*
 * Links MeFragment's view fields to views in the inflated layout by id. The constructor looks up
 * each id under the source view, checks the view's class and assigns it to the matching field;
 * unbind sets the same fields back to null. One instance serves one fragment, and unbind can
 * succeed only once.
 */
package com.ralbelio.ajjzr.fragments.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralbelio.ajjzr.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implements Unbinder, the type MeFragment keeps from ButterKnife.bind and calls unbind on in
 * onDestroyView.
 */
public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. A null value marks the bindings as already cleared.
   */
  private MeFragment target;

  /**
   * Must run on the UI thread. Each lookup throws if the id is not found under source or the view
   * is not of the stated class. The quoted text names the field in that error.
   */
  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.img_gray_half = Utils.findRequiredViewAsType(source, R.id.img_gray_half, "field 'img_gray_half'", ImageView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", CircleImageView.class);
    target.imgMessage = Utils.findRequiredViewAsType(source, R.id.img_message, "field 'imgMessage'", ImageView.class);
    target.tvMessageNumber = Utils.findRequiredViewAsType(source, R.id.tv_message_number, "field 'tvMessageNumber'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvLater = Utils.findRequiredViewAsType(source, R.id.tv_later, "field 'tvLater'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
    target.imgMyService = Utils.findRequiredViewAsType(source, R.id.img_my_service, "field 'imgMyService'", ImageView.class);
    target.imgHelp = Utils.findRequiredViewAsType(source, R.id.img_help, "field 'imgHelp'", ImageView.class);
    target.imgAddress = Utils.findRequiredViewAsType(source, R.id.img_address, "field 'imgAddress'", ImageView.class);
    target.imgCheckOrder = Utils.findRequiredViewAsType(source, R.id.img_check_order, "field 'imgCheckOrder'", ImageView.class);
    target.relSet = Utils.findRequiredViewAsType(source, R.id.rel_set, "field 'relSet'", RelativeLayout.class);
    target.relAbout = Utils.findRequiredViewAsType(source, R.id.rel_about, "field 'relAbout'", RelativeLayout.class);
    target.rel_my_order = Utils.findRequiredViewAsType(source, R.id.rel_my_order, "field 'rel_my_order'", RelativeLayout.class);
    target.rel_personal_data = Utils.findRequiredViewAsType(source, R.id.rel_personal_data, "field 'rel_personal_data'", RelativeLayout.class);
    target.rel_write_monthly = Utils.findRequiredViewAsType(source, R.id.rel_write_monthly, "field 'rel_write_monthly'", RelativeLayout.class);
    target.rel_leave = Utils.findRequiredViewAsType(source, R.id.rel_leave, "field 'rel_leave'", RelativeLayout.class);
    // view5 and view7 are plain View fields, so only their presence is checked, not their class.
    target.view5 = Utils.findRequiredView(source, R.id.view5, "field 'view5'");
    target.view7 = Utils.findRequiredView(source, R.id.view7, "field 'view7'");
    target.tv_withdraw = Utils.findRequiredViewAsType(source, R.id.tv_withdraw, "field 'tv_withdraw'", TextView.class);
    target.tv_leaveState = Utils.findRequiredViewAsType(source, R.id.tv_leaveState, "field 'tv_leaveState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // A second call finds target already null from the first and throws, so bindings are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every field the constructor filled back to null, dropping the fragment's references to
    // views of the destroyed layout.
    target.img_bg = null;
    target.img_gray_half = null;
    target.imgUserIcon = null;
    target.imgMessage = null;
    target.tvMessageNumber = null;
    target.tvUserName = null;
    target.tvLater = null;
    target.tvMoney = null;
    target.tvFree = null;
    target.imgMyService = null;
    target.imgHelp = null;
    target.imgAddress = null;
    target.imgCheckOrder = null;
    target.relSet = null;
    target.relAbout = null;
    target.rel_my_order = null;
    target.rel_personal_data = null;
    target.rel_write_monthly = null;
    target.rel_leave = null;
    target.view5 = null;
    target.view7 = null;
    target.tv_withdraw = null;
    target.tv_leaveState = null;
  }
}
