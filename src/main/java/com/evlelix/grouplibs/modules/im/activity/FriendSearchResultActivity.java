/*
 * Shows a paged list of users found by a friend search and lets the user narrow it by gender.
 * Intent extras give the search criteria, sort order, source and optional coordinates; source 4
 * instead builds a school query, first looking up the school name when the intent lacks it. Each
 * request builds a new user subscriber, whose successful response posts SEARCH_RESULT to mHandle,
 * which then fills or refreshes the inner adapter and the result count. criteria_transition keeps
 * the base criteria, so the gender filters in the more menu can be added to it and removed again,
 * each one restarting from page 1.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Gender;
import com.elvator.group.entity.School;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserFriendApplicantSource;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMFriendResultDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.personalcenter.PrivacySettingsActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 添加好友结果列表页面
 */
public class FriendSearchResultActivity extends ListCommon2Activity {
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
    @BindView(R.id.operation_publish)
    Button operationPublish;
    @BindView(R.id.listview_activity3_main)
    ListView listviewActivityMain;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.activity_listview3_textview_layout)
    LinearLayout activityListview3TextviewLayout;
    @BindView(R.id.activity_listview3_graduation_school_textview)
    TextView activityListview3GraduationSchoolTextview;
    @BindView(R.id.activity_listview3_graduation_school_layout)
    RelativeLayout activityListview3GraduationSchoolLayout;
    @BindView(R.id.loadingbar)
    ProgressBar loadingbar;
    @BindView(R.id.loadingtips)
    TextView loadingtips;

    /**
     * Created on the first SEARCH_RESULT and reused afterwards; it wraps userList itself, so later
     * changes to that list appear after notifyDataSetChanged.
     */
    private FriendSearchResultAdapter adapter;
    /**
     * Replaced by initUserSubscriber before every user request; both the plain and the location
     * search pass this field.
     */
    private Subscriber<QueryResponse<User>> userSubscriber;
    /**
     * Shared list of loaded users, handed to the inherited getNotifyDataSetChangeList and to the
     * adapter; it is never reassigned here, so both keep seeing the same list.
     */
    private List<User> userList = new ArrayList<>();
    /**
     * criteria is the filter string sent with each user query and may carry a gender clause;
     * graduationName is shown in the school row and comes either from the intent or from
     * getSchoolName.
     */
    private String criteria, graduationName;
    /**
     * Base criteria captured once at the end of initView, before any gender filter; the gender
     * options add to it and searchAll restores it.
     */
    private String criteria_transition;
    private String order;
    /**
     * Intent value that picks the page title and, when 4, the school search; it is also forwarded
     * to FriendDetailsActivity.
     */
    private int source;
    /**
     * When longitude and latitude are both non-zero, requests use the location search; the intent
     * default of 0 keeps the plain search.
     */
    private double longitude;
    private double latitude;

    /**
     * Message codes for mHandle: SEARCH_RESULT redraws the list, SEARCH_SCHOOL shows the school
     * name and then loads users.
     */
    private final int SEARCH_RESULT = 0;
    private final int SEARCH_SCHOOL = 1;

    @Override
    protected int getContentView() {
        return R.layout.activity_listview3;
    }

    @SuppressWarnings("all")
    @Override
    protected void initView() {
        super.initView();

        // Binding must happen before any annotated view below is touched, or those fields are
        // still null.
        ButterKnife.bind(this);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon2.setImageResource(R.mipmap.icon_more);
        commonToolbarIcon2.setContentDescription(getString(R.string.more_select_button));
        operationPublish.setVisibility(View.GONE);
        // The loading overlay stays up until a successful user response hides it.
        dialogLoading.setVisibility(View.VISIBLE);
        // Points the inherited list field at the bound ListView so inherited list code works on
        // it.
        mlistView = listviewActivityMain;

        criteria = getIntent().getStringExtra("criteria");
        source = getIntent().getIntExtra("source", 0);
        order = getIntent().getStringExtra("order");
        longitude = getIntent().getDoubleExtra("longitude", 0);
        latitude = getIntent().getDoubleExtra("latitude", 0);

        String title = getSourceTitle(source);
        this.setTitle(title);
        commonToolbarTitle.setText(title);

        // School search replaces the intent criteria and order. Example: school id 12 and current
        // user 7 give ({alias}.schoolId=12 and {alias}.id != 7 and {alias}.hidden=0), sorted on
        // lastTime.
        if (4 == source) {
            int graduationId = getIntent().getIntExtra("graduation_school_id", 0);
            this.graduationName = getIntent().getStringExtra("graduation_school_name");
            criteria = "({alias}.schoolId=" + graduationId + " and {alias}.id != " + ToolUtil.getUserId() + " and {alias}.hidden=0)";
            order = "{\"field\" :\"lastTime\" , \"direction\":1}";
            activityListview3GraduationSchoolLayout.setVisibility(View.VISIBLE);
            // With no name from the intent, getSchoolName fetches it and posts SEARCH_SCHOOL
            // itself; either way users are loaded through that message, after graduationName is
            // set.
            if (graduationName == null) {
                getSchoolName(graduationId);
            } else {
                mHandle.sendEmptyMessage(SEARCH_SCHOOL);
            }
        } else {
            activityListview3GraduationSchoolLayout.setVisibility(View.GONE);
            // Both coordinates must be non-zero; a single zero falls back to the plain search.
            if (latitude != 0 && longitude != 0) {
                getSearchWithLocation(longitude, latitude);
            } else {
                getUserList();
            }
        }
        // Taken after the branch, so for source 4 the base is the school criteria; the queued
        // SEARCH_SCHOOL message runs only after initView returns.
        criteria_transition = criteria;
    }

    /**
     * Maps source to a title: 1 nearby, 2 local city, 3 online friend, 4 local school; any other
     * value, including the default 0 for a missing extra, gives the online-search title.
     */
    private String getSourceTitle(int value) {
        switch (value) {
            case 1:
                return UserFriendApplicantSource.NEARBY.getDescription();
            case 2:
                return UserFriendApplicantSource.LOCAL_CITY.getDescription();
            case 3:
                return UserFriendApplicantSource.ONLINE_FRUEND.getDescription();
            case 4:
                return UserFriendApplicantSource.LOCAL_SCHOOL.getDescription();
            default:
                return UserFriendApplicantSource.ONLINE_SEARCHES.getDescription();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that creates the activity, the main thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_RESULT:
                    // The inherited list step receives userList first; the adapter is then created
                    // once or told its data changed.
                    getNotifyDataSetChangeList(userList);
                    if (adapter == null) {
                        adapter = new FriendSearchResultAdapter(FriendSearchResultActivity.this, userList);
                        listviewActivityMain.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // The count text reads as N results found in total, with N from
                    // ToolUtil.hasPageTotal on the inherited qUeryResponse.
                    activityListview3Textview.setText("共查找到 " + String.valueOf(ToolUtil.hasPageTotal(qUeryResponse)) + " 个结果");
                    break;

                case SEARCH_SCHOOL:
                    activityListview3GraduationSchoolTextview.setText(graduationName);
                    getUserList();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Queries schools by id (id 12 gives ({alias}.id = 12)) and takes the first item's name. An
     * empty list or code 700 goes to onRequestFail, other codes to onRequestFailNoToast with the
     * server's result text; in all these cases the user list is not requested.
     */
    private void getSchoolName(int id) {
        String criteria_for_school = "({alias}.id = " + id + ")";
        HttpMethods.getInstance().queryschoollist(new Subscriber<QueryResponse<School>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A transport error shows a network-error toast, then takes the no-toast failure
                // path.
                ToastUtils.error(FriendSearchResultActivity.this, "网络故障，请检查是否联网！");
                FriendSearchResultActivity.this.onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<School> schoolAPIQueryResponse) {
                if (schoolAPIQueryResponse.getCode() == IResponseCode.RC_OK) {
                    List<School> schoolsList = schoolAPIQueryResponse.getItems();
                    if (schoolsList != null && schoolsList.size() > 0) {
                        graduationName = schoolsList.get(0).getName();
                        mHandle.sendEmptyMessage(SEARCH_SCHOOL);
                    } else {
                        onRequestFail();
                    }
                } else if (schoolAPIQueryResponse.getCode() == 700) {
                    onRequestFail();
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(FriendSearchResultActivity.this, schoolAPIQueryResponse.getResult());
                }
            }
        }, null, criteria_for_school, null);
    }

    /**
     * On success the subscriber hides the loading overlay, passes the items and response to
     * setMessageList and posts SEARCH_RESULT. Code 700 and any other code hide the count row;
     * other codes also show the server's result text.
     */
    private void initUserSubscriber() {
        userSubscriber = new Subscriber<QueryResponse<User>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(FriendSearchResultActivity.this, "网络故障，请检查是否联网！");
                FriendSearchResultActivity.this.onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<User> response) {
                if (response.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<User> userFindList = response.getItems();
                    setMessageList(userFindList, response);
                    mHandle.sendEmptyMessage(SEARCH_RESULT);
                } else if (response.getCode() == 700) {
                    activityListview3TextviewLayout.setVisibility(View.GONE);
                    onRequestFail();
                } else {
                    activityListview3TextviewLayout.setVisibility(View.GONE);
                    onRequestFailNoToast();
                    ToastUtils.error(FriendSearchResultActivity.this, response.getResult());
                }
            }
        };
    }

    /**
     * The coordinates are narrowed to float for the call; the current criteria and inherited page
     * are sent, but the sort order is not.
     */
    private void getSearchWithLocation(double longitude, double latitude) {
        String token = ToolUtil.getToken();
        initUserSubscriber();
        HttpMethods.getInstance().querylocationuserlist(userSubscriber, token, page, (float) longitude, (float) latitude, criteria);
    }

    private void getUserList() {
        String token = ToolUtil.getToken();
        initUserSubscriber();
        // Unlike the location search, this one also sends the sort order.
        HttpMethods.getInstance().queryuserlist(userSubscriber, token, page, criteria, order);
    }

    /**
     * Inherited refresh or paging hook; after the base step it repeats the current search with the
     * current page.
     */
    @Override
    protected void requestData() {
        super.requestData();
        searchLimit();
    }

    private void searchLimit() {
        if (longitude != 0 && latitude != 0) {
            getSearchWithLocation(longitude, latitude);
        } else {
            getUserList();
        }
    }

    /**
     * Resets to page 1 and shows the overlay before repeating the search; the filter options call
     * it after changing criteria.
     */
    private void searchEvent() {
        page = 1;
        dialogLoading.setVisibility(View.VISIBLE);
        searchLimit();
    }

    @SuppressWarnings("all")
    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2, R.id.activity_listview3_graduation_school_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (viewId == R.id.common_toolbar_icon2) {
            // Menu labels are only girls, only boys, show all and privacy settings; their
            // positions 0 to 3 match the switch below.
            String items[] = new String[]{"只看女生", "只看男生", "查看全部", "隐私设置"};
            DMFriendResultDialog dmFriendResultDialog = new DMFriendResultDialog(FriendSearchResultActivity.this, items);
            dmFriendResultDialog.selectDialogListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The dialog is closed before the chosen action starts.
                    dmFriendResultDialog.cancel();
                    switch (position) {
                        case 0:
                            searchFemaleOnly();
                            break;
                        case 1:
                            searchMaleOnly();
                            break;
                        case 2:
                            searchAll();
                            break;
                        case 3:
                            privacySettings();
                            break;
                        default:
                            break;
                    }
                }
            });
            dmFriendResultDialog.show();
        } else if (viewId == R.id.activity_listview3_graduation_school_layout) {
            Intent intent = new Intent(FriendSearchResultActivity.this, GraduationSchoolActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds the clause to the base criteria, not the current one, so switching filters never stacks
     * clauses. Example: base (x) gives (x) and {alias}.gender = 'n', with n the FEMALE ordinal; a
     * null base leaves the clause alone.
     */
    private void searchFemaleOnly() {
        if (criteria_transition != null) {
            criteria = criteria_transition + " and {alias}.gender = '" + Gender.FEMALE.ordinal() + "'";
        } else {
            criteria = "{alias}.gender = '" + Gender.FEMALE.ordinal() + "'";
        }
        searchEvent();
    }

    /**
     * Same as the female filter but with the MALE ordinal.
     */
    private void searchMaleOnly() {
        if (criteria_transition != null) {
            criteria = criteria_transition + " and {alias}.gender = '" + Gender.MALE.ordinal() + "'";
        } else {
            criteria = "{alias}.gender = '" + Gender.MALE.ordinal() + "'";
        }
        searchEvent();
    }

    /**
     * Restores the base criteria, dropping any gender clause.
     */
    private void searchAll() {
        criteria = criteria_transition;
        searchEvent();
    }

    private void privacySettings() {
        Intent intent = new Intent(FriendSearchResultActivity.this, PrivacySettingsActivity.class);
        startActivity(intent);
    }

    /**
     * Rows for userList: each shows a gender icon, nickname and last login time, plus distance
     * when present, and opens FriendDetailsActivity on tap.
     */
    private class FriendSearchResultAdapter extends BaseAdapter {

        private Context ctx;
        private List<User> list;
        private LayoutInflater mInflater;

        FriendSearchResultAdapter(Context context, List<User> list) {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // With at least 20 users loaded, drawing the last row calls setAdapterView on the host
            // activity; with 20 users that is position 19, and with 19 users it never fires. ctx
            // must be a ListCommon2Activity for the cast.
            if (20 <= list.size() && position == list.size() - 1) {
                ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                listCommon2Activity.setAdapterView();
            }
            final User user = list.get(position);
            final ViewHolder viewHolder;
            // Rows are inflated once and their views cached in a ViewHolder tag, which recycled
            // rows reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_friend_search_result, parent, false);
                viewHolder.themeView = convertView.findViewById(R.id.mychatting_username_nickname_findresult);
                viewHolder.imageView = convertView.findViewById(R.id.mychatting_image_findresult);
                viewHolder.textView1 = convertView.findViewById(R.id.last_message_textview_findresult);
                viewHolder.imageView2 = convertView.findViewById(R.id.mychatting_image_male_findresult);
                viewHolder.textView3 = convertView.findViewById(R.id.last_message_image_findresult);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each bound field is set again on every bind because recycled views still hold the
            // previous user's state.
            viewHolder.imageView2.setVisibility(View.VISIBLE);

            viewHolder.imageView.setImageResource(ToolUtil.getIconByGender(user.getGender()));
            ToolUtil.getIconShowByGender(viewHolder.imageView2, user.getGender());
            viewHolder.themeView.setText(user.getNickname());
            viewHolder.textView1.setText("最后登录时间：" + ToolUtil.formatTime(user.getLastTime()));

            // A non-zero distance replaces the text with a rounded prefix: 152.6 becomes 153
            // metres or less, followed by the last login time.
            if (user.getDistance() != 0) {
                long diatance = Math.round(user.getDistance());
                viewHolder.textView1.setText(diatance + "米以内，最后登录时间：" + ToolUtil.formatTime(user.getLastTime()));
            }
            // The extra text view is hidden for every row of this list.
            viewHolder.textView3.setVisibility(View.GONE);

            // A new listener is set on each bind and captures this row's user, so a recycled row
            // opens the right user.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ctx, FriendDetailsActivity.class);
                    // User is sent as an intent extra, so it must be Serializable or Parcelable.
                    intent.putExtra("user", user);
                    intent.putExtra("source", source);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView themeView;
            public ImageView imageView;
            public TextView textView1;
            ImageView imageView2;
            TextView textView3;
        }
    }
}
