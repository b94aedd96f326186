/*
 * Wires the company profile layout to the fragment. The constructor looks up each required view,
 * stores it in the fragment's fields and attaches click listeners that forward to the fragment's
 * onClick and OnClick handlers. unbind reverses this by nulling the fields and detaching the
 * listeners, and it may be called only once.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class CompanyProfileFragment_ViewBinding<T extends CompanyProfileFragment> implements Unbinder {
  protected T target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131624604;

  private View view2131624640;

  @UiThread
  public CompanyProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A required lookup fails immediately if the layout lacks the id, rather than leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap on the back icon or the save button triggers one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.profileContent = Utils.findRequiredViewAsType(source, R.id.profile_content, "field 'profileContent'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_personalprofile, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'OnClick'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    view2131624640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, since target was cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.recyclerView = null;
    target.profileContent = null;
    target.editText = null;
    target.buttonSave = null;

    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624640.setOnClickListener(null);
    view2131624640 = null;

    this.target = null;
  }
}
