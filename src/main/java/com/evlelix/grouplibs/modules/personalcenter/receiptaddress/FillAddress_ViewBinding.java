/*
 * Connects a FillAddress screen to its layout. The constructor finds each required view in the
 * given source view, casts it to its declared type and stores it in a field of the target. For
 * eight of those views it also installs a click listener that passes the clicked view to
 * target.onClick. unbind undoes this: it nulls every field the constructor set, removes the eight
 * listeners and drops the target. The constructor must run on the UI thread before any bound field
 * is read, and unbind works only once because a second call finds target null and throws
 * IllegalStateException.
 */
package com.evlelix.grouplibs.modules.personalcenter.receiptaddress;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * T lets a subclass of FillAddress reuse the same bindings. target is the only link back to the
 * screen and stays set from construction until unbind.
 */
public class FillAddress_ViewBinding<T extends FillAddress> implements Unbinder {
  protected T target;

  /**
   * Each view field below holds one clickable view found in the constructor. It is kept only so
   * that unbind can remove that view's listener, and it is non-null from construction until unbind
   * clears it.
   */
  private View view2131624604;

  private View view2131624524;

  private View view2131624527;

  private View view2131624529;

  private View view2131624532;

  private View view2131624534;

  private View view2131624213;

  private View view2131624535;

  @UiThread
  public FillAddress_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the description string names
    // the field and the method. A layout that lacks any of these views therefore fails at bind
    // time instead of leaving a null field to fail later.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    // castView checks the view's runtime type against ImageView. A layout that uses a different
    // widget type fails here with the field name rather than with a bare ClassCastException at
    // some later use.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // A DebouncingOnClickListener ignores clicks on any debounced view until the main thread posts
    // its re-enable. A quick double tap therefore reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All eight listeners call the same target.onClick with the clicked view. That method has
        // to tell the buttons apart by the view it receives.
        target.onClick(p0);
      }
    });
    // Views that need no listener are found and cast in one step. None of them is stored here,
    // because unbind only has to null the target's field.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.receiptAddresserNameEt = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_name_et, "field 'receiptAddresserNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.receipt_addresser_name_iv_delete, "field 'receiptAddresserNameIvDelete' and method 'onClick'");
    target.receiptAddresserNameIvDelete = Utils.castView(view, R.id.receipt_addresser_name_iv_delete, "field 'receiptAddresserNameIvDelete'", ImageView.class);
    view2131624524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.receiptAddresserNameNumber = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_name_number, "field 'receiptAddresserNameNumber'", TextView.class);
    target.receiptAddresserPhonenumberEt = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_phonenumber_et, "field 'receiptAddresserPhonenumberEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.receipt_addresser_phonenumber_delete_iv, "field 'receiptAddresserPhonenumberDeleteIv' and method 'onClick'");
    target.receiptAddresserPhonenumberDeleteIv = Utils.castView(view, R.id.receipt_addresser_phonenumber_delete_iv, "field 'receiptAddresserPhonenumberDeleteIv'", ImageView.class);
    view2131624527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.receiptAddresserPhonenumberNumber = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_phonenumber_number, "field 'receiptAddresserPhonenumberNumber'", TextView.class);
    target.receiptAddresserProvinceEt = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_province_et, "field 'receiptAddresserProvinceEt'", TextView.class);
    view = Utils.findRequiredView(source, R.id.receipt_addresser_province, "field 'receiptAddresserProvince' and method 'onClick'");
    target.receiptAddresserProvince = Utils.castView(view, R.id.receipt_addresser_province, "field 'receiptAddresserProvince'", RelativeLayout.class);
    view2131624529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.receiptAddresserDetailedEt = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_detailed_et, "field 'receiptAddresserDetailedEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.receipt_addresser_detailed_delete_iv, "field 'receiptAddresserDetailedDeleteIv' and method 'onClick'");
    target.receiptAddresserDetailedDeleteIv = Utils.castView(view, R.id.receipt_addresser_detailed_delete_iv, "field 'receiptAddresserDetailedDeleteIv'", ImageView.class);
    view2131624532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.receiptAddresserDetailedNumber = Utils.findRequiredViewAsType(source, R.id.receipt_addresser_detailed_number, "field 'receiptAddresserDetailedNumber'", TextView.class);
    // Like the others, this view is both bound to a field and stored for its listener, even though
    // its field type is ImageButton and not ImageView.
    view = Utils.findRequiredView(source, R.id.setting_default_address_iv, "field 'settingDefaultAddressIv' and method 'onClick'");
    target.settingDefaultAddressIv = Utils.castView(view, R.id.setting_default_address_iv, "field 'settingDefaultAddressIv'", ImageButton.class);
    view2131624534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The confirm and delete buttons at the bottom are handled the same way. Each keeps its own
    // stored view so that its listener can be removed on its own.
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_delete_publishpost, "field 'operationDeletePublishpost' and method 'onClick'");
    target.operationDeletePublishpost = Utils.castView(view, R.id.operation_delete_publishpost, "field 'operationDeletePublishpost'", Button.class);
    view2131624535 = view;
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
    // target is nulled at the end of unbind, so this check makes a repeated call throw instead of
    // calling setOnClickListener on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields releases the view hierarchy, even if the FillAddress object
    // itself stays reachable.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.dialogLoading = null;
    target.receiptAddresserNameEt = null;
    target.receiptAddresserNameIvDelete = null;
    target.receiptAddresserNameNumber = null;
    target.receiptAddresserPhonenumberEt = null;
    target.receiptAddresserPhonenumberDeleteIv = null;
    target.receiptAddresserPhonenumberNumber = null;
    target.receiptAddresserProvinceEt = null;
    target.receiptAddresserProvince = null;
    target.receiptAddresserDetailedEt = null;
    target.receiptAddresserDetailedDeleteIv = null;
    target.receiptAddresserDetailedNumber = null;
    target.settingDefaultAddressIv = null;
    target.operationConfirmPublishpost = null;
    target.operationDeletePublishpost = null;

    // Every listener captures target, so removing the listener breaks the link from the view back
    // to the screen. The stored field is read first and cleared afterwards.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624524.setOnClickListener(null);
    view2131624524 = null;
    view2131624527.setOnClickListener(null);
    view2131624527 = null;
    view2131624529.setOnClickListener(null);
    view2131624529 = null;
    view2131624532.setOnClickListener(null);
    view2131624532 = null;
    view2131624534.setOnClickListener(null);
    view2131624534 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;
    view2131624535.setOnClickListener(null);
    view2131624535 = null;

    // This is cleared last, so the guard at the top rejects any later call.
    this.target = null;
  }
}
