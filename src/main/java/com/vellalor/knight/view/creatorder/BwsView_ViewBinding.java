/*
 * Connects a BwsView to the widgets in its inflated layout and later disconnects them. The
 * constructor finds each widget by id and stores it in the matching BwsView field. For the two
 * location labels it also installs a click listener that forwards to onViewClicked, and it keeps
 * both labels so unbind can clear their listeners. unbind nulls every bound field and listener and
 * may run only once.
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

public class BwsView_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the binding as already cleared.
   */
  private BwsView target;

  private View sendLocationView;
  private View receiveLocationView;

  @UiThread
  public BwsView_ViewBinding(final BwsView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so the layout must contain
    // every bound id.
    view = Utils.findRequiredView(source, R.id.tv_send_location, "field 'mTvSendLocation' and method 'onViewClicked'");
    target.mTvSendLocation = Utils.castView(view, R.id.tv_send_location, "field 'mTvSendLocation'", TextView.class);
    sendLocationView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap opens the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_receive_location, "field 'mTvReceiveLocation' and method 'onViewClicked'");
    target.mTvReceiveLocation = Utils.castView(view, R.id.tv_receive_location, "field 'mTvReceiveLocation'", TextView.class);
    receiveLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining widgets have no listeners, so each is found and cast in one step.
    target.mEtSendPhone = Utils.findRequiredViewAsType(source, R.id.et_send_phone, "field 'mEtSendPhone'", EditText.class);
    target.mEtReceiverPhone = Utils.findRequiredViewAsType(source, R.id.et_receiver_phone, "field 'mEtReceiverPhone'", EditText.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'mEtRemark'", EditText.class);
    target.mTvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTvDistance'", TextView.class);
    target.mEtGoodWeight = Utils.findRequiredViewAsType(source, R.id.et_good_weight, "field 'mEtGoodWeight'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BwsView target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvSendLocation = null;
    target.mTvReceiveLocation = null;
    target.mEtSendPhone = null;
    target.mEtReceiverPhone = null;
    target.mEtRemark = null;
    target.mTvDistance = null;
    target.mEtGoodWeight = null;

    // Each listener captures the target, so clearing it lets the BwsView be released even while
    // the views are still alive.
    sendLocationView.setOnClickListener(null);
    sendLocationView = null;
    receiveLocationView.setOnClickListener(null);
    receiveLocationView = null;
  }
}
