/*
 * Assigns the two images from the layout and sends clicks on either one to the same
 * target.onClick(View). The handler has to tell the images apart by the view it receives. Each
 * view is also kept in a field of its own so unbind can detach both listeners, and a second unbind
 * throws.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the job-hunting and recruiting images; both go to onClick(View).
 */
public class MainFindJobFragment_ViewBinding<T extends MainFindJobFragment> implements Unbinder {
  protected T target;

  private View findjobImageViewView;

  private View recruitImageViewView;

  @UiThread
  public MainFindJobFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view throws here, before any listener is attached.
    view = Utils.findRequiredView(source, R.id.findjob_imageView, "field 'findjobImageView' and method 'onClick'");
    target.findjobImageView = Utils.castView(view, R.id.findjob_imageView, "field 'findjobImageView'", ImageView.class);
    findjobImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same wiring as the first image; only the id and the field differ.
    view = Utils.findRequiredView(source, R.id.recruit_imageView, "field 'recruitImageView' and method 'onClick'");
    target.recruitImageView = Utils.castView(view, R.id.recruit_imageView, "field 'recruitImageView'", ImageView.class);
    recruitImageViewView = view;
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

    target.findjobImageView = null;
    target.recruitImageView = null;

    // Both listeners are removed, because each captures the fragment through target.
    findjobImageViewView.setOnClickListener(null);
    findjobImageViewView = null;
    recruitImageViewView.setOnClickListener(null);
    recruitImageViewView = null;

    this.target = null;
  }
}
