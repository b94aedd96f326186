/*
 * Connects SleepActivity's wake button to its onClick method through a debounced listener. It
 * keeps the button reference so unbind can remove that listener, and unbind may run only once.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class SleepActivity_ViewBinding implements Unbinder {
  private SleepActivity target;

  private View view7f090154;

  @UiThread
  public SleepActivity_ViewBinding(SleepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SleepActivity_ViewBinding(final SleepActivity target, View source) {
    this.target = target;

    View view;
    // The activity has no field for this button, so only the listener is attached and the view is
    // held here.
    view = Utils.findRequiredView(source, R.id.idle_wake_btn, "method 'onClick'");
    view7f090154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is not copied to a local here because there are no activity fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    view7f090154.setOnClickListener(null);
    view7f090154 = null;
  }
}
