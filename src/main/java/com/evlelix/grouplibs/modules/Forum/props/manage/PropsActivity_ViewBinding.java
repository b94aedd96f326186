/*
 * Binds PropsActivity's toolbar, title, second icon and ListView from a root view, and wires only
 * the first toolbar icon to a debouncing listener. That listener calls target.onClick() with no
 * arguments and discards the tapped view, so the activity's handler takes no View. unbind() nulls
 * the five fields, detaches the one listener and clears target; calling it twice throws.
 */
package com.evlelix.grouplibs.modules.Forum.props.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the toolbar and the prop card list. The back icon calls onClick() with no view.
 */
public class PropsActivity_ViewBinding<T extends PropsActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind() can remove the icon's listener after target.commonToolbarIcon is nulled.
   */
  private View commonToolbarIconView;

  @UiThread
  public PropsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // commonToolbarIcon2 is only bound; no click handling is attached to it here.
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivityMain'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind(), when target and commonToolbarIconView are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbar = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.listviewActivityMain = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    // Clearing target last is what the guard above checks.
    this.target = null;
  }
}
