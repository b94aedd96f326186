/*
 * Connects ForbiddenFriendRecordActivity's view fields to the views in its layout and routes
 * clicks on the back icon to the activity's onClick(). The constructor runs the parent binding
 * first, then looks up each view by id as a required view of the expected type. unbind undoes
 * this: after the parent unbinds, it clears every field and removes the icon's click listener.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class ForbiddenFriendRecordActivity_ViewBinding<T extends ForbiddenFriendRecordActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Kept so unbind can remove the click listener that was set on this view.
   */
  private View commonToolbarIconView;

  @UiThread
  public ForbiddenFriendRecordActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // One lookup serves both the field and the click method, as the description string records.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener ignores rapid repeated clicks, so a quick double tap reaches
    // onClick() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityListview3Textview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview, "field 'activityListview3Textview'", TextView.class);
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
    target.operationPublish = Utils.findRequiredViewAsType(source, R.id.operation_publish, "field 'operationPublish'", Button.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The local copy keeps the target reachable for the clearing below, whatever super.unbind does
    // to the stored reference.
    T target = this.target;
    super.unbind();

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityListview3Textview = null;
    target.listviewActivity3Main = null;
    target.operationPublish = null;
    target.swiperefreshlayout = null;
    target.dialogLoading = null;

    // Removing the listener breaks the link from the view back to the activity before the field is
    // dropped.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
  }
}
