/*
 * Assigns DMNewpostDialog's list and container fields from the dialog's layout when
 * ButterKnife.bind runs, and fails if either id is missing. No click handlers are wired here, so
 * unbind only nulls the two fields and the target; a second unbind throws IllegalStateException.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class DMNewpostDialog_ViewBinding<T extends DMNewpostDialog> implements Unbinder {
  protected T target;

  @UiThread
  public DMNewpostDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.selectDialogListview = Utils.findRequiredViewAsType(source, R.id.select_dialog_listview, "field 'selectDialogListview'", ListView.class);
    target.dialogShowinfo = Utils.findRequiredViewAsType(source, R.id.dialog_showinfo, "field 'dialogShowinfo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectDialogListview = null;
    target.dialogShowinfo = null;

    this.target = null;
  }
}
