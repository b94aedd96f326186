/*
 * Wires LoginLogActivity's @BindView fields and its toolbar-icon click handler to views found
 * under a source view, and undoes that in unbind. The constructor looks up each required view by
 * id and casts it to the field's type. It also keeps the icon view so that the click listener can
 * be removed later. unbind nulls the target's fields, detaches the listener and drops the target,
 * so a second call throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class LoginLogActivity_ViewBinding<T extends LoginLogActivity> implements Unbinder {
  protected T target;

  private View commonToolbarIconView;

  @UiThread
  public LoginLogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent; the one view serves both
    // the field and the backPressed click.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Clicks are forwarded to backPressed through a debouncing listener that filters rapid
    // repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.login_log, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after an earlier unbind, so unbinding twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mRecyclerView = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
