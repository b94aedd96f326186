/*
 * Connects ForbiddenDetailsActivity's @BindView fields and @OnClick method to the views of its
 * layout; ButterKnife.bind(this) in the activity's initView creates this object. The constructor
 * looks up each view by id and throws if one is missing or has the wrong type. unbind undoes every
 * assignment and listener.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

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

/**
 * Holds the target plus the two clickable views, so unbind can clear their listeners later.
 */
public class ForbiddenDetailsActivity_ViewBinding<T extends ForbiddenDetailsActivity> implements Unbinder {
  protected T target;

  private View commonToolbarIconView;

  private View activityForbiddenButtonView;

  @UiThread
  public ForbiddenDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A clickable view is first fetched as a plain View so that the same reference can both
    // receive the listener and be kept; the description string appears in the error if the id is
    // not found.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Forwards to target.onClick, the single method that handles both clickable ids;
    // DebouncingOnClickListener drops taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling only need the lookup and type check.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityForbiddenTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview1, "field 'activityForbiddenTextview1'", TextView.class);
    target.activityForbiddenTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview2, "field 'activityForbiddenTextview2'", TextView.class);
    target.activityForbiddenTextview3 = Utils.findRequiredViewAsType(source, R.id.activity_forbidden_textview3, "field 'activityForbiddenTextview3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_forbidden_button, "field 'activityForbiddenButton' and method 'onClick'");
    target.activityForbiddenButton = Utils.castView(view, R.id.activity_forbidden_button, "field 'activityForbiddenButton'", Button.class);
    activityForbiddenButtonView = view;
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
    // A second unbind call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityForbiddenTextview1 = null;
    target.activityForbiddenTextview2 = null;
    target.activityForbiddenTextview3 = null;
    target.activityForbiddenButton = null;

    // Removing the listeners drops the anonymous listeners' reference to target, so the views no
    // longer hold on to the activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    activityForbiddenButtonView.setOnClickListener(null);
    activityForbiddenButtonView = null;

    this.target = null;
  }
}
