/*
 * Connects ForbiddenReasonActivity's annotated fields to views under a given root view, wires its
 * click handling, and undoes both in unbind. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps the two clickable views in private fields so their
 * listeners can be removed later. Both listeners forward to target.onClick. unbind can succeed
 * only once, because it leaves target null.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ForbiddenReasonActivity_ViewBinding<T extends ForbiddenReasonActivity> implements Unbinder {
  protected T target;

  private View view2131624604;

  private View view2131624181;

  @UiThread
  public ForbiddenReasonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The looked-up view is kept in the local so it can be saved below and given a listener. The
    // message string names the field and method for the error raised when the view is missing.
    target.commonToolbarIcon =
        Utils.castView(view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'"), R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // DebouncingOnClickListener filters rapid repeat clicks and passes the rest to doClick, which
    // hands the clicked view to the activity's onClick, where the id decides the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityForbiddenTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview1, "field 'activityForbiddenTextview1'", TextView.class);
    target.activityForbiddenTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview2, "field 'activityForbiddenTextview2'", TextView.class);
    target.activityForbiddenTextview3 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview3, "field 'activityForbiddenTextview3'", TextView.class);
    target.activityForbiddenButton =
        Utils.castView(view = Utils.findRequiredView(source, R.id.activity_forbidden_button, "field 'activityForbiddenButton' and method 'onClick'"), R.id.activity_forbidden_button, "field 'activityForbiddenButton'", Button.class);
    view2131624181 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.moreTextview = Utils.findRequiredViewAsType(source, R.id.more_textview, "field 'moreTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityForbiddenTextview1 = null;
    target.activityForbiddenTextview2 = null;
    target.activityForbiddenTextview3 = null;
    target.activityForbiddenButton = null;
    target.moreTextview = null;

    // Removing the listeners drops their references to target, so these views no longer call into
    // the activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624181.setOnClickListener(null);
    view2131624181 = null;

    // Nulling target last is what marks the binding as cleared for the check above.
    this.target = null;
  }
}
