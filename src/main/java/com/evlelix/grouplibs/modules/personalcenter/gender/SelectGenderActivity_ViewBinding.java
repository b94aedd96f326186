/*
 * Connects SelectGenderActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that on unbind. The constructor looks up each required view and casts it into the
 * matching field. It installs debouncing click listeners that call backPressed or saveGender. The
 * views that carry listeners are kept privately so unbind can detach them.
 */
package com.evlelix.grouplibs.modules.personalcenter.gender;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class SelectGenderActivity_ViewBinding<T extends SelectGenderActivity> implements Unbinder {
  protected T target;

  private View commonToolbarIconView;
  private View cancelBtnView;
  private View saveBtnView;

  @UiThread
  public SelectGenderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error thrown when the view is missing. The toolbar
    // icon is both a field and a click target, so it is found once and cast separately.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'backPressed'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener drops a rapid repeat click, so a quick double tap does not run
    // backPressed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.mGenderListView = Utils.findRequiredViewAsType(source, R.id.gender_list_view, "field 'mGenderListView'", ListView.class);
    // The cancel and save buttons have no field in the activity; they are held here only so unbind
    // can remove their listeners.
    view = Utils.findRequiredView(source, R.id.sel_gender_cancel_btn, "method 'backPressed'");
    cancelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sel_gender_save_btn, "method 'saveGender'");
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveGender();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields and clearing the listeners removes the references between the activity
    // and its views.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.mGenderListView = null;

    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;

    this.target = null;
  }
}
