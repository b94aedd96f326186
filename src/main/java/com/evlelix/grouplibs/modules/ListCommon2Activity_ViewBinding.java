/*
 * Finds each required view by id in the given source view and assigns it to the matching activity
 * field; the field names appear in the lookup error messages. unbind runs the parent unbind first
 * and then sets the same fields to null.
 */
package com.evlelix.grouplibs.modules;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity_ViewBinding;

public class ListCommon2Activity_ViewBinding<T extends ListCommon2Activity> extends CommonActivity_ViewBinding<T> {
	@UiThread
	public ListCommon2Activity_ViewBinding(T target, View source) {
		super(target, source);

		target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);


		target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
		target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
		target.textWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field 'textWarnning'", TextView.class);
		target.textToDo = Utils.findRequiredViewAsType(source, R.id.common_text_tologin, "field 'textToDo'", TextView.class);
	}

	@Override
	public void unbind() {
		// Reads the target first so the fields can still be reached after super.unbind runs.
		T target = this.target;
		super.unbind();
		target.swipeRefreshLayout = null;


		target.dialogLoading = null;
		target.layoutEmpty = null;
		target.textWarnning = null;
		target.textToDo = null;
	}
}
