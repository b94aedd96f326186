/*
 * Connects the level fragment's fields and click handlers to views in its inflated layout, the
 * work ButterKnife.bind does for PersonalLevelFragment. The constructor looks up each required
 * view by id, casts it to the field's type and stores it in the fragment. The eight clickable
 * views also get a debouncing listener that calls the matching fragment method, and they are kept
 * in private fields. unbind reverses this: it nulls the fragment's seventeen view fields, removes
 * those listeners and drops the target, after which a second unbind throws.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.personalcenter.widget.MyLevelBar;

/**
 * The type parameter lets a subclass of the fragment reuse the same binding.
 */
public class PersonalLevelFragment_ViewBinding<T extends PersonalLevelFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign of a second call.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the listeners; each holds the same view that the matching
   * fragment field received.
   */
  private View titleRowView;
  private View signView;
  private View levelRowView;
  private View firstRegisterSignView;
  private View firstCompleteInfoView;
  private View firstBindPhoneView;
  private View firstInviteView;
  private View firstPostView;

  @UiThread
  public PersonalLevelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate steps for clickable views: the plain View is kept for unbind,
    // while the cast result goes to the field.
    view = Utils.findRequiredView(source, R.id.person_profile_title_rl, "field 'mTitleRow' and method 'diaplayDetails'");
    target.mTitleRow = Utils.castView(view, R.id.person_profile_title_rl, "field 'mTitleRow'", RelativeLayout.class);
    titleRowView = view;
    // ButterKnife's debouncing listener ignores a click that comes right after another one, so a
    // quick double tap does not launch the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.diaplayDetails(clickedView);
      }
    });
    // Views that are not clickable need no listener, so findRequiredViewAsType does lookup and
    // cast in one step and nothing extra is kept.
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.person_head_iv, "field 'mHeadImage'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.person_name_tv, "field 'mNickName'", TextView.class);
    target.mLevelImage = Utils.findRequiredViewAsType(source, R.id.person_level_iv, "field 'mLevelImage'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.person_title_tv, "field 'mTitle'", TextView.class);
    target.mExp = Utils.findRequiredViewAsType(source, R.id.person_exp_tv, "field 'mExp'", TextView.class);
    target.mPoints = Utils.findRequiredViewAsType(source, R.id.person_points_tv, "field 'mPoints'", TextView.class);
    target.mRanking = Utils.findRequiredViewAsType(source, R.id.person_ranking_tv, "field 'mRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.person_sign_btn, "field 'mSign' and method 'sign'");
    target.mSign = Utils.castView(view, R.id.person_sign_btn, "field 'mSign'", Button.class);
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sign(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.person_my_level_rl, "field 'mLevelRow' and method 'displayGrowthStrategy'");
    target.mLevelRow = Utils.castView(view, R.id.person_my_level_rl, "field 'mLevelRow'", RelativeLayout.class);
    levelRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.displayGrowthStrategy(clickedView);
      }
    });
    // The layout element must be MyLevelBar or a subclass, or the type check in the cast fails.
    target.mMyLevelBar = Utils.findRequiredViewAsType(source, R.id.my_level_widget, "field 'mMyLevelBar'", MyLevelBar.class);
    view = Utils.findRequiredView(source, R.id.first_register_sign_btn, "field 'mFirstRegisterSignBtn' and method 'firstRegisterSign'");
    target.mFirstRegisterSignBtn = Utils.castView(view, R.id.first_register_sign_btn, "field 'mFirstRegisterSignBtn'", Button.class);
    firstRegisterSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.firstRegisterSign(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_complete_info_btn, "field 'mFirstCompleteInfoBtn' and method 'completeInfo'");
    target.mFirstCompleteInfoBtn = Utils.castView(view, R.id.first_complete_info_btn, "field 'mFirstCompleteInfoBtn'", Button.class);
    firstCompleteInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.completeInfo(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_bind_phone_btn, "field 'mFirstBindPhoneBtn' and method 'firstBindPhone'");
    target.mFirstBindPhoneBtn = Utils.castView(view, R.id.first_bind_phone_btn, "field 'mFirstBindPhoneBtn'", Button.class);
    firstBindPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.firstBindPhone(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_invite_btn, "field 'mFirstInviteBtn' and method 'firstInvite'");
    target.mFirstInviteBtn = Utils.castView(view, R.id.first_invite_btn, "field 'mFirstInviteBtn'", Button.class);
    firstInviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.firstInvite(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.first_post_btn, "field 'mFirstPostBtn' and method 'firstPost'");
    target.mFirstPostBtn = Utils.castView(view, R.id.first_post_btn, "field 'mFirstPostBtn'", Button.class);
    firstPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.firstPost(clickedView);
      }
    });
    // Bound even though the fragment may hide this row, since hidden views are still found by id.
    target.mFirstPostRow = Utils.findRequiredViewAsType(source, R.id.first_post_row, "field 'mFirstPostRow'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields keeps the fragment from holding its views after they are gone; any
    // fragment method that touches them after this point sees null.
    target.mTitleRow = null;
    target.mHeadImage = null;
    target.mNickName = null;
    target.mLevelImage = null;
    target.mTitle = null;
    target.mExp = null;
    target.mPoints = null;
    target.mRanking = null;
    target.mSign = null;
    target.mLevelRow = null;
    target.mMyLevelBar = null;
    target.mFirstRegisterSignBtn = null;
    target.mFirstCompleteInfoBtn = null;
    target.mFirstBindPhoneBtn = null;
    target.mFirstInviteBtn = null;
    target.mFirstPostBtn = null;
    target.mFirstPostRow = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the fragment through the anonymous listeners.
    titleRowView.setOnClickListener(null);
    titleRowView = null;
    signView.setOnClickListener(null);
    signView = null;
    levelRowView.setOnClickListener(null);
    levelRowView = null;
    firstRegisterSignView.setOnClickListener(null);
    firstRegisterSignView = null;
    firstCompleteInfoView.setOnClickListener(null);
    firstCompleteInfoView = null;
    firstBindPhoneView.setOnClickListener(null);
    firstBindPhoneView = null;
    firstInviteView.setOnClickListener(null);
    firstInviteView = null;
    firstPostView.setOnClickListener(null);
    firstPostView = null;

    // Cleared last so that a later unbind call hits the guard above.
    this.target = null;
  }
}
