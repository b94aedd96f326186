/*
 * Connects DMInputDialog's @BindView fields to views in the dialog's layout and routes the save
 * button's clicks to its OnClick method. ButterKnife.bind creates this object and unbind reverses
 * it. The constructor looks up each id as a required view, so a layout missing any of them fails
 * at bind time. unbind clears the fields and the click listener, after which a second unbind
 * throws.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class DMInputDialog_ViewBinding<T extends DMInputDialog> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener after the target's button field is cleared.
   */
  private View buttonSaveView;

  @UiThread
  public DMInputDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonToolbarIcon = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_input, "field 'editText'", EditText.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textvew_size, "field 'textView'", TextView.class);
    // The save button is looked up once and serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'button' and method 'OnClick'");
    target.button = Utils.castView(view, R.id.button_save, "field 'button'", Button.class);
    buttonSaveView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.imageClear = Utils.findRequiredViewAsType(source, R.id.image_clear, "field 'imageClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the already-unbound marker.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.editText = null;
    target.textView = null;
    target.button = null;
    target.imageClear = null;

    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;

    this.target = null;
  }
}
