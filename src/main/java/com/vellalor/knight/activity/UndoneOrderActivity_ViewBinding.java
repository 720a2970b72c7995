/*
 * Connects the activity's fields and back button to views in its layout and clears them again on
 * unbind. The constructor looks up the list and refresh layout by id, failing if either is absent
 * or of the wrong type. It routes back-button taps through a debouncing listener to onViewClicked.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;
import com.vellalor.knight.view.RefreshLayout;

public class UndoneOrderActivity_ViewBinding implements Unbinder {
  private UndoneOrderActivity target;

  private View undoneorderBackView;

  @UiThread
  public UndoneOrderActivity_ViewBinding(UndoneOrderActivity target) {
    // The window's decor view serves as the root for finding the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UndoneOrderActivity_ViewBinding(UndoneOrderActivity target, View source) {
    this.target = target;

    target.undoneorderList = Utils.findRequiredViewAsType(source, R.id.undoneorder_list, "field 'undoneorderList'", ListView.class);
    target.undoneorderRefresh = Utils.findRequiredViewAsType(source, R.id.undoneorder_refresh, "field 'undoneorderRefresh'", RefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.undoneorder_back, "method 'onViewClicked'");
    undoneorderBackView = view;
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
    UndoneOrderActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.undoneorderList = null;
    target.undoneorderRefresh = null;

    undoneorderBackView.setOnClickListener(null);
    undoneorderBackView = null;
  }
}
