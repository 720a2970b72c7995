/*
 * Wires CityLineActivity's list, title bar and title text fields to views found by id under a root
 * view, and routes clicks on the back view to the activity's no-argument onViewClicked. The
 * constructor does every lookup at once and fails if any required id is missing. unbind reverses
 * this by clearing the fields and the back view's listener, and may be called only once per
 * binding.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class CityLineActivity_ViewBinding implements Unbinder {
    private CityLineActivity target;

    private View backView;

    @UiThread
    public CityLineActivity_ViewBinding(CityLineActivity target) {
        // Uses the window's decor view as the search root, so the activity's content must already
        // be set or every lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CityLineActivity_ViewBinding(final CityLineActivity target, View source) {
        this.target = target;

        View view;
        target.carline_list = Utils.findRequiredViewAsType(source, R.id.carline_list, "field 'carline_list'", ListView.class);
        target.carlineBar = Utils.findRequiredViewAsType(source, R.id.carline_bar, "field 'carlineBar'", RelativeLayout.class);
        target.carline_tv = Utils.findRequiredViewAsType(source, R.id.carline_tv, "field 'carline_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.carline_back, "method 'onViewClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CityLineActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.carline_list = null;
        target.carlineBar = null;
        target.carline_tv = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
