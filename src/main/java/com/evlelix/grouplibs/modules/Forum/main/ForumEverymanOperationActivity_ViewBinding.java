/*
 * Binds the views of a forum operation screen to fields of the given activity, and sends clicks on
 * eight of those views to the activity's onClick. The constructor looks up each view by id under
 * the source view, casts it to the field's type and assigns it to the target. It also keeps each
 * clickable view in a private field so that unbind can detach its listener later. The binding must
 * be built once after the layout exists, and unbind may be called only once, because a second call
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
 * The type parameter lets the same binding serve any subclass of the activity, since it only
 * touches fields and the onClick method that the subclass inherits.
 */
public class ForumEverymanOperationActivity_ViewBinding<T extends ForumEverymanOperationActivity> implements Unbinder {
  /**
   * Holds the activity whose fields are filled in; unbind sets it to null last, and that null is
   * how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Holds a clickable view only so unbind can remove its listener; each of the eight such fields
   * pairs with one findRequiredView call in the constructor.
   */
  private View view2131624604;

  private View view2131624319;

  private View view2131624321;

  private View view2131624322;

  private View view2131624326;

  private View view2131624311;

  private View view2131624328;

  private View view2131624330;

  /**
   * Must run on the UI thread, because it reads the view tree and sets listeners on it.
   */
  @UiThread
  public ForumEverymanOperationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The raw view is fetched first because it is used twice, once cast into the field and once
    // given a listener; the description string names both uses so a missing id can be reported.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight clickable views share this one handler, so the activity has to tell them apart
        // by the view passed in, for example by its id.
        target.onClick(p0);
      }
    });
    // Views bound with findRequiredViewAsType get no listener, so no private field keeps them and
    // unbind only clears the target's field.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.iconIntentfloorTextviewOther = Utils.findRequiredViewAsType(source, R.id.icon_intentfloor_textview_other, "field 'iconIntentfloorTextviewOther'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_intentfloor_layour_other, "field 'iconIntentfloorLayourOther' and method 'onClick'");
    target.iconIntentfloorLayourOther = Utils.castView(view, R.id.icon_intentfloor_layour_other, "field 'iconIntentfloorLayourOther'", RelativeLayout.class);
    view2131624319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconRefreshTextview = Utils.findRequiredViewAsType(source, R.id.icon_refresh_textview, "field 'iconRefreshTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_refresh_layout_other, "field 'iconRefreshLayoutOther' and method 'onClick'");
    target.iconRefreshLayoutOther = Utils.castView(view, R.id.icon_refresh_layout_other, "field 'iconRefreshLayoutOther'", RelativeLayout.class);
    view2131624321 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyPersonaldataTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_personaldata_textview, "field 'iconMyPersonaldataTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_personaldata_layout_other, "field 'iconMyPersonaldataLayoutOther' and method 'onClick'");
    target.iconMyPersonaldataLayoutOther = Utils.castView(view, R.id.icon_my_personaldata_layout_other, "field 'iconMyPersonaldataLayoutOther'", RelativeLayout.class);
    view2131624322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMySendmesasgeTolandlordTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_sendmesasge_tolandlord_textview, "field 'iconMySendmesasgeTolandlordTextview'", TextView.class);
    // This layout is bound like its siblings but gets no click listener here, so taps on it reach
    // onClick only if the activity sets a listener itself.
    target.iconMySendmesasgeTolandlordLayout = Utils.findRequiredViewAsType(source, R.id.icon_my_sendmesasge_tolandlord_layout, "field 'iconMySendmesasgeTolandlordLayout'", RelativeLayout.class);
    target.iconMyRewardpostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_rewardpost_textview, "field 'iconMyRewardpostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_rewardpost_layout, "field 'iconMyRewardpostLayout' and method 'onClick'");
    target.iconMyRewardpostLayout = Utils.castView(view, R.id.icon_my_rewardpost_layout, "field 'iconMyRewardpostLayout'", RelativeLayout.class);
    view2131624326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyCopypostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_copypost_textview, "field 'iconMyCopypostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout' and method 'onClick'");
    target.iconMyCopypostLayout = Utils.castView(view, R.id.icon_my_copypost_layout, "field 'iconMyCopypostLayout'", RelativeLayout.class);
    view2131624311 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyRepostpostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_repostpost_textview, "field 'iconMyRepostpostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_repostpost_layout, "field 'iconMyRepostpostLayout' and method 'onClick'");
    target.iconMyRepostpostLayout = Utils.castView(view, R.id.icon_my_repostpost_layout, "field 'iconMyRepostpostLayout'", RelativeLayout.class);
    view2131624328 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconMyDosendpostTextview = Utils.findRequiredViewAsType(source, R.id.icon_my_dosendpost_textview, "field 'iconMyDosendpostTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.icon_my_dosendpost_layout, "field 'iconMyDosendpostLayout' and method 'onClick'");
    target.iconMyDosendpostLayout = Utils.castView(view, R.id.icon_my_dosendpost_layout, "field 'iconMyDosendpostLayout'", RelativeLayout.class);
    view2131624330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: it clears every view field on the target, then detaches
   * and forgets each stored clickable view.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and fails, so callers must pair each binding with
    // exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing these fields drops the activity's references to the views, so they can be released
    // even if the activity object lives on.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.iconIntentfloorTextviewOther = null;
    target.iconIntentfloorLayourOther = null;
    target.iconRefreshTextview = null;
    target.iconRefreshLayoutOther = null;
    target.iconMyPersonaldataTextview = null;
    target.iconMyPersonaldataLayoutOther = null;
    target.iconMySendmesasgeTolandlordTextview = null;
    target.iconMySendmesasgeTolandlordLayout = null;
    target.iconMyRewardpostTextview = null;
    target.iconMyRewardpostLayout = null;
    target.iconMyCopypostTextview = null;
    target.iconMyCopypostLayout = null;
    target.iconMyRepostpostTextview = null;
    target.iconMyRepostpostLayout = null;
    target.iconMyDosendpostTextview = null;
    target.iconMyDosendpostLayout = null;

    // Each anonymous listener captures the target, so while a view still holds one, that view
    // keeps the activity reachable. Setting the listener to null breaks that link before the field
    // itself is dropped.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624319.setOnClickListener(null);
    view2131624319 = null;
    view2131624321.setOnClickListener(null);
    view2131624321 = null;
    view2131624322.setOnClickListener(null);
    view2131624322 = null;
    view2131624326.setOnClickListener(null);
    view2131624326 = null;
    view2131624311.setOnClickListener(null);
    view2131624311 = null;
    view2131624328.setOnClickListener(null);
    view2131624328 = null;
    view2131624330.setOnClickListener(null);
    view2131624330 = null;

    // This is cleared last, so if an earlier step throws, target stays set and the binding does
    // not count as cleared.
    this.target = null;
  }
}
