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
  private SubmitOrderActivity target;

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
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubmitOrderActivity_ViewBinding(final SubmitOrderActivity target, View source) {
    this.target = target;

    target.subordToptv = Utils.findRequiredViewAsType(source, R.id.subord_toptv, "field 'subordToptv'", TextView.class);
    target.subordOrderid = Utils.findRequiredViewAsType(source, R.id.subord_orderid, "field 'subordOrderid'", TextView.class);
    target.subordOrdertype = Utils.findRequiredViewAsType(source, R.id.subord_ordertype, "field 'subordOrdertype'", TextView.class);
    target.subordTime = Utils.findRequiredViewAsType(source, R.id.subord_time, "field 'subordTime'", TextView.class);
    target.subordSendaddress = Utils.findRequiredViewAsType(source, R.id.subord_sendaddress, "field 'subordSendaddress'", TextView.class);
    target.subordRecievaddress = Utils.findRequiredViewAsType(source, R.id.subord_recievaddress, "field 'subordRecievaddress'", TextView.class);
    target.subordOdtime = Utils.findRequiredViewAsType(source, R.id.subord_odtime, "field 'subordOdtime'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.subord_phone, "field 'subordPhone' and method 'onViewClicked'");
    target.subordPhone = Utils.castView(view, R.id.subord_phone, "field 'subordPhone'", TextView.class);
    subordPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subordGoodname = Utils.findRequiredViewAsType(source, R.id.subord_goodname, "field 'subordGoodname'", TextView.class);
    target.subordStartprice = Utils.findRequiredViewAsType(source, R.id.subord_startprice, "field 'subordStartprice'", TextView.class);
    target.subordGoodmoney = Utils.findRequiredViewAsType(source, R.id.subord_goodmoney, "field 'subordGoodmoney'", TextView.class);
    target.subordGoodchargedif = Utils.findRequiredViewAsType(source, R.id.subord_goodchargedif, "field 'subordGoodchargedif'", TextView.class);
    target.subordDis = Utils.findRequiredViewAsType(source, R.id.subord_dis, "field 'subordDis'", TextView.class);
    target.subordDischarge = Utils.findRequiredViewAsType(source, R.id.subord_discharge, "field 'subordDischarge'", TextView.class);
    target.subordWeight = Utils.findRequiredViewAsType(source, R.id.subord_weight, "field 'subordWeight'", TextView.class);
    target.subordWeightiv = Utils.findRequiredViewAsType(source, R.id.subord_weightiv, "field 'subordWeightiv'", ImageView.class);
    target.subordWeicharge = Utils.findRequiredViewAsType(source, R.id.subord_weicharge, "field 'subordWeicharge'", TextView.class);
    target.subordRemarker = Utils.findRequiredViewAsType(source, R.id.subord_remarker, "field 'subordRemarker'", EditText.class);
    target.subordSubtotal = Utils.findRequiredViewAsType(source, R.id.subord_subtotal, "field 'subordSubtotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subord_goodphoto, "field 'subordGoodphoto' and method 'onViewClicked'");
    target.subordGoodphoto = Utils.castView(view, R.id.subord_goodphoto, "field 'subordGoodphoto'", LinearLayout.class);
    subordGoodphotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.subordGoodphotoiv = Utils.findRequiredViewAsType(source, R.id.subord_goodphotoiv, "field 'subordGoodphotoiv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.subord_payonline, "field 'subordPayonline' and method 'onViewClicked'");
    target.subordPayonline = Utils.castView(view, R.id.subord_payonline, "field 'subordPayonline'", TextView.class);
    subordPayonlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subord_money, "field 'subordMoney' and method 'onViewClicked'");
    target.subordMoney = Utils.castView(view, R.id.subord_money, "field 'subordMoney'", TextView.class);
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
    SubmitOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subordToptv = null;
    target.subordOrderid = null;
    target.subordOrdertype = null;
    target.subordTime = null;
    target.subordSendaddress = null;
    target.subordRecievaddress = null;
    target.subordOdtime = null;
    target.subordPhone = null;
    target.subordGoodname = null;
    target.subordStartprice = null;
    target.subordGoodmoney = null;
    target.subordGoodchargedif = null;
    target.subordDis = null;
    target.subordDischarge = null;
    target.subordWeight = null;
    target.subordWeightiv = null;
    target.subordWeicharge = null;
    target.subordRemarker = null;
    target.subordSubtotal = null;
    target.subordGoodphoto = null;
    target.subordGoodphotoiv = null;
    target.subordPayonline = null;
    target.subordMoney = null;
    target.tv_remote_charge = null;
    target.tv_remote_charge_up = null;
    target.ll_beizhu = null;
    target.subord_goodnamell = null;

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
