/*
 * Puts MallExplainActivity's toolbar views and rules text view into the activity's fields, and
 * sends back-icon clicks to onClick(). The constructor binds against the inflated layout on the UI
 * thread. unbind() nulls the four fields, detaches the listener and clears the target, so a second
 * call throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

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

/**
 * Binds the toolbar and the exchange rules text. The back icon calls onClick() with no view.
 */
public class MallExplainActivity_ViewBinding<T extends MallExplainActivity> implements Unbinder {
  /**
   * Activity being bound. It is set to null by unbind().
   */
  protected T target;

  /**
   * Kept so unbind() can still reach the icon after the activity's own field has been nulled.
   */
  private View commonToolbarIconView;

  @UiThread
  public MallExplainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fetched as a plain View first because it serves both the field and the click binding.
    // castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The listener captures the final target and ignores the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // A missing view, or one of the wrong type, fails here with the quoted field name in the
    // message.
    target.mallExchangeExplainTextview = Utils.findRequiredViewAsType(source, R.id.mall_exchange_explain_textview, "field 'mallExchangeExplainTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mallExchangeExplainTextview = null;

    // Detaching stops the listener, and through it the view, from keeping the activity reachable.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
