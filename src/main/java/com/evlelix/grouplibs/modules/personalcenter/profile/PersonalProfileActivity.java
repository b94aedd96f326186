/*
 * Profile screen that hosts PersonalProfileFragment in contentFrame and connects it to a
 * PersonalProfilePresenter. The toolbar carries a back icon and a sign-in icon, and the sign-in
 * icon is handled by the presenter. The loading overlay is made visible while the screen is set
 * up, and Umeng session tracking is paired across onResume and onPause.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalProfileActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    PersonalProfilePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_profile);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_profile);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        commonToolbarIcon2.setImageResource(R.mipmap.icon_sign);
        commonToolbarIcon2.setContentDescription("签到");

        // The overlay starts visible; this activity never hides it.
        dialogLoading.setVisibility(View.VISIBLE);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second copy to contentFrame.
        PersonalProfileFragment fragment =
                (PersonalProfileFragment) fm.findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = PersonalProfileFragment.newInstance();

            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.contentFrame, fragment);
            transaction.commit();
        }
        // A new presenter is built on every onCreate, including after recreation, and is bound to
        // whichever fragment instance is current.
        mPresenter = new PersonalProfilePresenter(fragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void OnClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.common_toolbar_icon2)
    public void doSign() {
        mPresenter.userSign();
        MobclickAgent.onEvent(this, "person_profile_sign", "个人资料-签到");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


}
