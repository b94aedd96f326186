/*
 * Lets the user pick a gender from a list and returns the choice to the caller through the
 * activity result. The starting row comes from the KEY_GENDER int extra. Tapping a row records
 * that position and saves at once. The toolbar icon and the cancel button both return a cancelled
 * result.
 */
package com.evlelix.grouplibs.modules.personalcenter.gender;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Gender;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

public class SelectGenderActivity extends SimpleActivity {
    /**
     * Extra key used for two things: the incoming current position and the chosen position in the
     * result Intent.
     */
    public static final String KEY_GENDER = "Gender";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.gender_list_view)
    ListView mGenderListView;

    String[] mGenderArray;

    private int mOrigin;//原选项
    private int mSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_gender);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText(R.string.personal_center_select_gender);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // A caller that omits the extra starts from Gender.SECRET's ordinal, and that value is
        // then used directly as a row index into gender_display.
        mOrigin = getIntent().getIntExtra(KEY_GENDER, Gender.SECRET.ordinal());
        mSelected = mOrigin;
        mGenderArray = getResources().getStringArray(R.array.gender_display);
        mGenderListView.setAdapter(new ArrayAdapter<>(this, R.layout.number_select_item, mGenderArray));
        mGenderListView.setSelection(mOrigin);

        mGenderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row ends the screen right away through saveGender instead of waiting
                // for the save button.
                mSelected = position;
                saveGender();
            }
        });
    }

    @OnClick({R.id.common_toolbar_icon, R.id.sel_gender_cancel_btn})
    public void backPressed(View view) {
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
    }

    @OnClick(R.id.sel_gender_save_btn)
    public void saveGender() {
        // Only a change is reported as success: with an origin of 1, tapping row 2 returns
        // RESULT_OK carrying 2, while tapping row 1 again returns RESULT_CANCELED.
        if(mSelected != mOrigin) {
            Intent intent = new Intent();
            intent.putExtra(KEY_GENDER, mSelected);

            // The result is set before onBackPressed so that it is already in place when the
            // activity finishes.
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
        else {
            setResult(Activity.RESULT_CANCELED);
            onBackPressed();
        }
    }
}
