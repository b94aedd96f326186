/*
 * Wires PushMessageSettingsActivity's annotated fields and click handlers to the views under a
 * given source view, and undoes that in unbind. The constructor looks up each id and casts it into
 * the matching target field. For the six clickable views (the toolbar icon and the five switch
 * rows), it installs a DebouncingOnClickListener that forwards to target.onClick() or
 * target.onClick(View). Those six views are also kept in private fields so unbind can detach their
 * listeners before nulling every reference.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class PushMessageSettingsActivity_ViewBinding<T extends PushMessageSettingsActivity> implements Unbinder {
  /**
   * Activity being bound. It becomes null after unbind, which is how a second unbind call is
   * detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listener set on this view; the target's own field is nulled
   * separately.
   */
  private View commonToolbarIconView;

  private View layoutAllowSystemPushView;

  private View layoutAllowHotPostPushView;

  private View layoutAllowRecruitPushView;

  private View layoutAllowJobApplicantPushView;

  private View layoutAllowCompanyPushView;

  @UiThread
  public PushMessageSettingsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when an id is missing from source, and the quoted field and method
    // text only feeds that error message. Every id looked up here must therefore exist in the
    // layout under source.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The toolbar icon calls the no-argument onClick, which goes back. The debouncing listener
    // drops a repeat click that arrives before its guard is reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // Views with no click binding are only looked up and cast.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.allowSystemPushImageview = Utils.findRequiredViewAsType(source, R.id.allow_system_push_imageview, "field 'allowSystemPushImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_allow_system_push, "field 'layoutAllowSystemPush' and method 'onClick'");
    target.layoutAllowSystemPush = Utils.castView(view, R.id.layout_allow_system_push, "field 'layoutAllowSystemPush'", RelativeLayout.class);
    layoutAllowSystemPushView = view;
    // Each switch row passes the clicked view itself, since onClick(View) tells the five rows
    // apart by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allowHotPostPushImageview = Utils.findRequiredViewAsType(source, R.id.allow_hot_post_push_imageview, "field 'allowHotPostPushImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_allow_hot_post_push, "field 'layoutAllowHotPostPush' and method 'onClick'");
    target.layoutAllowHotPostPush = Utils.castView(view, R.id.layout_allow_hot_post_push, "field 'layoutAllowHotPostPush'", RelativeLayout.class);
    layoutAllowHotPostPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allowRecruitPushImageview = Utils.findRequiredViewAsType(source, R.id.allow_recruit_push_imageview, "field 'allowRecruitPushImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_allow_recruit_push, "field 'layoutAllowRecruitPush' and method 'onClick'");
    target.layoutAllowRecruitPush = Utils.castView(view, R.id.layout_allow_recruit_push, "field 'layoutAllowRecruitPush'", RelativeLayout.class);
    layoutAllowRecruitPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allowJobApplicantImageview = Utils.findRequiredViewAsType(source, R.id.allow_job_applicant_imageview, "field 'allowJobApplicantImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_allow_job_applicant_push, "field 'layoutAllowJobApplicantPush' and method 'onClick'");
    target.layoutAllowJobApplicantPush = Utils.castView(view, R.id.layout_allow_job_applicant_push, "field 'layoutAllowJobApplicantPush'", RelativeLayout.class);
    layoutAllowJobApplicantPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.allowCompanyPushImageview = Utils.findRequiredViewAsType(source, R.id.allow_company_push_imageview, "field 'allowCompanyPushImageview'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_allow_company_push, "field 'layoutAllowCompanyPush' and method 'onClick'");
    target.layoutAllowCompanyPush = Utils.castView(view, R.id.layout_allow_company_push, "field 'layoutAllowCompanyPush'", RelativeLayout.class);
    layoutAllowCompanyPushView = view;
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
    // Because target is cleared at the end, a repeated unbind throws here instead of dereferencing
    // views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.allowSystemPushImageview = null;
    target.layoutAllowSystemPush = null;
    target.allowHotPostPushImageview = null;
    target.layoutAllowHotPostPush = null;
    target.allowRecruitPushImageview = null;
    target.layoutAllowRecruitPush = null;
    target.allowJobApplicantImageview = null;
    target.layoutAllowJobApplicantPush = null;
    target.allowCompanyPushImageview = null;
    target.layoutAllowCompanyPush = null;

    // Listeners are removed before the saved references are dropped, so the rows no longer call
    // into the activity after unbinding.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    layoutAllowSystemPushView.setOnClickListener(null);
    layoutAllowSystemPushView = null;
    layoutAllowHotPostPushView.setOnClickListener(null);
    layoutAllowHotPostPushView = null;
    layoutAllowRecruitPushView.setOnClickListener(null);
    layoutAllowRecruitPushView = null;
    layoutAllowJobApplicantPushView.setOnClickListener(null);
    layoutAllowJobApplicantPushView = null;
    layoutAllowCompanyPushView.setOnClickListener(null);
    layoutAllowCompanyPushView = null;

    this.target = null;
  }
}
