/*
 * Puts RegisterActivity's progress bar, main layout and toolbar views into the activity's fields.
 * No click listeners are attached. So unbind() only nulls the five fields and clears the target,
 * and it throws if already cleared.
 */
package com.evlelix.grouplibs.modules.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds RegisterActivity's toolbar, progress bar and the layout that holds the current step.
 */
public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Activity being bound. It is null after unbind().
   */
  protected T target;

  /**
   * target does not need to be final, because no listener captures it.
   */
  @UiThread
  public RegisterActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if the id is missing or the view is not of the
    // given type.
    target.registerLoadingProgressbar = Utils.findRequiredViewAsType(source, R.id.register_loading_progressbar, "field 'registerLoadingProgressbar'", LinearLayout.class);
    target.registerLayoutMain = Utils.findRequiredViewAsType(source, R.id.register_layout_main, "field 'registerLayoutMain'", LinearLayout.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The toolbar icon is bound without a click listener, so any click handling must be set up by
    // the activity.
    target.commonToolbarIcon = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerLoadingProgressbar = null;
    target.registerLayoutMain = null;
    target.commonToolbar = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;

    // Clearing the target is what marks the bindings as gone.
    this.target = null;
  }
}
