/*
 * Connects GrowthStrategyActivity's annotated fields and click handlers to the views in its
 * layout. The constructor looks up each required view in source, casts it to the field's type and
 * stores it on the target. It also wires the back icon to OnClick and the resign button to
 * resignAction through debouncing listeners. unbind undoes all of this by nulling the fields and
 * detaching both listeners, and it may run only once.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * 个人中心 成长攻略 Activity 的视图绑定
 */
public class GrowthStrategyActivity_ViewBinding<T extends GrowthStrategyActivity> implements Unbinder {
    protected T target;

    /**
     * Kept apart from the target's fields so unbind can still reach the view and remove its
     * listener after those fields are nulled.
     */
    private View commonToolbarIconView;
    @UiThread
    public GrowthStrategyActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView fails when the id is missing from source; the message names both the
        // field and the method that depend on it.
        View view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'OnClick'");
        target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
        commonToolbarIconView = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        target.mResignRow = Utils.findRequiredViewAsType(source, R.id.gs_resign_rl, "field 'mResignRow'", RelativeLayout.class);

        view = Utils.findRequiredView(source, R.id.gs_resign_action, "field 'mResignHint' and method 'resignAction'");
        target.mResignHint = Utils.castView(view, R.id.gs_resign_action, "field 'mResignHint'", Button.class);
        resignActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.resignAction(v);
            }
        });

        target.mContinueDays = Utils.findRequiredViewAsType(source, R.id.gs_continue_days, "field 'mContinueDays'", TextView.class);
        target.mSumDays = Utils.findRequiredViewAsType(source, R.id.gs_sum_days, "field 'mSumDays'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gs_finished_missions_recycler, "field 'mRecyclerView'", RecyclerView.class);

    }
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.commonToolbarIcon = null;
        target.commonToolbarTitle = null;
        target.commonToolbar = null;
        target.mResignRow = null;
        target.mResignHint = null;
        target.mContinueDays = null;
        target.mSumDays = null;
        target.mRecyclerView = null;

        commonToolbarIconView.setOnClickListener(null);
        commonToolbarIconView = null;
        resignActionView.setOnClickListener(null);
        resignActionView = null;
        // Clearing target last is what makes the check at the top reject a repeated call.
        this.target = null;
    }
    private View resignActionView;
}
