/*
 * Connects BindingPhoneSuccessActivity's annotated fields and click handlers to the views of its
 * layout. The constructor looks up the toolbar, the result texts and their container, then
 * attaches click listeners that call backPressed on the toolbar icon and retMyCount on the return
 * button. unbind clears the fields, removes both listeners and may be called only once.
 */
package com.evlelix.grouplibs.modules.personalcenter.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class BindingPhoneSuccessActivity_ViewBinding<T extends BindingPhoneSuccessActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value makes any later unbind throw.
   */
  protected T target;

  /**
   * The toolbar icon view, kept so that unbind can remove its click listener.
   */
  private View view2131624604;

  /**
   * The return-to-account button, kept for the same reason.
   */
  private View view2131624665;

  @UiThread
  public BindingPhoneSuccessActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted text if the id is missing; the same view serves as both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // mLinearLayout is the view that onCreate sends the accessibility focus event to.
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.bind_phone_result_ll, "field 'mLinearLayout'", LinearLayout.class);
    target.mResult = Utils.findRequiredViewAsType(source, R.id.bind_phone_result, "field 'mResult'", TextView.class);
    target.mResultHint = Utils.findRequiredViewAsType(source, R.id.bind_phone_result_hint, "field 'mResultHint'", TextView.class);
    // The return button has no field and is used only for its click handler.
    view = Utils.findRequiredView(source, R.id.ret_my_account, "method 'retMyCount'");
    view2131624665 = view;
    // The debouncing listener lets a quick double tap call retMyCount only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.retMyCount();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind fails here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mLinearLayout = null;
    target.mResult = null;
    target.mResultHint = null;

    // Removing the listeners drops the views' references to the target activity.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624665.setOnClickListener(null);
    view2131624665 = null;

    this.target = null;
  }
}
