/*
 * Assigns PhotosFragment's grid, toolbar title and toolbar icon from the inflated layout and
 * routes icon clicks to the fragment's onClick. One instance serves one inflated view. unbind
 * clears every field and the listener so the fragment no longer holds views, and a second unbind
 * throws.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the photo grid and the toolbar title; the back icon goes to onClick(View).
 */
public class PhotosFragment_ViewBinding<T extends PhotosFragment> implements Unbinder {
  protected T target;

  private View commonToolbarIconView;

  @UiThread
  public PhotosFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.mGridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'mGridView'", GridView.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    // The raw view is kept here so unbind can remove the listener after the target's field has
    // been cleared.
    commonToolbarIconView = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a fast
    // double tap calls onClick once.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mGridView = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon = null;

    // Removing the listener drops the view's reference to the fragment through the anonymous
    // class.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;

    this.target = null;
  }
}
