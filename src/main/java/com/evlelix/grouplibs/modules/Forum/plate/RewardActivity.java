/*
 * Shows a single-choice list of reward amounts for one post. On the publish button it sends the
 * chosen amount and the post id through ToolUtil.rewardPost. initView binds the views, reads the
 * post id from the launching intent and fills the list with an adapter whose rows are ChoiceView
 * items. Tapping a row records its index in checkPosttion, and onClick later uses that index into
 * dataInt, which runs parallel to the data labels.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;

public class RewardActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.activity_listview3_textview)
    TextView activityListview3Textview;
    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;
    @BindView(R.id.operation_publish)
    Button operationPublish;
    /**
     * Row labels; entry i must match the amount at dataInt[i], because the clicked list position
     * indexes both arrays.
     */
    private String[] data = {"3个积分", "5个积分", "10个积分"};
    private int[] dataInt = {3, 5, 10};
    /**
     * Defaults to 0, so publishing without tapping a row sends dataInt[0], which is 3.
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
        // The annotated fields stay null until this bind returns, so it must come before every
        // view call below.
        ButterKnife.bind(this);
        // Falls back to 0 when the launching intent carries no postId extra.
        postId = getIntent().getIntExtra("postId", 0);
        commonToolbarTitle.setText(R.string.reward_thispost);
        setTitle(R.string.reward_thispost);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        activityListview3Textview.setText(R.string.reward_post_integral);

        // Single choice makes the ListView mark the tapped row checked and uncheck the others, and
        // that state reaches each row through ChoiceView's Checkable methods.
        listviewActivity3Main.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        ListAdapter adapter = new ArrayAdapter<String>(this, R.layout.item_listview3, data) {

            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused as ChoiceView, and the layout id given to ArrayAdapter
                // goes unused because this override builds each row itself.
                ChoiceView choiceView = convertView == null ? new ChoiceView(RewardActivity.this) : (ChoiceView) convertView;
                choiceView.setText(getItem(position));
                return choiceView;
            }
        };
        listviewActivity3Main.setAdapter(adapter);
        listviewActivity3Main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToastUtils.ok(RewardActivity.this, data[position] + ",已选中");
                checkPosttion = position;
            }
        });
    }

    @OnClick({R.id.common_toolbar_icon, R.id.operation_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.operation_publish:
                // Disable until the reward request finishes
                operationPublish.setEnabled(false);
                // Example: after the third row is tapped, checkPosttion is 2 and the amount sent
                // is dataInt[2], which is 10; the disabled button is handed over along with it.
                ToolUtil.rewardPost(RewardActivity.this, dataInt[checkPosttion], operationPublish, postId);
                break;
            default:
                break;
        }
    }

    /**
     * Row view whose RadioButton follows the list's checked state; implementing Checkable is what
     * lets AbsListView set the check on the row.
     */
    private class ChoiceView extends FrameLayout implements Checkable {

        private TextView mTextView;
        private RadioButton mRadioButton;

        public ChoiceView(Context context) {
            super(context);
            // Inflates item_listview3 straight into this FrameLayout, so both lookups below search
            // that inflated content.
            inflate(context, R.layout.item_listview3, this);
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
