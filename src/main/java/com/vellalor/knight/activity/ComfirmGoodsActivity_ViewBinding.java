/*
 * Binds ComfirmGoodsActivity's order-confirmation fields to views found by id and hooks eight of
 * those views to a shared click handler. The second constructor does every lookup and listener
 * attachment in one pass. unbind later clears the same fields and listeners, so a field or
 * listener added to one must be added to the other. Each clickable view is also kept in its own
 * private field so unbind can still remove its listener after the activity's field is cleared. All
 * clicks go to target.onViewClicked(View), which receives the clicked view and must tell the cases
 * apart itself.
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

public class ComfirmGoodsActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that null is what makes a second unbind call throw.
     */
    private ComfirmGoodsActivity target;

    /**
     * Each of these eight fields holds one clickable view until unbind, and only unbind reads
     * them.
     */
    private View view2131165590;
    private View view2131165593;
    private View view2131165606;
    private View view2131165434;
    private View view2131165617;
    private View view2131165600;
    private View view2131165605;
    private View view2131165601;

    @UiThread
    public ComfirmGoodsActivity_ViewBinding(ComfirmGoodsActivity target) {
        // Searches the whole window through its decor view, so the layout must be in place before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ComfirmGoodsActivity_ViewBinding(final ComfirmGoodsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, so a layout without this id makes binding
        // fail outright instead of leaving a null field; castView then checks the view's type
        // against the field.
        view = Utils.findRequiredView(source, R.id.subord_back, "field 'mSubordBack' and method 'onViewClicked'");
        target.mSubordBack = Utils.castView(view, R.id.subord_back, "field 'mSubordBack'", ImageView.class);
        view2131165590 = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a rapid double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through unchanged; all eight listeners call the same
                // method, so the target picks its action from this view.
                target.onViewClicked(p0);
            }
        });
        // Display-only fields are looked up and cast in one step because no listener needs the raw
        // view.
        target.mSubordToptv = Utils.findRequiredViewAsType(source, R.id.subord_toptv, "field 'mSubordToptv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.subord_fresh, "field 'mSubordFresh' and method 'onViewClicked'");
        target.mSubordFresh = Utils.castView(view, R.id.subord_fresh, "field 'mSubordFresh'", TextView.class);
        view2131165593 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSubordOrderid = Utils.findRequiredViewAsType(source, R.id.subord_orderid, "field 'mSubordOrderid'", TextView.class);
        target.mSubordOrdertype = Utils.findRequiredViewAsType(source, R.id.subord_ordertype, "field 'mSubordOrdertype'", TextView.class);
        target.mSubordSendaddress = Utils.findRequiredViewAsType(source, R.id.subord_sendaddress, "field 'mSubordSendaddress'", TextView.class);
        target.mSubordRecievaddress = Utils.findRequiredViewAsType(source, R.id.subord_recievaddress, "field 'mSubordRecievaddress'", TextView.class);
        view = Utils.findRequiredView(source, R.id.subord_phone, "field 'mSubordPhone' and method 'onViewClicked'");
        target.mSubordPhone = Utils.castView(view, R.id.subord_phone, "field 'mSubordPhone'", TextView.class);
        view2131165606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSubordGoodname = Utils.findRequiredViewAsType(source, R.id.subord_goodname, "field 'mSubordGoodname'", TextView.class);
        target.mSubordStartprice = Utils.findRequiredViewAsType(source, R.id.subord_startprice, "field 'mSubordStartprice'", TextView.class);
        target.mTvRemoteCharge = Utils.findRequiredViewAsType(source, R.id.tv_remote_charge, "field 'mTvRemoteCharge'", TextView.class);
        // The remote-price row is bound as a LinearLayout container and made clickable as a whole,
        // not just its text.
        view = Utils.findRequiredView(source, R.id.ll_remote_price, "field 'mLlRemotePrice' and method 'onViewClicked'");
        target.mLlRemotePrice = Utils.castView(view, R.id.ll_remote_price, "field 'mLlRemotePrice'", LinearLayout.class);
        view2131165434 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSubordWeight = Utils.findRequiredViewAsType(source, R.id.subord_weight, "field 'mSubordWeight'", TextView.class);
        target.mSubordWeightiv = Utils.findRequiredViewAsType(source, R.id.subord_weightiv, "field 'mSubordWeightiv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.subord_weightll, "field 'mSubordWeightll' and method 'onViewClicked'");
        target.mSubordWeightll = Utils.castView(view, R.id.subord_weightll, "field 'mSubordWeightll'", LinearLayout.class);
        view2131165617 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mSubordWeicharge = Utils.findRequiredViewAsType(source, R.id.subord_weicharge, "field 'mSubordWeicharge'", TextView.class);
        // The remark field is bound as an EditText, the only editable view in this binding; a
        // layout giving this id another view type fails the cast.
        target.mSubordRemarker = Utils.findRequiredViewAsType(source, R.id.subord_remarker, "field 'mSubordRemarker'", EditText.class);
        target.mLlBeizhu = Utils.findRequiredViewAsType(source, R.id.ll_beizhu, "field 'mLlBeizhu'", LinearLayout.class);
        target.mSubordSubtotal = Utils.findRequiredViewAsType(source, R.id.subord_subtotal, "field 'mSubordSubtotal'", TextView.class);
        view = Utils.findRequiredView(source, R.id.subord_ll, "field 'mSubordLl' and method 'onViewClicked'");
        target.mSubordLl = Utils.castView(view, R.id.subord_ll, "field 'mSubordLl'", LinearLayout.class);
        view2131165600 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subord_payonline, "field 'mSubordPayonline' and method 'onViewClicked'");
        target.mSubordPayonline = Utils.castView(view, R.id.subord_payonline, "field 'mSubordPayonline'", TextView.class);
        view2131165605 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.subord_money, "field 'mSubordMoney' and method 'onViewClicked'");
        target.mSubordMoney = Utils.castView(view, R.id.subord_money, "field 'mSubordMoney'", TextView.class);
        view2131165601 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Bound last, after all listeners are attached; a missing id here still fails the
        // constructor with the earlier listeners already set.
        target.mSubordTime = Utils.findRequiredViewAsType(source, R.id.subord_time, "field 'mSubordTime'", TextView.class);
    }

    /**
     * CallSuper means any subclass that overrides unbind must still call this version to clear
     * these fields and listeners.
     */
    @Override
    @CallSuper
    public void unbind() {
        ComfirmGoodsActivity target = this.target;
        // Guards against a second unbind: this.target is cleared right after this check, so the
        // second call sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every bound field stops the activity from holding on to views after unbind.
        target.mSubordBack = null;
        target.mSubordToptv = null;
        target.mSubordFresh = null;
        target.mSubordOrderid = null;
        target.mSubordOrdertype = null;
        target.mSubordSendaddress = null;
        target.mSubordRecievaddress = null;
        target.mSubordPhone = null;
        target.mSubordGoodname = null;
        target.mSubordStartprice = null;
        target.mTvRemoteCharge = null;
        target.mLlRemotePrice = null;
        target.mSubordWeight = null;
        target.mSubordWeightiv = null;
        target.mSubordWeightll = null;
        target.mSubordWeicharge = null;
        target.mSubordRemarker = null;
        target.mLlBeizhu = null;
        target.mSubordSubtotal = null;
        target.mSubordLl = null;
        target.mSubordPayonline = null;
        target.mSubordMoney = null;
        target.mSubordTime = null;

        // Each listener is removed before its stored view is dropped, so the views no longer reach
        // the target through their anonymous listeners.
        view2131165590.setOnClickListener(null);
        view2131165590 = null;
        view2131165593.setOnClickListener(null);
        view2131165593 = null;
        view2131165606.setOnClickListener(null);
        view2131165606 = null;
        view2131165434.setOnClickListener(null);
        view2131165434 = null;
        view2131165617.setOnClickListener(null);
        view2131165617 = null;
        view2131165600.setOnClickListener(null);
        view2131165600 = null;
        view2131165605.setOnClickListener(null);
        view2131165605 = null;
        view2131165601.setOnClickListener(null);
        view2131165601 = null;
    }
}
