/*
 * Connects NormalLoginFragment's username field, password field and login button to its layout and
 * sends login-button clicks to NormalLoginFragment.onClick. The constructor does all the lookups
 * and registers a debounced listener, so repeated quick taps trigger a single click. unbind clears
 * everything and throws if it is called a second time.
 */
package com.evlelix.grouplibs.modules.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class NormalLoginFragment_ViewBinding<T extends NormalLoginFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the button so that unbind can remove its listener after target's field is nulled.
   */
  private View view2131624725;

  @UiThread
  public NormalLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // A missing id or wrong view type throws here, with the field named in the message.
    target.loginEdittextUsername = Utils.findRequiredViewAsType(source, R.id.login_edittext_username, "field 'loginEdittextUsername'", EditText.class);
    target.loginEdittextPassword = Utils.findRequiredViewAsType(source, R.id.login_edittext_password, "field 'loginEdittextPassword'", EditText.class);
    View view = Utils.findRequiredView(source, R.id.login_button_login, "field 'loginButtonLogin' and method 'onClick'");
    target.loginButtonLogin = Utils.castView(view, R.id.login_button_login, "field 'loginButtonLogin'", Button.class);
    view2131624725 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEdittextUsername = null;
    target.loginEdittextPassword = null;
    target.loginButtonLogin = null;

    // Removing the listener stops a click after unbinding from reaching a fragment whose fields
    // are now null.
    view2131624725.setOnClickListener(null);
    view2131624725 = null;

    this.target = null;
  }
}
