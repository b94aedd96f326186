/*
 * Fills five fields of RegisterStep3Fragment: the height, day, month and year labels and the
 * gender icon. It also attaches one debounced listener to each of ten views: the birthday and
 * height rows and the add and minus buttons for height, year, month and day. Every listener passes
 * the clicked view to onViewClicked(View), so that method must tell the sources apart by id. Only
 * the two-argument constructor exists, so the fragment supplies its own inflated view; each lookup
 * is required and throws IllegalStateException if its id is missing there. unbind() clears the
 * fields and all ten listeners and throws on a second call.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

/**
 * Binds the height and birthday labels and the gender icon. The ten click ids of @OnClick are the
 * R.id names below (pinned to those numbers in res/values/public.xml); all go to onViewClicked(View).
 */
public class RegisterStep3Fragment_ViewBinding implements Unbinder {
  private RegisterStep3Fragment target;

  /**
   * Each view field below is held only so unbind() can remove its listener; none of the ten
   * clickable views is a field on the fragment.
   */
  private View view2131690153;

  private View view2131690489;

  private View view2131690490;

  private View view2131690492;

  private View view2131690154;

  private View view2131690156;

  private View view2131690157;

  private View view2131690159;

  private View view2131690160;

  private View view2131690162;

  @UiThread
  public RegisterStep3Fragment_ViewBinding(final RegisterStep3Fragment target, View source) {
    this.target = target;

    View view;
    // The typed lookup also checks the class, so if setting_height_tv is not a TextView the
    // failure happens here, with the field named in the message.
    target.settingHeightTv = Utils.findRequiredViewAsType(source, R.id.setting_height_tv, "field 'settingHeightTv'", TextView.class);
    target.settingDay = Utils.findRequiredViewAsType(source, R.id.setting_day, "field 'settingDay'", TextView.class);
    target.settingMonth = Utils.findRequiredViewAsType(source, R.id.setting_month, "field 'settingMonth'", TextView.class);
    target.settingYear = Utils.findRequiredViewAsType(source, R.id.setting_year, "field 'settingYear'", TextView.class);
    target.genderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'genderIv'", ImageView.class);
    // The birthday row and the height row are clickable as a whole, besides their add and minus
    // buttons.
    view = Utils.findRequiredView(source, R.id.setting_birthday_layout, "method 'onViewClicked'");
    view2131690153 = view;
    // The listener captures the final target, which is why every one must be detached in unbind();
    // a second tap is ignored until the first has been posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_layout, "method 'onViewClicked'");
    view2131690489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_add_btn, "method 'onViewClicked'");
    view2131690490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_height_minus_btn, "method 'onViewClicked'");
    view2131690492 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Year, month and day repeat the add-then-minus pattern; each new clickable view needs a field
    // here and a matching pair of lines in unbind().
    view = Utils.findRequiredView(source, R.id.setting_year_add_btn, "method 'onViewClicked'");
    view2131690154 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_year_minus_btn, "method 'onViewClicked'");
    view2131690156 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_month_add_btn, "method 'onViewClicked'");
    view2131690157 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_month_minus_btn, "method 'onViewClicked'");
    view2131690159 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_day_add_btn, "method 'onViewClicked'");
    view2131690160 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_day_minus_btn, "method 'onViewClicked'");
    view2131690162 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStep3Fragment target = this.target;
    // A null target means unbind() already ran; it throws before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingHeightTv = null;
    target.settingDay = null;
    target.settingMonth = null;
    target.settingYear = null;
    target.genderIv = null;

    // Listeners go before references, so the views no longer hold the fragment through their
    // anonymous listeners.
    view2131690153.setOnClickListener(null);
    view2131690153 = null;
    view2131690489.setOnClickListener(null);
    view2131690489 = null;
    view2131690490.setOnClickListener(null);
    view2131690490 = null;
    view2131690492.setOnClickListener(null);
    view2131690492 = null;
    view2131690154.setOnClickListener(null);
    view2131690154 = null;
    view2131690156.setOnClickListener(null);
    view2131690156 = null;
    view2131690157.setOnClickListener(null);
    view2131690157 = null;
    view2131690159.setOnClickListener(null);
    view2131690159 = null;
    view2131690160.setOnClickListener(null);
    view2131690160 = null;
    view2131690162.setOnClickListener(null);
    view2131690162 = null;
  }
}
