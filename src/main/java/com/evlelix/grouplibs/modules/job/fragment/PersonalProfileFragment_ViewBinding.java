/*
 * Binds the fragment's views to its fields, wires two click handlers, and undoes all of it on
 * unbind. The constructor looks up each required view in the given source tree and stores it on
 * the target. It keeps the two clickable views in its own fields so that unbind can detach their
 * listeners. Unbind nulls the target's fields, clears those listeners and drops the target, so it
 * can succeed only once per binding.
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

public class PersonalProfileFragment_ViewBinding<T extends PersonalProfileFragment> implements Unbinder {
  /**
   * Fragment whose fields this binding fills; it is set to null once unbind has run, which is how
   * a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener that the constructor sets on the toolbar
   * icon.
   */
  private View commonToolbarIconView;

  private View buttonSaveView;

  @UiThread
  public PersonalProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick, which forwards
    // the click to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.profileContent = Utils.findRequiredViewAsType(source, R.id.profileContent, "field 'profileContent'", TextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edittext_personalprofile, "field 'editText'", EditText.class);
    // The save button is bound the same way as the icon, but its clicks go to target.OnClick, a
    // different method from the icon's target.onClick.
    view = Utils.findRequiredView(source, R.id.button_save, "field 'buttonSave' and method 'OnClick'");
    target.buttonSave = Utils.castView(view, R.id.button_save, "field 'buttonSave'", Button.class);
    buttonSaveView = view;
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
    // A second call throws here, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.recyclerView = null;
    target.profileContent = null;
    target.editText = null;
    target.buttonSave = null;

    // Listeners are removed before the view references are dropped, so the views no longer hold
    // the anonymous listeners that capture target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;

    this.target = null;
  }
}
