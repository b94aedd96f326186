/*
 * Binds the verification-code step's views onto a RegisterVerifyCode. The constructor finds every
 * view by id with findRequiredView, casts it into the target's typed field and installs a
 * debouncing listener that forwards its clicks to target.onClick. The binding keeps its own
 * untyped reference to each view for unbind, which nulls the target's fields, detaches each
 * listener and then drops the target. The order matters: unbind only works after the constructor,
 * and only once.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the verification code step. The R2 ids of the target name the same ids as R here; the five
 * views share onClick(View).
 */
public class RegisterVerifyCode_ViewBinding<T extends RegisterVerifyCode> implements Unbinder {
  /**
   * Null only after unbind, which is how a repeat unbind is detected.
   */
  protected T target;

  /**
   * One reference per bound view, each used only by unbind to remove its listener.
   */
  private View registerInfoVerificationmessageView;

  private View registerInfoVerificationView;

  private View registerInfoVerificationmessagetimeView;

  private View registerButtonSendmassageverificationView;

  private View registerButtonNextView;

  @UiThread
  public RegisterVerifyCode_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // All views here are clickable, so each goes through the untyped lookup and a separate cast
    // instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.register_info_verificationmessage, "field 'registerInfoVerificationmessage' and method 'onClick'");
    target.registerInfoVerificationmessage = Utils.castView(view, R.id.register_info_verificationmessage, "field 'registerInfoVerificationmessage'", TextView.class);
    registerInfoVerificationmessageView = view;
    // DebouncingOnClickListener filters rapid repeat taps before doClick forwards the view to the
    // shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // An EditText that also has a click listener; the shared onClick receives it like the buttons.
    view = Utils.findRequiredView(source, R.id.register_info_verification, "field 'registerInfoVerification' and method 'onClick'");
    target.registerInfoVerification = Utils.castView(view, R.id.register_info_verification, "field 'registerInfoVerification'", EditText.class);
    registerInfoVerificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A TextView with its own listener, routed to the same onClick as the rest.
    view = Utils.findRequiredView(source, R.id.register_info_verificationmessagetime, "field 'registerInfoVerificationmessagetime' and method 'onClick'");
    target.registerInfoVerificationmessagetime = Utils.castView(view, R.id.register_info_verificationmessagetime, "field 'registerInfoVerificationmessagetime'", TextView.class);
    registerInfoVerificationmessagetimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each view passes itself as p0, which is how the single onClick tells the five apart.
    view = Utils.findRequiredView(source, R.id.register_button_sendmassageverification, "field 'registerButtonSendmassageverification' and method 'onClick'");
    target.registerButtonSendmassageverification = Utils.castView(view, R.id.register_button_sendmassageverification, "field 'registerButtonSendmassageverification'", Button.class);
    registerButtonSendmassageverificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The last of the five; the steps repeat in the same order for each view: find, cast, keep,
    // listen.
    view = Utils.findRequiredView(source, R.id.register_button_next, "field 'registerButtonNext' and method 'onClick'");
    target.registerButtonNext = Utils.castView(view, R.id.register_button_next, "field 'registerButtonNext'", Button.class);
    registerButtonNextView = view;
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
    // A second unbind throws here, before touching the nulled references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the target's typed fields first so it no longer holds the views.
    target.registerInfoVerificationmessage = null;
    target.registerInfoVerification = null;
    target.registerInfoVerificationmessagetime = null;
    target.registerButtonSendmassageverification = null;
    target.registerButtonNext = null;

    // Each listener captures target, so each is removed before its reference is dropped.
    registerInfoVerificationmessageView.setOnClickListener(null);
    registerInfoVerificationmessageView = null;
    registerInfoVerificationView.setOnClickListener(null);
    registerInfoVerificationView = null;
    registerInfoVerificationmessagetimeView.setOnClickListener(null);
    registerInfoVerificationmessagetimeView = null;
    registerButtonSendmassageverificationView.setOnClickListener(null);
    registerButtonSendmassageverificationView = null;
    registerButtonNextView.setOnClickListener(null);
    registerButtonNextView = null;

    // Cleared only after every view is released.
    this.target = null;
  }
}
