/*
 * Wires `MallMainShowActivity`'s view fields and click handling for ButterKnife. The constructor
 * runs the base binding first, then looks up each required view by id, failing when a view is
 * absent or of the wrong type, and stores it in the target's field. For the six clickable views it
 * also attaches a `DebouncingOnClickListener` that forwards to `target.onClick` and keeps the view
 * in a field. `unbind` nulls the target's fields, detaches those listeners and drops the kept
 * views, so the binding no longer holds the activity's views.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

/**
 * Generic in `T`, so a subclass of the activity can reuse this binding for the fields declared
 * here.
 */
public class MallMainShowActivity_ViewBinding<T extends MallMainShowActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * The clickable views are kept here so that `unbind` can still reach them after the target's
   * fields are nulled.
   */
  private View viewMallToolbarIcon;

  private View viewMallCoupon;

  private View viewMallExchangeKind;

  private View viewMallRechargeCard;

  private View viewMallExchangeRecords;

  private View viewTopExchangeTextview;

  @UiThread
  public MallMainShowActivity_ViewBinding(final T target, View source) {
    super(target, source);

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    View view;
    // Lookup and cast are split because the same view also needs a listener; the description names
    // both the field and the method, for the error message when the view is missing.
    view = Utils.findRequiredView(source, R.id.mall_toolbar_icon, "field 'mallToolbarIcon' and method 'onClick'");
    target.mallToolbarIcon = Utils.castView(view, R.id.mall_toolbar_icon, "field 'mallToolbarIcon'", ImageView.class);
    viewMallToolbarIcon = view;
    // The debouncing listener collapses a quick burst of clicks into one call, so a double tap on
    // a tab starts a single query.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_coupon, "field 'mallCoupon' and method 'onClick'");
    target.mallCoupon = Utils.castView(view, R.id.mall_coupon, "field 'mallCoupon'", RadioButton.class);
    viewMallCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_exchange_kind, "field 'mallExchangeKind' and method 'onClick'");
    target.mallExchangeKind = Utils.castView(view, R.id.mall_exchange_kind, "field 'mallExchangeKind'", RadioButton.class);
    viewMallExchangeKind = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_recharge_card, "field 'mallRechargeCard' and method 'onClick'");
    target.mallRechargeCard = Utils.castView(view, R.id.mall_recharge_card, "field 'mallRechargeCard'", RadioButton.class);
    viewMallRechargeCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_exchange_records, "field 'mallExchangeRecords' and method 'onClick'");
    target.mallExchangeRecords = Utils.castView(view, R.id.mall_exchange_records, "field 'mallExchangeRecords'", RadioButton.class);
    viewMallExchangeRecords = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click binding are looked up and cast in one step.
    target.radiogroupToolbar = Utils.findRequiredViewAsType(source, R.id.radiogroup_toolbar, "field 'radiogroupToolbar'", RadioGroup.class);
    target.mallToolbar = Utils.findRequiredViewAsType(source, R.id.mall_toolbar, "field 'mallToolbar'", Toolbar.class);
    target.topNotiveTextview = Utils.findRequiredViewAsType(source, R.id.top_notive_textview, "field 'topNotiveTextview'", TextView.class);
    target.topShowLinear = Utils.findRequiredViewAsType(source, R.id.top_show_linear, "field 'topShowLinear'", RelativeLayout.class);
    target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivityMain'", ListView.class);
    view = Utils.findRequiredView(source, R.id.top_exchange_textview, "field 'topExchangeTextview' and method 'onClick'");
    target.topExchangeTextview = Utils.castView(view, R.id.top_exchange_textview, "field 'topExchangeTextview'", TextView.class);
    viewTopExchangeTextview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before `super.unbind()`, so the clears below work whatever
    // the base does with its own reference.
    T target = this.target;
    super.unbind();

    target.commonToolbar = null;
    target.mallToolbarIcon = null;
    target.mallCoupon = null;
    target.mallExchangeKind = null;
    target.mallRechargeCard = null;
    target.mallExchangeRecords = null;
    target.radiogroupToolbar = null;
    target.mallToolbar = null;
    target.topNotiveTextview = null;
    target.topShowLinear = null;
    target.listviewActivityMain = null;
    target.topExchangeTextview = null;

    // Listeners are removed through the kept views, so the views stop referencing the target.
    viewMallToolbarIcon.setOnClickListener(null);
    viewMallToolbarIcon = null;
    viewMallCoupon.setOnClickListener(null);
    viewMallCoupon = null;
    viewMallExchangeKind.setOnClickListener(null);
    viewMallExchangeKind = null;
    viewMallRechargeCard.setOnClickListener(null);
    viewMallRechargeCard = null;
    viewMallExchangeRecords.setOnClickListener(null);
    viewMallExchangeRecords = null;
    viewTopExchangeTextview.setOnClickListener(null);
    viewTopExchangeTextview = null;
  }
}
