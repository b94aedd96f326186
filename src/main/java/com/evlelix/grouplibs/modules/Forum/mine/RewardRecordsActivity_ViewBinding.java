/*
 * Connects RewardRecordsActivity's annotated fields to views found in the source view. Clicks on
 * the back icon and on both tab radio buttons go to its onClick(View), which tells them apart by
 * id. The base binding is set up first through super. unbind reverses the work: it calls the base
 * unbind, sets every bound field of the target to null, and removes the three click listeners.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class RewardRecordsActivity_ViewBinding<T extends RewardRecordsActivity> extends ListCommon2Activity_ViewBinding<T> {
    /**
     * These three click views are kept so unbind can remove their listeners; the other fields need
     * no such handle.
     */
    private View commonToolbarIconView;
    private View forumMyFriendPostView;
    private View forumMyCollectionPostView;

    @UiThread
    public RewardRecordsActivity_ViewBinding(T target, View source) {
        super(target, source);

        // A missing id makes findRequiredView throw when the activity binds, with a message naming
        // the field and method.
        View view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // All three listeners pass the clicked view on, since onClick(View) picks back, received
        // tab or given tab from its id. The debouncing wrapper ignores further clicks until its
        // posted re-enable runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        // The same local view is reused for each clickable lookup; the field, the kept handle and
        // the listener are all set from it before it moves on.
        view = Utils.findRequiredView(source, R.id.forum_my_friend_post, "field 'forumMyFriendPost' and method 'onClick'");
        target.forumMyFriendPost = Utils.castView(view, R.id.forum_my_friend_post, "field 'forumMyFriendPost'", RadioButton.class);
        forumMyFriendPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Second tab, which leads onClick to set moderType 2.
        view = Utils.findRequiredView(source, R.id.forum_my_collection_post, "field 'forumMyCollectionPost' and method 'onClick'");
        target.forumMyCollectionPost = Utils.castView(view, R.id.forum_my_collection_post, "field 'forumMyCollectionPost'", RadioButton.class);
        forumMyCollectionPostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without click handlers are looked up and cast in one call; a missing id or a wrong
        // view type throws at bind time.
        target.loginRadiogroup = Utils.findRequiredViewAsType(source, R.id.login_radiogroup, "field 'loginRadiogroup'", RadioGroup.class);
        target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
        target.postingEdittextImageview1 = Utils.findRequiredViewAsType(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
        target.postingEdittextImageview2 = Utils.findRequiredViewAsType(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
        target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
        target.friendListview = Utils.findRequiredViewAsType(source, R.id.friend_listview, "field 'friendListview'", ListView.class);
        target.layoutRecordCollection = Utils.findRequiredViewAsType(source, R.id.layout_record_collection, "field 'layoutRecordCollection'", LinearLayout.class);
        target.searchEdittextLayout = Utils.findRequiredViewAsType(source, R.id.search_edittext_layout, "field 'searchEdittextLayout'", LinearLayout.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
        // dialogLoading is required too; initView makes it visible straight after binding.
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        // Kept in a local before super.unbind(), so the fields below can still be cleared through
        // it.
        T target = this.target;

        super.unbind();

        // Clearing the fields drops the activity's references to its views.
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.forumMyFriendPost = null;
        target.forumMyCollectionPost = null;
        target.loginRadiogroup = null;
        target.postingEdittext = null;
        target.postingEdittextImageview1 = null;
        target.postingEdittextImageview2 = null;
        target.forumPostingCount = null;
        target.friendListview = null;
        target.layoutRecordCollection = null;
        target.searchEdittextLayout = null;
        target.swiperefreshlayout = null;
        target.dialogLoading = null;

        // Each listener is removed before its handle is dropped, so the views no longer reach the
        // activity through the anonymous listeners.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        forumMyFriendPostView.setOnClickListener(null);
        forumMyFriendPostView = null;
        forumMyCollectionPostView.setOnClickListener(null);
        forumMyCollectionPostView = null;
    }
}
