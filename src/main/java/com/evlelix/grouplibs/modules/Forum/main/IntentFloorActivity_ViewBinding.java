/*
 * Binds the eight view fields of IntentFloorActivity from its layout and sends clicks on three of
 * them to its onClick(View): the toolbar icon, the clear button and the confirm button. These are
 * the same three ids named in the activity's @OnClick, whose switch on view.getId() picks the
 * action. The constructor keeps the three clickable views in its own fields so unbind can detach
 * their listeners after it has nulled the activity's fields. A second unbind throws.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * T lets a subclass of IntentFloorActivity be bound, since only members declared on
 * IntentFloorActivity are used.
 */
public class IntentFloorActivity_ViewBinding<T extends IntentFloorActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept apart from the activity's field so the listener can still be removed in unbind.
   */
  private View view2131624604;

  private View view2131624211;

  private View view2131624213;

  /**
   * Runs on the UI thread; each required lookup throws if the layout lacks the id or the view has
   * another type, so a layout mismatch fails here rather than at first use.
   */
  @UiThread
  public IntentFloorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debounced listener drops a rapid repeat tap, so the back action runs once per quick
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The EditText gets no listener here; the activity attaches its own TextWatcher in initView
    // after binding.
    target.publishnewpostThemeEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
    target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
    view2131624211 = view;
    // Clicks on the clear button reach onClick, whose case for this id empties the EditText.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    view2131624213 = view;
    // The confirm button goes through the same onClick, where the entered number is validated and
    // returned.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second call, which would otherwise reach view fields that the first call
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.publishnewpostThemeEdittext = null;
    target.publishnewpostThemeEdittextDeleteallbutton = null;
    target.publishnewpostThemeEdittextCount = null;
    target.operationConfirmPublishpost = null;

    // Uses the binding's own references because the activity's fields were nulled just above.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624211.setOnClickListener(null);
    view2131624211 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;

    this.target = null;
  }
}
