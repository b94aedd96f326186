/*
 * Screen offering several ways to find users. Each path either builds a criteria string (a
 * where-clause fragment using an {alias} placeholder) with the shared order JSON, or passes
 * location or school parameters. All paths open FriendSearchResultActivity with a numeric "source"
 * tag: 0 for text, 1 for nearby, 2 for same city, 3 for online and 4 for schoolmates. Text search
 * can start from the keyboard search action, the search icon or a voice result. An "adminSearch"
 * extra hides the four preset rows and leaves only text search.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * 添加好友界面
 */

public class AddFriendActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.posting_edittext_addfriend)
    EditText postingEdittextAddfriend;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.activity_addFriend_school_layout)
    RelativeLayout activityAddFriendSchoolLayout;
    @BindView(R.id.activity_addFriend_onecity_layout)
    RelativeLayout activityAddFriendOnecityLayout;
    @BindView(R.id.activity_addFriend_longitude_layout)
    RelativeLayout activityAddFriendLongitudeLayout;
    @BindView(R.id.activity_addFriend_online_layout)
    RelativeLayout activityAddFriendOnlineLayout;


    /**
     * Last clause built; each search overwrites it before starting the result screen.
     */
    private String criteria;
    /**
     * JSON sort spec on lastTime, sent with every criteria-based search; set only in initView.
     */
    private String order;

    @Override
    protected int getContentView() {
        return R.layout.activity_addfriend;
    }


    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.dmq_add_friend);
        this.setTitle("添加圈友");

        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        order = "{\"field\" :\"lastTime\" , \"direction\":1}";


        // The search action hides the soft keyboard and then searches; returning true consumes it,
        // while other actions fall through to default handling.
        postingEdittextAddfriend.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Unlike the icon and voice paths, this path does not run the searchEditNull
                    // check first.
                    searchFriendsWithInputText();
                    return true;
                }
                return false;
            }
        });

        boolean isAdminSearch = getIntent().getBooleanExtra("adminSearch", false);
        if (isAdminSearch) {
            commonToolbarTitle.setText("搜索圈友");
            this.setTitle("搜索圈友");
            // Admin search mode keeps only the text field, so the preset searches cannot be
            // reached.
            activityAddFriendSchoolLayout.setVisibility(View.GONE);
            activityAddFriendOnecityLayout.setVisibility(View.GONE);
            activityAddFriendLongitudeLayout.setVisibility(View.GONE);
            activityAddFriendOnlineLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Matches the text exactly against login, nickname or groupid and always excludes the current
     * user's id. For example, O'Neil becomes O''Neil in all three slots. Non-admins also get
     * hidden=0, so only admins can find hidden users.
     */
    private void searchFriendsWithInputText() {
        // 转义单引号，避免输入内容改写查询条件
        String searchStr = postingEdittextAddfriend.getText().toString().replace("'", "''");

        String criteriaFormatter;
        if (ToolUtil.isAdmin())
            //查询全部用户，管理员特权
            criteriaFormatter = "({alias}.login = '%s' or {alias}.nickname = '%s' or {alias}.groupid = '%s' ) and {alias}.id != " + ToolUtil.getUserId();
        else
            criteriaFormatter = "({alias}.login = '%s' or {alias}.nickname = '%s' or {alias}.groupid = '%s' ) and {alias}.id != " + ToolUtil.getUserId() + " and {alias}.hidden=0";
        criteria = String.format(criteriaFormatter, searchStr, searchStr, searchStr);

        Intent intent = new Intent(AddFriendActivity.this, FriendSearchResultActivity.class);
        intent.putExtra("source", 0);
        intent.putExtra("criteria", criteria);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    /**
     * Doubles single quotes for embedding in quoted literals and passes null through unchanged.
     */
    private static String escapeQuotes(String value) {
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Sends raw coordinates under source 1 with no criteria or order.
     */
    private void searchFriendsWithLocation(BDLocation bdLocation) {
        double longitude = bdLocation.getLongitude();
        double latitude = bdLocation.getLatitude();

        Intent intent = new Intent(this, FriendSearchResultActivity.class);
        intent.putExtra("source", 1);
        intent.putExtra("longitude", longitude);
        intent.putExtra("latitude", latitude);
        startActivity(intent);
    }


    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2,
            R.id.activity_addFriend_longitude_layout, R.id.activity_addFriend_onecity_layout, R.id.activity_addFriend_online_layout,
            R.id.activity_addFriend_school_layout})
    public void onClick(View view) {
        int vid = view.getId();
        if (vid == R.id.common_toolbar_icon) {  //返回键

            onBackPressed();

        } else if (vid == R.id.posting_edittext_imageview1) {  //搜索

            // searchEditNull decides whether the field counts as empty; the search only runs when
            // it returns false.
            if (!ToolUtil.searchEditNull(this, postingEdittextAddfriend.getText().toString())) {
                searchFriendsWithInputText();
            }
        } else if (vid == R.id.posting_edittext_imageview2) {  //语音输入

            DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                @Override
                public void getResultString(String resultString) {
                    // The recognized text replaces the field and the cursor moves to its end
                    // before the same emptiness check runs.
                    postingEdittextAddfriend.setText(resultString);
                    postingEdittextAddfriend.setSelection(resultString.length());

                    if (!ToolUtil.searchEditNull(AddFriendActivity.this, postingEdittextAddfriend.getText().toString())) {
                        searchFriendsWithInputText();
                    }
                }

                @Override
                public void Error(String error) {
                    ToastUtils.error(AddFriendActivity.this, error);
                }
            };
            dmVoiceRecordingDialog.show();

        } else if (vid == R.id.activity_addFriend_online_layout) {  //现在在线
            MobclickAgent.onEvent(AddFriendActivity.this, "Query_Online_Friends");
            // 30 * 60 * 1000 = 1,800,000 ms, so any user whose lasttime is later than thirty
            // minutes ago counts as online.
            long timeStart = System.currentTimeMillis() - 30 * 60 * 1000;
            String yearMonthDay = ToolUtil.formatTime(new Date(timeStart));
            criteria = "{alias}.lasttime > '" + yearMonthDay + "' and {alias}.id <> " + ToolUtil.getUserId() + " and {alias}.hidden=0";

            Intent intent = new Intent(AddFriendActivity.this, FriendSearchResultActivity.class);
            intent.putExtra("source", 3);
            intent.putExtra("criteria", criteria);
            intent.putExtra("order", order);
            startActivity(intent);

        } else if (vid == R.id.activity_addFriend_longitude_layout) {  //附近好友
            MobclickAgent.onEvent(AddFriendActivity.this, "Query_Nearby_Friends");
            // The location comes from the app-wide cached value; if it is null, the user sees a
            // toast and no search starts.
            BDLocation bdLocation = DMGroupApp.getInstance().getBDLOCATION();
            if (bdLocation != null)
                searchFriendsWithLocation(bdLocation);
            else
                ToastUtils.info(AddFriendActivity.this, "没有获得您的地理位置");
        } else if (vid == R.id.activity_addFriend_onecity_layout) {  //同城圈友
            MobclickAgent.onEvent(AddFriendActivity.this, "Query_SameCity_Friends");

            String province = DMGroupApp.getClientUser().getProvince();
            String city = DMGroupApp.getClientUser().getCity();
            String cityValue = escapeQuotes(city);
            String provinceValue = escapeQuotes(province);

            // Only province is checked for emptiness; the clause then requires both city and
            // province to match, along with position=1.
            if (TextUtils.isEmpty(province)) {
                ToastUtils.info(AddFriendActivity.this, "完善资料后才能查询同城圈友，还有积分可领哦");

            } else {
                criteria = "({alias}.city = '" + cityValue + "' and {alias}.province = '" + provinceValue + "' and {alias}.id != " + ToolUtil.getUserId() + " and {alias}.position=1 and {alias}.hidden=0)";

                Intent intent = new Intent(AddFriendActivity.this, FriendSearchResultActivity.class);
                intent.putExtra("source", 2);
                intent.putExtra("criteria", criteria);
                intent.putExtra("order", order);
                startActivity(intent);
            }

        } else if (vid == R.id.activity_addFriend_school_layout) {  //同学圈友
            MobclickAgent.onEvent(AddFriendActivity.this, "Query_Scroolmate");
            int i = ToolUtil.getSchoolId();

            // A school id of 0 means none is set, so the user is sent to pick a graduation school
            // instead of searching.
            if (i == 0) {
                Intent intent2 = new Intent(AddFriendActivity.this, GraduationSchoolActivity.class);
                startActivity(intent2);

            } else {

                Intent intent = new Intent(AddFriendActivity.this, FriendSearchResultActivity.class);
                intent.putExtra("source", 4);
                intent.putExtra("graduation_school_id", i);
                startActivity(intent);
            }

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 104 && resultCode == RESULT_OK) {
            String province = data.getStringExtra("Province");
            String city = data.getStringExtra("City");
            if (!TextUtils.isEmpty(city))
                criteria = "({alias}.city = '" + escapeQuotes(city) + "' and {alias}.id != " + ToolUtil.getUserId() + " and {alias}.position=1 and {alias}.hidden=0)";
            else
                criteria = "({alias}.city = '" + escapeQuotes(province) + "' and {alias}.id != " + ToolUtil.getUserId() + " and {alias}.position=1 and {alias}.hidden=0)";

            Intent intent = new Intent(AddFriendActivity.this, FriendSearchResultActivity.class);
            intent.putExtra("source", 2);
            intent.putExtra("criteria", criteria);
            intent.putExtra("order", order);
            startActivity(intent);
        }
    }


}
