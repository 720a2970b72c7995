/*
 * Connects a DpdView to the widgets in its layout and later disconnects them. The constructor
 * finds each widget by id and stores it in the matching field. It routes debounced clicks on the
 * address label to onViewClicked and keeps that label so unbind can clear its listener. unbind
 * nulls the fields and the listener, and throws if it is called a second time.
 */
package com.vellalor.knight.view.creatorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class DpdView_ViewBinding implements Unbinder {
  private DpdView target;

  /**
   * Kept only so unbind can remove the click listener installed on it.
   */
  private View locationView;

  @UiThread
  public DpdView_ViewBinding(final DpdView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, so the layout must contain every bound id.
    view = Utils.findRequiredView(source, R.id.tv_dpd_location, "field 'mTvDpdLocation' and method 'onViewClicked'");
    target.mTvDpdLocation = Utils.castView(view, R.id.tv_dpd_location, "field 'mTvDpdLocation'", TextView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is dropped because onViewClicked takes no argument; only one label is
        // bound to it.
        target.onViewClicked();
      }
    });
    target.mEtDpdCustomerPhone = Utils.findRequiredViewAsType(source, R.id.et_dpd_customer_phone, "field 'mEtDpdCustomerPhone'", EditText.class);
    target.mEtDpdContent = Utils.findRequiredViewAsType(source, R.id.et_dpd_content, "field 'mEtDpdContent'", EditText.class);
    target.mEtDpdTime = Utils.findRequiredViewAsType(source, R.id.et_dpd_time, "field 'mEtDpdTime'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DpdView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvDpdLocation = null;
    target.mEtDpdCustomerPhone = null;
    target.mEtDpdContent = null;
    target.mEtDpdTime = null;

    locationView.setOnClickListener(null);
    locationView = null;
  }
}
