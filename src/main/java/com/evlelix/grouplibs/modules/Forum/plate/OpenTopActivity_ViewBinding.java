/*
 * Connects the views of the layout used by OpenTopActivity to that activity's fields, and wires
 * the toolbar back icon to its no-argument onClick. It stands alone as an Unbinder and holds the
 * target in a protected field that a subclass binding can reach. unbind clears every field,
 * removes the listener and then forgets the target.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class OpenTopActivity_ViewBinding<T extends OpenTopActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  protected T target;

  private View commonToolbarIconView;

  @UiThread
  public OpenTopActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, and its error quotes the field and
    // method named in the description.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Only this view gets a listener, so it is the only view kept for unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityForbiddencashingTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview1, "field 'activityForbiddencashingTextview1'", TextView.class);
    target.activityForbiddencashingTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview2, "field 'activityForbiddencashingTextview2'", TextView.class);
    target.activityForbiddencashingButton = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_button, "field 'activityForbiddencashingButton'", Button.class);
    target.activityForbiddencashingButton2 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_button2, "field 'activityForbiddencashingButton2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the last step below sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityForbiddencashingTextview1 = null;
    target.activityForbiddencashingTextview2 = null;
    target.activityForbiddencashingButton = null;
    target.activityForbiddencashingButton2 = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
