/*
 * Fills SubsectionActivity's eight view fields from a root view and wires three of them, the
 * toolbar icon and the previous and next buttons, to the activity's onClick(View), matching the
 * ids in its @OnClick. Binding fails fast with an exception naming the field if an id is missing
 * or has the wrong view class. unbind() works only once: it nulls the activity's fields, detaches
 * the three listeners and then clears target.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds SubsectionActivity's views; the back icon and the two page buttons route to onClick.
 */
public class SubsectionActivity_ViewBinding<T extends SubsectionActivity> implements Unbinder {
  /**
   * Null after unbind(), which is how a repeat call is detected.
   */
  protected T target;

  /**
   * Copies of the three clickable views, kept so unbind() can remove their listeners independently
   * of the activity's fields.
   */
  private View commonToolbarIconView;

  private View subsectionPreviousView;

  private View subsectionNextView;

  @UiThread
  public SubsectionActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Fetched as a plain View and then cast, so the same reference can be stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener drops rapid repeat taps and forwards the view, so onClick(View) can
    // switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // The scroll view and the content and page texts are bound without listeners; showSection
    // writes to them.
    target.subsectionScrollview = Utils.findRequiredViewAsType(source, R.id.subsection_scrollview, "field 'subsectionScrollview'", ScrollView.class);
    target.subsectionContent = Utils.findRequiredViewAsType(source, R.id.subsection_content, "field 'subsectionContent'", TextView.class);
    target.subsectionPage = Utils.findRequiredViewAsType(source, R.id.subsection_page, "field 'subsectionPage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.subsection_previous, "field 'subsectionPrevious' and method 'onClick'");
    target.subsectionPrevious = Utils.castView(view, R.id.subsection_previous, "field 'subsectionPrevious'", Button.class);
    subsectionPreviousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.subsection_next, "field 'subsectionNext' and method 'onClick'");
    target.subsectionNext = Utils.castView(view, R.id.subsection_next, "field 'subsectionNext'", Button.class);
    subsectionNextView = view;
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
    // A second call throws here, before it can use the saved View fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbar = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.subsectionScrollview = null;
    target.subsectionContent = null;
    target.subsectionPage = null;
    target.subsectionPrevious = null;
    target.subsectionNext = null;

    // Listeners are removed after the target fields are nulled; this works because these saved
    // copies are separate references.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    subsectionPreviousView.setOnClickListener(null);
    subsectionPreviousView = null;
    subsectionNextView.setOnClickListener(null);
    subsectionNextView = null;

    this.target = null;
  }
}
