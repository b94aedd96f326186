/*
 * Binds WelcomeFragment's two TextViews from the fragment's root view and makes commonTextTologin
 * clickable, calling the fragment's no-argument onClick() through a debouncing listener. unbind()
 * nulls both fields, detaches that listener and clears target, and throws if run again.
 */
package com.evlelix.grouplibs.modules.common.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the warning text and the login link; a tap on the link calls onClick() with no view.
 */
public class WelcomeFragment_ViewBinding<T extends WelcomeFragment> implements Unbinder {
  protected T target;

  /**
   * Saved so the listener can still be removed after the fragment's field is nulled.
   */
  private View commonTextTologinView;

  @UiThread
  public WelcomeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonTextWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field 'commonTextWarnning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_text_tologin, "field 'commonTextTologin' and method 'onClick'");
    target.commonTextTologin = Utils.castView(view, R.id.common_text_tologin, "field 'commonTextTologin'", TextView.class);
    commonTextTologinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is not passed on, because onClick() takes no arguments.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeat call fails here, before the null saved view is used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonTextWarnning = null;
    target.commonTextTologin = null;

    commonTextTologinView.setOnClickListener(null);
    commonTextTologinView = null;

    this.target = null;
  }
}
