/*
 * Binds TranspantPostActivity's view fields to its layout, on top of the parent list activity's
 * bindings. Clicks on the toolbar icon and the publish button both go to the activity's
 * onClick(View). The parent constructor runs first; this one then looks up each required view,
 * casts and assigns it, and keeps the two clickable views in fields. unbind clears the parent's
 * bindings first, then this class's fields and both listeners.
 */
package com.evlelix.grouplibs.modules.Forum.main;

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

public class TranspantPostActivity_ViewBinding<T extends TranspantPostActivity> extends ListCommon2Activity_ViewBinding<T> {
  private View view2131624604;

  private View view2131624394;

  @UiThread
  public TranspantPostActivity_ViewBinding(final T target, View source) {
    // The parent's bindings are made before any of this class's views are looked up.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view lets onClick tell the two buttons apart by id.
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityListview3Textview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview, "field 'activityListview3Textview'", TextView.class);
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
    // The publish button is bound the same way as the toolbar icon: it is cast to Button and also
    // routed to onClick.
    view = Utils.findRequiredView(source, R.id.operation_publish, "field 'operationPublish' and method 'onClick'");
    target.operationPublish = Utils.castView(view, R.id.operation_publish, "field 'operationPublish'", Button.class);
    view2131624394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() so that the clearing below acts on the same
    // activity, whatever the parent does with this.target.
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

    // Detaching both listeners drops the references that the anonymous listeners hold to the
    // activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624394.setOnClickListener(null);
    view2131624394 = null;
  }
}
