/*
 * Wires a ReportReasonDetailsActivity's view fields to the views of its inflated layout and sends
 * clicks on the toolbar icon to the activity's no-argument onClick. The constructor looks up each
 * view under source by id, casts it and stores it on the target. It keeps the clickable view in a
 * field so that unbind can detach its listener. unbind is meant to run once, after binding, to
 * release the view references and the listener.
 */
package com.evlelix.grouplibs.modules.Forum.main;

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

public class ReportReasonDetailsActivity_ViewBinding<T extends ReportReasonDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131624604;

  @UiThread
  public ReportReasonDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field if the id is absent under source, so a
    // layout without the toolbar icon stops binding here.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityReportTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_report_textview1, "field 'activityReportTextview1'", TextView.class);
    target.activityReportTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_report_textview2, "field 'activityReportTextview2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so repeated unbinding fails loudly
    // instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityReportTextview1 = null;
    target.activityReportTextview2 = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;

    this.target = null;
  }
}
