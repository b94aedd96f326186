/*
 * Binds the views of a ReceiptAddress screen to the target's fields, adding to the bindings the
 * ListCommon2Activity binding superclass makes. unbind clears those fields again. Two of the views
 * also get debounced click listeners: the toolbar icon calls target.onClick() and the publish
 * button calls target.fillInReceiptAddress(). Those two views are kept in fields so that unbind
 * can detach their listeners. unbind therefore depends on the constructor having run first.
 */
package com.evlelix.grouplibs.modules.personalcenter.receiptaddress;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class ReceiptAddress_ViewBinding<T extends ReceiptAddress> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Holds the toolbar icon view so unbind can remove its click listener.
   */
  private View view2131624604;

  /**
   * Holds the publish button view so unbind can remove its click listener.
   */
  private View view2131624394;

  @UiThread
  public ReceiptAddress_ViewBinding(T target, View source) {
    super(target, source);

    View view;
    // The description string only names the field and method in the error raised when the view is
    // not found in source.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener ignores a click that comes in before the previous one has been
    // handled, so a fast double tap runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.activityListview3GraduationSchoolLayout = Utils.findRequiredViewAsType(source, R.id.activity_listview3_graduation_school_layout, "field 'activityListview3GraduationSchoolLayout'", RelativeLayout.class);
    target.activityListview3TextviewLayout = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview_layout, "field 'activityListview3TextviewLayout'", LinearLayout.class);
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.operation_publish, "field 'operationPublish' and method 'fillInReceiptAddress'");
    target.operationPublish = Utils.castView(view, R.id.operation_publish, "field 'operationPublish'", Button.class);
    view2131624394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fillInReceiptAddress();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before super.unbind() so the fields below can still be cleared after the
    // superclass releases its own reference.
    T target = this.target;

    super.unbind();

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbar = null;
    target.activityListview3GraduationSchoolLayout = null;
    target.activityListview3TextviewLayout = null;
    target.listviewActivity3Main = null;
    target.dialogLoading = null;
    target.operationPublish = null;

    // Removing the listeners drops the anonymous listeners' captured reference to target, so the
    // views no longer keep it reachable.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624394.setOnClickListener(null);
    view2131624394 = null;
  }
}
