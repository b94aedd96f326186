/*
 * Lets the user find a graduation school, save its id on the signed-in user, and open
 * FriendSearchResultActivity for that school. There are four search paths: the keyboard search
 * action, the search icon, a voice result and the publish button. Each builds a filter string in
 * criteria, with user text first passed through escapeQuotes, and then calls getSchoolList.
 * getSchoolList sends criteria and the base class's page to HttpMethods. A successful reply goes
 * to setMessageList and then to mHandle, which creates or refreshes GraduationAdapter over
 * schoolList. Province and city arrive from SelectAreaActivity through onActivityResult and are
 * read only when publish builds criteria.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.School;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class GraduationSchoolActivity extends ListCommon2Activity {
    /**
     * Extra keys used on the Intent that opens FriendSearchResultActivity; the id key is
     * package-visible, while the name key is private to this class.
     */
    static final String GRADUATION_SCHOLL_ID = "graduation_school_id";

    private static final String GRADUATION_SCHOLL_NAME = "graduation_school_name";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.graduation_select_area_textview)
    TextView graduationSelectAreaTextview;
    @BindView(R.id.graduation_select_area)
    RelativeLayout graduationSelectArea;

    @BindView(R.id.graduation_select_school_edittext)
    EditText graduationSelectSchoolEdittext;
    /**
     * Set only from SelectAreaActivity's result in onActivityResult, so both stay null until an
     * area is picked; only the publish branch reads them.
     */
    private String province;
    private String city;
    /**
     * Filter string sent with every query. Each search path overwrites it, and publish may set it
     * to null. Its {alias} placeholders are passed on untouched.
     */
    private String criteria;
    @BindView(R.id.operation_publish)
    Button operationPublish;

    @BindView(R.id.graduation_select_result_listview)
    ListView graduationSelectResultListview;

    @BindView(R.id.graduation_select_layout)
    LinearLayout graduationSelectLayout;

    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.graduation_school_layout)
    LinearLayout graduationSchoolLayout;

    /**
     * The adapter stores this same list object, not a copy, so any change made to this list
     * appears in the rows after the next notify.
     */
    private List<School> schoolList = new ArrayList<>();
    private GraduationAdapter graduationAdapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_graduation_school;
    }

    /**
     * Doubles single quotes so user text stays inside the quoted literals of the criteria.
     */
    private static String escapeQuotes(String value) {
        // For example, O'Neil becomes O''Neil. Null passes through unchanged, so callers can
        // escape province or city before either is set.
        return value == null ? null : value.replace("'", "''");
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        commonToolbarTitle.setText("请设置毕业院校");
        setTitle("设置毕业院校");
        // Clears the Toolbar's own title text so it does not show next to commonToolbarTitle.
        commonToolbar.setTitle("");

        commonToolbarIcon.setImageResource(R.mipmap.icon_return);//导航返回按钮
        // The screen starts with the results list hidden and the search/area form shown. Publish
        // later hides the form, and a successful reply shows the list.
        graduationSelectResultListview.setVisibility(View.GONE);
        graduationSelectLayout.setVisibility(View.VISIBLE);
        // Hands the results ListView to the base class through its mlistView field.
        mlistView = graduationSelectResultListview;
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Only the keyboard search action is consumed; other actions return false so
                // default handling still runs. Unlike the icon path, an empty box still sends a
                // query.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String ettext = escapeQuotes(postingEdittext.getText().toString());
                    // Typing Beijing gives ({alias}.province = 'Beijing' or {alias}.city =
                    // 'Beijing' or {alias}.name like '?Beijing?'), so one word is matched against
                    // province, city or name.
                    criteria = "({alias}.province = '" + ettext + "' or {alias}.city = '" + ettext + "' or {alias}.name like '?" + ettext + "?')";
                    getSchoolList();
                    result = true;
                }
                return result;
            }
        });

    }


    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2,
            R.id.graduation_select_area,R.id.operation_publish})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.posting_edittext_imageview1:
                String ettext = escapeQuotes(postingEdittext.getText().toString());
                criteria = "({alias}.province = '" + ettext + "' or {alias}.city = '" + ettext + "' or {alias}.name like '?" + ettext + "?')";
                // criteria is overwritten either way, but a query is sent only when searchEditNull
                // returns false.
                if (!ToolUtil.searchEditNull(this, ettext)) {
                    getSchoolList();
                }
                break;
            case R.id.posting_edittext_imageview2:
                final DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {

                    @Override
                    public void getResultString(String string) {
                        postingEdittext.setText(string);
                        // Moves the cursor after the recognized text, then runs the same guarded
                        // search as the icon.
                        postingEdittext.setSelection(string.length());

                        String ettext = escapeQuotes(postingEdittext.getText().toString());
                        criteria = "({alias}.province = '" + ettext + "' or {alias}.city = '" + ettext + "' or {alias}.name like '?" + ettext + "?')";
                        if (!ToolUtil.searchEditNull(GraduationSchoolActivity.this, ettext)) {
                            getSchoolList();
                        }
                    }

                    @Override
                    public void Error(String errMsg) {
                        ToastUtils.error(GraduationSchoolActivity.this, errMsg);
                    }
                };
                dmVoiceRecordingDialog.show();
                break;
            case R.id.graduation_select_area:
                Intent intent_area = new Intent(GraduationSchoolActivity.this, SelectAreaActivity.class);
                startActivityForResult(intent_area, 0);
                break;
            case R.id.operation_publish:
                String editTextDetails = escapeQuotes(graduationSelectSchoolEdittext.getText().toString());
                String areaProvince = escapeQuotes(province);
                String areaCity = escapeQuotes(city);

                // Publish picks the criteria from what is filled in. With school name Tech,
                // province A and city B, the result is province = 'A' and city = 'B' and name like
                // '?Tech?'. With a province but no city, the city test is dropped.
                if (!TextUtils.isEmpty(editTextDetails)) {
                    if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                        criteria = "({alias}.province = '" + areaProvince + "' and {alias}.city = '" + areaCity + "' and {alias}.name like '?" + editTextDetails + "?')";

                    } else if (!TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                        criteria = "({alias}.province = '" + areaProvince + "' and {alias}.name like '?" + editTextDetails + "?')";

                    } else {
                        criteria = "({alias}.name like '?" + editTextDetails + "?')";
                    }
                } else {
                    // When there is no school name, the top search box takes priority over the
                    // chosen area.
                    if (!TextUtils.isEmpty(postingEdittext.getText().toString())) {
                        editTextDetails = escapeQuotes(postingEdittext.getText().toString());
                        criteria = "({alias}.province = '" + editTextDetails + "' or {alias}.city = '" + editTextDetails + "' or {alias}.name like '?" + editTextDetails + "?')";

                    } else {
                        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
                            criteria = "({alias}.province = '" + areaProvince + "' and {alias}.city = '" + areaCity + "')";

                        } else if (!TextUtils.isEmpty(province) && TextUtils.isEmpty(city)) {
                            criteria = "({alias}.province = '" + areaProvince + "')";
                        } else {
                            // With no text and no province, criteria becomes null and the query is
                            // sent with a null filter.
                            criteria = null;
                        }
                    }
                }
                // Swaps the form for the results layout and shows the loading view, which onNext
                // hides on success.
                graduationSelectLayout.setVisibility(View.GONE);
                graduationSchoolLayout.setVisibility(View.VISIBLE);
                dialogLoading.setVisibility(View.VISIBLE);

                getSchoolList();
                break;
        }
    }

    private void getSchoolList() {
        // Sends the current page and criteria; the last argument is always null here.
        HttpMethods.getInstance().queryschoollist(new Subscriber<QueryResponse<School>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // This toast already reports the network failure, so the base class is told to
                // fail without showing its own toast.
                ToastUtils.error(GraduationSchoolActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<School> schoolQueryResponse) {
                if (schoolQueryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    graduationSelectResultListview.setVisibility(View.VISIBLE);

                    List<School> list = schoolQueryResponse.getItems();
                    setMessageList(list, schoolQueryResponse);
                    // The adapter refresh is posted through mHandle, so it runs on the thread that
                    // created the activity.
                    mHandle.sendEmptyMessage(0);
                } else {
                    // Code 500 fails silently; any other non-OK code first shows the reply's
                    // result text.
                    if (schoolQueryResponse.getCode() != 500) {
                        ToastUtils.error(GraduationSchoolActivity.this, schoolQueryResponse.getResult());
                    }
                    onRequestFail();
                }
            }
        }, page, criteria, null);
    }

    @Override
    protected void requestData() {
        // A base-class request reuses whatever page and criteria are current, so it repeats the
        // latest search.
        super.requestData();

        getSchoolList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so any request that returns RESULT_OK is treated as an area
        // pick. Other results keep the previous province and city.
        switch (resultCode) {
            case Activity.RESULT_OK:
                province = data.getStringExtra("Province");
                city = data.getStringExtra("City");
                graduationSelectAreaTextview.setText(province + " " + city);
                break;
        }
    }

    /**
     * Handler() without a Looper binds to the thread the field initializer runs on. Every message,
     * whatever its what, refreshes the list: the adapter is created on the first message and
     * reused after that.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(schoolList);
            if (graduationAdapter == null) {
                graduationAdapter = new GraduationAdapter(GraduationSchoolActivity.this, schoolList);
                graduationSelectResultListview.setAdapter(graduationAdapter);
            } else {
                graduationAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Description:学校列表adapter
     */
    private class GraduationAdapter extends BaseAdapter {
        /**
         * Same object as schoolList, so the adapter sees changes made through the activity's
         * field.
         */
        List<School> list;
        private LayoutInflater mInflater;
        private Context ctx;

        GraduationAdapter(Context context, List<School> list) {
            this.list = list;
            this.ctx = context;
            mInflater = LayoutInflater.from(context);
        }

        class ViewHolder {
            public TextView themeView;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return null != list ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Drawing the last row of a list of at least 20 calls the host's setAdapterView. With
            // 20 schools, position 19 triggers it; a list of 19 never does. ctx must be a
            // ListCommon2Activity for the cast to hold.
            if (list.size() >= 20 && position == (list.size() - 1)) {
                ((ListCommon2Activity) ctx).setAdapterView();
            }

            ViewHolder viewHolder;
            final School school = list.get(position);

            // A new row is inflated only when no view is recycled. Recycled rows reuse the
            // ViewHolder stored in their tag, which skips another findViewById.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_plate, parent, false);
                viewHolder.themeView = convertView.findViewById(R.id.main_plate_item_textview);
                convertView.setTag(viewHolder);
            } else {

                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.themeView.setText(school.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the school id to the client user and to its cached User. That User is
                    // then persisted under the current user id before the next screen opens.
                    DMGroupApp.getClientUser().setSchoolId(school.getId());
                    // 更新本地数据
                    User user = DMGroupApp.getClientUser().getUser();
                    user.setSchoolId(school.getId());
                    ToolUtil.setUserInfo(ctx, ToolUtil.getUserId(), user);
                    Intent intent = new Intent(GraduationAdapter.this.ctx, FriendSearchResultActivity.class);
                    // Passes source 4, together with the school's id and name, under this class's
                    // extra keys.
                    intent.putExtra("source", 4);
                    intent.putExtra(GRADUATION_SCHOLL_ID, school.getId());
                    intent.putExtra(GRADUATION_SCHOLL_NAME, school.getName());
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }
}
