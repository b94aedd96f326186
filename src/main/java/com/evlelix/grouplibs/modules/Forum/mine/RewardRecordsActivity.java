/*
 * Shows reward records in two tabs on the friend/collection layout, with the search and collection
 * sections hidden and the radio buttons relabelled. moderType 1 lists rewards received
 * (queryrewardedlist) and moderType 2 lists rewards given (queryrewardlist). Every request first
 * builds a fresh subscriber tagged with its tab, and that subscriber drops responses whose tag no
 * longer equals moderType. An accepted OK response goes to setMessageList and then to message 0 on
 * mHandle, which passes rewardList to getNotifyDataSetChangeList and creates or refreshes
 * RewardRecordAdapter.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.TopicLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RewardRecordsActivity extends ListCommon2Activity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.forum_my_friend_post)
    RadioButton forumMyFriendPost;
    @BindView(R.id.forum_my_collection_post)
    RadioButton forumMyCollectionPost;
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.friend_listview)
    ListView friendListview;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.layout_record_collection)
    LinearLayout layoutRecordCollection;
    @BindView(R.id.search_edittext_layout)
    LinearLayout searchEdittextLayout;

    /**
     * The adapter is built on this instance once, so it must not be reassigned.
     */
    private List<TopicLog> rewardList = new ArrayList<>();
    private RewardRecordAdapter rewardRecordAdapter;
    /**
     * Selected tab: 1 for received, 2 for given. requestData, each subscriber's filter and the
     * adapter's row drawing all read it.
     */
    private int moderType = 1;
    /**
     * interfaceRewardSubscriber replaces it before every request, so each request gets a
     * subscriber with its own tab tag.
     */
    private Subscriber<QueryResponse<TopicLog>> rewardSubscriber;

    @Override
    protected int getContentView() {
        return R.layout.activity_friend_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_reward_record);
        setTitle(R.string.forum_my_reward_record);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        // The loading overlay stays up until a matching RC_OK response hides it in onNext.
        dialogLoading.setVisibility(View.VISIBLE);

        mlistView = friendListview;

        searchEdittextLayout.setVisibility(View.GONE);
        layoutRecordCollection.setVisibility(View.GONE);

        // Relabels the buttons as rewards received and rewards given. In onClick,
        // forumMyFriendPost maps to moderType 1 and forumMyCollectionPost to 2.
        forumMyFriendPost.setText("我收到的打赏");
        forumMyCollectionPost.setText("我给出的打赏");

        // The first load is the received list, which matches the initial moderType of 1.
        getQueryrewardedlist();
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int action_id, KeyEvent event) {
                // The search action is consumed without running anything; other actions return
                // false and get the default handling.
                if(action_id == EditorInfo.IME_ACTION_SEARCH){
                    return true;
                }else{
                    return false;
                }
            }
        });
    }

    private void getQueryrewardlist() {
        String token = ToolUtil.getToken();
        // Tag 2 matches moderType for the given-rewards tab.
        interfaceRewardSubscriber(2);
        HttpMethods.getInstance().queryrewardlist(rewardSubscriber, token,page);
    }

    private void getQueryrewardedlist() {
        String token = ToolUtil.getToken();
        // Tag 1 matches moderType for the received-rewards tab.
        interfaceRewardSubscriber(1);
        HttpMethods.getInstance().queryrewardedlist(rewardSubscriber,token,page);
    }

    /**
     * The new subscriber captures type. Example: the user is on tab 1 and taps tab 2 while the
     * tab-1 request is pending. moderType becomes 2, so when the tab-1 response arrives its type 1
     * no longer matches and onNext drops it. Only the tab-2 result reaches the list.
     */
    private void interfaceRewardSubscriber(final int type){
        rewardSubscriber =  new Subscriber<QueryResponse<TopicLog>>(){

            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                // Errors are not filtered by tab, so a failed earlier request still shows the
                // toast and reports failure.
                ToastUtils.error(RewardRecordsActivity.this,"网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }
            @Override
            public void onNext(QueryResponse<TopicLog> queryResponse) {
                // Ignore responses for a tab that is no longer selected
                if (moderType == type) {
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        dialogLoading.setVisibility(View.GONE);
                        List<TopicLog> list = queryResponse.getItems();
                        setMessageList(list, queryResponse);
                        mHandle.sendEmptyMessage(0);
                    } else {
                        onRequestFailNoToast();
                        ToastUtils.error(RewardRecordsActivity.this, queryResponse.getResult());
                    }
                }
            }
        };
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Any moderType other than 1 falls through to the given-rewards request.
        if (moderType == 1){
            getQueryrewardedlist();
        } else {
            getQueryrewardlist();
        }
    }

    /**
     * Each tab button sets moderType before sending its request, so the new subscriber's tag
     * matches. It also resets page to 1, so the new tab starts from its first page rather than the
     * other tab's page.
     */
    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.forum_my_friend_post, R.id.forum_my_collection_post})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.forum_my_friend_post) {
            moderType = 1;
            page = 1;
            dialogLoading.setVisibility(View.VISIBLE);
            getQueryrewardedlist();
        } else if (id == R.id.forum_my_collection_post) {
            moderType = 2;
            page = 1;
            dialogLoading.setVisibility(View.VISIBLE);
            getQueryrewardlist();
        }
    }

    /**
     * Reads the outer moderType each time a row is drawn, so rows follow the currently selected
     * tab, not the tab they were fetched for.
     */
    private class RewardRecordAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context ctx;
        private List<TopicLog> list;

        RewardRecordAdapter(Context context, List<TopicLog> list) {
            this.ctx = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Asks the activity for the next page when the last row is drawn and the list holds at
            // least PAGESIZE items; a shorter list never triggers it. The cast needs ctx to be a
            // ListCommon2Activity, which holds because mHandle passes RewardRecordsActivity.this.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                ListCommon2Activity activity = (ListCommon2Activity)ctx;
                activity.setAdapterView();
            }
            TopicLog myProject = list.get(position);
            ViewHolder holder;
            // New rows are inflated and their views cached in a holder; recycled views reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forbidden, parent, false);
                holder.textView1 = convertView.findViewById(R.id.main_forbidden_item_textview);
                holder.textView2 = convertView.findViewById(R.id.main_forbidden_item_textview2);
                holder.textView3 = convertView.findViewById(R.id.main_forbidden_image_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Received rows name the TopicLog's own nickname; given rows name the topic's post
            // user.
            if (moderType == 1) {
                holder.textView1.setText("收到: " + myProject.getNickname() +" 的打赏 " + myProject.getValue() + "积分");
                // A null title marks the source as a comment, so the topic's abstract is shown
                // instead of a post title.
                if (myProject.getTopic().getTitle() == null){
                    holder.textView2.setText("来源：评论：" + myProject.getTopic().getAbstr());
                } else {
                    holder.textView2.setText("来源：帖子《" + myProject.getTopic().getTitle()+"》");
                }
                holder.textView3.setText(ToolUtil.formatTime(myProject.getCdate()));
            } else if (moderType == 2) {
                holder.textView1.setText("打赏: " + myProject.getTopic().getPostUser().getNickname() + "  " + myProject.getValue() + "积分");
                if (myProject.getTopic().getTitle() == null){
                    holder.textView2.setText("打赏给：评论：" + myProject.getTopic().getAbstr());
                } else {
                    holder.textView2.setText("打赏给：帖子《" + myProject.getTopic().getTitle()+"》");
                }
                holder.textView3.setText(ToolUtil.formatTime(myProject.getCdate()));
            }
            return convertView;
        }

        class ViewHolder {
            public TextView textView1;
            public TextView textView2;
            TextView textView3;
        }
    }

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 0 does anything; any other what value is ignored.
            switch (msg.what) {
                case 0:
                    getNotifyDataSetChangeList(rewardList);
                    if (rewardRecordAdapter == null) {
                        rewardRecordAdapter = new RewardRecordAdapter(RewardRecordsActivity.this, rewardList);
                        friendListview.setAdapter(rewardRecordAdapter);
                    } else {
                        rewardRecordAdapter.notifyDataSetChanged();
                    }
                default:
                    break;
            }
        }
    };

}
