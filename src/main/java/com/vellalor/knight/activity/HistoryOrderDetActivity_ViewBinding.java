/*
 * Binds the activity's annotated fields to views in its layout and sends back-button clicks to
 * onViewClicked, following ButterKnife's Unbinder contract. The views are looked up from the
 * window's decor view, so the layout must already be set. unbind undoes this once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class HistoryOrderDetActivity_ViewBinding implements Unbinder{
  private HistoryOrderDetActivity target;

  private View orddetBackView;

  @UiThread
  public HistoryOrderDetActivity_ViewBinding(HistoryOrderDetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOrderDetActivity_ViewBinding(HistoryOrderDetActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field, when the id is missing or the view has
    // another type.
    target.orddetId = Utils.findRequiredViewAsType(source, R.id.orddet_id, "field 'orddetId'", TextView.class);
    target.orddetModel = Utils.findRequiredViewAsType(source, R.id.orddet_model, "field 'orddetModel'", TextView.class);
    target.historyorddet_ll = Utils.findRequiredViewAsType(source, R.id.historyorddet_ll, "field 'historyorddet_ll'", LinearLayout.class);
    target.orddetSub = Utils.findRequiredViewAsType(source, R.id.orddet_sub, "field 'orddetSub'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.orddet_back, "method 'onViewClicked'");
    orddetBackView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap does
    // not close twice.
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
    HistoryOrderDetActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orddetId = null;
    target.orddetModel = null;
    target.historyorddet_ll = null;
    target.orddetSub = null;

    // Removing the listener drops its reference to the activity.
    orddetBackView.setOnClickListener(null);
    orddetBackView = null;
  }
}
