/*
 * Binds ForbiddenSettingActivity's seven annotated fields to views found under source. It routes
 * taps on two of them to onClick(View), which receives the tapped view so it can branch on the id.
 * unbind() reverses this, may be called only once, and leaves target null afterwards.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds ForbiddenSettingActivity's views; the back icon and the confirm button route to onClick.
 */
public class ForbiddenSettingActivity_ViewBinding<T extends ForbiddenSettingActivity> implements Unbinder {
  /**
   * Held until unbind(); the listeners below capture the constructor's target parameter, not this
   * field.
   */
  protected T target;

  /**
   * Both click sources are kept so unbind() can detach their listeners.
   */
  private View commonToolbarIconView;

  private View forbiddenSettingConfirmView;

  @UiThread
  public ForbiddenSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Assignments follow the order in which the fields are declared; a missing or mistyped view
    // throws IllegalStateException here and leaves the activity only partly bound.
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the tapped view on, so the activity can check it against common_toolbar_icon.
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.forbiddenSettingReasonGroup = Utils.findRequiredViewAsType(source, R.id.forbidden_setting_reason_group, "field 'forbiddenSettingReasonGroup'", RadioGroup.class);
    target.forbiddenSettingDaysGroup = Utils.findRequiredViewAsType(source, R.id.forbidden_setting_days_group, "field 'forbiddenSettingDaysGroup'", RadioGroup.class);
    target.forbiddenSettingDeleteContent = Utils.findRequiredViewAsType(source, R.id.forbidden_setting_delete_content, "field 'forbiddenSettingDeleteContent'", CheckBox.class);
    // The confirm button is looked up as a plain View first so it can take a listener, then cast
    // to Button for the field.
    view = Utils.findRequiredView(source, R.id.forbidden_setting_confirm, "field 'forbiddenSettingConfirm' and method 'onClick'");
    target.forbiddenSettingConfirm = Utils.castView(view, R.id.forbidden_setting_confirm, "field 'forbiddenSettingConfirm'", Button.class);
    forbiddenSettingConfirmView = view;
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
    // Guards against a second unbind(), when the views below are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbar = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.forbiddenSettingReasonGroup = null;
    target.forbiddenSettingDaysGroup = null;
    target.forbiddenSettingDeleteContent = null;
    target.forbiddenSettingConfirm = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    // Detaching the listener stops later taps from reaching onClick(View) through this binding.
    forbiddenSettingConfirmView.setOnClickListener(null);
    forbiddenSettingConfirmView = null;

    this.target = null;
  }
}
