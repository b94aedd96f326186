/*
 * Connects the fragment's annotated view fields and its click handler to the views of an inflated
 * layout, and later undoes that connection. The constructor looks up each view by ID, checks its
 * type and stores it on the target. The two search-bar icons also get a debouncing click listener
 * that forwards to target.onClick; they are kept in fields so that unbind can remove those
 * listeners. unbind nulls every field and listener and can run only once per binding.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;

public class MainDmqPhoneTalkFragment_ViewBinding<T extends MainDmqPhoneTalkFragment> implements Unbinder {
    protected T target;

    private View view2131624090;
    private View view2131624091;

    @UiThread
    public MainDmqPhoneTalkFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
        target.layoutLoading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'");
        target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
        target.textWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field 'textWarnning'", TextView.class);
        target.textToDo = Utils.findRequiredViewAsType(source, R.id.common_text_tologin, "field 'textToDo'", TextView.class);
        target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);

        View view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
        target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
        view2131624090 = view;
        // Debouncing drops clicks that arrive in quick succession, so a double tap on the icon
        // does not start two handlers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
        target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
        view2131624091 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity_main, "field 'listviewActivity3Main'", ListView.class);
        target.operationPublish = Utils.findRequiredViewAsType(source, R.id.operation_publish, "field 'operationPublish'", Button.class);
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.swipeRefreshLayout = null;
        target.layoutLoading = null;
        target.layoutEmpty = null;
        target.textWarnning = null;
        target.textToDo = null;
        target.postingEdittext = null;
        target.postingEdittextImageview1 = null;
        target.postingEdittextImageview2 = null;
        target.listviewActivity3Main = null;
        target.operationPublish = null;
        target.dialogLoading = null;
        target.commonToolbar = null;

        // The listeners are removed so that these views no longer reach the fragment after
        // unbinding.
        view2131624090.setOnClickListener(null);
        view2131624090 = null;
        view2131624091.setOnClickListener(null);
        view2131624091 = null;

        this.target = null;
    }
}
