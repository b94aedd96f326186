/*
 * Binds BigImageViewActivity's views. The constructor finds the pager and check box as typed
 * fields, and finds the success, fail and debug views with a cast. It routes clicks on those three
 * and on the two arrow views to target.onClick through debouncing listeners. The binding keeps its
 * own reference to each clickable view so unbind can detach its listener. unbind may run once; it
 * clears target before the views, so a second call always throws.
 */
package com.ralranix.ieye.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;
import com.ralranix.ieye.view.HackyViewPager;

/**
 * Binds the pager, the bounds check box and the mark buttons of BigImageViewActivity. The left and
 * right arrows have no field, only the click that pages through onClick(View).
 */
public class BigImageViewActivity_ViewBinding implements Unbinder {
  /**
   * Not generic, unlike the register bindings: it binds exactly this activity class.
   */
  private BigImageViewActivity target;

  private View successBtnView;

  private View failBtnView;

  private View showDebugInfoBtnView;

  /**
   * The only holder of the arrow views, since the activity has no field for them.
   */
  private View leftBtnView;

  private View rightBtnView;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  @UiThread
  public BigImageViewActivity_ViewBinding(BigImageViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigImageViewActivity_ViewBinding(final BigImageViewActivity target, View source) {
    this.target = target;

    View view;
    // Neither the pager nor the check box gets a listener, so nothing is kept for unbind.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.image_view_pager, "field 'viewPager'", HackyViewPager.class);
    target.showBoundsCb = Utils.findRequiredViewAsType(source, R.id.show_bounds_cb, "field 'showBoundsCb'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.success_btn, "field 'successBtn' and method 'onClick'");
    target.successBtn = Utils.castView(view, R.id.success_btn, "field 'successBtn'", ImageView.class);
    successBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_btn, "field 'failBtn' and method 'onClick'");
    target.failBtn = Utils.castView(view, R.id.fail_btn, "field 'failBtn'", ImageView.class);
    failBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_debug_info, "field 'showDebugInfoBtn' and method 'onClick'");
    target.showDebugInfoBtn = Utils.castView(view, R.id.show_debug_info, "field 'showDebugInfoBtn'", Button.class);
    showDebugInfoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names only the method, so a missing id reports the click binding rather than
    // a field.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'onClick'");
    leftBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      // Both arrows call the same onClick, which must tell them apart by the view passed in.
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "method 'onClick'");
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BigImageViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views, so the binding counts as unbound even if a later line throws.
    this.target = null;

    target.viewPager = null;
    target.showBoundsCb = null;
    target.successBtn = null;
    target.failBtn = null;
    target.showDebugInfoBtn = null;

    // Removing the listeners drops their captured reference to the activity.
    successBtnView.setOnClickListener(null);
    successBtnView = null;
    failBtnView.setOnClickListener(null);
    failBtnView = null;
    showDebugInfoBtnView.setOnClickListener(null);
    showDebugInfoBtnView = null;
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
