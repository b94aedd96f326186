/*
 * Assigns the fragment's list view, refresh layout and loading layout from the inflated view by
 * id, failing if a view is missing or of the wrong type, and sets the same fields back to null on
 * unbind.
 */
package com.ralranix.ieye.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.ralranix.nvDemo.R;

public class NVBBSFragment_ViewBinding implements Unbinder {
  private NVBBSFragment target;

  @UiThread
  public NVBBSFragment_ViewBinding(NVBBSFragment target, View source) {
    this.target = target;

    target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivityMain'", ListView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NVBBSFragment target = this.target;
    // Unbind works only once; target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listviewActivityMain = null;
    target.swipeRefreshLayout = null;
    target.dialogLoading = null;
  }
}
