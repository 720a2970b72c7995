/*
 * Binds FillinCityOrdActivity's views by id into its fields and sends clicks on the time row and
 * the back button to onViewClicked; unbind undoes both. Every lookup is required, so a layout
 * missing any of these ids fails when the binding is made.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class FillinCityOrdActivity_ViewBinding implements Unbinder {
  private FillinCityOrdActivity target;

  private View llTimeView;
  private View backView;

  @UiThread
  public FillinCityOrdActivity_ViewBinding(FillinCityOrdActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FillinCityOrdActivity_ViewBinding(final FillinCityOrdActivity target, View source) {
    this.target = target;

    target.fillincityordWeight = Utils.findRequiredViewAsType(source, R.id.fillincityord_weight, "field 'fillincityordWeight'", EditText.class);
    target.fillincityordGoodname = Utils.findRequiredViewAsType(source, R.id.fillincityord_goodname, "field 'fillincityordGoodname'", EditText.class);
    target.fillincityordSendphone = Utils.findRequiredViewAsType(source, R.id.fillincityord_sendphone, "field 'fillincityordSendphone'", EditText.class);
    target.fillincityordReceivephone = Utils.findRequiredViewAsType(source, R.id.fillincityord_receivephone, "field 'fillincityordReceivephone'", EditText.class);
    target.fillincityordBcxx = Utils.findRequiredViewAsType(source, R.id.fillincityord_bcxx, "field 'fillincityordBcxx'", EditText.class);
    target.fillincityordPsf = Utils.findRequiredViewAsType(source, R.id.fillincityord_psf, "field 'fillincityordPsf'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // ll_time is both a field and a click target, so it is looked up once, cast for the field, and
    // kept in llTimeView for unbind.
    View view = Utils.findRequiredView(source, R.id.ll_time, "field 'mLlTime' and method 'onViewClicked'");
    target.mLlTime = Utils.castView(view, R.id.ll_time, "field 'mLlTime'", LinearLayout.class);
    llTimeView = view;
    // Clicks pass through DebouncingOnClickListener before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit view only gets a field here; its listener is attached in the activity's
    // initClickListener.
    target.mFillinXiaDan = Utils.findRequiredViewAsType(source, R.id.fillin_xiadan, "field 'mFillinXiaDan'", TextView.class);
    // The back button has a listener but no field, so backView is its only reference.
    view = Utils.findRequiredView(source, R.id.fillincityord_back, "method 'onViewClicked'");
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
    FillinCityOrdActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fillincityordWeight = null;
    target.fillincityordGoodname = null;
    target.fillincityordSendphone = null;
    target.fillincityordReceivephone = null;
    target.fillincityordBcxx = null;
    target.fillincityordPsf = null;
    target.mTvTime = null;
    target.mLlTime = null;
    target.mFillinXiaDan = null;

    // Listeners are removed so these views no longer call into the activity.
    llTimeView.setOnClickListener(null);
    llTimeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
