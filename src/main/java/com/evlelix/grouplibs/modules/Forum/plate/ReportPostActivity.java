/*
 * Lets the user pick one of three report reasons for a post and submit it. The reason descriptions
 * fill a single-choice list whose rows are ChoiceView items, so the list itself shows which row is
 * checked. Tapping a row records its index in checkPosttion. The publish button maps that index to
 * the reason's enum name and passes it, with the token and the post id from the launching intent,
 * to ToolUtil.reportPost.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.ReportReason;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;

public class ReportPostActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivity3Main;
    @BindView(R.id.activity_listview3_textview)
    TextView activityListview3Textview;
    @BindView(R.id.operation_publish)
    Button operationPublish;
    /**
     * Row order must match getReportReason: index 0 is topic, 1 is content, 2 is abuse. The list
     * shows descriptions, while the report sends enum names.
     */
    private String[] data = {
            ReportReason.ILLEGAL_TOPIC.getDescription(),
            ReportReason.ILLEGAL_CONTENT.getDescription(),
            ReportReason.ILLEGAL_ABUSE.getDescription()};
    /**
     * Index of the last tapped row. It starts at 0, so publishing without a tap reports the first
     * reason.
     */
    private int checkPosttion;
    private int postId;

    @Override
    protected int getContentView() {
        return R.layout.activity_listview3;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // 0 is used when the intent has no postId extra.
        postId = intent.getIntExtra("postId", 0);
        commonToolbarTitle.setText(R.string.report_thispost);
        setTitle(R.string.report_thispost);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        operationPublish.setVisibility(View.VISIBLE);
        activityListview3Textview.setText(R.string.report_post_integral);
        // In single-choice mode the list calls setChecked on rows that implement Checkable. That
        // is why ChoiceView implements it, and why the radio buttons follow the selection.
        listviewActivity3Main.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_listview3, data) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ChoiceView choiceView;
                // Recycled rows are cast back to ChoiceView; the cast holds because this adapter
                // only ever returns ChoiceView rows.
                if (convertView == null) {
                    choiceView = new ChoiceView(ReportPostActivity.this);
                } else {
                    choiceView = (ChoiceView) convertView;
                }
                choiceView.setText(getItem(position));
                return choiceView;
            }
        };
        listviewActivity3Main.setAdapter(adapter);
        listviewActivity3Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Example: tapping the second row shows a toast with its description and sets
                // checkPosttion to 1.
                ToastUtils.ok(ReportPostActivity.this, data[i] + ",已选中");
                checkPosttion = i;
            }
        });
    }

    @OnClick({R.id.common_toolbar_icon, R.id.operation_publish})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
            finish();
        } else if (id == R.id.operation_publish) {
            String token = ToolUtil.getToken();
            // Example: with row 1 chosen, the reason sent is "ILLEGAL_CONTENT", the name of the
            // enum constant, not its description.
            ToolUtil.reportPost(this, getReportReason(checkPosttion), token, postId);
        }
    }

    private String getReportReason(int checkPosttion) {
        String reason = null;
        switch (checkPosttion) {
            case 0:
                reason = ReportReason.ILLEGAL_TOPIC.name();
                break;
            case 1:
                reason = ReportReason.ILLEGAL_CONTENT.name();
                break;
            case 2:
                reason = ReportReason.ILLEGAL_ABUSE.name();
                break;
        }
        // Any index outside 0..2 returns null; with only three rows, the list cannot supply such
        // an index.
        return reason;
    }

    /**
     * A row view built from the item_listview3 layout that forwards Checkable calls to its radio
     * button, so the list's checked state and the visible radio stay the same.
     */
    private class ChoiceView extends FrameLayout implements Checkable {

        private TextView mTextView;
        private RadioButton mRadioButton;

        public ChoiceView(Context context) {
            super(context);
            View.inflate(context, R.layout.item_listview3, this);
            mTextView = findViewById(R.id.item_listview3_textview);
            mRadioButton = findViewById(R.id.checkbox_item);
        }

        public void setText(String text) {
            mTextView.setText(text);
        }

        @Override
        public void setChecked(boolean checked) {
            mRadioButton.setChecked(checked);
        }

        @Override
        public boolean isChecked() {
            return mRadioButton.isChecked();
        }

        @Override
        public void toggle() {
            mRadioButton.toggle();
        }
    }
}
