/*
 * Lists friend applications fetched from the server and lets each one be opened for a decision. A
 * page is requested through HttpMethods with the stored token. On success the items go to the
 * inherited setMessageList, and a message to mHandle then recounts the pending items and creates
 * or refreshes the adapter. Tapping a row opens FriendApplicationActivity for a result; each
 * RESULT_OK lowers pendingCount and refreshes. Pressing back clears the stored applications
 * through ConversationSqlManager only when nothing is pending, and then returns RESULT_OK to the
 * caller.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserFriendApplicantStatus;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public class FriendApplicationListActivity extends ListCommon2Activity {

    /**
     * The request code is a blank final field, so it must be set here. It is the code passed to
     * startActivityForResult for every row.
     */
    public FriendApplicationListActivity() {
        FRIENDAPPLICATIONLIST = 105;
    }

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    private FriendApplicationListAdapter adapter;

    private List<UserFriendApplicant> userFriendApplicantList = new ArrayList<>();
    /**
     * Set to the number of items that are neither AGREE nor REFUSE each time the list data is
     * delivered. Falls by one per RESULT_OK returned to this screen. Stored applications are
     * cleared on back only when it is exactly 0.
     */
    private int pendingCount = 0;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on the
     * main thread's looper and the adapter is only touched there. Each message recounts
     * pendingCount from scratch, whatever its what value. For example, statuses AGREE, null and
     * one that is neither AGREE nor REFUSE give a count of 2, since a null status fails both
     * tests.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs before the count so that the count and the adapter both see the list as the
            // inherited helper leaves it.
            getNotifyDataSetChangeList(userFriendApplicantList);
            pendingCount = 0;
            for (UserFriendApplicant item : userFriendApplicantList) {
                if (item.getStatus() != UserFriendApplicantStatus.AGREE && item.getStatus() != UserFriendApplicantStatus.REFUSE) {
                    pendingCount++;
                }
            }
            // The adapter holds this same list object, so later updates must change
            // userFriendApplicantList in place. Only the first message creates and attaches the
            // adapter.
            if (adapter == null) {
                adapter = new FriendApplicationListAdapter(FriendApplicationListActivity.this, userFriendApplicantList);
                listviewActivityMain.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };
    private final int FRIENDAPPLICATIONLIST;


    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come first: every @BindView field is null until it runs, and the lines below use
        // them.
        ButterKnife.bind(this);
        setTitle("好友申请列表");
        commonToolbarTitle.setText(R.string.dmq_add_application_friend);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Hands the bound ListView to the inherited mlistView field, which is only possible after
        // binding.
        mlistView = listviewActivityMain;
        // Initial load; later loads come through requestData.
        searchApplicantfriendList();
    }


    /**
     * 获得申请好友
     */
    private void searchApplicantfriendList() {

        String token = ToolUtil.getToken();

        // The subscriber takes this activity as its context. The call passes the token, the
        // inherited page value and two nulls.
        HttpMethods.getInstance().applicantfriendList(new BaseSubScriber<QueryResponse<UserFriendApplicant>>(this) {

            @Override
            public void onCompleted() {
                super.onCompleted();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(FriendApplicationListActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<UserFriendApplicant> response) {

                // Only RC_OK delivers items. Code 700 goes to onRequestFail, and every other code
                // takes the no-toast failure path followed by a toast carrying the server's result
                // text.
                if (response.getCode() == IResponseCode.RC_OK) {
                    List<UserFriendApplicant> applicantList = response.getItems();
                    setMessageList(applicantList, response);
                    // Posted after setMessageList so that the recount and redraw in the handler
                    // follow the new data.
                    mHandle.sendEmptyMessage(0);
                } else if (response.getCode() == 700) {
                    onRequestFail();
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(FriendApplicationListActivity.this, response.getResult());
                }
            }
        }, token, page, null, null);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Any pending applications counted by pendingCount keep the stored applications from being
        // cleared.
        if (pendingCount == 0) {
            ConversationSqlManager.clearAllFriendApplication();
        }
        // Set before finish so that the caller receives RESULT_OK.
        setResult(RESULT_OK);
        this.finish();
        super.onBackPressed();
    }

    @Override
    protected void requestData() {
        // Reload hook of the base class: it runs the base handling, then repeats the same request
        // with the current page value.
        super.requestData();
        searchApplicantfriendList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {
            // The request code is not checked, so any child returning RESULT_OK lowers the count.
            // With 1 pending and two such results it reaches -1, which blocks clearing on back
            // until the recount in mHandle resets it.
            pendingCount--;
            // The count is lowered before this inherited refresh, so it is already adjusted if
            // back is pressed before new data arrives.
            onRefresh();
        }
    }

    /**
     * Binds each applicant to an item_friend_search_result row. It keeps no copy of the data and
     * reads the activity's list directly.
     */
    private class FriendApplicationListAdapter extends BaseAdapter {

        private List<UserFriendApplicant> list;
        private LayoutInflater mInflater;
        private Context ctx;

        FriendApplicationListAdapter(Context context, List<UserFriendApplicant> ll) {
            ctx = context;
            list = ll;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list counts as empty here, while getItem and getView index the list directly.
            return list != null ? list.size() : 0;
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
            // With 20 or more items, drawing the last row calls setAdapterView on the context, so
            // the context must be a ListCommon2Activity. For 20 items this happens at position 19;
            // a list of 19 never triggers it.
            if (list.size() >= 20) {
                if (position == list.size() - 1) {
                    ListCommon2Activity activity = (ListCommon2Activity) ctx;
                    activity.setAdapterView();
                }
            }

            final UserFriendApplicant userFriendApplicant = list.get(position);
            ViewHolder holder;
            // A view is inflated only when none is recycled. The status label's layout text,
            // description and colours are captured then, so a view reused from an agreed or
            // refused row can be reset for a pending one.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_friend_search_result, parent, false);
                holder.themeView = convertView.findViewById(R.id.mychatting_username_nickname_findresult);
                holder.imageView = convertView.findViewById(R.id.mychatting_image_findresult);
                holder.imageView2 = convertView.findViewById(R.id.mychatting_image_male_findresult);
                holder.textview1 = convertView.findViewById(R.id.message_textview_verify);//消息
                holder.textView = convertView.findViewById(R.id.last_message_textview_findresult);
                holder.textView3 = convertView.findViewById(R.id.last_message_image_findresult);
                holder.defaultStatusText = holder.textView3.getText();
                holder.defaultStatusDescription = holder.textView3.getContentDescription();
                holder.defaultStatusColors = holder.textView3.getTextColors();
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.themeView.setText(userFriendApplicant.getApplicntUser().getNickname());


            holder.textview1.setVisibility(View.VISIBLE);
            // A missing source falls back to the same label that the click handler sends as its
            // source extra.
            holder.textView.setText("来源：" + (userFriendApplicant.getSource() == null ? "在线搜索" : userFriendApplicant.getSource().getDescription()));
            // An empty or null remark hides the verification line; otherwise the remark is shown
            // after its prefix.
            if (TextUtils.isEmpty(userFriendApplicant.getRemark())) {
                holder.textview1.setVisibility(View.GONE);
            } else {
                holder.textview1.setVisibility(View.VISIBLE);
                holder.textview1.setText("验证消息：" + userFriendApplicant.getRemark());
            }
            if (userFriendApplicant.getRemark() == null) {
                holder.textview1.setVisibility(View.GONE);
            }
            holder.imageView.setImageResource(ToolUtil.getIconByGender(userFriendApplicant.getApplicntUser().getGender()));
            ToolUtil.getIconShowByGender(holder.imageView2, userFriendApplicant.getApplicntUser().getGender());
            // Agreed and refused rows are disabled and labelled. Every other status is enabled and
            // shows the layout's original label.
            if (userFriendApplicant.getStatus() == UserFriendApplicantStatus.AGREE) {
                convertView.setEnabled(false);
                holder.textView3.setText("已同意");
                holder.textView3.setContentDescription("好友申请已同意");
                holder.textView3.setTextColor(getResources().getColor(R.color.hintText));
            } else if (userFriendApplicant.getStatus() == UserFriendApplicantStatus.REFUSE) {
                convertView.setEnabled(false);
                holder.textView3.setText("已拒绝");
                holder.textView3.setContentDescription("好友申请已拒绝");
                holder.textView3.setTextColor(getResources().getColor(R.color.hintText));
            } else {
                convertView.setEnabled(true);
                holder.textView3.setText(holder.defaultStatusText);
                holder.textView3.setContentDescription(holder.defaultStatusDescription);
                holder.textView3.setTextColor(holder.defaultStatusColors);
            }
            // The listener is replaced on every bind, so a recycled view opens the applicant now
            // at this position. The applicant's user, id and source label go as extras.
            convertView.setOnClickListener(view -> {
                Intent intent = new Intent(ctx, FriendApplicationActivity.class);
                intent.putExtra("user", userFriendApplicant.getApplicntUser());
                intent.putExtra("aid", userFriendApplicant.getId());
                intent.putExtra("source", userFriendApplicant.getSource() == null ? "在线搜索" : userFriendApplicant.getSource().getDescription());
                // The answer comes back to this activity's onActivityResult.
                startActivityForResult(intent, FRIENDAPPLICATIONLIST);
            });
            return convertView;
        }

        /**
         * Caches one row's views, plus the status label defaults captured when the row was
         * inflated.
         */
        class ViewHolder {
            public ImageView imageView;
            ImageView imageView2;
            public TextView themeView;
            public TextView textView;
            public TextView textview1;
            TextView textView3;
            CharSequence defaultStatusText;
            CharSequence defaultStatusDescription;
            ColorStateList defaultStatusColors;
        }
    }
}
