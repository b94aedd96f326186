/*
 * Shows the signed-in user's level page: profile header, experience, points, ranking, a level bar
 * and a row of one-time "first" mission buttons. The presenter pushes data in through
 * showUserInfo, showUserMissions and showUserLog, which fill the views and grey out missions
 * already claimed. Clicks either go back to the presenter (sign-in) or open other screens. Loading
 * runs between onResume and onPause through subscribe and unsubscribe, so setPresenter must be
 * called before the fragment resumes. Screens started for a result report back through
 * onActivityResult, which greys the matching mission button when they return RESULT_OK.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Level;
import com.elvator.enumrate.UserType;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMission;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.personalcenter.account.BindingPhoneActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.InviteFriendActivity;
import com.evlelix.grouplibs.modules.personalcenter.profile.PersonalProfileActivity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MyLevelBar;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class PersonalLevelFragment extends Fragment implements PersonalLevelContact.View {
    /**
     * Extra key that tells MainActivity it was opened from the first-post mission; firstPost also
     * reuses it as the analytics event id.
     */
    public static final String FIRST_POST_BTN = "first_post";
    @BindView(R.id.person_title_tv)
    TextView mTitle;
    @BindView(R.id.person_exp_tv)
    TextView mExp;
    @BindView(R.id.person_points_tv)
    TextView mPoints;
    @BindView(R.id.person_ranking_tv)
    TextView mRanking;
    @BindView(R.id.person_my_level_rl)
    RelativeLayout mLevelRow;
    @BindView(R.id.my_level_widget)
    MyLevelBar mMyLevelBar;

    @BindView(R.id.first_register_sign_btn)
    Button mFirstRegisterSignBtn;
    @BindView(R.id.first_complete_info_btn)
    Button mFirstCompleteInfoBtn;
    @BindView(R.id.first_bind_phone_btn)
    Button mFirstBindPhoneBtn;
    @BindView(R.id.first_invite_btn)
    Button mFirstInviteBtn;
    @BindView(R.id.first_post_btn)
    Button mFirstPostBtn;
    @BindView(R.id.first_post_row)
    RelativeLayout mFirstPostRow;
    @BindView(R.id.person_sign_btn)
    Button mSign;

    @BindView(R.id.person_level_iv)
    ImageView mLevelImage;
    @BindView(R.id.person_head_iv)
    ImageView mHeadImage;
    @BindView(R.id.person_name_tv)
    TextView mNickName;
    @BindView(R.id.person_profile_title_rl)
    RelativeLayout mTitleRow;

    /**
     * Request codes that let onActivityResult tell which mission screen returned; they only need
     * to differ from each other.
     */
    private static final int REQ_BIND_PHONE = 200;
    private static final int REQ_NEW_POST = 201;
    private static final int REQ_INVITE_FRIEND = 202;

    /**
     * Taken from the last user shown by showUserInfo and passed to the invite screen; it is still
     * null if the invite button is tapped before any user info has arrived.
     */
    private String mGroupId;

    private PersonalLevelContact.Presenter mPresenter;

    public static PersonalLevelFragment newInstance() {
        return new PersonalLevelFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_personal_level, container, false);
        // Binding must come before the visibility change below, because mFirstPostRow is only
        // assigned by the binder.
        ButterKnife.bind(this, root);

        // 管理员不做发帖成长
        if (UserType.ADMIN == DMGroupApp.getClientUser().getUt()) {
            mFirstPostRow.setVisibility(View.GONE);
        }

        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with subscribe in onResume: clearing the presenter's subscriptions here drops
        // pending results while the page is hidden, and onResume starts fresh loads, so returning
        // from any launched screen reloads the user and the missions.
        mPresenter.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
    }

    @Override
    public void showError(String errMsg) {
        // The host must be PersonalLevelActivity; the cast is used to hide its loading overlay so
        // a failed load does not leave it showing.
        ToastUtils.error(getActivity(), errMsg);
        ((PersonalLevelActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showWarn(String warnMsg) {
        ToastUtils.warn(getActivity(), warnMsg);
        ((PersonalLevelActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showUserInfo(User user) {
        // Stored for firstInvite; the loading overlay is hidden only after the header and level
        // bar show this user.
        mGroupId = String.valueOf(user.getGroupid());
        updateProfile(user);
        // Sets the bar's exp, which displayGrowthStrategy later reads back to compute the current
        // level.
        updateMyLevelWidget(user);

        ((PersonalLevelActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showUserMissions(List<UserMission> missionList) {
        // Each mission in the list disables its own button, relabels it "已领取" and greys its text.
        // Missions not in the list, and mission types hitting the default case, leave buttons as
        // they are, so a null or empty list (the presenter passes null for error code 700) changes
        // nothing here.
        int grey = getResources().getColor(R.color.grey);
        if (missionList != null && !missionList.isEmpty()) {

            for (UserMission userMission : missionList) {
                switch (userMission.getMission()) {
                    case REGISTER:
                        mFirstRegisterSignBtn.setEnabled(false);
                        mFirstRegisterSignBtn.setText("已领取");
                        mFirstRegisterSignBtn.setTextColor(grey);
                        break;

                    case INFO:
                        mFirstCompleteInfoBtn.setEnabled(false);
                        mFirstCompleteInfoBtn.setText("已领取");
                        mFirstCompleteInfoBtn.setTextColor(grey);
                        break;

                    case INVITATION:
                        mFirstInviteBtn.setEnabled(false);
                        mFirstInviteBtn.setText("已领取");
                        mFirstInviteBtn.setTextColor(grey);
                        break;

                    case BIND:
                        mFirstBindPhoneBtn.setEnabled(false);
                        mFirstBindPhoneBtn.setText("已领取");
                        mFirstBindPhoneBtn.setTextColor(grey);
                        break;

                    case TOPIC:
                        mFirstPostBtn.setEnabled(false);
                        mFirstPostBtn.setText("已领取");
                        mFirstPostBtn.setTextColor(grey);
                        break;

                    default:
                        break;
                }
            }
        }
        // This check runs even when the list was null or empty, because the button may have been
        // disabled by an earlier call; the analytics event fires only when
        // saveFirstCompleteInfoIfNeeded returns true.
        if (!mFirstCompleteInfoBtn.isEnabled()) {
            if (mPresenter.saveFirstCompleteInfoIfNeeded()) {
                MobclickAgent.onEvent(getContext(), "mission_complete_ok", "完善资料-立即完善-成功");
            }
        }
    }

    @Override
    public void showUserLog(UserLog userLog) {
        int exp = userLog.getExp();
        int points = userLog.getPoints();
        String hint;
        // Picks the toast by which rewards are positive; e.g. exp 10 and points 0 gives
        // "签到成功！10成长值已到账！", while zero or negative values for both give the bare "签到成功！".
        if (exp > 0 && points > 0) {
            hint = "签到成功！" + exp + "成长值 " + points + "积分均已到账！";
        } else if (exp > 0) {
            hint = "签到成功！" + exp + "成长值已到账！";
        } else if (points > 0) {
            hint = "签到成功！" + points + "积分已到账！";
        } else {
            hint = "签到成功！";
        }
        ToastUtils.ok(getActivity(), hint);
    }

    @Override
    public void setPresenter(PersonalLevelContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @OnClick(R.id.person_profile_title_rl)
    public void diaplayDetails(View view) {
        Intent intent = new Intent(getActivity(), ExpPointDetailActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.person_sign_btn)
    public void sign(View view) {
        // The outcome comes back through showUserLog on success, or showWarn or showError on
        // failure.
        mPresenter.userSign();
        MobclickAgent.onEvent(getContext(), "my_level_sign", "我的等级-签到");
    }

    @OnClick(R.id.person_my_level_rl)
    public void displayGrowthStrategy(View view) {
        Intent intent = new Intent(getActivity(), GrowthStrategyActivity.class);
        // The level is derived from the exp the bar holds now, that is, the last value set by
        // updateMyLevelWidget.
        int curLevel = Level.getLevelFromExp(mMyLevelBar.getExp());
        intent.putExtra("CurLevel", curLevel);
        startActivity(intent);
    }

    @OnClick(R.id.first_register_sign_btn)
    public void firstRegisterSign(View view) {
        // Same presenter call as the main sign button, but without the analytics event.
        mPresenter.userSign();
    }

    @OnClick(R.id.first_complete_info_btn)
    public void completeInfo(View view) {
        Intent intent = new Intent(getActivity(), PersonalProfileActivity.class);
        startActivity(intent);
        MobclickAgent.onEvent(getContext(), "mission_complete", "完善资料-立即完善");
    }

    @OnClick(R.id.first_bind_phone_btn)
    public void firstBindPhone(View view) {
        Intent intent = new Intent(getActivity(), BindingPhoneActivity.class);
        intent.putExtra("OrigPhone", "");
        // Started for a result so that onActivityResult can grey the button as soon as binding
        // succeeds.
        startActivityForResult(intent, REQ_BIND_PHONE);
        MobclickAgent.onEvent(getContext(), "first_bind_third", "首次绑定手机-第三方");
    }

    @OnClick(R.id.first_invite_btn)
    public void firstInvite(View view) {
        Intent intent = new Intent(getActivity(), InviteFriendActivity.class);
        intent.putExtra("GroupId", mGroupId);
        startActivityForResult(intent, REQ_INVITE_FRIEND);
        MobclickAgent.onEvent(getContext(), "first_invite", "首次邀请好友-立即邀请");
    }

    @OnClick(R.id.first_post_btn)
    public void firstPost(View view) {
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // MainActivity reads this flag; REQ_NEW_POST ties its result back to the first-post
        // button.
        intent.putExtra(FIRST_POST_BTN, true);
        startActivityForResult(intent, REQ_NEW_POST);
        MobclickAgent.onEvent(getContext(), FIRST_POST_BTN, "首次发帖");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK changes anything, so a cancelled return leaves the button enabled. These
        // updates are local: the next showUserMissions, triggered by subscribe in onResume,
        // applies the server's list again.
        if (requestCode == REQ_BIND_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                int grey = getResources().getColor(R.color.grey);
                mFirstBindPhoneBtn.setEnabled(false);
                mFirstBindPhoneBtn.setText("已领取");
                mFirstBindPhoneBtn.setTextColor(grey);
            }
        } else if (requestCode == REQ_NEW_POST) {
            if (resultCode == Activity.RESULT_OK) {
                int grey = getResources().getColor(R.color.grey);
                mFirstPostBtn.setEnabled(false);
                mFirstPostBtn.setText("已领取");
                mFirstPostBtn.setTextColor(grey);
                MobclickAgent.onEvent(getContext(), "first_post_ok", "首次发帖-成功");
            }
        } else if (requestCode == REQ_INVITE_FRIEND) {
            if (resultCode == Activity.RESULT_OK) {
                int grey = getResources().getColor(R.color.grey);
                mFirstInviteBtn.setEnabled(false);
                mFirstInviteBtn.setText("已领取");
                mFirstInviteBtn.setTextColor(grey);
            }
        }
    }

    private void updateMyLevelWidget(User userInfo) {
        mMyLevelBar.setExp(userInfo.getExp());
    }

    private void updateProfile(User userInfo) {
        // MALE, FEMALE and SECRET each pick a default avatar; any other value keeps the current
        // image.
        switch (userInfo.getGender()) {
            case MALE:
                mHeadImage.setImageResource(R.mipmap.head_m);
                break;
            case FEMALE:
                mHeadImage.setImageResource(R.mipmap.head_wm);
                break;
            case SECRET:
                mHeadImage.setImageResource(R.mipmap.head);
                break;
            default:
                break;
        }
        mNickName.setText(userInfo.getNickname());
        // Level and title are both derived from exp; the level number picks the badge drawable and
        // also becomes its accessibility text, e.g. "等级：3".
        int level = Level.getLevelFromExp(userInfo.getExp());
        mLevelImage.setImageResource(ToolUtil.getLevelDrawble(level));
        mLevelImage.setContentDescription("等级：" + level);

        mTitle.setText(Level.getTitleFromExp(userInfo.getExp()));

        // Negative exp or points display as 0, e.g. -20 shows "0"; the ranking from getLv is shown
        // unchanged.
        mExp.setText(String.valueOf((userInfo.getExp() >= 0) ? userInfo.getExp() : 0));
        mPoints.setText(String.valueOf((userInfo.getPoints() >= 0) ? userInfo.getPoints() : 0));
        mRanking.setText(String.valueOf((userInfo.getLv())));
    }
}
