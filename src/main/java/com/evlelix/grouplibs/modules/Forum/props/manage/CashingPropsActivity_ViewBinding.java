/*
 * Binds a CashingPropsActivity's view fields to views found under a source view and routes clicks
 * on three of them to the activity's onClick. The constructor looks up each required view by id
 * and casts it into the target's field. For the toolbar icon and both buttons it also keeps the
 * view in a private field and sets a debounced click listener. unbind should run once after
 * binding: it nulls the target's fields, removes those three listeners through the stored views
 * and clears target, so a second call throws.
 */
package com.evlelix.grouplibs.modules.Forum.props.manage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class CashingPropsActivity_ViewBinding<T extends CashingPropsActivity> implements Unbinder {
  /**
   * Bound activity; unbind sets it to null, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Toolbar icon view, kept only so unbind can remove its click listener.
   */
  private View view2131624604;

  private View view2131624185;

  private View view2131624201;

  /**
   * Runs on the UI thread. A missing id or a view of the wrong type makes the Utils lookups fail
   * here, and the description string names the field or method involved in that failure.
   */
  @UiThread
  public CashingPropsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // Each listener passes the clicked view to target.onClick, so the activity tells the three
    // clickable views apart by the view it receives. The debouncing wrapper filters out repeated
    // clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityForbiddencashingTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview1, "field 'activityForbiddencashingTextview1'", TextView.class);
    target.activityForbiddencashingTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview2, "field 'activityForbiddencashingTextview2'", TextView.class);
    // Same pattern as the toolbar icon: the button is cast into its field, remembered for unbind,
    // and wired to onClick.
    view = Utils.findRequiredView(source, R.id.activity_forbiddencashing_button, "field 'activityForbiddencashingButton' and method 'onClick'");
    target.activityForbiddencashingButton = Utils.castView(view, R.id.activity_forbiddencashing_button, "field 'activityForbiddencashingButton'", Button.class);
    view2131624185 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_forbiddencashing_button2, "field 'activityForbiddencashingButton2' and method 'onClick'");
    target.activityForbiddencashingButton2 = Utils.castView(view, R.id.activity_forbiddencashing_button2, "field 'activityForbiddencashingButton2'", Button.class);
    view2131624201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading overlay is bound as a plain field with no listener, so unbind only has to null
    // it.
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; after the first call the target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityForbiddencashingTextview1 = null;
    target.activityForbiddencashingTextview2 = null;
    target.activityForbiddencashingButton = null;
    target.activityForbiddencashingButton2 = null;
    target.dialogLoading = null;

    // Listeners are removed through the stored views rather than the target's fields, which were
    // nulled just above.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624185.setOnClickListener(null);
    view2131624185 = null;
    view2131624201.setOnClickListener(null);
    view2131624201 = null;

    // Cleared last, so a later unbind hits the exception above.
    this.target = null;
  }
}
