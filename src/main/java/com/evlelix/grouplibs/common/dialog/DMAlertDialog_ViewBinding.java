/*
 * Wires a DMAlertDialog's fields to views in its inflated layout and clears them again on unbind.
 * The constructor looks up each required view by id, checks it against the field's type and
 * assigns it. The title and both button views also get a debouncing listener that forwards to
 * target.onClick, and those three views are kept so unbind can detach their listeners. unbind
 * nulls every field on the target and then the target reference, so calling it a second time
 * throws.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class DMAlertDialog_ViewBinding<T extends DMAlertDialog> implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener set on it.
   */
  private View dialogTitleView;

  private View dialogButtonLeftView;

  private View dialogButtonRightView;

  @UiThread
  public DMAlertDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails, with this description naming the field and method that need the
    // view, if the id is missing from the layout. castView then checks that the view has the
    // field's type.
    view = Utils.findRequiredView(source, R.id.dialog_title, "field 'dialogTitle' and method 'onClick'");
    target.dialogTitle = Utils.castView(view, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    dialogTitleView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no listener use the combined find-and-cast call and are not kept in fields
    // here.
    target.invalidLineTitle = Utils.findRequiredViewAsType(source, R.id.invalid_line_title, "field 'invalidLineTitle'", LinearLayout.class);
    target.dialogButtonLeftText = Utils.findRequiredViewAsType(source, R.id.dialog_button_left_text, "field 'dialogButtonLeftText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_button_left, "field 'dialogButtonLeft' and method 'onClick'");
    target.dialogButtonLeft = Utils.castView(view, R.id.dialog_button_left, "field 'dialogButtonLeft'", LinearLayout.class);
    dialogButtonLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogButtonRightText = Utils.findRequiredViewAsType(source, R.id.dialog_button_right_text, "field 'dialogButtonRightText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_button_right, "field 'dialogButtonRight' and method 'onClick'");
    target.dialogButtonRight = Utils.castView(view, R.id.dialog_button_right, "field 'dialogButtonRight'", LinearLayout.class);
    dialogButtonRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.invalidLayoutButtons = Utils.findRequiredViewAsType(source, R.id.invalid_layout_buttons, "field 'invalidLayoutButtons'", LinearLayout.class);
    target.invalidLineContent = Utils.findRequiredViewAsType(source, R.id.invalid_line_content, "field 'invalidLineContent'", LinearLayout.class);
    target.dialogContent = Utils.findRequiredViewAsType(source, R.id.dialog_content, "field 'dialogContent'", TextView.class);
    target.dialogAlert = Utils.findRequiredViewAsType(source, R.id.dialog_alert, "field 'dialogAlert'", LinearLayout.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'relativeLayout'", RelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.onlyButtonShow = Utils.findRequiredViewAsType(source, R.id.only_button_show, "field 'onlyButtonShow'", LinearLayout.class);
    target.loginBindphone = Utils.findRequiredViewAsType(source, R.id.login_bindphone, "field 'loginBindphone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogTitle = null;
    target.invalidLineTitle = null;
    target.dialogButtonLeftText = null;
    target.dialogButtonLeft = null;
    target.dialogButtonRightText = null;
    target.dialogButtonRight = null;
    target.invalidLayoutButtons = null;
    target.invalidLineContent = null;
    target.dialogContent = null;
    target.dialogAlert = null;
    target.relativeLayout = null;
    target.listView = null;
    target.onlyButtonShow = null;
    target.loginBindphone = null;

    // Detaching the listeners means the views stop holding the target through these anonymous
    // classes.
    dialogTitleView.setOnClickListener(null);
    dialogTitleView = null;
    dialogButtonLeftView.setOnClickListener(null);
    dialogButtonLeftView = null;
    dialogButtonRightView.setOnClickListener(null);
    dialogButtonRightView = null;

    this.target = null;
  }
}
