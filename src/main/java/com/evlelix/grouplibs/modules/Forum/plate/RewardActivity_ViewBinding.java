/*
 * Binds seven views from the RewardActivity layout into the activity's fields. Clicks on the back
 * icon and the publish button go to RewardActivity.onClick, whose switch tells them apart by view
 * id. This class keeps references to those two clickable views so unbind can remove their
 * listeners after it has nulled every bound field on the activity. Clearing target last makes any
 * repeated unbind throw.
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

/**
 * activity_listview3.xml Binding
 */
public class RewardActivity_ViewBinding<T extends RewardActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind; null means the bindings are gone.
   */
  protected T target;

  private View commonToolbarIconView;

  private View operationPublishView;

  @UiThread
  public RewardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A layout without this id makes findRequiredView throw IllegalStateException quoting the
    // description text.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener swallows a second tap that arrives before the first has been
    // re-enabled, so one burst of taps fires onClick once.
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
    // castView throws if the view under operation_publish is not a Button, because the activity
    // field is typed Button.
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

    // Detaching the listeners stops these views from keeping the activity reachable through the
    // anonymous classes.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    operationPublishView.setOnClickListener(null);
    operationPublishView = null;

    this.target = null;
  }
}
