/*
 * Connects ProfileActivity's views to its fields and its click handler, the binding that
 * ButterKnife.bind(this) in that activity sets up. The constructor finds each view by id under a
 * root view, casts it into the matching annotated field, and gives eleven views a click listener
 * that forwards to onBindViewClick. The views that get listeners are also kept in fields of this
 * class, because some, such as the nickname row, have no field on the activity, and unbind needs
 * them to remove their listeners. unbind undoes everything the constructor set up.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind sees the null and throws.
   */
  private ProfileActivity target;

  private View settingPhoneTvView;

  private View settingBirthdayLayoutView;

  private View settingNicknameLayoutView;

  private View settingEphoneLayoutView;

  private View settingGenderLayoutView;

  private View settingYearAddBtnView;

  private View settingYearMinusBtnView;

  private View settingMonthAddBtnView;

  private View settingMonthMinusBtnView;

  private View settingDayAddBtnView;

  private View settingDayMinusBtnView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in its message, if the id is missing or the
    // view is of another type, so the layout and the field types must stay in step.
    target.settingNicknameTv = Utils.findRequiredViewAsType(source, R.id.setting_nickname_tv, "field 'settingNicknameTv'", TextView.class);
    // The description names both the field and the method, and appears in the error if the view is
    // absent.
    view = Utils.findRequiredView(source, R.id.setting_phone_tv, "field 'settingPhoneTv' and method 'onBindViewClick'");
    target.settingPhoneTv = Utils.castView(view, R.id.setting_phone_tv, "field 'settingPhoneTv'", TextView.class);
    settingPhoneTvView = view;
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap opens one dialog or sends one step request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    target.settingEphoneTv = Utils.findRequiredViewAsType(source, R.id.setting_ephone_tv, "field 'settingEphoneTv'", TextView.class);
    target.settingGenderTv = Utils.findRequiredViewAsType(source, R.id.setting_gender_tv, "field 'settingGenderTv'", TextView.class);
    target.settingYear = Utils.findRequiredViewAsType(source, R.id.setting_year, "field 'settingYear'", TextView.class);
    target.settingMonth = Utils.findRequiredViewAsType(source, R.id.setting_month, "field 'settingMonth'", TextView.class);
    target.settingDay = Utils.findRequiredViewAsType(source, R.id.setting_day, "field 'settingDay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_birthday_layout, "field 'birthdayLayout' and method 'onBindViewClick'");
    target.birthdayLayout = Utils.castView(view, R.id.setting_birthday_layout, "field 'birthdayLayout'", LinearLayout.class);
    settingBirthdayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    // phoneLayout is only read for its content description, so it gets no listener.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.setting_phone_layout, "field 'phoneLayout'", RelativeLayout.class);
    // Rows bound only for clicks are found with findRequiredView and kept only in this class.
    view = Utils.findRequiredView(source, R.id.setting_nickname_layout, "method 'onBindViewClick'");
    settingNicknameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_ephone_layout, "method 'onBindViewClick'");
    settingEphoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_gender_layout, "method 'onBindViewClick'");
    settingGenderLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_year_add_btn, "method 'onBindViewClick'");
    settingYearAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_year_minus_btn, "method 'onBindViewClick'");
    settingYearMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_month_add_btn, "method 'onBindViewClick'");
    settingMonthAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_month_minus_btn, "method 'onBindViewClick'");
    settingMonthMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_day_add_btn, "method 'onBindViewClick'");
    settingDayAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_day_minus_btn, "method 'onBindViewClick'");
    settingDayMinusBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Guards against a second unbind after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's fields so they no longer point at the views; code in the activity that
    // uses them afterwards would hit null.
    target.settingNicknameTv = null;
    target.settingPhoneTv = null;
    target.settingEphoneTv = null;
    target.settingGenderTv = null;
    target.settingYear = null;
    target.settingMonth = null;
    target.settingDay = null;
    target.birthdayLayout = null;
    target.phoneLayout = null;

    // Each listener is removed before its field is cleared, so the views stop calling into the
    // activity.
    settingPhoneTvView.setOnClickListener(null);
    settingPhoneTvView = null;
    settingBirthdayLayoutView.setOnClickListener(null);
    settingBirthdayLayoutView = null;
    settingNicknameLayoutView.setOnClickListener(null);
    settingNicknameLayoutView = null;
    settingEphoneLayoutView.setOnClickListener(null);
    settingEphoneLayoutView = null;
    settingGenderLayoutView.setOnClickListener(null);
    settingGenderLayoutView = null;
    settingYearAddBtnView.setOnClickListener(null);
    settingYearAddBtnView = null;
    settingYearMinusBtnView.setOnClickListener(null);
    settingYearMinusBtnView = null;
    settingMonthAddBtnView.setOnClickListener(null);
    settingMonthAddBtnView = null;
    settingMonthMinusBtnView.setOnClickListener(null);
    settingMonthMinusBtnView = null;
    settingDayAddBtnView.setOnClickListener(null);
    settingDayAddBtnView = null;
    settingDayMinusBtnView.setOnClickListener(null);
    settingDayMinusBtnView = null;
  }
}
