/*
 * Connects a DashboardActivity's view fields to views in its layout and routes clicks on six of
 * them to its onBindClick method; unbind undoes all of it. The constructor looks each view up by
 * id in a source view, which defaults to the window's decor view. A missing required view makes
 * the lookup throw, naming the field or method from its description string. Views that get a click
 * listener are also kept in fields of this class, so unbind can detach them. unbind may be called
 * only once per binding, and afterwards the activity's bound fields are null.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;

public class DashboardActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, which uses a null here to detect a second call.
     */
    private DashboardActivity target;

    /**
     * These six click sources are kept here only so unbind can remove their listeners.
     */
    private View dashboardRecognitiveBtnView;
    private View dashboardNavBtnView;
    private View dashboardLocationBtnView;
    private View dashboardDemoBtnView;
    private View dashboardLockBtnView;
    private View dashboardSettingBtnView;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Binds against the whole window, so the activity's content must already be set when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
        this.target = target;

        View view;
        // Looks up the view by id and casts it to the field's type; a missing view or a wrong type
        // throws, using the description string in the message.
        target.dashboardUvc = Utils.findRequiredViewAsType(source, R.id.dashboard_uvc, "field 'dashboardUvc'", UVCCameraTextureView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.dashboard_root_view, "field 'rootView'", RelativeLayout.class);
        target.dashboardStatusBtn = Utils.findRequiredViewAsType(source, R.id.dashboard_status_btn, "field 'dashboardStatusBtn'", ImageView.class);
        target.dashboardStatusTv = Utils.findRequiredViewAsType(source, R.id.dashboard_status_tv, "field 'dashboardStatusTv'", TextView.class);
        target.dashboardNavLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_nav_layout, "field 'dashboardNavLayout'", LinearLayout.class);
        target.dashboardIeyeImg = Utils.findRequiredViewAsType(source, R.id.dashboard_ieye_img, "field 'dashboardIeyeImg'", ImageButton.class);
        target.dashboardIeyeBtn = Utils.findRequiredViewAsType(source, R.id.dashboard_ieye_btn, "field 'dashboardIeyeBtn'", TextView.class);
        target.dashboardRecognitiveImg = Utils.findRequiredViewAsType(source, R.id.dashboard_recognitive_img, "field 'dashboardRecognitiveImg'", ImageButton.class);
        // Found as a plain View first because it is both a field and a click source; castView then
        // checks its type for the field.
        view = Utils.findRequiredView(source, R.id.dashboard_recognitive_btn, "field 'dashboardRecognitiveBtn' and method 'onBindClick'");
        target.dashboardRecognitiveBtn = Utils.castView(view, R.id.dashboard_recognitive_btn, "field 'dashboardRecognitiveBtn'", TextView.class);
        dashboardRecognitiveBtnView = view;
        // The debouncing listener drops rapid repeat clicks and passes the clicked view on to
        // onBindClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
        target.dashboardNavImg = Utils.findRequiredViewAsType(source, R.id.dashboard_nav_img, "field 'dashboardNavImg'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.dashboard_nav_btn, "field 'dashboardNavBtn' and method 'onBindClick'");
        target.dashboardNavBtn = Utils.castView(view, R.id.dashboard_nav_btn, "field 'dashboardNavBtn'", TextView.class);
        dashboardNavBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
        target.dashboardLocationImg = Utils.findRequiredViewAsType(source, R.id.dashboard_location_img, "field 'dashboardLocationImg'", ImageButton.class);
        view = Utils.findRequiredView(source, R.id.dashboard_location_btn, "field 'dashboardLocationBtn' and method 'onBindClick'");
        target.dashboardLocationBtn = Utils.castView(view, R.id.dashboard_location_btn, "field 'dashboardLocationBtn'", TextView.class);
        dashboardLocationBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
        target.dashboardStatusLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_status_layout, "field 'dashboardStatusLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.dashboard_demo_btn, "field 'dashboardDemoBtn' and method 'onBindClick'");
        target.dashboardDemoBtn = Utils.castView(view, R.id.dashboard_demo_btn, "field 'dashboardDemoBtn'", AppCompatButton.class);
        dashboardDemoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
        target.unLockLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_unlock_layout, "field 'unLockLayout'", RelativeLayout.class);
        target.testLayout = Utils.findRequiredViewAsType(source, R.id.test_layout, "field 'testLayout'", LinearLayout.class);
        // The lock and settings buttons are bound only for clicks; the activity has no field for
        // them.
        view = Utils.findRequiredView(source, R.id.dashboard_lock_btn, "method 'onBindClick'");
        dashboardLockBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.dashboard_setting_btn, "method 'onBindClick'");
        dashboardSettingBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBindClick(p0);
            }
        });
    }

    /**
     * Clears every bound field and click listener; callers must not touch the activity's view
     * fields after this.
     */
    @Override
    @CallSuper
    public void unbind() {
        DashboardActivity target = this.target;
        // A second unbind throws rather than silently doing nothing, because the target was
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call is caught by the check above.
        this.target = null;

        target.dashboardUvc = null;
        target.rootView = null;
        target.dashboardStatusBtn = null;
        target.dashboardStatusTv = null;
        target.dashboardNavLayout = null;
        target.dashboardIeyeImg = null;
        target.dashboardIeyeBtn = null;
        target.dashboardRecognitiveImg = null;
        target.dashboardRecognitiveBtn = null;
        target.dashboardNavImg = null;
        target.dashboardNavBtn = null;
        target.dashboardLocationImg = null;
        target.dashboardLocationBtn = null;
        target.dashboardStatusLayout = null;
        target.dashboardDemoBtn = null;
        target.unLockLayout = null;
        target.testLayout = null;

        // Removing the listeners drops the anonymous listeners, which hold a reference to the
        // activity, from the views.
        dashboardRecognitiveBtnView.setOnClickListener(null);
        dashboardRecognitiveBtnView = null;
        dashboardNavBtnView.setOnClickListener(null);
        dashboardNavBtnView = null;
        dashboardLocationBtnView.setOnClickListener(null);
        dashboardLocationBtnView = null;
        dashboardDemoBtnView.setOnClickListener(null);
        dashboardDemoBtnView = null;
        dashboardLockBtnView.setOnClickListener(null);
        dashboardLockBtnView = null;
        dashboardSettingBtnView.setOnClickListener(null);
        dashboardSettingBtnView = null;
    }
}
