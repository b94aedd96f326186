/*
 * Binds the HotPostThemeActivity views to the activity's fields, on top of the bindings its base
 * class makes. It routes clicks on the toolbar icon and the two edit-text images to target.onClick
 * through debouncing listeners. It keeps those three views in its own fields so that unbind can
 * detach their listeners. The constructor must run before unbind. Unbind clears the base bindings
 * first, then these fields, then the listeners.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

/**
 * 热门话题
 */

public class HotPostThemeActivity_ViewBinding<T extends HotPostThemeActivity> extends ListCommon2Activity_ViewBinding<T> {
    @UiThread
    public HotPostThemeActivity_ViewBinding(final T target, View source) {
        // The base binding sets up its shared fields before this class binds the activity's own
        // views.
        super(target, source);
        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted text names the field in that error.
        target.postingPushlishNewpost = Utils.findRequiredViewAsType(source, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost'", Button.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
        // The view is fetched untyped first so that the same instance can be cast into the field
        // and also given a click listener.
        View view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        // Kept here because unbind must still reach this view after the target field is nulled.
        commonToolbarIconView = view;
        // The debouncing listener suppresses rapid repeated clicks, so a double tap calls onClick
        // once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three clickable views share target.onClick, which must tell them apart by
                // the id of the view passed in.
                target.onClick(p0);
            }
        });
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
        // The local view variable is reused for each clickable view, so each one must be saved
        // into its own field before it is overwritten.
        view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
        target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
        postingEdittextImageview1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
        target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
        postingEdittextImageview2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
        target.forumPostingCountRl = Utils.findRequiredViewAsType(source, R.id.Relayout_textview_forrecord_count_layout, "field 'forumPostingCountRl'", RelativeLayout.class);
        target.postingListview = Utils.findRequiredViewAsType(source, R.id.posting_listview, "field 'postingListview'", ListView.class);
    }

    @Override
    public void unbind() {
        // The target is copied locally before super.unbind, so it stays reachable even if the base
        // binding clears its own reference.
        T target = this.target;

        super.unbind();

        // Clearing these fields stops the activity holding views after unbind, so unbind is meant
        // to run once; a second call would reach the nulled view fields below.
        target.postingPushlishNewpost = null;
        target.swiperefreshlayout = null;
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.postingEdittext = null;
        target.postingEdittextImageview1 = null;
        target.postingEdittextImageview2 = null;
        target.forumPostingCount = null;
        target.forumPostingCountRl = null;
        target.postingListview = null;

        // Removing the listener breaks the link from the view to the anonymous listener, which
        // holds the target.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        postingEdittextImageview1View.setOnClickListener(null);
        postingEdittextImageview1View = null;
        postingEdittextImageview2View.setOnClickListener(null);
        postingEdittextImageview2View = null;
    }

    /**
     * These are set only in the constructor and read only in unbind.
     */
    private View commonToolbarIconView;
    private View postingEdittextImageview1View;
    private View postingEdittextImageview2View;
}
