/*
 * Binds a MyFragment's views to its fields and click handler, and later undoes that binding. The
 * constructor finds five views in the source view and stores them in the fragment's fields. It
 * also attaches a debouncing click listener to eight other views, and each listener passes the
 * clicked view to target.onButterKnifeViewClicked. Those eight views are kept in fields so unbind
 * can detach their listeners. The instance holds the fragment until unbind, which may run only
 * once.
 */
package com.ralranix.ieye.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class MyFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private MyFragment target;

  /**
   * These eight view fields exist only so unbind can reach the views again and remove their
   * listeners.
   */
  private View view2131296607;

  private View view2131296605;

  private View view2131296609;

  private View view2131296600;

  private View view2131296601;

  private View view2131296602;

  private View view2131296616;

  private View view2131296618;

  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    target.settingNicknameTv = Utils.findRequiredViewAsType(source, R.id.setting_nickname_tv, "field 'settingNicknameTv'", TextView.class);
    target.midSwitch = Utils.findRequiredViewAsType(source, R.id.mid_switch, "field 'midSwitch'", SwitchCompat.class);
    target.settingDeviceTv = Utils.findRequiredViewAsType(source, R.id.setting_device_tv, "field 'settingDeviceTv'", TextView.class);
    target.settingHeightTv = Utils.findRequiredViewAsType(source, R.id.setting_height_tv, "field 'settingHeightTv'", TextView.class);
    target.settingTypeTv = Utils.findRequiredViewAsType(source, R.id.setting_type_tv, "field 'settingTypeTv'", TextView.class);
    // All eight clickable views share one handler, so onButterKnifeViewClicked has to tell them
    // apart by the view it receives, such as by its id.
    View view = Utils.findRequiredView(source, R.id.setting_nickname_layout, "method 'onButterKnifeViewClicked'");
    // The local `view` is reused for each lookup, so each field captures it before the next
    // assignment.
    view2131296607 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap leads to a
    // single doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_layout, "method 'onButterKnifeViewClicked'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_setting_layout, "method 'onButterKnifeViewClicked'");
    view2131296609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_add_btn, "method 'onButterKnifeViewClicked'");
    view2131296600 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_minus_btn, "method 'onButterKnifeViewClicked'");
    view2131296601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_device_layout, "method 'onButterKnifeViewClicked'");
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_speed_layout, "method 'onButterKnifeViewClicked'");
    view2131296616 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_type_layout, "method 'onButterKnifeViewClicked'");
    view2131296618 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterKnifeViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is read into a local and cleared before any other work, so a repeat call hits
    // the null check and throws IllegalStateException instead of clearing everything twice.
    MyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that touches these fields gets null, so any use after unbind has
    // to check for it.
    target.settingNicknameTv = null;
    target.midSwitch = null;
    target.settingDeviceTv = null;
    target.settingHeightTv = null;
    target.settingTypeTv = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the fragment reachable.
    view2131296607.setOnClickListener(null);
    view2131296607 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296609.setOnClickListener(null);
    view2131296609 = null;
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296601.setOnClickListener(null);
    view2131296601 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296616.setOnClickListener(null);
    view2131296616 = null;
    view2131296618.setOnClickListener(null);
    view2131296618 = null;
  }
}
