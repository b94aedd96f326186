/*
 * Assigns eight views from the fragment's layout to its fields, and unbind sets the same eight
 * back to null. Lookups run in order, so if one id is missing the exception leaves the earlier
 * fields already assigned. No listeners are attached, so clearing fields is all unbind does.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;

/**
 * Binds the forum tab's toolbars, refresh layout, list and empty-state views. No click handlers.
 */
public class MainForumDMFragment_ViewBinding<T extends MainForumDMFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainForumDMFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Two toolbars are bound, and each must exist in the layout even if only one is visible at a
    // time.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mallToolbar = Utils.findRequiredViewAsType(source, R.id.mall_toolbar, "field 'mallToolbar'", Toolbar.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_load_ll, "field 'dialogLoading'", RelativeLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_main_activity, "field 'listviewActivityMain'", ListView.class);
    // No type check here: the view is assigned as found.
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.textToDo = Utils.findRequiredViewAsType(source, R.id.text_to_do, "field 'textToDo'", TextView.class);
    target.textWarnning = Utils.findRequiredViewAsType(source, R.id.text_warnning, "field 'textWarnning'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbar = null;
    target.mallToolbar = null;
    target.dialogLoading = null;
    target.swipeRefreshLayout = null;
    target.listviewActivityMain = null;
    target.layoutEmpty = null;
    target.textToDo = null;
    target.textWarnning = null;

    this.target = null;
  }
}
