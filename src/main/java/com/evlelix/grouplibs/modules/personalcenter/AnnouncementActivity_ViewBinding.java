/*
 * Puts AnnouncementActivity's toolbar views and text view into the activity's fields. It also
 * sends back-icon clicks to the activity. The constructor runs once on the UI thread against the
 * inflated layout. unbind() nulls every bound field, detaches the listener and then clears the
 * target, so calling it a second time throws.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the toolbar and the announcement text. The back icon calls onClick() with no view.
 */
public class AnnouncementActivity_ViewBinding<T extends AnnouncementActivity> implements Unbinder {
  /**
   * Activity whose fields are filled. unbind() sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * The icon is also kept here, so unbind() can still reach it to remove the listener after the
   * activity's field has been nulled.
   */
  private View commonToolbarIconView;

  @UiThread
  public AnnouncementActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup casts to the given type. It fails, naming the quoted field, if the layout
    // lacks the id or the view has another type.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.announcementTextview = Utils.findRequiredViewAsType(source, R.id.announcement_textview, "field 'announcementTextview'", TextView.class);
    // One lookup serves both the field and the click binding, so the message names both.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener stops rapid repeated taps on the back icon from each running
    // onClick().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is dropped because the handler takes no argument.
        target.onClick();
      }
    });
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading into a local and checking for null makes a second unbind() throw instead of
    // repeating the clearing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbar = null;
    target.announcementTextview = null;
    target.commonToolbarIcon = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbarTitle = null;

    // Removing the listener releases the anonymous class, which captured the activity, so the view
    // no longer keeps the activity reachable.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
