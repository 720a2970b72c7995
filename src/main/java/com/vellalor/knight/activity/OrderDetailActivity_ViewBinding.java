/*
 * Connects OrderDetailActivity's annotated view fields and its click handler to the views of the
 * inflated layout, and takes those links apart again. The one-argument constructor uses the
 * window's decor view as the root; the two-argument one finds each id, casts the view to the
 * field's type, and for the three clickable ids also keeps the view and attaches a listener that
 * forwards to onViewClicked. unbind can run once: it clears the target reference, nulls every
 * field and removes the three listeners.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields are filled; unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these three views.
   */
  private View subordBackView;
  private View subordPhoneView;
  private View tvBackView;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Searching from the decor view means any id in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.subord_back, "field 'mSubordBack' and method 'onViewClicked'");
    target.mSubordBack = Utils.castView(view, R.id.subord_back, "field 'mSubordBack'", ImageView.class);
    subordBackView = view;
    // ButterKnife's debouncing listener ignores repeat clicks that arrive before the previous one
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handling are found and cast in one call and are not kept on this object.
    target.mSubordToptv = Utils.findRequiredViewAsType(source, R.id.subord_toptv, "field 'mSubordToptv'", TextView.class);
    target.mSubordOrderid = Utils.findRequiredViewAsType(source, R.id.subord_orderid, "field 'mSubordOrderid'", TextView.class);
    target.mSubordOrdertype = Utils.findRequiredViewAsType(source, R.id.subord_ordertype, "field 'mSubordOrdertype'", TextView.class);
    target.mSubordSendaddress = Utils.findRequiredViewAsType(source, R.id.subord_sendaddress, "field 'mSubordSendaddress'", TextView.class);
    target.mSubordRecievaddress = Utils.findRequiredViewAsType(source, R.id.subord_recievaddress, "field 'mSubordRecievaddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subord_phone, "field 'mSubordPhone' and method 'onViewClicked'");
    target.mSubordPhone = Utils.castView(view, R.id.subord_phone, "field 'mSubordPhone'", TextView.class);
    subordPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSubordGoodname = Utils.findRequiredViewAsType(source, R.id.subord_goodname, "field 'mSubordGoodname'", TextView.class);
    target.mSubordStartprice = Utils.findRequiredViewAsType(source, R.id.subord_startprice, "field 'mSubordStartprice'", TextView.class);
    target.mTvRemoteCharge = Utils.findRequiredViewAsType(source, R.id.tv_remote_charge, "field 'mTvRemoteCharge'", TextView.class);
    target.mSubordWeight = Utils.findRequiredViewAsType(source, R.id.subord_weight, "field 'mSubordWeight'", TextView.class);
    target.mSubordWeicharge = Utils.findRequiredViewAsType(source, R.id.subord_weicharge, "field 'mSubordWeicharge'", TextView.class);
    target.mSubordSubtotal = Utils.findRequiredViewAsType(source, R.id.subord_subtotal, "field 'mSubordSubtotal'", TextView.class);
    target.mSubordLl = Utils.findRequiredViewAsType(source, R.id.subord_ll, "field 'mSubordLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = Utils.castView(view, R.id.tv_back, "field 'mTvBack'", TextView.class);
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // A second call fails here instead of dereferencing null views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubordBack = null;
    target.mSubordToptv = null;
    target.mSubordOrderid = null;
    target.mSubordOrdertype = null;
    target.mSubordSendaddress = null;
    target.mSubordRecievaddress = null;
    target.mSubordPhone = null;
    target.mSubordGoodname = null;
    target.mSubordStartprice = null;
    target.mTvRemoteCharge = null;
    target.mSubordWeight = null;
    target.mSubordWeicharge = null;
    target.mSubordSubtotal = null;
    target.mSubordLl = null;
    target.mTvBack = null;

    // Removing the listeners drops each view's reference to the activity through the anonymous
    // listener.
    subordBackView.setOnClickListener(null);
    subordBackView = null;
    subordPhoneView.setOnClickListener(null);
    subordPhoneView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
