/*
 * Binds the privacy-settings layout's views into fields of the target activity and attaches click
 * handlers, then undoes all of it in unbind. The constructor looks up each required view by id,
 * casts it to its field type and stores it on the target. Four clickable views also get a
 * debouncing listener that forwards to the activity's onClick methods. unbind must be called at
 * most once after construction: it clears the fields and listeners and marks the binding as
 * released.
 */
package com.evlelix.grouplibs.modules.personalcenter;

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

public class PrivacySettingsActivity_ViewBinding<T extends PrivacySettingsActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; a null value means the bindings are
   * already cleared, so a second unbind throws.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it attached here; the three View fields
   * below serve the same purpose for their rows.
   */
  private View commonToolbarIconView;

  private View layoutSharePositionView;

  private View layoutVisibilitySettingsView;

  private View layoutManageBlackListView;

  @UiThread
  public PrivacySettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an error naming this field and method if the layout lacks the id; the
    // view is found and cast in separate steps so the same reference can also receive the
    // listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Debouncing drops repeat clicks that arrive before the first one has been handled; this
    // handler calls the no-argument onClick, while the three row layouts below pass the clicked
    // view to onClick(View) so the activity can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Views with no click handler are found and cast in one call, and no reference to them is kept
    // here.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.sharePositionImageview = Utils.findRequiredViewAsType(source, R.id.share_position_imageview, "field 'sharePositionImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_share_position, "field 'layoutSharePosition' and method 'onClick'");
    target.layoutSharePosition = Utils.castView(view, R.id.layout_share_position, "field 'layoutSharePosition'", RelativeLayout.class);
    layoutSharePositionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.visibilityImageview = Utils.findRequiredViewAsType(source, R.id.visibility_imageview, "field 'visibilityImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_visibility_settings, "field 'layoutVisibilitySettings' and method 'onClick'");
    target.layoutVisibilitySettings = Utils.castView(view, R.id.layout_visibility_settings, "field 'layoutVisibilitySettings'", RelativeLayout.class);
    layoutVisibilitySettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_manage_black_list, "field 'layoutManageBlackList' and method 'onClick'");
    target.layoutManageBlackList = Utils.castView(view, R.id.layout_manage_black_list, "field 'layoutManageBlackList'", RelativeLayout.class);
    layoutManageBlackListView = view;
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
    T target = this.target;
    // Guards against a double unbind, which would otherwise dereference the already-nulled view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.sharePositionImageview = null;
    target.layoutSharePosition = null;
    target.visibilityImageview = null;
    target.layoutVisibilitySettings = null;
    target.layoutManageBlackList = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners that capture target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    layoutSharePositionView.setOnClickListener(null);
    layoutSharePositionView = null;
    layoutVisibilitySettingsView.setOnClickListener(null);
    layoutVisibilitySettingsView = null;
    layoutManageBlackListView.setOnClickListener(null);
    layoutManageBlackListView = null;

    this.target = null;
  }
}
