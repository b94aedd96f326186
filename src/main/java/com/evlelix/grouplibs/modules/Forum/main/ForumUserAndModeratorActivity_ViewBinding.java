/*
 * Connects the views of a forum user and moderator screen to the fields of
 * ForumUserAndModeratorActivity and sends clicks on its entries to that activity. The constructor
 * finds each view by id in source, casts it and stores it on target. For the ten clickable views
 * it also keeps its own reference and attaches a debounced listener that calls
 * target.onClick(View). unbind reverses this: it nulls target's fields, detaches and drops the ten
 * listeners, then clears target. It is meant to run once after construction, and a second call
 * throws.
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
 * The type bound lets a subclass of the activity reuse this binding, since only fields and the
 * onClick method declared on ForumUserAndModeratorActivity are touched.
 */
public class ForumUserAndModeratorActivity_ViewBinding<T extends ForumUserAndModeratorActivity> implements Unbinder {
  /**
   * Set in the constructor and set to null at the end of unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each view field like this one keeps a clickable view assigned in the constructor, apart from
   * target's own field, so unbind can still detach the listener after target's fields have been
   * nulled.
   */
  private View view2131624604;

  private View view2131624299;

  private View view2131624301;

  private View view2131624303;

  private View view2131624305;

  private View view2131624309;

  private View view2131624314;

  private View view2131624311;

  private View view2131624312;

  private View view2131624297;

  /**
   * Annotated to run on the UI thread because it reads views and installs listeners on them.
   */
  @UiThread
  public ForumUserAndModeratorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for every clickable lookup: each view is found as a plain View, cast into the target
    // field, and the same reference is kept for unbind.
    View view;
    // findRequiredView throws when source has no view with this id; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    // castView throws if the found view is not an ImageView, so a change of widget type in the
    // layout fails at bind time instead of at first use.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier one is still being
    // debounced, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Every clickable view here forwards to this same method, so the View passed in is the
        // only way target can tell which control was tapped.
        target.onClick(clickedView);
      }
    });
    // Views without a listener use findRequiredViewAsType, which looks up and type-checks in one
    // call and keeps no extra reference, because unbind has nothing to detach for them.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // Each menu entry is a pair: a TextView label bound plainly and a RelativeLayout container
    // that carries the click listener.
    target.iconIntentfloorTextview = Utils.findRequiredViewAsType(source, R.id.icon_intentfloor_textview, "field 'iconIntentfloorTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_intentfloor_layout, "field 'iconIntentfloorLayout' and method 'onClick'");
    target.iconIntentfloorLayout = Utils.castView(view, R.id.icon_intentfloor_layout, "field 'iconIntentfloorLayout'", RelativeLayout.class);
    view2131624299 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconRefreshTextview = Utils.findRequiredViewAsType(source, R.id.icon_refresh_textview, "field 'iconRefreshTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_refresh_layout, "field 'iconRefreshLayout' and method 'onClick'");
    target.iconRefreshLayout = Utils.castView(view, R.id.icon_refresh_layout, "field 'iconRefreshLayout'", RelativeLayout.class);
    view2131624301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyProgramTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_program_textview, "field 'iconMyProgramTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_program_layout, "field 'iconMyProgramLayout' and method 'onClick'");
    target.iconMyProgramLayout = Utils.castView(view, R.id.icon_my_program_layout, "field 'iconMyProgramLayout'", RelativeLayout.class);
    view2131624303 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyConvertibletopTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_convertibletop_textview, "field 'iconMyConvertibletopTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_convertibletop_layout, "field 'iconMyConvertibletopLayout' and method 'onClick'");
    target.iconMyConvertibletopLayout = Utils.castView(view, R.id.icon_my_convertibletop_layout, "field 'iconMyConvertibletopLayout'", RelativeLayout.class);
    view2131624305 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyDeletepostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_deletepost_textview, "field 'iconMyDeletepostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_deletepost_layout, "field 'iconMyDeletepostLayout' and method 'onClick'");
    target.iconMyDeletepostLayout = Utils.castView(view, R.id.icon_my_deletepost_layout, "field 'iconMyDeletepostLayout'", RelativeLayout.class);
    view2131624309 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyTransferTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_transfer_textview, "field 'iconMyTransferTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_transfer_layout, "field 'iconMyTransferLayout' and method 'onClick'");
    target.iconMyTransferLayout = Utils.castView(view, R.id.icon_my_transfer_layout, "field 'iconMyTransferLayout'", RelativeLayout.class);
    view2131624314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyCopypostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_copypost_textview, "field 'iconMyCopypostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout' and method 'onClick'");
    target.iconMyCopypostLayout = Utils.castView(view, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout'", RelativeLayout.class);
    view2131624311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyReleasepostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_releasepost_textview, "field 'iconMyReleasepostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_releasepost_layout, "field 'iconMyReleasepostLayout' and method 'onClick'");
    target.iconMyReleasepostLayout = Utils.castView(view, R.id.icon_my_releasepost_layout, "field 'iconMyReleasepostLayout'", RelativeLayout.class);
    view2131624312 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iconMyBoutiqueTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_boutique_textview, "field 'iconMyBoutiqueTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_boutique_layout, "field 'iconMyBoutiqueLayout' and method 'onClick'");
    target.iconMyBoutiqueLayout = Utils.castView(view, R.id.icon_my_boutique_layout, "field 'iconMyBoutiqueLayout'", RelativeLayout.class);
    view2131624297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the null check and the nulling below work on one reference before
    // this.target is cleared at the end.
    T target = this.target;
    // A second unbind finds target already null and throws here, before it reaches the view fields
    // that the first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All 22 view fields on target are set to null so the activity no longer references its
    // layout.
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
    target.iconMyDeletepostTextview = null;
    target.iconMyDeletepostLayout = null;
    target.iconMyTransferTextview = null;
    target.iconMyTransferLayout = null;
    target.iconMyCopypostTextview = null;
    target.iconMyCopypostLayout = null;
    target.iconMyReleasepostTextview = null;
    target.iconMyReleasepostLayout = null;
    target.iconMyBoutiqueTextview = null;
    target.iconMyBoutiqueLayout = null;

    // Listeners are removed through the binding's own references because target's fields were just
    // nulled; after this, taps no longer reach target.onClick.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624299.setOnClickListener(null);
    view2131624299 = null;
    view2131624301.setOnClickListener(null);
    view2131624301 = null;
    view2131624303.setOnClickListener(null);
    view2131624303 = null;
    view2131624305.setOnClickListener(null);
    view2131624305 = null;
    view2131624309.setOnClickListener(null);
    view2131624309 = null;
    view2131624314.setOnClickListener(null);
    view2131624314 = null;
    view2131624311.setOnClickListener(null);
    view2131624311 = null;
    view2131624312.setOnClickListener(null);
    view2131624312 = null;
    view2131624297.setOnClickListener(null);
    view2131624297 = null;

    // Cleared last; this is the state the check at the top of unbind tests for.
    this.target = null;
  }
}
