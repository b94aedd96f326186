/*
 * Binds the views of a ForumOperationActivity layout to that activity's fields and sends taps on
 * nine of them to its onClick. The constructor looks up each view in source by id, casts it and
 * stores it on target. For each clickable view it also keeps the View in a private field and
 * installs a debouncing listener. unbind undoes all of this and may run only once after
 * construction, because a second call throws. The held View fields let unbind reach the clickable
 * views after it has nulled the target's fields.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * T lets the binding accept any subtype of the activity, but only the fields and the onClick
 * method declared for the activity are touched.
 */
public class ForumOperationActivity_ViewBinding<T extends ForumOperationActivity > implements Unbinder {

  /**
   * Set in the constructor and cleared at the end of unbind; unbind treats a null value here as a
   * sign that it already ran.
   */
  protected T target;

  /**
   * Only clickable views are held here, so unbind can detach their listeners. The title, the
   * second icon, the toolbar and the text views get no listener and are not kept.
   */
  private View commonToolbarIconView;
  private View iconIntentfloorLayoutView;
  private View iconRefreshLayoutView;
  private View iconMyProgramLayoutView;
  private View iconMyConvertibletopLayoutView;
  private View iconMyUsertoolsLayoutView;
  private View iconMyDeletepostLayoutView;
  private View iconMyCopypostLayoutView;
  private View iconMyReleasepostLayoutView;

  /**
   * Must run on the UI thread with source already holding the inflated layout. Each lookup throws
   * an exception naming the field when the id is missing or the view has the wrong type, so a
   * layout change shows up at bind time and not later as a null field.
   */
  @UiThread
  public ForumOperationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, so one reference can be cast into the target field, saved
    // for unbind and given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener drops further taps, on this or any other debounced view, until the
    // main loop has run the re-enable step posted after the first tap. This way a double tap does
    // not call onClick twice. p0 is the tapped view, which onClick uses to tell the rows apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a listener use findRequiredViewAsType, which looks up and casts in one step
    // and keeps no reference in this class.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.iconIntentfloorTextview = Utils.findRequiredViewAsType(source, R.id.icon_intentfloor_textview, "field 'iconIntentfloorTextview'", TextView.class);
    // Each row pairs a text view bound only for display with a layout that receives the tap, and
    // all eight layouts forward to the same target.onClick.
    view = Utils.findRequiredView(source, R.id.icon_intentfloor_layout, "field 'iconIntentfloorLayout' and method 'onClick'");
    target.iconIntentfloorLayout = Utils.castView(view, R.id.icon_intentfloor_layout, "field 'iconIntentfloorLayout'", RelativeLayout.class);
    iconIntentfloorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconRefreshTextview = Utils.findRequiredViewAsType(source, R.id.icon_refresh_textview, "field 'iconRefreshTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_refresh_layout, "field 'iconRefreshLayout' and method 'onClick'");
    target.iconRefreshLayout = Utils.castView(view, R.id.icon_refresh_layout, "field 'iconRefreshLayout'", RelativeLayout.class);
    iconRefreshLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyProgramTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_program_textview, "field 'iconMyProgramTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_program_layout, "field 'iconMyProgramLayout' and method 'onClick'");
    target.iconMyProgramLayout = Utils.castView(view, R.id.icon_my_program_layout, "field 'iconMyProgramLayout'", RelativeLayout.class);
    iconMyProgramLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyConvertibletopTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_convertibletop_textview, "field 'iconMyConvertibletopTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_convertibletop_layout, "field 'iconMyConvertibletopLayout' and method 'onClick'");
    target.iconMyConvertibletopLayout = Utils.castView(view, R.id.icon_my_convertibletop_layout, "field 'iconMyConvertibletopLayout'", RelativeLayout.class);
    iconMyConvertibletopLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyUsertoolsTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_usertools_textview, "field 'iconMyUsertoolsTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_usertools_layout, "field 'iconMyUsertoolsLayout' and method 'onClick'");
    target.iconMyUsertoolsLayout = Utils.castView(view, R.id.icon_my_usertools_layout, "field 'iconMyUsertoolsLayout'", RelativeLayout.class);
    iconMyUsertoolsLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyDeletepostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_deletepost_textview, "field 'iconMyDeletepostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_deletepost_layout, "field 'iconMyDeletepostLayout' and method 'onClick'");
    target.iconMyDeletepostLayout = Utils.castView(view, R.id.icon_my_deletepost_layout, "field 'iconMyDeletepostLayout'", RelativeLayout.class);
    iconMyDeletepostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyCopypostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_copypost_textview, "field 'iconMyCopypostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout' and method 'onClick'");
    target.iconMyCopypostLayout = Utils.castView(view, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout'", RelativeLayout.class);
    iconMyCopypostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyReleasepostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_releasepost_textview, "field 'iconMyReleasepostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_releasepost_layout, "field 'iconMyReleasepostLayout' and method 'onClick'");
    target.iconMyReleasepostLayout = Utils.castView(view, R.id.icon_my_releasepost_layout, "field 'iconMyReleasepostLayout'", RelativeLayout.class);
    iconMyReleasepostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears everything the constructor set, in a fixed order: first the target's fields, then the
   * listeners and held views, and last the target itself.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the clearing below work on one reference.
    T target = this.target;
    // Guards against a second unbind, because the first call leaves this.target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's view fields drops its references to the views, so a later read gets
    // null and not a view from a torn-down layout.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.iconIntentfloorTextview = null;
    target.iconIntentfloorLayout = null;
    target.iconRefreshTextview = null;
    target.iconRefreshLayout = null;
    target.iconMyProgramTextview = null;
    target.iconMyProgramLayout = null;
    target.iconMyConvertibletopTextview = null;
    target.iconMyConvertibletopLayout = null;
    target.iconMyUsertoolsTextview = null;
    target.iconMyUsertoolsLayout = null;
    target.iconMyDeletepostTextview = null;
    target.iconMyDeletepostLayout = null;
    target.iconMyCopypostTextview = null;
    target.iconMyCopypostLayout = null;
    target.iconMyReleasepostTextview = null;
    target.iconMyReleasepostLayout = null;

    // Each anonymous listener captures target, so removing the listeners breaks the link from the
    // views back to the activity.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    iconIntentfloorLayoutView.setOnClickListener(null);
    iconIntentfloorLayoutView = null;
    iconRefreshLayoutView.setOnClickListener(null);
    iconRefreshLayoutView = null;
    iconMyProgramLayoutView.setOnClickListener(null);
    iconMyProgramLayoutView = null;
    iconMyConvertibletopLayoutView.setOnClickListener(null);
    iconMyConvertibletopLayoutView = null;
    iconMyUsertoolsLayoutView.setOnClickListener(null);
    iconMyUsertoolsLayoutView = null;
    iconMyDeletepostLayoutView.setOnClickListener(null);
    iconMyDeletepostLayoutView = null;
    iconMyCopypostLayoutView.setOnClickListener(null);
    iconMyCopypostLayoutView = null;
    iconMyReleasepostLayoutView.setOnClickListener(null);
    iconMyReleasepostLayoutView = null;

    // Marks the binding as cleared, and any further unbind call now throws.
    this.target = null;
  }
}
