/*
 * Extends the shared list-screen binding to attach the reply-list screen's extra views to a
 * ThemeReplyListActivity, with the base class binding its own views first. Three of the views
 * forward taps to the activity's onClick(View) through debounced listeners. Their untyped views
 * are kept here so unbind() can detach them. unbind() lets the base class release its part, then
 * nulls this class's fields on the activity and removes the three listeners.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

/**
 * T is bound to ThemeReplyListActivity so both this class and the base binding can write the
 * activity's fields. The target reference used in unbind() is inherited, since this class declares
 * none.
 */
public class ThemeReplyListActivity_ViewBinding<T extends ThemeReplyListActivity> extends ListCommon2Activity_ViewBinding<T> {
    private View postingSendcommentButtonView;
    private View forumPostingSpeakingCommentView;
    private View commonToolbarIconView;

    @UiThread
    public ThemeReplyListActivity_ViewBinding(final T target, View source) {
        // super runs first, so the base views are bound before these lookups. A missing id or
        // wrong widget type here throws an IllegalStateException after the base part is already
        // assigned.
        super(target, source);

        target.forumPostingReplyTextview = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_textview, "field 'forumPostingReplyTextview'", TextView.class);
        target.postingInputCommentEdittext = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_edittext, "field 'postingInputCommentEdittext'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.posting_sendcomment_button, "field 'postingSendcommentButton' and method 'onClick'");
        target.postingSendcommentButton = Utils.castView(view, R.id.posting_sendcomment_button, "field 'postingSendcommentButton'", Button.class);
        postingSendcommentButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forum_posting_speaking_comment, "field 'forumPostingSpeakingComment' and method 'onClick'");
        target.forumPostingSpeakingComment = Utils.castView(view, R.id.forum_posting_speaking_comment, "field 'forumPostingSpeakingComment'", Button.class);
        forumPostingSpeakingCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.activiytListview2Edittext = Utils.findRequiredViewAsType(source, R.id.activiyt_listview2_edittext, "field 'activiytListview2Edittext'", LinearLayout.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
        // The toolbar icon goes to the same onClick as the two comment buttons, so the activity
        // tells the three apart by view id.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.forumPostingReplyCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_reply_count, "field 'forumPostingReplyCount'", TextView.class);
        // The resource id listview_activity3_main feeds the field listviewActivityMain. The names
        // differ, so renaming either side must keep this pairing.
        target.listviewActivityMain = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivityMain'", ListView.class);
        target.listviewTextviewViewhead = Utils.findRequiredViewAsType(source, R.id.listview_textview_viewhead, "field 'listviewTextviewViewhead'", LinearLayout.class);
        target.replyProgressbar = Utils.findRequiredViewAsType(source, R.id.reply_progressbar, "field 'replyProgressbar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // Read before super.unbind() so clearing the fields below does not depend on what the base
        // class leaves in this.target afterwards. This override has no already-cleared check of
        // its own.
        T target = this.target;

        super.unbind();

        target.forumPostingReplyTextview = null;
        target.postingInputCommentEdittext = null;
        target.postingSendcommentButton = null;
        target.forumPostingSpeakingComment = null;
        target.activiytListview2Edittext = null;
        target.swiperefreshlayout = null;
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.forumPostingReplyCount = null;
        target.listviewActivityMain = null;
        target.listviewTextviewViewhead = null;
        target.replyProgressbar = null;

        // Detaching the listeners drops the anonymous listeners' hold on the activity. The holders
        // are always set once construction has finished.
        postingSendcommentButtonView.setOnClickListener(null);
        postingSendcommentButtonView = null;
        forumPostingSpeakingCommentView.setOnClickListener(null);
        forumPostingSpeakingCommentView = null;
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
    }
}
