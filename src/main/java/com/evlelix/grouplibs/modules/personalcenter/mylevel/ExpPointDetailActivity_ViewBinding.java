/*
 * Connects ExpPointDetailActivity's annotated fields to views in its layout and its click methods
 * to those views. The constructor looks up each required view by id, casts it to the field's type,
 * and attaches debounced click listeners to the toolbar icon and both radio buttons. It keeps
 * those three views so that unbind can detach the listeners. unbind nulls every target field and
 * listener and may be called only once.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ExpPointDetailActivity_ViewBinding<T extends ExpPointDetailActivity> implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View commonToolbarIconView;

  private View mExpRadioBtnView;

  private View mPointRadioBtnView;

  @UiThread
  public ExpPointDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the message names the field and
    // method that need the view.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, then forwards the clicked view to backPressed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.epd_radiogroup, "field 'mRadioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.epd_exp_detail, "field 'mExpRadioBtn' and method 'OnClick'");
    target.mExpRadioBtn = Utils.castView(view, R.id.epd_exp_detail, "field 'mExpRadioBtn'", RadioButton.class);
    mExpRadioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.epd_point_detail, "field 'mPointRadioBtn' and method 'OnClick'");
    target.mPointRadioBtn = Utils.castView(view, R.id.epd_point_detail, "field 'mPointRadioBtn'", RadioButton.class);
    mPointRadioBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.epd_details, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mRadioGroup = null;
    target.mExpRadioBtn = null;
    target.mPointRadioBtn = null;
    target.mRecyclerView = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    mExpRadioBtnView.setOnClickListener(null);
    mExpRadioBtnView = null;
    mPointRadioBtnView.setOnClickListener(null);
    mPointRadioBtnView = null;

    // Cleared last, so that the null check above can detect a repeated call.
    this.target = null;
  }
}
