/*
 * Binds the success step's views onto a RegisterSuccess. The constructor finds each view by id,
 * stores it in the target's field and hooks the two clickable views to target.onClick through
 * debouncing listeners. unbind reverses this once: it clears the target's fields, detaches both
 * listeners and then forgets the target, so a second call throws IllegalStateException.
 */
package com.evlelix.grouplibs.modules.register.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the success text, the user name and the finish button of the last register step; the
 * clickable two share onClick(View).
 */
public class RegisterSuccess_ViewBinding<T extends RegisterSuccess> implements Unbinder {
  /**
   * Non-null from construction until unbind ends; unbind's null check depends on it.
   */
  protected T target;

  /**
   * Held only so unbind can detach the listener; the target keeps the same view as a TextView.
   */
  private View registerInfoShowusernameView;

  private View registerButtonRegistersuccessView;

  @UiThread
  public RegisterSuccess_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A typed lookup with no listener, so no extra reference is kept for unbind.
    target.registerSucessfulTextview = Utils.findRequiredViewAsType(source, R.id.register_sucessful_textview, "field 'registerSucessfulTextview'", TextView.class);
    // A TextView here, yet it is given a click listener just like the button below.
    view = Utils.findRequiredView(source, R.id.register_info_showusername, "field 'registerInfoShowusername' and method 'onClick'");
    target.registerInfoShowusername = Utils.castView(view, R.id.register_info_showusername, "field 'registerInfoShowusername'", TextView.class);
    registerInfoShowusernameView = view;
    // The anonymous listener captures target, which is why unbind must clear it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_button_registersuccess, "field 'registerButtonRegistersuccess' and method 'onClick'");
    target.registerButtonRegistersuccess = Utils.castView(view, R.id.register_button_registersuccess, "field 'registerButtonRegistersuccess'", Button.class);
    registerButtonRegistersuccessView = view;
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
    // Fails fast on a repeat unbind rather than calling setOnClickListener on the nulled fields
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.registerSucessfulTextview = null;
    target.registerInfoShowusername = null;
    target.registerButtonRegistersuccess = null;

    // Detaching the listeners breaks their hold on target.
    registerInfoShowusernameView.setOnClickListener(null);
    registerInfoShowusernameView = null;
    registerButtonRegistersuccessView.setOnClickListener(null);
    registerButtonRegistersuccessView = null;

    // Done last, after every view reference is cleared.
    this.target = null;
  }
}
