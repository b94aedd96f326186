/*
 * Binds the views of a post-publishing screen to fields of a NewSelectPostActivity and routes
 * their clicks to its onClick method, using the ButterKnife Unbinder contract. The constructor
 * looks up every view by id inside the given source view, casts it to the declared widget type and
 * stores it on the target. Seven of those views also get a debouncing click listener, and this
 * binding keeps its own reference to each of them. unbind reverses all of this: it nulls the 19
 * target fields, detaches the seven listeners and then refuses any second call.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * The type parameter lets the same binding serve NewSelectPostActivity or any subclass of it,
 * since only the fields and onClick method it inherits are touched.
 */
public class NewSelectPostActivity_ViewBinding<T extends NewSelectPostActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind sets it to null, and that null is what marks the
     * binding as cleared.
     */
    protected T target;

    /**
     * The seven fields below keep the raw clickable views so that unbind can still remove their
     * listeners after the matching target fields have been nulled.
     */
    private View commonToolbarIconView;
    private View publishnewpostThemeEdittextDeleteallbuttonView;
    private View publishnewpostContentEdittextDeleteallbuttonView;
    private View newSelectpostExpiryDaysView;
    private View pyblishnewpostIshowdmqplayerView;
    private View pyblishnewpostRewardedView;
    private View operationConfirmPublishpostView;

    /**
     * Must run on the UI thread after the layout holding every listed id is attached under source,
     * because each lookup is required and fails immediately when an id is missing or the view has
     * the wrong type.
     */
    @UiThread
    public NewSelectPostActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string only feeds the error message on a failed lookup. The lookup and
        // the cast are separate steps here because the uncast View is also needed for the listener
        // and for commonToolbarIconView.
        view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // Each click is passed unchanged to the activity's single onClick, so that method has to
        // tell the seven sources apart from the view it receives. The debouncing listener drops
        // taps that arrive in quick succession, so a double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views that only need a field and no click handling use the combined find-and-cast
        // helper, and no reference to them is kept here.
        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
        target.publishnewpostThemeEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
        // The theme field's clear button gets the same pattern: bind the field, remember the view,
        // then forward its clicks to onClick.
        view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
        target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
        publishnewpostThemeEdittextDeleteallbuttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
        target.publishnewpostContentEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_content_edittext, "field 'publishnewpostContentEdittext'", EditText.class);
        view = Utils.findRequiredView(source, R.id.publishnewpost_content_edittext_deleteallbutton, "field 'publishnewpostContentEdittextDeleteallbutton' and method 'onClick'");
        target.publishnewpostContentEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_content_edittext_deleteallbutton, "field 'publishnewpostContentEdittextDeleteallbutton'", ImageView.class);
        publishnewpostContentEdittextDeleteallbuttonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.postcontentCount = Utils.findRequiredViewAsType(source, R.id.postcontent_count, "field 'postcontentCount'", TextView.class);
        target.newSelectpostListview = Utils.findRequiredViewAsType(source, R.id.new_selectpost_listview, "field 'newSelectpostListview'", ListView.class);
        target.newSelectpostExpiryDaysNext = Utils.findRequiredViewAsType(source, R.id.new_selectpost_expiry_days_next, "field 'newSelectpostExpiryDaysNext'", ImageView.class);
        // The clickable expiry row is a RelativeLayout, while the ImageView bound just above it
        // receives no listener, so taps are handled at the row level.
        view = Utils.findRequiredView(source, R.id.new_selectpost_expiry_days, "field 'newSelectpostExpiryDays' and method 'onClick'");
        target.newSelectpostExpiryDays = Utils.castView(view, R.id.new_selectpost_expiry_days, "field 'newSelectpostExpiryDays'", RelativeLayout.class);
        newSelectpostExpiryDaysView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two ImageButtons below follow the same bind, store and forward steps and share the
        // same onClick entry point.
        view = Utils.findRequiredView(source, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer' and method 'onClick'");
        target.pyblishnewpostIshowdmqplayer = Utils.castView(view, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer'", ImageButton.class);
        pyblishnewpostIshowdmqplayerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pyblishnewpost_rewarded, "field 'pyblishnewpostRewarded' and method 'onClick'");
        target.pyblishnewpostRewarded = Utils.castView(view, R.id.pyblishnewpost_rewarded, "field 'pyblishnewpostRewarded'", ImageButton.class);
        pyblishnewpostRewardedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.publishnewpostThemeEdittextLayout = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_layout, "field 'publishnewpostThemeEdittextLayout'", LinearLayout.class);
        // The publish confirmation Button is the last clickable view wired here, and its clicks
        // also go through the shared onClick.
        view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
        target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
        operationConfirmPublishpostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // This text view is bound last, after the confirm button, but it needs no listener or
        // stored reference.
        target.newSelectpostExpiryDaysTextview = Utils.findRequiredViewAsType(source, R.id.new_selectpost_expiry_days_textview, "field 'newSelectpostExpiryDaysTextview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of silently doing nothing.
        // The check also prevents a null dereference on the field writes below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every view field means a retained activity no longer holds widgets from a
        // layout it has released.
        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbarIcon2 = null;
        target.commonToolbar = null;
        target.dialogLoading = null;
        target.publishnewpostThemeEdittext = null;
        target.publishnewpostThemeEdittextDeleteallbutton = null;
        target.publishnewpostThemeEdittextCount = null;
        target.publishnewpostContentEdittext = null;
        target.publishnewpostContentEdittextDeleteallbutton = null;
        target.postcontentCount = null;
        target.newSelectpostListview = null;
        target.newSelectpostExpiryDaysNext = null;
        target.newSelectpostExpiryDays = null;
        target.pyblishnewpostIshowdmqplayer = null;
        target.pyblishnewpostRewarded = null;
        target.publishnewpostThemeEdittextLayout = null;
        target.operationConfirmPublishpost = null;
        target.newSelectpostExpiryDaysTextview = null;

        // Each listener is removed before its reference is dropped, because the anonymous
        // listeners capture target and would otherwise keep the activity reachable from the views.
        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        publishnewpostThemeEdittextDeleteallbuttonView.setOnClickListener(null);
        publishnewpostThemeEdittextDeleteallbuttonView = null;
        publishnewpostContentEdittextDeleteallbuttonView.setOnClickListener(null);
        publishnewpostContentEdittextDeleteallbuttonView = null;
        newSelectpostExpiryDaysView.setOnClickListener(null);
        newSelectpostExpiryDaysView = null;
        pyblishnewpostIshowdmqplayerView.setOnClickListener(null);
        pyblishnewpostIshowdmqplayerView = null;
        pyblishnewpostRewardedView.setOnClickListener(null);
        pyblishnewpostRewardedView = null;
        operationConfirmPublishpostView.setOnClickListener(null);
        operationConfirmPublishpostView = null;

        // This is set to null last so that a failure partway through leaves target set, and the
        // work above only runs on a binding that was fully built.
        this.target = null;
    }
}
