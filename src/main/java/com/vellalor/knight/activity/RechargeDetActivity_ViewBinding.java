/*
 * Binds RechargeDetActivity's views from a root view into its fields and forwards clicks on the
 * recharge tab, withdrawal tab and back button to onViewClicked. The one-argument constructor uses
 * the window's decor view as that root. unbind clears the fields and listeners and may run only
 * once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.RefreshLayout;

public class RechargeDetActivity_ViewBinding implements Unbinder {
  private RechargeDetActivity target;

  private View rechargeView;
  private View withdrawalView;
  private View backView;

  @UiThread
  public RechargeDetActivity_ViewBinding(RechargeDetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeDetActivity_ViewBinding(final RechargeDetActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found or the view has another type; the text names the field in that
    // error.
    target.rechargedetListview = Utils.findRequiredViewAsType(source, R.id.rechargedet_list, "field 'rechargedetListview'", ListView.class);
    target.rechargedetRefresh = Utils.findRequiredViewAsType(source, R.id.rechargedet_refresh, "field 'rechargedetRefresh'", RefreshLayout.class);
    target.rechargedetLl = Utils.findRequiredViewAsType(source, R.id.rechargedet_ll, "field 'rechargedetLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rechargedet_recharge, "field 'rechargedetRecharge' and method 'onViewClicked'");
    target.rechargedetRecharge = Utils.castView(view, R.id.rechargedet_recharge, "field 'rechargedetRecharge'", TextView.class);
    // Kept so that unbind can detach the click listener later.
    rechargeView = view;
    // Clicks pass through a debouncing listener, which drops a second click that follows too
    // quickly, before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetRechargeline = Utils.findRequiredViewAsType(source, R.id.rechargedet_rechargeline, "field 'rechargedetRechargeline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal' and method 'onViewClicked'");
    target.rechargedetWithdrawal = Utils.castView(view, R.id.rechargedet_withdrawal, "field 'rechargedetWithdrawal'", TextView.class);
    withdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rechargedetWithdrawalline = Utils.findRequiredViewAsType(source, R.id.rechargedet_withdrawalline, "field 'rechargedetWithdrawalline'", TextView.class);
    // The back button has no field; only its view is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.rechargedet_back, "method 'onViewClicked'");
    backView = view;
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
    RechargeDetActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that the guard above trips on any later call.
    this.target = null;

    target.rechargedetListview = null;
    target.rechargedetRefresh = null;
    target.rechargedetLl = null;
    target.rechargedetRecharge = null;
    target.rechargedetRechargeline = null;
    target.rechargedetWithdrawal = null;
    target.rechargedetWithdrawalline = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    withdrawalView.setOnClickListener(null);
    withdrawalView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
