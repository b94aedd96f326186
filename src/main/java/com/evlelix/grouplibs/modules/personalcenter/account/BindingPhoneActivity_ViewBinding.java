/*
 * Connects BindingPhoneActivity's toolbar, hint and input fields and its two click methods to
 * views in a source view. Required ids throw when missing. The back icon and next button get
 * debouncing listeners that call the no-argument backPressed and nextStep. unbind nulls the
 * fields, removes both listeners, and throws if it is called again.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class BindingPhoneActivity_ViewBinding<T extends BindingPhoneActivity> implements Unbinder {
  protected T target;

  /**
   * The two fields hold the back icon and the next button, the only views given listeners, so
   * unbind can detach them.
   */
  private View view2131624604;

  private View view2131624101;

  @UiThread
  public BindingPhoneActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The target methods take no parameters, so the clicked view p0 is not passed on.
        target.backPressed();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.bind_phone_title_hint, "field 'mHint'", TextView.class);
    target.mInput = Utils.findRequiredViewAsType(source, R.id.bind_phone_input, "field 'mInput'", EditText.class);
    // The next button has no field on the activity. It is looked up only to receive the nextStep
    // click.
    view = Utils.findRequiredView(source, R.id.bind_phone_button_next, "method 'nextStep'");
    view2131624101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, and proceeding would hit nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mHint = null;
    target.mInput = null;

    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624101.setOnClickListener(null);
    view2131624101 = null;

    this.target = null;
  }
}
