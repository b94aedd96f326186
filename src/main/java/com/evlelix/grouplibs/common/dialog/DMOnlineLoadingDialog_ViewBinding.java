/*
 * Looks up the LinearLayout and TextView of a DMOnlineLoadingDialog by id, stores them in its
 * fields, and clears them again on unbind, in the ButterKnife Unbinder pattern.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the backdrop and message text of DMOnlineLoadingDialog.
 */
public class DMOnlineLoadingDialog_ViewBinding<T extends DMOnlineLoadingDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DMOnlineLoadingDialog_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so the layout must contain both views.
    target.dialogShowinfo = Utils.findRequiredViewAsType(source, R.id.dialog_showinfo, "field 'dialogShowinfo'", LinearLayout.class);
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogShowinfo = null;
    target.dialogContent = null;

    // The target is cleared last, so any later unbind hits the already-cleared check.
    this.target = null;
  }
}
