/*
 * Binds QueryforbiddenActivity's six view fields under source after the base binding, and sends
 * clicks on the back icon to the no-argument onClick through a DebouncingOnClickListener. unbind
 * clears those fields on the target and removes the single listener; its view is kept in a field
 * for that purpose.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class QueryforbiddenActivity_ViewBinding<T extends QueryforbiddenActivity> extends ListCommon2Activity_ViewBinding<T> {
  private View view2131624604;

  @UiThread
  public QueryforbiddenActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The right icon is bound but gets no click handler here.
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivityMain'", ListView.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // Read into a local so the fields can still be cleared after super.unbind().
    T target = this.target;

    super.unbind();
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.listviewActivityMain = null;
    target.swiperefreshlayout = null;

    // The listener captures target, so detaching it ends the back icon's hold on the activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
  }
}
