/*
 * Base screen with a toolbar holding a title and a back icon. Subclasses call setToolBarTitle
 * after initView has bound the views, and tapping the icon goes back.
 */
package com.evlelix.grouplibs.modules.common.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

public class CommonActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    @Override
    protected int getContentView() {
        return R.layout.activity_common;
    }
    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    /**
     * Sets both the activity title and the toolbar text view and swaps in the return icon. Calling
     * it before initView would hit unbound fields.
     */
    protected void setToolBarTitle(String title) {
        setTitle(title);
        commonToolbarTitle.setText(title);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick(View view) {
        onBackPressed();
    }
}
