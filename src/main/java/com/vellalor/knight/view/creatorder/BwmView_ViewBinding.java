/*
 * Connects BwmView's annotated fields to views in the inflated layout and routes clicks on the two
 * address rows to onViewClicked. The constructor looks up each id and fails if the view is absent
 * or of the wrong type. unbind clears the fields and click listeners and may run only once.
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

public class BwmView_ViewBinding implements Unbinder {
  private BwmView target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been cleared.
   */
  private View buyLocationView;

  private View receiverLocationView;

  @UiThread
  public BwmView_ViewBinding(final BwmView target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and it is used in the error
    // raised when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.tv_bwm_buy_location, "field 'mTvBwmBuyLocation' and method 'onViewClicked'");
    target.mTvBwmBuyLocation = Utils.castView(view, R.id.tv_bwm_buy_location, "field 'mTvBwmBuyLocation'", TextView.class);
    buyLocationView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open the
    // location search twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bwm_receiver_location, "field 'mTvBwmReceiverLocation' and method 'onViewClicked'");
    target.mTvBwmReceiverLocation = Utils.castView(view, R.id.tv_bwm_receiver_location, "field 'mTvBwmReceiverLocation'", TextView.class);
    receiverLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mEtBwmReceiverPhone = Utils.findRequiredViewAsType(source, R.id.et_bwm_receiver_phone, "field 'mEtBwmReceiverPhone'", EditText.class);
    target.mEtBwmRemark = Utils.findRequiredViewAsType(source, R.id.et_bwm_remark, "field 'mEtBwmRemark'", EditText.class);
    target.mTvBwmDistance = Utils.findRequiredViewAsType(source, R.id.tv_bwm_distance, "field 'mTvBwmDistance'", TextView.class);
    target.mEtBwmGoodWeight = Utils.findRequiredViewAsType(source, R.id.et_bwm_good_weight, "field 'mEtBwmGoodWeight'", EditText.class);
    target.mEtBwmGoodPrice = Utils.findRequiredViewAsType(source, R.id.et_bwm_good_price, "field 'mEtBwmGoodPrice'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BwmView target = this.target;
    // A second call fails, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvBwmBuyLocation = null;
    target.mTvBwmReceiverLocation = null;
    target.mEtBwmReceiverPhone = null;
    target.mEtBwmRemark = null;
    target.mTvBwmDistance = null;
    target.mEtBwmGoodWeight = null;
    target.mEtBwmGoodPrice = null;

    // Removing the listeners drops their reference to the target BwmView.
    buyLocationView.setOnClickListener(null);
    buyLocationView = null;
    receiverLocationView.setOnClickListener(null);
    receiverLocationView = null;
  }
}
