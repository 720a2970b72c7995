/*
 * Binds an UpPhotoActivity's views to its fields and sends clicks on five views to its
 * onViewClicked method, then undoes both on unbind. The constructor looks up each required view by
 * id under a source view, casts it and assigns the activity field. It also keeps its own reference
 * to each clickable view so unbind can detach their listeners later. unbind may run only once per
 * binding.
 */
package com.vellalor.knight.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vellalor.knight.R;

public class UpPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null means the bindings were already cleared.
   */
  private UpPhotoActivity target;

  /**
   * These five references exist only so unbind can remove the listeners; the back and ok views
   * have no activity field, so these are their only handles.
   */
  private View upphotoGoodphoto1View;

  private View upphotoGoodphoto2View;

  private View upphotoGoodphoto3View;

  private View upphotoBackView;

  private View upphotoOkView;

  @UiThread
  public UpPhotoActivity_ViewBinding(UpPhotoActivity target) {
    // Searches the window's decor view, so any id in the activity's whole layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpPhotoActivity_ViewBinding(final UpPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception if the id is absent or the view is not a TextView; the quoted text
    // names the field in that error.
    target.upphotoTip = Utils.findRequiredViewAsType(source, R.id.upphoto_tip, "field 'upphotoTip'", TextView.class);
    // Looked up once and then cast, so the same View object serves both as the field and as the
    // click source.
    view = Utils.findRequiredView(source, R.id.upphoto_goodphoto1, "field 'upphotoGoodphoto1' and method 'onViewClicked'");
    target.upphotoGoodphoto1 = Utils.castView(view, R.id.upphoto_goodphoto1, "field 'upphotoGoodphoto1'", RelativeLayout.class);
    upphotoGoodphoto1View = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap calls onViewClicked once. All five listeners share onViewClicked, which
    // must tell them apart by p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoGoodphoto1iv = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto1iv, "field 'upphotoGoodphoto1iv'", ImageView.class);
    target.upphotoGoodphoto1plus = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto1plus, "field 'upphotoGoodphoto1plus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_goodphoto2, "field 'upphotoGoodphoto2' and method 'onViewClicked'");
    target.upphotoGoodphoto2 = Utils.castView(view, R.id.upphoto_goodphoto2, "field 'upphotoGoodphoto2'", RelativeLayout.class);
    upphotoGoodphoto2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoGoodphoto2iv = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto2iv, "field 'upphotoGoodphoto2iv'", ImageView.class);
    target.upphotoGoodphoto2plus = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto2plus, "field 'upphotoGoodphoto2plus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.upphoto_goodphoto3, "field 'upphotoGoodphoto3' and method 'onViewClicked'");
    target.upphotoGoodphoto3 = Utils.castView(view, R.id.upphoto_goodphoto3, "field 'upphotoGoodphoto3'", RelativeLayout.class);
    upphotoGoodphoto3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.upphotoGoodphoto3iv = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto3iv, "field 'upphotoGoodphoto3iv'", ImageView.class);
    target.upphotoGoodphoto3plus = Utils.findRequiredViewAsType(source, R.id.upphoto_goodphoto3plus, "field 'upphotoGoodphoto3plus'", ImageView.class);
    // Back and ok only need a click handler, so no cast or field assignment happens here.
    view = Utils.findRequiredView(source, R.id.upphoto_back, "method 'onViewClicked'");
    upphotoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.upphoto_ok, "method 'onViewClicked'");
    upphotoOkView = view;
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
    // Copied to a local and nulled before any clearing, so a second call fails at the check below
    // instead of clearing twice.
    UpPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the field references lets the views be released while the activity object may live
    // on.
    target.upphotoTip = null;
    target.upphotoGoodphoto1 = null;
    target.upphotoGoodphoto1iv = null;
    target.upphotoGoodphoto1plus = null;
    target.upphotoGoodphoto2 = null;
    target.upphotoGoodphoto2iv = null;
    target.upphotoGoodphoto2plus = null;
    target.upphotoGoodphoto3 = null;
    target.upphotoGoodphoto3iv = null;
    target.upphotoGoodphoto3plus = null;

    // Each listener captures the activity, so it is detached before the reference is dropped;
    // otherwise the view would keep the activity reachable.
    upphotoGoodphoto1View.setOnClickListener(null);
    upphotoGoodphoto1View = null;
    upphotoGoodphoto2View.setOnClickListener(null);
    upphotoGoodphoto2View = null;
    upphotoGoodphoto3View.setOnClickListener(null);
    upphotoGoodphoto3View = null;
    upphotoBackView.setOnClickListener(null);
    upphotoBackView = null;
    upphotoOkView.setOnClickListener(null);
    upphotoOkView = null;
  }
}
