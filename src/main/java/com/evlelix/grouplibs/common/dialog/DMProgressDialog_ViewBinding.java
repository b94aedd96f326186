/*
 * Fills DMProgressDialog's progress bar and tip fields from its layout when ButterKnife.bind runs,
 * and requires both ids to exist with matching types. unbind nulls them and the target; a second
 * call throws IllegalStateException because the target is then null.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class DMProgressDialog_ViewBinding<T extends DMProgressDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DMProgressDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.loadingbar = Utils.findRequiredViewAsType(source, R.id.loadingbar, "field 'loadingbar'", ProgressBar.class);
    target.loadingtips = Utils.findRequiredViewAsType(source, R.id.loadingtips, "field 'loadingtips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.loadingbar = null;
    target.loadingtips = null;

    this.target = null;
  }
}
