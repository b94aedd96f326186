/*
 * Puts PersonalLevelActivity's toolbar views and loading layout into the activity's fields, and
 * sends back-icon clicks to OnClick(View). The constructor binds against the inflated layout on
 * the UI thread. unbind() nulls the four fields, removes the listener and clears the target, so
 * calling it twice throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the toolbar and loading view of PersonalLevelActivity; the back icon goes to OnClick(View).
 */
public class PersonalLevelActivity_ViewBinding<T extends PersonalLevelActivity> implements Unbinder {
  /**
   * Activity being bound. unbind() clears it.
   */
  protected T target;

  /**
   * Kept separately so unbind() can remove the listener even though the activity's field is nulled
   * first.
   */
  private View commonToolbarIconView;

  @UiThread
  public PersonalLevelActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method 'OnClick', so a missing id is reported
    // for both.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'OnClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener stops rapid repeated taps from each reaching the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on, so OnClick(View) can branch on its id.
        target.OnClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Bound as a RelativeLayout, so the layout must declare that type or binding fails.
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws when the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.dialogLoading = null;

    // Removing the listener releases the captured activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
