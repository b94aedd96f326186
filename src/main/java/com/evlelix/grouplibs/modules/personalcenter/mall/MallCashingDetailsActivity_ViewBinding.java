/*
 * Binds the views of the mall cashing-details screen to fields of a MallCashingDetailsActivity and
 * wires four of them to that activity's onClick. The constructor looks up each view by id in the
 * given source view, casts it to the field's type and stores it on the target. For the four
 * clickable views it also keeps its own reference, so that unbind can detach their listeners after
 * the target's fields are nulled. The constructor must run once before unbind, and unbind may be
 * called only once; a second call throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class MallCashingDetailsActivity_ViewBinding<T extends MallCashingDetailsActivity> implements Unbinder {
  /**
   * The activity whose fields are filled in; it is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * This and the other three View fields hold the clickable views independently of the target, so
   * unbind can still reach them after the target's fields are cleared.
   */
  private View commonToolbarIconView;

  private View activityForbiddencashingButtonView;

  private View activityForbiddencashingButton2View;

  private View logisticsNumberCopyView;

  @UiThread
  public MallCashingDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the onClick method, so a failed lookup
    // reports which binding needed the view.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // DebouncingOnClickListener drops extra clicks that arrive before the main thread re-enables
    // clicking, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners forward to the same target.onClick and pass the clicked view, so the
        // target must tell the buttons apart from that view.
        target.onClick(p0);
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call for views that only need a
    // field and no listener.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityForbiddencashingTextview1 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview1, "field 'activityForbiddencashingTextview1'", TextView.class);
    target.activityForbiddencashingTextview2 = Utils.findRequiredViewAsType(source, R.id.activity_forbiddencashing_textview2, "field 'activityForbiddencashingTextview2'", TextView.class);
    target.exchangeEvent = Utils.findRequiredViewAsType(source, R.id.exchange_event, "field 'exchangeEvent'", TextView.class);
    target.exchangeCareful = Utils.findRequiredViewAsType(source, R.id.exchange_careful, "field 'exchangeCareful'", TextView.class);
    view = Utils.findRequiredView(source, R.id.activity_forbiddencashing_button, "field 'activityForbiddencashingButton' and method 'onClick'");
    target.activityForbiddencashingButton = Utils.castView(view, R.id.activity_forbiddencashing_button, "field 'activityForbiddencashingButton'", Button.class);
    activityForbiddencashingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_forbiddencashing_button2, "field 'activityForbiddencashingButton2' and method 'onClick'");
    target.activityForbiddencashingButton2 = Utils.castView(view, R.id.activity_forbiddencashing_button2, "field 'activityForbiddencashingButton2'", Button.class);
    activityForbiddencashingButton2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mallExchangeDetailLinear = Utils.findRequiredViewAsType(source, R.id.mall_exchange_detail_linear, "field 'mallExchangeDetailLinear'", LinearLayout.class);
    target.exchangeShowDescription = Utils.findRequiredViewAsType(source, R.id.exchange_show_description, "field 'exchangeShowDescription'", TextView.class);
    target.exchangeEventContent = Utils.findRequiredViewAsType(source, R.id.exchange_event_content, "field 'exchangeEventContent'", TextView.class);
    // The field name drops "_address", but it is bound to the receipt_address id as a
    // LinearLayout.
    target.exchangeEventReceipt = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address, "field 'exchangeEventReceipt'", LinearLayout.class);
    target.exchangeEventReceiptAddressDetails = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_details, "field 'exchangeEventReceiptAddressDetails'", TextView.class);
    target.exchangeEventReceiptAddressLogisticsStatus = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_logistics_status, "field 'exchangeEventReceiptAddressLogisticsStatus'", TextView.class);
    target.getExchangeEventReceiptAddressLogisticsCompany = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_logistics_company, "field 'getExchangeEventReceiptAddressLogisticsCompany'", TextView.class);
    target.getExchangeEventReceiptAddressLogisticsNumber = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_logistics_number, "field 'getExchangeEventReceiptAddressLogisticsNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exchange_event_receipt_address_logistics_number_copy, "field 'getExchangeEventReceiptAddressLogisticsNumberCopy' and method 'onClick'");
    target.getExchangeEventReceiptAddressLogisticsNumberCopy = Utils.castView(view, R.id.exchange_event_receipt_address_logistics_number_copy, "field 'getExchangeEventReceiptAddressLogisticsNumberCopy'", TextView.class);
    logisticsNumberCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.getExchangeEventReceiptAddressLogisticsNumberLa = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_logistics_number_la, "field 'getExchangeEventReceiptAddressLogisticsNumberLa'", LinearLayout.class);
    target.getExchangeEventReceiptAddressLogisticsCompanyLa = Utils.findRequiredViewAsType(source, R.id.exchange_event_receipt_address_logistics_company_la, "field 'getExchangeEventReceiptAddressLogisticsCompanyLa'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a previous unbind, so calling unbind twice throws here rather than
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field drops the activity's references to the view tree once the bindings
    // are released.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.activityForbiddencashingTextview1 = null;
    target.activityForbiddencashingTextview2 = null;
    target.exchangeEvent = null;
    target.exchangeCareful = null;
    target.activityForbiddencashingButton = null;
    target.activityForbiddencashingButton2 = null;
    target.mallExchangeDetailLinear = null;
    target.exchangeShowDescription = null;
    target.exchangeEventContent = null;
    target.exchangeEventReceipt = null;
    target.exchangeEventReceiptAddressDetails = null;
    target.exchangeEventReceiptAddressLogisticsStatus = null;
    target.getExchangeEventReceiptAddressLogisticsCompany = null;
    target.getExchangeEventReceiptAddressLogisticsNumber = null;
    target.getExchangeEventReceiptAddressLogisticsNumberCopy = null;
    target.getExchangeEventReceiptAddressLogisticsNumberLa = null;
    target.getExchangeEventReceiptAddressLogisticsCompanyLa = null;

    // The saved View references are used here because the target's fields were already set to null
    // above; removing the listeners also breaks each anonymous listener's reference back to the
    // target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    activityForbiddencashingButtonView.setOnClickListener(null);
    activityForbiddencashingButtonView = null;
    activityForbiddencashingButton2View.setOnClickListener(null);
    activityForbiddencashingButton2View = null;
    logisticsNumberCopyView.setOnClickListener(null);
    logisticsNumberCopyView = null;
    // Clearing target last arms the check at the top of unbind against a second call.
    this.target = null;
  }
}
