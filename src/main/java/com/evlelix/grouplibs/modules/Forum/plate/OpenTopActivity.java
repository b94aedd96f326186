/*
 * Shows a read-only page with one Misc item's title and note, taken from the launching intent,
 * under a toolbar whose left icon goes back. initView binds the views, fills the toolbar, hides
 * both buttons of the reused layout and writes the text. The single click handler deals only with
 * the back icon.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.Misc;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

public class OpenTopActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.activity_forbiddencashing_textview1)
    TextView activityForbiddencashingTextview1;
    @BindView(R.id.activity_forbiddencashing_textview2)
    TextView activityForbiddencashingTextview2;
    @BindView(R.id.activity_forbiddencashing_button)
    Button activityForbiddencashingButton;
    @BindView(R.id.activity_forbiddencashing_button2)
    Button activityForbiddencashingButton2;
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_forbiddencashing;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must happen before the fields below are touched, or they are still null.
        ButterKnife.bind(this);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarTitle.setText("开放版总版规");
        setTitle("开放版总版规");
        activityForbiddencashingButton.setVisibility(View.GONE);
        activityForbiddencashingButton2.setVisibility(View.GONE);
        // The intent must carry a Misc under the key "misc"; it is dereferenced with no null
        // check.
        Misc misc = (Misc) getIntent().getSerializableExtra("misc");
        activityForbiddencashingTextview1.setText(misc.getTitle());
        // The appended "\r\n" leaves a line break after the note in the text view.
        activityForbiddencashingTextview2.setText(misc.getNote() + "\r\n");
        activityForbiddencashingTextview2.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Bound to the toolbar icon only, so it takes no View argument.
     */
    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }
}
