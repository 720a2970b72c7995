/*
 * Binds GotoOrdersActivity's views by id into fifteen of its fields, one of them a map view, and
 * sets click listeners on nine views, each calling onViewClicked with the clicked view. A view
 * that is both a field and a click target is looked up once, cast for the field, and kept in a
 * private view field. goto_back and goto_dingwei get only listeners. unbind nulls every field,
 * removes each listener and clears target, so it can run only once.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.vellalor.knight.R;

public class GotoOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as cleared.
   */
  private GotoOrdersActivity target;

  /**
   * Kept only so that unbind can remove the listeners from the clickable views.
   */
  private View cusphoneView;
  private View goodsnameView;
  private View remarkView;
  private View startView;
  private View xiugaidjView;
  private View okView;
  private View cancelView;
  private View backView;
  private View dingweiView;

  @UiThread
  public GotoOrdersActivity_ViewBinding(GotoOrdersActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GotoOrdersActivity_ViewBinding(final GotoOrdersActivity target, View source) {
    this.target = target;

    // Views used only for display are bound with findRequiredViewAsType and get no listener.
    target.gotoToptv = Utils.findRequiredViewAsType(source, R.id.goto_toptv, "field 'gotoToptv'", TextView.class);
    // goto_cusphone, like the other clickable fields, is found once, cast to TextView for the
    // field, and then given a listener; all listeners here call the same onViewClicked.
    View view = Utils.findRequiredView(source, R.id.goto_cusphone, "field 'gotoCusphone' and method 'onViewClicked'");
    target.gotoCusphone = Utils.castView(view, R.id.goto_cusphone, "field 'gotoCusphone'", TextView.class);
    cusphoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gotoType = Utils.findRequiredViewAsType(source, R.id.goto_type, "field 'gotoType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_goodsname, "field 'gotoGoodsname' and method 'onViewClicked'");
    target.gotoGoodsname = Utils.castView(view, R.id.goto_goodsname, "field 'gotoGoodsname'", TextView.class);
    goodsnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gotoOrderid = Utils.findRequiredViewAsType(source, R.id.goto_orderid, "field 'gotoOrderid'", TextView.class);
    target.gotoOrderdis = Utils.findRequiredViewAsType(source, R.id.goto_orderdis, "field 'gotoOrderdis'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_remark, "field 'gotoRemark' and method 'onViewClicked'");
    target.gotoRemark = Utils.castView(view, R.id.goto_remark, "field 'gotoRemark'", TextView.class);
    remarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gotoListtime = Utils.findRequiredViewAsType(source, R.id.goto_listtime, "field 'gotoListtime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_start, "field 'gotoStart' and method 'onViewClicked'");
    target.gotoStart = Utils.castView(view, R.id.goto_start, "field 'gotoStart'", TextView.class);
    startView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.gotoEnd = Utils.findRequiredViewAsType(source, R.id.goto_end, "field 'gotoEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.goto_xiugaidj, "field 'gotoXiugaidj' and method 'onViewClicked'");
    target.gotoXiugaidj = Utils.castView(view, R.id.goto_xiugaidj, "field 'gotoXiugaidj'", TextView.class);
    xiugaidjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The map is bound as a MapView from the map library and gets no listener.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.goto_map, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.goto_ok, "field 'gotoOk' and method 'onViewClicked'");
    target.gotoOk = Utils.castView(view, R.id.goto_ok, "field 'gotoOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_cancel, "field 'gotoCancel' and method 'onViewClicked'");
    target.gotoCancel = Utils.castView(view, R.id.goto_cancel, "field 'gotoCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBottomLine = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line, "field 'mTvBottomLine'", TextView.class);
    // goto_back and goto_dingwei are bound for clicks only, so the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.goto_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.goto_dingwei, "method 'onViewClicked'");
    dingweiView = view;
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
    GotoOrdersActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.gotoToptv = null;
    target.gotoCusphone = null;
    target.gotoType = null;
    target.gotoGoodsname = null;
    target.gotoOrderid = null;
    target.gotoOrderdis = null;
    target.gotoRemark = null;
    target.gotoListtime = null;
    target.gotoStart = null;
    target.gotoEnd = null;
    target.gotoXiugaidj = null;
    target.mapView = null;
    target.gotoOk = null;
    target.gotoCancel = null;
    target.mTvBottomLine = null;

    // Each stored clickable view has its listener removed before its reference is dropped.
    cusphoneView.setOnClickListener(null);
    cusphoneView = null;
    goodsnameView.setOnClickListener(null);
    goodsnameView = null;
    remarkView.setOnClickListener(null);
    remarkView = null;
    startView.setOnClickListener(null);
    startView = null;
    xiugaidjView.setOnClickListener(null);
    xiugaidjView = null;
    okView.setOnClickListener(null);
    okView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    backView.setOnClickListener(null);
    backView = null;
    dingweiView.setOnClickListener(null);
    dingweiView = null;
  }
}
