/*
 * Hosts the my-level screen. It sets up the toolbar, shows the loading overlay, places a
 * PersonalLevelFragment in the content frame and builds a PersonalLevelPresenter for that
 * fragment. Resume and pause only report to the analytics agent, and the back icon calls
 * onBackPressed.
 */
package com.evlelix.grouplibs.modules.personalcenter.mylevel;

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

/**
 * 个人中心 我的等级Activity
 */
public class PersonalLevelActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    PersonalLevelPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_level);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText("我的等级");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // The overlay is made visible before the fragment loads anything; nothing in this class
        // hides it again.
        dialogLoading.setVisibility(View.VISIBLE);

        //
        // 初始化 fragment
        //
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment, so it
        // is looked up first and added only when absent, which avoids a second copy in the frame.
        PersonalLevelFragment fragment = (PersonalLevelFragment) fm.findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = PersonalLevelFragment.newInstance();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.contentFrame, fragment);
            transaction.commit();
        }

        // A new presenter is built on every onCreate, including after recreation, for whichever
        // fragment was found or added.
        mPresenter = new PersonalLevelPresenter(fragment);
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
}
