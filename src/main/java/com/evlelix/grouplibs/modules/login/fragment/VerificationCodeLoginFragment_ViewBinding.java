/*
 * Connects VerificationCodeLoginFragment to its inflated layout. The constructor looks up two
 * EditTexts and two Buttons by id and stores them on the target. It gives both buttons a click
 * listener that forwards to target.onClick. unbind clears those fields and listeners and can
 * succeed only once.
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

public class VerificationCodeLoginFragment_ViewBinding<T extends VerificationCodeLoginFragment> implements Unbinder {
  protected T target;

  private View view2131624728;

  private View view2131624725;

  /**
   * The description strings name the field and method in the error raised when a required view is
   * missing or has the wrong type.
   */
  @UiThread
  public VerificationCodeLoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.loginEdittextUserphone = Utils.findRequiredViewAsType(source, R.id.login_edittext_userphone, "field 'loginEdittextUserphone'", EditText.class);
    target.loginEdittextPasswordandbutton = Utils.findRequiredViewAsType(source, R.id.login_edittext_passwordandbutton, "field 'loginEdittextPasswordandbutton'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_button_sendpass, "field 'loginButtonSendpass' and method 'onClick'");
    target.loginButtonSendpass = Utils.castView(view, R.id.login_button_sendpass, "field 'loginButtonSendpass'", Button.class);
    // Kept so unbind can detach the listener after the target's fields are cleared.
    view2131624728 = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, which limits repeated requests from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_button_login, "field 'loginButtonLogin' and method 'onClick'");
    target.loginButtonLogin = Utils.castView(view, R.id.login_button_login, "field 'loginButtonLogin'", Button.class);
    view2131624725 = view;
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
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loginEdittextUserphone = null;
    target.loginEdittextPasswordandbutton = null;
    target.loginButtonSendpass = null;
    target.loginButtonLogin = null;

    view2131624728.setOnClickListener(null);
    view2131624728 = null;
    view2131624725.setOnClickListener(null);
    view2131624725 = null;

    // Clearing target marks the binding as released.
    this.target = null;
  }
}
