/*
 * Binds each annotated view field of SubscriberPlateManagerActivity to its view under the source
 * view, and wires the toolbar icon click to onClick. The constructor runs the superclass binding
 * first, then fills the fields. Each lookup uses a required-view call that fails with the field's
 * description when the id is missing or the view has the wrong type. unbind releases what the
 * constructor set: it nulls every field and removes the icon's click listener.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class SubscriberPlateManagerActivity_ViewBinding<T extends SubscriberPlateManagerActivity> extends ListCommon2Activity_ViewBinding<T> {
    /**
     * Holds the toolbar icon separately so that unbind can remove its click listener after the
     * target's field has been nulled.
     */
    private View commonToolbarIconView;

    @UiThread
    public SubscriberPlateManagerActivity_ViewBinding(T target, View source) {
        super(target, source);

        View view;
        // A single lookup serves both the field and the click handler, so its description names
        // both.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession, so one
        // burst of taps calls onBackPressed only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
        target.forumPostingReplyCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_count, "field 'forumPostingReplyCount'", TextView.class);
        target.forumPostingReplyTextview = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_textview, "field 'forumPostingReplyTextview'", TextView.class);
        target.listviewTextviewViewhead = Utils.findRequiredViewAsType(source, R.id.listview_textview_viewhead, "field 'listviewTextviewViewhead'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Copies the target to a local before super.unbind(), so the fields below can still be
        // cleared whatever the superclass does with its own reference.
        T target = this.target;
        super.unbind();

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.listviewActivity3Main = null;
        target.swiperefreshlayout = null;
        target.dialogLoading = null;
        target.forumPostingReplyCount = null;
        target.forumPostingReplyTextview = null;
        target.listviewTextviewViewhead = null;

        // Removes the listener so the view no longer keeps a reference to the activity through the
        // anonymous class.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
    }
}
