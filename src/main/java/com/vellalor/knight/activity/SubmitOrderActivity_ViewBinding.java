/*
 * Connects SubmitOrderActivity to its layout: the constructor looks up each view by id under a
 * root view, stores it in the activity's fields and gives clickable views a listener that calls
 * the activity's onViewClicked. Views that carry a listener are also kept here so unbind can
 * detach them later. The binding is meant to be constructed once and unbound once; unbind nulls
 * the target first, so a second call throws. The single-argument constructor uses the activity
 * window's decor view as the root.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class SubmitOrderActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the marker that the bindings were already cleared.
   */
  private SubmitOrderActivity target;

  /**
   * Kept only for views that received a click listener, so unbind can remove each one; plain
   * display views need no entry here.
   */
  private View subordPhoneView;
  private View subordGoodphotoView;
  private View subordPayonlineView;
  private View subordMoneyView;
  private View tvRemoteChargeUpView;
  private View subordGoodnamellView;
  private View subordBackView;
  private View subordFreshView;
  private View subordWeightllView;
  private View subordLlView;

  @UiThread
  public SubmitOrderActivity_ViewBinding(SubmitOrderActivity target) {
    // The decor view is the window's top-level view, so lookups cover the whole layout the
    // activity inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    // Fails if the id is missing or the view has another type; the quoted text only describes the
    // field in that error and need not match the Java field name.
    target.subord_toptv = Utils.findRequiredViewAsType(source, R.id.subord_toptv, "field 'subordToptv'", TextView.class);
    // The error text says subordOrderid while the value goes into the field orderid; only the
    // field assignment matters at run time.
    target.orderid = Utils.findRequiredViewAsType(source, R.id.subord_orderid, "field 'subordOrderid'", TextView.class);
    target.subord_ordertype = Utils.findRequiredViewAsType(source, R.id.subord_ordertype, "field 'subordOrdertype'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.subord_time, "field 'subordTime'", TextView.class);
    target.subord_sendaddress = Utils.findRequiredViewAsType(source, R.id.subord_sendaddress, "field 'subordSendaddress'", TextView.class);
    target.subord_recievaddress = Utils.findRequiredViewAsType(source, R.id.subord_recievaddress, "field 'subordRecievaddress'", TextView.class);
    target.tv_ordertime = Utils.findRequiredViewAsType(source, R.id.subord_odtime, "field 'subordOdtime'", TextView.class);
    // Fetched once as a plain View because it is needed both as a field, after castView checks the
    // type, and as the listener host.
    View view = Utils.findRequiredView(source, R.id.subord_phone, "field 'subordPhone' and method 'onViewClicked'");
    target.subord_phone = Utils.castView(view, R.id.subord_phone, "field 'subordPhone'", TextView.class);
    subordPhoneView = view;
    // The debouncing listener suppresses a click that arrives right after another, so a double tap
    // cannot run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onViewClicked with the tapped view, so the activity must
        // tell the sources apart by view id.
        target.onViewClicked(p0);
      }
    });
    target.subord_goodname = Utils.findRequiredViewAsType(source, R.id.subord_goodname, "field 'subordGoodname'", TextView.class);
    target.tv_startprice = Utils.findRequiredViewAsType(source, R.id.subord_startprice, "field 'subordStartprice'", TextView.class);
    target.subord_goodmoney = Utils.findRequiredViewAsType(source, R.id.subord_goodmoney, "field 'subordGoodmoney'", TextView.class);
    target.subord_goodchargedif = Utils.findRequiredViewAsType(source, R.id.subord_goodchargedif, "field 'subordGoodchargedif'", TextView.class);
    target.subord_dis = Utils.findRequiredViewAsType(source, R.id.subord_dis, "field 'subordDis'", TextView.class);
    target.subord_discharge = Utils.findRequiredViewAsType(source, R.id.subord_discharge, "field 'subordDischarge'", TextView.class);
    target.subord_weight = Utils.findRequiredViewAsType(source, R.id.subord_weight, "field 'subordWeight'", TextView.class);
    target.subord_weightiv = Utils.findRequiredViewAsType(source, R.id.subord_weightiv, "field 'subordWeightiv'", ImageView.class);
    target.subord_weicharge = Utils.findRequiredViewAsType(source, R.id.subord_weicharge, "field 'subordWeicharge'", TextView.class);
    target.subord_remarker = Utils.findRequiredViewAsType(source, R.id.subord_remarker, "field 'subordRemarker'", EditText.class);
    target.subord_subtotal = Utils.findRequiredViewAsType(source, R.id.subord_subtotal, "field 'subordSubtotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subord_goodphoto, "field 'subordGoodphoto' and method 'onViewClicked'");
    target.subord_goodphoto = Utils.castView(view, R.id.subord_goodphoto, "field 'subordGoodphoto'", LinearLayout.class);
    subordGoodphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subord_goodphotoiv = Utils.findRequiredViewAsType(source, R.id.subord_goodphotoiv, "field 'subordGoodphotoiv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.subord_payonline, "field 'subordPayonline' and method 'onViewClicked'");
    target.subord_payonline = Utils.castView(view, R.id.subord_payonline, "field 'subordPayonline'", TextView.class);
    subordPayonlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_money, "field 'subordMoney' and method 'onViewClicked'");
    target.subord_money = Utils.castView(view, R.id.subord_money, "field 'subordMoney'", TextView.class);
    subordMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_remote_charge = Utils.findRequiredViewAsType(source, R.id.tv_remote_charge, "field 'tv_remote_charge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remote_charge_up, "field 'tv_remote_charge_up' and method 'onViewClicked'");
    target.tv_remote_charge_up = Utils.castView(view, R.id.tv_remote_charge_up, "field 'tv_remote_charge_up'", ImageView.class);
    tvRemoteChargeUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_beizhu = Utils.findRequiredViewAsType(source, R.id.ll_beizhu, "field 'll_beizhu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.subord_goodnamell, "field 'subord_goodnamell' and method 'onViewClicked'");
    target.subord_goodnamell = Utils.castView(view, R.id.subord_goodnamell, "field 'subord_goodnamell'", LinearLayout.class);
    subordGoodnamellView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back, refresh, weight row and the last row have listeners but no activity field, so only
    // their local references are kept.
    view = Utils.findRequiredView(source, R.id.subord_back, "method 'onViewClicked'");
    subordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_fresh, "method 'onViewClicked'");
    subordFreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_weightll, "method 'onViewClicked'");
    subordWeightllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_ll, "method 'onViewClicked'");
    subordLlView = view;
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
    // The target is read into a local and cleared first, so a repeated unbind hits the exception
    // instead of clearing fields twice.
    SubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to views from this layout.
    target.subord_toptv = null;
    target.orderid = null;
    target.subord_ordertype = null;
    target.tv_time = null;
    target.subord_sendaddress = null;
    target.subord_recievaddress = null;
    target.tv_ordertime = null;
    target.subord_phone = null;
    target.subord_goodname = null;
    target.tv_startprice = null;
    target.subord_goodmoney = null;
    target.subord_goodchargedif = null;
    target.subord_dis = null;
    target.subord_discharge = null;
    target.subord_weight = null;
    target.subord_weightiv = null;
    target.subord_weicharge = null;
    target.subord_remarker = null;
    target.subord_subtotal = null;
    target.subord_goodphoto = null;
    target.subord_goodphotoiv = null;
    target.subord_payonline = null;
    target.subord_money = null;
    target.tv_remote_charge = null;
    target.tv_remote_charge_up = null;
    target.ll_beizhu = null;
    target.subord_goodnamell = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity after unbinding.
    subordPhoneView.setOnClickListener(null);
    subordPhoneView = null;
    subordGoodphotoView.setOnClickListener(null);
    subordGoodphotoView = null;
    subordPayonlineView.setOnClickListener(null);
    subordPayonlineView = null;
    subordMoneyView.setOnClickListener(null);
    subordMoneyView = null;
    tvRemoteChargeUpView.setOnClickListener(null);
    tvRemoteChargeUpView = null;
    subordGoodnamellView.setOnClickListener(null);
    subordGoodnamellView = null;
    subordBackView.setOnClickListener(null);
    subordBackView = null;
    subordFreshView.setOnClickListener(null);
    subordFreshView = null;
    subordWeightllView.setOnClickListener(null);
    subordWeightllView = null;
    subordLlView.setOnClickListener(null);
    subordLlView = null;
  }
}
