/*
 * Connects a LoginActivity's view fields to views found by id under a source view, and sends
 * clicks on three of them to the target's onClick(View). The constructor fails at once if any id
 * is missing or a view has the wrong type. unbind undoes everything and may run only once per
 * binding.
 */
package com.evlelix.grouplibs.modules.login.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields keeps one view that was given a click listener, so that unbind can remove
   * that listener.
   */
  private View view2131624446;

  private View view2131624447;

  private View view2131624452;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.loginIamgeLogo = Utils.findRequiredViewAsType(source, R.id.login_iamge_logo, "field 'loginIamgeLogo'", ImageView.class);
    target.loginLayoutFragments = Utils.findRequiredViewAsType(source, R.id.login_layout_fragments, "field 'loginLayoutFragments'", LinearLayout.class);
    // The view is looked up once and then used for both the field and the click listener, so the
    // error text names both.
    view = Utils.findRequiredView(source, R.id.login_button_dmqlogin, "field 'loginButtonDmqlogin' and method 'onClick'");
    target.loginButtonDmqlogin = Utils.castView(view, R.id.login_button_dmqlogin, "field 'loginButtonDmqlogin'", Button.class);
    view2131624446 = view;
    // DebouncingOnClickListener drops quick repeat clicks; all three listeners call the same
    // onClick, so the target must tell them apart by the view it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_text_visitor, "field 'loginTextVisitor' and method 'onClick'");
    target.loginTextVisitor = Utils.castView(view, R.id.login_text_visitor, "field 'loginTextVisitor'", TextView.class);
    view2131624447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Plain fields with no listener are only assigned, so unbind just nulls them.
    target.loginLayoutDefault = Utils.findRequiredViewAsType(source, R.id.login_layout_default, "field 'loginLayoutDefault'", LinearLayout.class);
    target.loginTextMore = Utils.findRequiredViewAsType(source, R.id.login_text_more, "field 'loginTextMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.login_button_register, "field 'loginButtonRegister' and method 'onClick'");
    target.loginButtonRegister = Utils.castView(view, R.id.login_button_register, "field 'loginButtonRegister'", Button.class);
    view2131624452 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearlayoutMore = Utils.findRequiredViewAsType(source, R.id.linearlayout_more, "field 'linearlayoutMore'", LinearLayout.class);
    target.loginLayoutMorelogin = Utils.findRequiredViewAsType(source, R.id.login_layout_morelogin, "field 'loginLayoutMorelogin'", RelativeLayout.class);
    target.linearlayoutContent = Utils.findRequiredViewAsType(source, R.id.login_layout_content, "field 'linearlayoutContent'", LinearLayout.class);
    target.loginLoadingProgressbar = Utils.findRequiredViewAsType(source, R.id.login_loading_progressbar, "field 'loginLoadingProgressbar'", ProgressBar.class);
    target.linearLayoutMorelogin = Utils.findRequiredViewAsType(source, R.id.linear_layout_morelogin, "field 'linearLayoutMorelogin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.loginIamgeLogo = null;
    target.loginLayoutFragments = null;
    target.loginButtonDmqlogin = null;
    target.loginTextVisitor = null;
    target.loginLayoutDefault = null;
    target.loginTextMore = null;
    target.loginButtonRegister = null;
    target.linearlayoutMore = null;
    target.loginLayoutMorelogin = null;
    target.linearlayoutContent = null;
    target.loginLoadingProgressbar = null;
    target.linearLayoutMorelogin = null;

    // The listeners capture the target, so removing them stops the views from keeping the activity
    // alive after unbind.
    view2131624446.setOnClickListener(null);
    view2131624446 = null;
    view2131624447.setOnClickListener(null);
    view2131624447 = null;
    view2131624452.setOnClickListener(null);
    view2131624452 = null;

    // Clearing the target last is what makes a later unbind hit the check above.
    this.target = null;
  }
}
