/*
 * Connects VersionListActivity's view fields to views looked up by id in a source view. It also
 * routes clicks on the toolbar icon and the check-update layout to target.onClick through
 * debouncing listeners. unbind undoes both steps: it clears every bound field and detaches the two
 * listeners.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class VersionListActivity_ViewBinding<T extends VersionListActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the toolbar icon view so that unbind can remove its click listener later.
   */
  private View view2131624604;

  /**
   * Holds the check-update layout so that unbind can remove its click listener later.
   */
  private View view2131624569;

  @UiThread
  public VersionListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and it is used in the error raised
    // when no view has this id.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // Debouncing drops a rapid second click, so onClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.checkUpdateResultTextview = Utils.findRequiredViewAsType(source, R.id.check_update_result_textview, "field 'checkUpdateResultTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_check_update, "field 'layoutCheckUpdate' and method 'onClick'");
    target.layoutCheckUpdate = Utils.castView(view, R.id.layout_check_update, "field 'layoutCheckUpdate'", RelativeLayout.class);
    view2131624569 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.listviewVersions = Utils.findRequiredViewAsType(source, R.id.listview_versions, "field 'listviewVersions'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.checkUpdateResultTextview = null;
    target.layoutCheckUpdate = null;
    target.listviewVersions = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners that capture target.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624569.setOnClickListener(null);
    view2131624569 = null;

    this.target = null;
  }
}
