/*
 * Assigns the activity's text field and button from the layout and routes button clicks to
 * target.onClick(), which takes no argument. unbind clears both fields and the listener, and
 * calling it twice throws.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the server address field and the button, which calls onClick() with no view. The target's
 * R2 ids are the same ids as R.
 */
public class LoadingPadingActivity_ViewBinding<T extends LoadingPadingActivity> implements Unbinder {
  protected T target;

  private View buttonLoginView;

  @UiThread
  public LoadingPadingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loadingEdittext1 = Utils.findRequiredViewAsType(source, R.id.loading_edittext_1, "field 'loadingEdittext1'", EditText.class);
    // This one view both fills the field and receives the listener, so the message names both.
    view = Utils.findRequiredView(source, R.id.button_login, "field 'buttonLogin' and method 'onClick'");
    target.buttonLogin = Utils.castView(view, R.id.button_login, "field 'buttonLogin'", Button.class);
    buttonLoginView = view;
    // The listener captures target directly, not this.target. Detaching it in unbind is what stops
    // clicks reaching the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks an instance that has already been unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingEdittext1 = null;
    target.buttonLogin = null;

    buttonLoginView.setOnClickListener(null);
    buttonLoginView = null;

    this.target = null;
  }
}
