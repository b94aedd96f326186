/*
 * Binds the views of a theme-reply content screen into fields of a ThemeReplyContentActivity and
 * routes taps on twelve of them to that activity's single onClick(View) method. The constructor
 * looks up each view by resource id under the given root view, casts it to the field's widget type
 * and stores it on the target. For clickable views it also keeps the untyped view in a private
 * field here. unbind() reverses all of this once: it nulls every bound field on the target,
 * detaches each click listener through the kept views and drops the target reference, after which
 * a second call fails.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * The type parameter lets the same binding fill a subclass of ThemeReplyContentActivity, since
 * every access below goes through fields and the onClick method that T inherits from its bound.
 */
public class ThemeReplyContentActivity_ViewBinding<T extends ThemeReplyContentActivity> implements Unbinder {
    /**
     * Activity whose fields are filled; it is set in the constructor and cleared to null by
     * unbind(), and that null is how a repeated unbind() is detected.
     */
    protected T target;

    /**
     * Holds the clickable view apart from the activity's typed field, so unbind() can still reach
     * it to remove its listener after the typed field has been nulled. There is one such holder
     * for each of the twelve click-wired views below.
     */
    private View commonToolbarIconView;
    private View itemReplyThemeTextviewView;
    private View layoutPostingForumRepleItembuttomView;
    private View iconPostingcontentDiscussReplyButton1View;
    private View iconPostingcontentClicklikebuttonReplyButton1View;
    private View iconPostingcontentRewardbuttonReplyButton1View;
    private View iconPostingcontentCopybuttonReplyButton1View;
    private View iconPostingcontentReportbuttonReplyButton1View;
    private View postingSendcommentReplyButtonView;
    private View forumPostingSpeakingReplyCommentView;
    private View iconPostingcontentLookcontentReplyButton1View;
    private View iconPostingcontentDeleteReplyButton1View;

    /**
     * Must run on the UI thread because it reads the view tree and installs listeners. Every
     * lookup is required. If an id is absent under source, or the view found is not of the
     * requested class, the library throws an IllegalStateException whose message uses the quoted
     * field description, so the layout under source must contain all these ids. The steps run in
     * order, so a failure part way leaves earlier fields assigned and later ones unset.
     */
    @UiThread
    public ThemeReplyContentActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Plain view fields use findRequiredViewAsType, which does the lookup and the cast in one
        // call. The clickable ones below split this into findRequiredView and castView so the
        // untyped View can be kept for listener handling.
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
        target.activityForumItemReplyLayout = Utils.findRequiredViewAsType(source, R.id.activity_forum_item_reply_layout, "field 'activityForumItemReplyLayout'", LinearLayout.class);
        target.replyProgressbar = Utils.findRequiredViewAsType(source, R.id.reply_progressbar, "field 'replyProgressbar'", LinearLayout.class);
        // Reused holder for each clickable view in turn; its value is copied into the matching
        // private field before it is overwritten.
        View view;
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // DebouncingOnClickListener forwards to doClick only while clicks are enabled, then
        // disables them until a message posted to the main thread re-enables them. A second tap on
        // any view using this listener type that arrives before then is dropped rather than
        // calling onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All twelve listeners pass the tapped view to the same target.onClick, so the
                // activity must tell them apart by the view's id. Adding a clickable view here
                // means handling its id there too.
                target.onClick(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.item_reply_theme_textview, "field 'itemReplyThemeTextview' and method 'onClick'");
        target.itemReplyThemeTextview = Utils.castView(view, R.id.item_reply_theme_textview, "field 'itemReplyThemeTextview'", TextView.class);
        itemReplyThemeTextviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iconPostingcontentThemeReplyAppellationImageview = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_theme_reply_appellation_imageview, "field 'iconPostingcontentThemeReplyAppellationImageview'", ImageView.class);
        target.iconPostingcontentThemeReplyAppellationTextview = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_theme_reply_appellation_textview, "field 'iconPostingcontentThemeReplyAppellationTextview'", TextView.class);
        target.iconPostingcontentLableReplyImage = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_lable_reply_image, "field 'iconPostingcontentLableReplyImage'", ImageView.class);
        target.iconPostingcontentLabelReplyButton = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_label_reply_button, "field 'iconPostingcontentLabelReplyButton'", TextView.class);
        // The whole row layout, not just a button, is made clickable and reports through the same
        // onClick.
        view = Utils.findRequiredView(source, R.id.layout_posting_forum_reple_itembuttom, "field 'layoutPostingForumRepleItembuttom' and method 'onClick'");
        target.layoutPostingForumRepleItembuttom = Utils.castView(view, R.id.layout_posting_forum_reple_itembuttom, "field 'layoutPostingForumRepleItembuttom'", RelativeLayout.class);
        layoutPostingForumRepleItembuttomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.iconPostingcontentThemeReplyContentTextview = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_theme_reply_content_textview, "field 'iconPostingcontentThemeReplyContentTextview'", TextView.class);
        target.iconPostingcontentThemeReplyContentShowtime = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_theme_reply_content_showtime, "field 'iconPostingcontentThemeReplyContentShowtime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_discuss_reply_button1, "field 'iconPostingcontentDiscussReplyButton1' and method 'onClick'");
        target.iconPostingcontentDiscussReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_discuss_reply_button1, "field 'iconPostingcontentDiscussReplyButton1'", Button.class);
        iconPostingcontentDiscussReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_clicklikebutton_reply_button1, "field 'iconPostingcontentClicklikebuttonReplyButton1' and method 'onClick'");
        target.iconPostingcontentClicklikebuttonReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_clicklikebutton_reply_button1, "field 'iconPostingcontentClicklikebuttonReplyButton1'", Button.class);
        iconPostingcontentClicklikebuttonReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_rewardbutton_reply_button1, "field 'iconPostingcontentRewardbuttonReplyButton1' and method 'onClick'");
        target.iconPostingcontentRewardbuttonReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_rewardbutton_reply_button1, "field 'iconPostingcontentRewardbuttonReplyButton1'", Button.class);
        iconPostingcontentRewardbuttonReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_copybutton_reply_button1, "field 'iconPostingcontentCopybuttonReplyButton1' and method 'onClick'");
        target.iconPostingcontentCopybuttonReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_copybutton_reply_button1, "field 'iconPostingcontentCopybuttonReplyButton1'", Button.class);
        iconPostingcontentCopybuttonReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_reportbutton_reply_button1, "field 'iconPostingcontentReportbuttonReplyButton1' and method 'onClick'");
        target.iconPostingcontentReportbuttonReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_reportbutton_reply_button1, "field 'iconPostingcontentReportbuttonReplyButton1'", Button.class);
        iconPostingcontentReportbuttonReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // moreSelectOperation is only bound as a field and gets no listener here.
        target.moreSelectOperation = Utils.findRequiredViewAsType(source, R.id.more_select_operation, "field 'moreSelectOperation'", LinearLayout.class);
        target.layoutPostingcontentForumReplyThemecontent = Utils.findRequiredViewAsType(source, R.id.layout_postingcontent_forum_reply_themecontent, "field 'layoutPostingcontentForumReplyThemecontent'", RelativeLayout.class);
        target.postingInputCommentReplyEdittext = Utils.findRequiredViewAsType(source, R.id.posting_input_comment_reply_edittext, "field 'postingInputCommentReplyEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.posting_sendcomment_reply_button, "field 'postingSendcommentReplyButton' and method 'onClick'");
        target.postingSendcommentReplyButton = Utils.castView(view, R.id.posting_sendcomment_reply_button, "field 'postingSendcommentReplyButton'", Button.class);
        postingSendcommentReplyButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forum_posting_speaking_reply_comment, "field 'forumPostingSpeakingReplyComment' and method 'onClick'");
        target.forumPostingSpeakingReplyComment = Utils.castView(view, R.id.forum_posting_speaking_reply_comment, "field 'forumPostingSpeakingReplyComment'", Button.class);
        forumPostingSpeakingReplyCommentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.itemReplyLayout = Utils.findRequiredViewAsType(source, R.id.item_reply_layout, "field 'itemReplyLayout'", RelativeLayout.class);
        target.iconPostingcontentTagThemeButton = Utils.findRequiredViewAsType(source, R.id.icon_postingcontent_tag_theme_button, "field 'iconPostingcontentTagThemeButton'", TextView.class);
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_lookcontent_reply_button1, "field 'iconPostingcontentLookcontentReplyButton1' and method 'onClick'");
        target.iconPostingcontentLookcontentReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_lookcontent_reply_button1, "field 'iconPostingcontentLookcontentReplyButton1'", Button.class);
        iconPostingcontentLookcontentReplyButton1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The description string and the target field spell deleteReplyButton1 with a lowercase
        // 'd', while the private holder uses an uppercase 'D'. The target field name must match
        // the activity's declaration exactly, whereas the holder name is local to this class.
        view = Utils.findRequiredView(source, R.id.icon_postingcontent_delete_reply_button1, "field 'iconPostingcontentdeleteReplyButton1' and method 'onClick'");
        target.iconPostingcontentdeleteReplyButton1 = Utils.castView(view, R.id.icon_postingcontent_delete_reply_button1, "field 'iconPostingcontentdeleteReplyButton1'", Button.class);
        iconPostingcontentDeleteReplyButton1View = view;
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the target's fields lets the view tree be released even if the activity object
        // outlives its views. It also makes later accidental use fail with a NullPointerException
        // instead of acting on stale views.
        target.dialogLoading = null;
        target.activityForumItemReplyLayout = null;
        target.replyProgressbar = null;
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.itemReplyThemeTextview = null;
        target.iconPostingcontentThemeReplyAppellationImageview = null;
        target.iconPostingcontentThemeReplyAppellationTextview = null;
        target.iconPostingcontentLableReplyImage = null;
        target.iconPostingcontentLabelReplyButton = null;
        target.layoutPostingForumRepleItembuttom = null;
        target.iconPostingcontentThemeReplyContentTextview = null;
        target.iconPostingcontentThemeReplyContentShowtime = null;
        target.iconPostingcontentDiscussReplyButton1 = null;
        target.iconPostingcontentClicklikebuttonReplyButton1 = null;
        target.iconPostingcontentRewardbuttonReplyButton1 = null;
        target.iconPostingcontentCopybuttonReplyButton1 = null;
        target.iconPostingcontentReportbuttonReplyButton1 = null;
        target.moreSelectOperation = null;
        target.layoutPostingcontentForumReplyThemecontent = null;
        target.postingInputCommentReplyEdittext = null;
        target.postingSendcommentReplyButton = null;
        target.forumPostingSpeakingReplyComment = null;
        target.itemReplyLayout = null;
        target.iconPostingcontentTagThemeButton = null;
        target.iconPostingcontentLookcontentReplyButton1 = null;
        target.iconPostingcontentdeleteReplyButton1 = null;

        // Removing each listener breaks the link from the view back to this binding and its target
        // through the anonymous listener. These holders are never null here, because the
        // constructor either set all twelve or threw before the object existed.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        itemReplyThemeTextviewView.setOnClickListener(null);
        itemReplyThemeTextviewView = null;
        layoutPostingForumRepleItembuttomView.setOnClickListener(null);
        layoutPostingForumRepleItembuttomView = null;
        iconPostingcontentDiscussReplyButton1View.setOnClickListener(null);
        iconPostingcontentDiscussReplyButton1View = null;
        iconPostingcontentClicklikebuttonReplyButton1View.setOnClickListener(null);
        iconPostingcontentClicklikebuttonReplyButton1View = null;
        iconPostingcontentRewardbuttonReplyButton1View.setOnClickListener(null);
        iconPostingcontentRewardbuttonReplyButton1View = null;
        iconPostingcontentCopybuttonReplyButton1View.setOnClickListener(null);
        iconPostingcontentCopybuttonReplyButton1View = null;
        iconPostingcontentReportbuttonReplyButton1View.setOnClickListener(null);
        iconPostingcontentReportbuttonReplyButton1View = null;
        postingSendcommentReplyButtonView.setOnClickListener(null);
        postingSendcommentReplyButtonView = null;
        forumPostingSpeakingReplyCommentView.setOnClickListener(null);
        forumPostingSpeakingReplyCommentView = null;
        iconPostingcontentLookcontentReplyButton1View.setOnClickListener(null);
        iconPostingcontentLookcontentReplyButton1View = null;
        iconPostingcontentDeleteReplyButton1View.setOnClickListener(null);
        iconPostingcontentDeleteReplyButton1View = null;

        // Clearing the reference last marks the binding as spent, so the check at the top of
        // unbind() rejects any further call.
        this.target = null;
    }
}
