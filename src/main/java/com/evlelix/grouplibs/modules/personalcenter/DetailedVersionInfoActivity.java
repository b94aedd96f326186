/*
 * Shows the release details of one app version. It reads the extras "version", "time" and "note"
 * from the starting Intent and puts them in three text views, and the toolbar's back icon calls
 * onBackPressed.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

/**
 * 个人设置-版本说明
 */
public class DetailedVersionInfoActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.version_textview)
    TextView versionTextview;
    @BindView(R.id.update_time_textview)
    TextView updateTimeTextview;
    @BindView(R.id.details_textview)
    TextView detailsTextview;

    @Override
    protected int getContentView() {
        // SimpleActivity uses this layout id to inflate the screen, which has to happen before
        // initView binds views.
        return R.layout.activity_detailed_version_info;
    }

    @Override
    protected void initView() {
        super.initView();
        // Views must be bound before the toolbar setup below, since every line after this one
        // dereferences a bound field.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.detailed_version_info);
        // Clearing the Toolbar's own title leaves only the custom title view visible.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        Intent intent = getIntent();
        // getStringExtra returns null for an absent extra, and string concatenation then prints
        // "null", e.g. "更新版本：null".
        String version = intent.getStringExtra("version");
        String time = intent.getStringExtra("time");
        String note = intent.getStringExtra("note");
        versionTextview.setText("更新版本："+version);
        updateTimeTextview.setText("更新时间："+time);
        detailsTextview.setText(note);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This binds the same fields that initView binds, so both calls look up the same views.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }
}
