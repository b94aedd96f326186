/*
 * Fills a DMInfoDialog's text, image and layout fields from a view tree and later clears them,
 * following the ButterKnife Unbinder contract. The constructor looks up each id and fails if it is
 * missing or of the wrong type. unbind nulls those fields and the saved target, so a second unbind
 * throws.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the message text, icon and backdrop of DMInfoDialog. The dialog sets its own listeners.
 */
public class DMInfoDialog_ViewBinding<T extends DMInfoDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DMInfoDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    target.dialogImage = Utils.findRequiredViewAsType(source, R.id.dialog_image, "field 'dialogImage'", ImageView.class);
    target.dialogShowinfo = Utils.findRequiredViewAsType(source, R.id.dialog_showinfo, "field 'dialogShowinfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogContent = null;
    target.dialogImage = null;
    target.dialogShowinfo = null;

    this.target = null;
  }
}
