/*
 * Puts RegisterPhone's phone and invitation EditTexts into its fields, along with the
 * registerInfoMastkown layout, the two text views registerInfoMastkown1 and registerInfoMastkown2,
 * and the send-code button. Five of these views get debounced listeners that all forward the
 * clicked view to the one onClick(View), which has to tell them apart by id. Each clickable view
 * is also kept in a private field so unbind() can detach its listener. unbind() nulls six fields,
 * removes five listeners and then clears the target, so calling it again throws.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the phone and invitation code fields, the notice links and the send-code button; the
 * clickable ones share onClick(View).
 */
public class RegisterPhone_ViewBinding<T extends RegisterPhone> implements Unbinder {
  /**
   * Fragment or view being bound. It is null after unbind().
   */
  protected T target;

  /**
   * Keeps the phone field's view for unbind(). The EditText gets a click listener as well as a
   * field.
   */
  private View registerInfoPhoneView;

  /**
   * Keeps the invitation field's view so its listener can be removed.
   */
  private View registerInfoInvitationcodeView;

  /**
   * Keeps registerInfoMastkown1's view for unbind().
   */
  private View registerInfoMastkown1View;

  /**
   * Keeps registerInfoMastkown2's view for unbind().
   */
  private View registerInfoMastkown2View;

  /**
   * Keeps the send-code button's view for unbind().
   */
  private View registerButtonGetverificationcodeView;

  @UiThread
  public RegisterPhone_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click binding. A missing id fails here with both
    // names in the message.
    view = Utils.findRequiredView(source, R.id.register_info_phone, "field 'registerInfoPhone' and method 'onClick'");
    target.registerInfoPhone = Utils.castView(view, R.id.register_info_phone, "field 'registerInfoPhone'", EditText.class);
    registerInfoPhoneView = view;
    // Taps on the EditText also reach onClick(View). p0 tells the handler which of the five views
    // fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The invitation field is bound the same way as the phone field, with its own listener
    // instance.
    view = Utils.findRequiredView(source, R.id.register_info_invitationcode, "field 'registerInfoInvitationcode' and method 'onClick'");
    target.registerInfoInvitationcode = Utils.castView(view, R.id.register_info_invitationcode, "field 'registerInfoInvitationcode'", EditText.class);
    registerInfoInvitationcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The registerInfoMastkown layout is bound without a listener.
    target.registerInfoMastkown = Utils.findRequiredViewAsType(source, R.id.register_info_mastkown, "field 'registerInfoMastkown'", LinearLayout.class);
    // Bound both as a TextView field and as a click source.
    view = Utils.findRequiredView(source, R.id.register_info_mastkown1, "field 'registerInfoMastkown1' and method 'onClick'");
    target.registerInfoMastkown1 = Utils.castView(view, R.id.register_info_mastkown1, "field 'registerInfoMastkown1'", TextView.class);
    registerInfoMastkown1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same binding as the view above, for registerInfoMastkown2.
    view = Utils.findRequiredView(source, R.id.register_info_mastkown2, "field 'registerInfoMastkown2' and method 'onClick'");
    target.registerInfoMastkown2 = Utils.castView(view, R.id.register_info_mastkown2, "field 'registerInfoMastkown2'", TextView.class);
    registerInfoMastkown2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The button's clicks also go through the shared handler, so sending a code depends on
    // onClick(View) matching this id.
    view = Utils.findRequiredView(source, R.id.register_button_getverificationcode, "field 'registerButtonGetverificationcode' and method 'onClick'");
    target.registerButtonGetverificationcode = Utils.castView(view, R.id.register_button_getverificationcode, "field 'registerButtonGetverificationcode'", Button.class);
    registerButtonGetverificationcodeView = view;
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
    // A null target means the bindings were already cleared, so unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Six fields are nulled, one more than the listeners removed below, because
    // registerInfoMastkown has no listener.
    target.registerInfoPhone = null;
    target.registerInfoInvitationcode = null;
    target.registerInfoMastkown = null;
    target.registerInfoMastkown1 = null;
    target.registerInfoMastkown2 = null;
    target.registerButtonGetverificationcode = null;

    // Each of the five listeners is removed before its reference is dropped, which releases the
    // captured target.
    registerInfoPhoneView.setOnClickListener(null);
    registerInfoPhoneView = null;
    registerInfoInvitationcodeView.setOnClickListener(null);
    registerInfoInvitationcodeView = null;
    registerInfoMastkown1View.setOnClickListener(null);
    registerInfoMastkown1View = null;
    registerInfoMastkown2View.setOnClickListener(null);
    registerInfoMastkown2View = null;
    registerButtonGetverificationcodeView.setOnClickListener(null);
    registerButtonGetverificationcodeView = null;

    // Clearing the target is what makes the next unbind() throw.
    this.target = null;
  }
}
