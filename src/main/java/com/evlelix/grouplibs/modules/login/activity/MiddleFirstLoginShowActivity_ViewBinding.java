/*
 * Assigns the activity's ViewPager from the layout, and unbind sets it back to null. No listener
 * is attached, so unbind has nothing else to undo.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the guide pager of MiddleFirstLoginShowActivity (R2.id.viewpager in the target).
 */
public class MiddleFirstLoginShowActivity_ViewBinding<T extends MiddleFirstLoginShowActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MiddleFirstLoginShowActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or it is not a ViewPager.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewpager = null;

    this.target = null;
  }
}
