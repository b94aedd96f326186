/*
 * Wires a SettingActivity to its inflated layout. The constructor looks up each required view by
 * id, stores the ones the activity declares as fields, and attaches a debounced click listener
 * that sends every tap to the activity's single onBindViewClick handler. Each clickable view is
 * also kept in a private field here so that unbind can later remove its listener. The constructor
 * runs once after the layout is set, and unbind runs once afterwards; a second unbind throws.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

/**
 * Holds the target activity plus one reference per clickable view. The clickable-view fields exist
 * only so unbind can clear their listeners. Several of these views have no field on the activity,
 * so these fields are the only way to reach them again.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings were already
   * released, and unbind uses that to reject a second call.
   */
  private SettingActivity target;

  private View view7f09014c;

  private View view7f090116;

  private View view7f090220;

  private View view7f090114;

  private View view7f090138;

  private View view7f090110;

  private View view7f090210;

  private View view7f09019f;

  private View view7f090197;

  private View view7f0901a8;

  private View view7f090190;

  private View view7f09020c;

  private View view7f090204;

  private View view7f0f0304;

  private View view7f090224;

  private View view7f0f0306;

  /**
   * Like the fields above, kept only so unbind can remove this view's click listener.
   */
  private View viewSpeedMinus;

  private View viewSpeedAdd;

  /**
   * Binds against the decor view of the activity's window, so lookups search the whole window
   * hierarchy. Call it only after the content view is set; otherwise findRequiredView cannot find
   * the required ids and throws.
   */
  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable view is bound in the same steps. findRequiredView fails at once if the id is
   * absent, and castView checks the type before the activity field is assigned. The view is then
   * saved here for unbind, and a DebouncingOnClickListener is attached. That listener ignores
   * further clicks until the main thread re-enables it, so a quick double tap reaches
   * onBindViewClick only once.
   */
  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Reused scratch reference; each block overwrites it before saving it into its own field.
    View view;
    view = Utils.findRequiredView(source, R.id.setting_about_btn, "field 'settingAboutBtn' and method 'onBindViewClick'");
    target.settingAboutBtn = Utils.castView(view, R.id.setting_about_btn, "field 'settingAboutBtn'", TextView.class);
    view7f09014c = view;
    // The clicked view p0 is passed on unchanged so onBindViewClick can tell the sources apart by
    // id, since every binding shares one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_role_btn, "field 'settingRoleBtn' and method 'onBindViewClick'");
    target.settingRoleBtn = Utils.castView(view, R.id.setting_role_btn, "field 'settingRoleBtn'", TextView.class);
    view7f090116 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_background_layout, "field 'backgoundLayout' and method 'onBindViewClick'");
    target.backgoundLayout = Utils.castView(view, R.id.setting_background_layout, "field 'backgoundLayout'", RelativeLayout.class);
    view7f090220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    // This view is only displayed, not clicked, so it is found and cast in one step and gets no
    // listener or unbind field.
    target.settingBackgroundBtn = Utils.findRequiredViewAsType(source, R.id.setting_background_btn, "field 'settingBackgroundBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_auto_dark_layout, "field 'autoDarkLayout' and method 'onBindViewClick'");
    target.autoDarkLayout = Utils.castView(view, R.id.setting_auto_dark_layout, "field 'autoDarkLayout'", RelativeLayout.class);
    view7f090114 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    target.settingAutoDarkBtn = Utils.findRequiredViewAsType(source, R.id.setting_auto_dark_btn, "field 'settingAutoDarkBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_command_layout, "field 'commandLayout' and method 'onBindViewClick'");
    target.commandLayout = Utils.castView(view, R.id.setting_command_layout, "field 'commandLayout'", RelativeLayout.class);
    view7f090138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    target.settingCommandBtn = Utils.findRequiredViewAsType(source, R.id.setting_command_btn, "field 'settingCommandBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_fwpath_layout, "field 'fwLayout' and method 'onBindViewClick'");
    target.fwLayout = Utils.castView(view, R.id.setting_fwpath_layout, "field 'fwLayout'", RelativeLayout.class);
    view7f090110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    target.settingFwBtn = Utils.findRequiredViewAsType(source, R.id.setting_fwpath_btn, "field 'settingFwBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_cata_layout, "field 'cataLayout' and method 'onBindViewClick'");
    target.cataLayout = Utils.castView(view, R.id.setting_cata_layout, "field 'cataLayout'", RelativeLayout.class);
    view7f090210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    target.settingCataBtn = Utils.findRequiredViewAsType(source, R.id.setting_cata_btn, "field 'settingCataBtn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exposure_time_layout, "field 'exposureTime_layout' and method 'onBindViewClick'");
    target.exposureTime_layout = Utils.castView(view, R.id.exposure_time_layout, "field 'exposureTime_layout'", RelativeLayout.class);
    view7f09019f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    // The enable, disable and write layouts follow the same pattern and route into the same shared
    // handler.
    view = Utils.findRequiredView(source, R.id.enable_exposure_time_layout, "field 'enableExposureTime_layout' and method 'onBindViewClick'");
    target.enableExposureTime_layout = Utils.castView(view, R.id.enable_exposure_time_layout, "field 'enableExposureTime_layout'", RelativeLayout.class);
    view7f090197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disable_exposure_time_layout, "field 'disableExposureTime_layout' and method 'onBindViewClick'");
    target.disableExposureTime_layout = Utils.castView(view, R.id.disable_exposure_time_layout, "field 'disableExposureTime_layout'", RelativeLayout.class);
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.write_exposure_time_layout, "field 'writeExposureTime_layout' and method 'onBindViewClick'");
    target.writeExposureTime_layout = Utils.castView(view, R.id.write_exposure_time_layout, "field 'writeExposureTime_layout'", RelativeLayout.class);
    view7f090190 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    // The remaining views are bound for clicks only. The activity has no field for them, so the
    // reference stored here is the only one kept.
    view = Utils.findRequiredView(source, R.id.setting_toggle_language_btn, "method 'onBindViewClick'");
    view7f09020c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout_btn, "method 'onBindViewClick'");
    view7f090204 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_help_btn, "method 'onBindViewClick'");
    view7f0f0304 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_doc_btn, "method 'onBindViewClick'");
    view7f090224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_update_btn, "method 'onBindViewClick'");
    view7f0f0306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_v_minus_btn, "method 'onBindViewClick'");
    viewSpeedMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_v_add_btn, "method 'onBindViewClick'");
    viewSpeedAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
  }

  /**
   * CallSuper requires any subclass that overrides unbind to still run this cleanup.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the activity's fields can still be cleared after this.target is set to
    // null.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before anything else makes a later unbind call hit the exception above
    // instead of clearing twice.
    this.target = null;

    // Clears the activity's view fields so it no longer references views from the old layout.
    target.settingAboutBtn = null;
    target.settingRoleBtn = null;
    target.backgoundLayout = null;
    target.settingBackgroundBtn = null;
    target.autoDarkLayout = null;
    target.settingAutoDarkBtn = null;
    target.commandLayout = null;
    target.settingCommandBtn = null;
    target.fwLayout = null;
    target.settingFwBtn = null;
    target.cataLayout = null;
    target.settingCataBtn = null;
    target.exposureTime_layout = null;
    target.enableExposureTime_layout = null;
    target.disableExposureTime_layout = null;
    target.writeExposureTime_layout = null;

    // Each stored view drops its listener, which captured the activity, and then the reference
    // itself is released. This covers every view that got a listener in the constructor, including
    // the click-only ones.
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f090116.setOnClickListener(null);
    view7f090116 = null;
    view7f090220.setOnClickListener(null);
    view7f090220 = null;
    view7f090114.setOnClickListener(null);
    view7f090114 = null;
    view7f090138.setOnClickListener(null);
    view7f090138 = null;
    view7f090110.setOnClickListener(null);
    view7f090110 = null;
    view7f090210.setOnClickListener(null);
    view7f090210 = null;
    view7f09019f.setOnClickListener(null);
    view7f09019f = null;
    view7f090197.setOnClickListener(null);
    view7f090197 = null;
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f090190.setOnClickListener(null);
    view7f090190 = null;
    view7f09020c.setOnClickListener(null);
    view7f09020c = null;
    view7f090204.setOnClickListener(null);
    view7f090204 = null;
    view7f0f0304.setOnClickListener(null);
    view7f0f0304 = null;
    view7f090224.setOnClickListener(null);
    view7f090224 = null;
    view7f0f0306.setOnClickListener(null);
    view7f0f0306 = null;
    viewSpeedMinus.setOnClickListener(null);
    viewSpeedMinus = null;
    viewSpeedAdd.setOnClickListener(null);
    viewSpeedAdd = null;
  }
}
