/*
 * Binds DoOrdersActivity's order-detail text views and map view to views looked up by id, and
 * attaches click handlers to six views that all call target.onViewClicked(View). Four of the
 * clickable views are also stored in activity fields. The doorders_back and doorders_dingwei views
 * are bound only for clicks, so the activity has no field for them. unbind undoes both halves,
 * clearing fourteen activity fields and six listeners, and may be run once per binding.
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

public class DoOrdersActivity_ViewBinding implements Unbinder {
    /**
     * Cleared at the start of unbind so a repeated call fails.
     */
    private DoOrdersActivity target;

    /**
     * Private handles kept only so unbind can detach listeners; they are declared in a different
     * order from the binding order, which has no effect.
     */
    private View view2131165287;
    private View view2131165289;
    private View view2131165291;
    private View view2131165288;
    private View view2131165295;
    private View view2131165299;

    @UiThread
    public DoOrdersActivity_ViewBinding(DoOrdersActivity target) {
        // Uses the decor view as root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DoOrdersActivity_ViewBinding(final DoOrdersActivity target, View source) {
        this.target = target;

        View view;
        target.doordersToptv = Utils.findRequiredViewAsType(source, R.id.doorders_toptv, "field 'doordersToptv'", TextView.class);
        // The doorders_cusphone view is both a stored field and a click source: it is fetched once
        // as a plain View to attach the listener, then cast for the field.
        view = Utils.findRequiredView(source, R.id.doorders_cusphone, "field 'doordersCusphone' and method 'onViewClicked'");
        target.doordersCusphone = Utils.castView(view, R.id.doorders_cusphone, "field 'doordersCusphone'", TextView.class);
        view2131165288 = view;
        // Debounced, so a rapid repeat tap on a bound view is ignored rather than handled twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.doordersType = Utils.findRequiredViewAsType(source, R.id.doorders_type, "field 'doordersType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.doorders_goodsname, "field 'doordersGoodsname' and method 'onViewClicked'");
        target.doordersGoodsname = Utils.castView(view, R.id.doorders_goodsname, "field 'doordersGoodsname'", TextView.class);
        view2131165291 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.doordersOrderid = Utils.findRequiredViewAsType(source, R.id.doorders_orderid, "field 'doordersOrderid'", TextView.class);
        target.doordersOrderdis = Utils.findRequiredViewAsType(source, R.id.doorders_orderdis, "field 'doordersOrderdis'", TextView.class);
        target.doordersRemark = Utils.findRequiredViewAsType(source, R.id.doorders_remark, "field 'doordersRemark'", TextView.class);
        target.doordersListtime = Utils.findRequiredViewAsType(source, R.id.doorders_listtime, "field 'doordersListtime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.doorders_start, "field 'doordersStart' and method 'onViewClicked'");
        target.doordersStart = Utils.castView(view, R.id.doorders_start, "field 'doordersStart'", TextView.class);
        view2131165299 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.doordersEnd = Utils.findRequiredViewAsType(source, R.id.doorders_end, "field 'doordersEnd'", TextView.class);
        // The map view is bound like any other required view, and nothing here forwards lifecycle
        // calls to it.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.doorders_map, "field 'mapView'", MapView.class);
        view = Utils.findRequiredView(source, R.id.doorders_ok, "field 'doordersOk' and method 'onViewClicked'");
        target.doordersOk = Utils.castView(view, R.id.doorders_ok, "field 'doordersOk'", TextView.class);
        view2131165295 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.doordersTime = Utils.findRequiredViewAsType(source, R.id.doorders_time, "field 'doordersTime'", TextView.class);
        target.mTvMarkLine = Utils.findRequiredViewAsType(source, R.id.tv_mark_line, "field 'mTvMarkLine'", TextView.class);
        // Click-only binding: the view is kept here for unbind, but no activity field receives it.
        view = Utils.findRequiredView(source, R.id.doorders_back, "method 'onViewClicked'");
        view2131165287 = view;
        // Uses the same shared handler as the other five clickable views, so the activity must
        // tell this view apart by its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.doorders_dingwei, "method 'onViewClicked'");
        view2131165289 = view;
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
        DoOrdersActivity target = this.target;
        // A second unbind finds target already null and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all fourteen view fields, including mapView, so the activity holds no views after
        // unbind.
        target.doordersToptv = null;
        target.doordersCusphone = null;
        target.doordersType = null;
        target.doordersGoodsname = null;
        target.doordersOrderid = null;
        target.doordersOrderdis = null;
        target.doordersRemark = null;
        target.doordersListtime = null;
        target.doordersStart = null;
        target.doordersEnd = null;
        target.mapView = null;
        target.doordersOk = null;
        target.doordersTime = null;
        target.mTvMarkLine = null;

        // Detaches each listener before dropping its view, covering all six click sources,
        // including the two with no activity field.
        view2131165288.setOnClickListener(null);
        view2131165288 = null;
        view2131165291.setOnClickListener(null);
        view2131165291 = null;
        view2131165299.setOnClickListener(null);
        view2131165299 = null;
        view2131165295.setOnClickListener(null);
        view2131165295 = null;
        view2131165287.setOnClickListener(null);
        view2131165287 = null;
        view2131165289.setOnClickListener(null);
        view2131165289 = null;
    }
}
