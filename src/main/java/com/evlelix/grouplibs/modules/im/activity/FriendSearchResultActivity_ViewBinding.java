/*
 * Connects FriendSearchResultActivity's annotated fields and its onClick method to views in the
 * inflated layout, then undoes this on unbind. The constructor runs the parent binding first, then
 * looks up each required view by id and casts it to the field's type. For the three clickable
 * views it also registers a debouncing listener that calls target.onClick. Those three views are
 * kept in fields so that unbind can remove their listeners after clearing the target's fields.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class FriendSearchResultActivity_ViewBinding<T extends FriendSearchResultActivity> extends ListCommon2Activity_ViewBinding<T> {
    /**
     * Hold, in order, the back icon, the more icon and the school row, so unbind can detach their
     * listeners.
     */
    private View view2131624604;
    private View view2131624606;
    private View view2131624430;

    @UiThread
    public FriendSearchResultActivity_ViewBinding(T target, View source) {
        // The parent binding runs first, so inherited fields are bound before this class's own.
        super(target, source);

        View view;
        // findRequiredView throws with the given description when the id is absent, and castView
        // checks the view type before the field is set.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        view2131624604 = view;
        // DebouncingOnClickListener ignores further clicks until its reset is posted back to the
        // main thread, so a fast double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and cast in one call.
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'onClick'");
        target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        view2131624606 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.activityListview3Textview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview, "field 'activityListview3Textview'", TextView.class);
        target.operationPublish = Utils.findRequiredViewAsType(source, R.id.operation_publish, "field 'operationPublish'", Button.class);
        target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivityMain'", ListView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
        target.activityListview3TextviewLayout = Utils.findRequiredViewAsType(source, R.id.activity_listview3_textview_layout, "field 'activityListview3TextviewLayout'", LinearLayout.class);
        target.activityListview3GraduationSchoolTextview = Utils.findRequiredViewAsType(source, R.id.activity_listview3_graduation_school_textview, "field 'activityListview3GraduationSchoolTextview'", TextView.class);
        view = Utils.findRequiredView(source, R.id.activity_listview3_graduation_school_layout, "field 'activityListview3GraduationSchoolLayout' and method 'onClick'");
        target.activityListview3GraduationSchoolLayout = Utils.castView(view, R.id.activity_listview3_graduation_school_layout, "field 'activityListview3GraduationSchoolLayout'", RelativeLayout.class);
        view2131624430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loadingbar = Utils.findRequiredViewAsType(source, R.id.loadingbar, "field 'loadingbar'", ProgressBar.class);
        target.loadingtips = Utils.findRequiredViewAsType(source, R.id.loadingtips, "field 'loadingtips'", TextView.class);
    }

    @Override
    public void unbind() {
        // Copied before the parent unbind runs, so this class's fields can still be cleared
        // afterwards.
        T target = this.target;
        super.unbind();
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.activityListview3Textview = null;
        target.operationPublish = null;
        target.listviewActivityMain = null;
        target.swiperefreshlayout = null;
        target.dialogLoading = null;
        target.activityListview3TextviewLayout = null;
        target.activityListview3GraduationSchoolTextview = null;
        target.activityListview3GraduationSchoolLayout = null;
        target.loadingbar = null;
        target.loadingtips = null;
        // After the fields are cleared, listeners are removed and the kept views released, so the
        // binding holds no views.
        view2131624604.setOnClickListener(null);
        view2131624604 = null;
        view2131624606.setOnClickListener(null);
        view2131624606 = null;
        view2131624430.setOnClickListener(null);
        view2131624430 = null;
    }
}
