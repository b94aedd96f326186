/*
 * Binds CommonActivity's toolbar icon and title to views under a source view and sends icon clicks
 * to onClick. unbind clears both fields, removes the icon's listener through the stored view and
 * clears target; a second call throws.
 */
package com.evlelix.grouplibs.modules.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class CommonActivity_ViewBinding<T extends CommonActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the icon's listener after the target's field has been nulled.
   */
  private View view2131624604;

  @UiThread
  public CommonActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // Passes the tapped view to target.onClick, whose parameter here is a View.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;

    view2131624604.setOnClickListener(null);
    view2131624604 = null;

    this.target = null;
  }
}
