/*
 * Wires a layout's views into fields of a ReportPostActivity and sends clicks on two of them to
 * its onClick. The constructor finds each required view in source, casts it and stores it on the
 * target. It also keeps its own reference to the two clickable views so unbind can detach their
 * listeners later. unbind reverses that: it nulls the target's seven view fields, removes both
 * listeners and finally drops the target, so a second call fails.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ReportPostActivity_ViewBinding<T extends ReportPostActivity> implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind treats null as the already-unbound
   * marker.
   */
  protected T target;

  /**
   * Kept only so unbind can clear the listener, since the target's field holds the same view typed
   * as ImageView.
   */
  private View commonToolbarIconView;

  private View operationPublishView;

  @UiThread
  public ReportPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting the description string, when source
    // lacks this id, so the layout must contain every id bound here.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click's re-enable has
    // been posted, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityListview3Textview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview, "field 'activityListview3Textview'", TextView.class);
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
    view = Utils.findRequiredView(source, R.id.operation_publish, "field 'operationPublish' and method 'onClick'");
    target.operationPublish = Utils.castView(view, R.id.operation_publish, "field 'operationPublish'", Button.class);
    operationPublishView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityListview3Textview = null;
    target.listviewActivity3Main = null;
    target.operationPublish = null;

    // Listeners are removed so these views no longer hold the anonymous listeners, which capture
    // the target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    operationPublishView.setOnClickListener(null);
    operationPublishView = null;

    // Cleared last so the null check above rejects any later call.
    this.target = null;
  }
}
