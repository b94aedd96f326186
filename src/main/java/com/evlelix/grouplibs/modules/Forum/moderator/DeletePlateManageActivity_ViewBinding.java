/*
 * Connects the views of DeletePlateManageActivity to its fields and routes their clicks to its
 * onClick. The constructor finds each view by id in the source view, casts it to the field's type
 * and stores it on the target. The toolbar icon, the clear button and the submit button also get
 * debouncing listeners that forward to target.onClick, and they are kept here so unbind can detach
 * them. unbind undoes all of this and may be called only once.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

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

public class DeletePlateManageActivity_ViewBinding<T extends DeletePlateManageActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  protected T target;

  /**
   * This field and the two below hold the three clickable views, so unbind can remove their
   * listeners after the target fields are nulled.
   */
  private View view2131624604;

  private View view2131624211;

  private View view2131624213;

  @UiThread
  public DeletePlateManageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing from the layout, so a renamed id shows
    // up at bind time rather than as a later null field.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener drops rapid repeat taps before forwarding to the activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.publishnewpostThemeEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
    target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
    view2131624211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws instead of running on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.publishnewpostThemeEdittext = null;
    target.publishnewpostThemeEdittextDeleteallbutton = null;
    target.publishnewpostThemeEdittextCount = null;
    target.operationConfirmPublishpost = null;

    // Removing the listeners drops their references to the target, so the activity is not held
    // through its views.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624211.setOnClickListener(null);
    view2131624211 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;

    this.target = null;
  }
}
