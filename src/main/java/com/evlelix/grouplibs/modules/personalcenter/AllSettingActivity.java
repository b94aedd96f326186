/*
 * Shows the settings hub screen: three rows open the privacy, system and push-message settings
 * activities, and the toolbar icon goes back. initView binds the views and fills the toolbar once
 * the layout from getContentView is in place. Clicks reach onClick(View), which picks the screen
 * to start by the clicked view's id.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity;

public class AllSettingActivity extends CommonActivity
{
    public static final String CHANGE_THEME = "change_theme";

    @BindView(R.id.layout_privacy_mine)
    RelativeLayout layoutPrivacyMine;

    @BindView(R.id.layout_set_mine)
    RelativeLayout layoutSetMine;

    @BindView(R.id.layout_push_mine)
    RelativeLayout layoutPushMine;

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_mainmine_setting;
    }

    @Override
    protected void initView()
    {
        // super.initView() runs before ButterKnife.bind so the base setup happens first. The bind
        // must come before any use of the @BindView fields, which are null until then.
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText("设置");

        // Empties the Toolbar's built-in title, leaving commonToolbarTitle as the visible heading.
        commonToolbar.setTitle("");
        setTitle("设置");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @Override
    @OnClick({ R.id.layout_privacy_mine, R.id.layout_set_mine, R.id.layout_push_mine })
    public void onClick(View v)
    {
        // Ids other than the three bound rows fall to the default branch and do nothing.
        switch (v.getId()) {
            case R.id.layout_privacy_mine:
                launchPrivacySettingsActivity();
                break;

            case R.id.layout_set_mine:
                launchSystemSettingsActivity();
                break;

            case R.id.layout_push_mine:
                launchPushMessageSettingsActivity();
                break;

            default:
                break;
        }
    }

    /**
     * Each launcher starts its screen with an explicit Intent carrying no extras, and this
     * activity is not finished.
     */
    private void launchPrivacySettingsActivity()
    {
        Intent intent = new Intent(this, PrivacySettingsActivity.class);
        startActivity(intent);
    }

    private void launchSystemSettingsActivity()
    {
        Intent intent = new Intent(this, SystemSettingsActivity.class);
        startActivity(intent);
    }

    private void launchPushMessageSettingsActivity()
    {
        Intent intent = new Intent(this, PushMessageSettingsActivity.class);
        startActivity(intent);
    }

    /**
     * This no-argument overload is bound only to the toolbar back icon and behaves like the system
     * back key.
     */
    @OnClick(R.id.common_toolbar_icon)
    public void onClick()
    {
        onBackPressed();
    }
}
