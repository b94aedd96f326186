/*
 * Connects LoginFragment's annotated fields to the views in its inflated layout and routes clicks
 * on the forgotten-password text to LoginFragment.onClick. The constructor fills every field and
 * registers the click listener, and unbind undoes both. unbind may be called only once, because it
 * throws after target has been cleared.
 */
package com.evlelix.grouplibs.modules.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class LoginFragment_ViewBinding<T extends LoginFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the clicked view so that unbind can still detach its listener after target's field has
   * been nulled.
   */
  private View view2131624722;

  @UiThread
  public LoginFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the message
    // names the field. A layout change therefore fails at bind time rather than later as a null.
    target.loginRadioPasslogin = Utils.findRequiredViewAsType(source, R.id.login_radio_passlogin, "field 'loginRadioPasslogin'", RadioButton.class);
    target.loginRadioPhonelogin = Utils.findRequiredViewAsType(source, R.id.login_radio_phonelogin, "field 'loginRadioPhonelogin'", RadioButton.class);
    target.loginRadiogroup = Utils.findRequiredViewAsType(source, R.id.login_radiogroup, "field 'loginRadiogroup'", RadioGroup.class);
    target.loginLayoutEdititems = Utils.findRequiredViewAsType(source, R.id.login_layout_edititems, "field 'loginLayoutEdititems'", LinearLayout.class);
    View view = Utils.findRequiredView(source, R.id.login_text_forgetpass, "field 'loginTextForgetpass' and method 'onClick'");
    target.loginTextForgetpass = Utils.castView(view, R.id.login_text_forgetpass, "field 'loginTextForgetpass'", TextView.class);
    view2131624722 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread resets it after the
    // current click, so a quick double tap calls onClick once.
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

    // Clearing the fields and the listener means neither the fragment nor this binder keeps the
    // old views reachable.
    target.loginRadioPasslogin = null;
    target.loginRadioPhonelogin = null;
    target.loginRadiogroup = null;
    target.loginLayoutEdititems = null;
    target.loginTextForgetpass = null;

    view2131624722.setOnClickListener(null);
    view2131624722 = null;

    this.target = null;
  }
}
