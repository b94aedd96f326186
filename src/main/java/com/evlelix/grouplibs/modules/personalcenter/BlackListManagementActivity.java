/*
 * Lists the users on the blacklist fetched with the stored token and lets each one be removed.
 * initView hides the publish button, sets the hint text and requests the relation list of type
 * BLACKLIST. A non-empty reply replaces userList and messages mHandle, which copies it into
 * listData and attaches or refreshes the inner BlackListRecordsAdapter. Each row's remove button
 * sends a request to change that relation. On success it updates the cached FriendRelationShip in
 * DMGroupApp and drops the row from both lists.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMInfoDialog;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 管理黑名单界面
 *
 */
public class BlackListManagementActivity extends SimpleActivity
{
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;

    @BindView(R.id.activity_listview3_textview)
    TextView activityListview3Textview;

    @BindView(R.id.operation_publish)
    Button operationPublish;

    @BindView(R.id.listview_activity3_main)
    ListView listviewActivity3Main;

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;

    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;

    /**
     * userList holds the latest server reply, while listData is the list the adapter was given.
     * After the first copy they are separate objects.
     */
    private List<UserRelation> userList = new ArrayList<UserRelation>();

    private List<UserRelation> listData = new ArrayList<UserRelation>();

    private BlackListRecordsAdapter blackListRecordsAdapter;

    @Override
    protected int getContentView()
    {
        return R.layout.activity_listview3;
    }

    @Override
    protected void initView()
    {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.manage_black_list);

        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        operationPublish.setVisibility(View.GONE);

        activityListview3Textview.setText("拉黑后，将不会收到与此人的任何信息，也不能再评论我的帖子相关。");

        String token = ToolUtil.getToken();

        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>()
        {
            @Override
            public void onCompleted()
            {
            }

            @Override
            public void onError(Throwable e)
            {
            }

            @Override
            public void onNext(QueryResponse<UserRelation> queryResponse)
            {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    userList = queryResponse.getItems();
                    // An empty or failed reply posts nothing, so on first load the ListView never
                    // gets an adapter and stays empty. Errors are ignored.
                    if(userList.size() > 0) {
                        mHandle.sendEmptyMessage(0);
                    }
                }
            }
        }, "BLACKLIST", null, token, null, null, null);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick()
    {
        onBackPressed();
    }

    /**
     * listData is refilled in place instead of reassigned, because the adapter holds that same
     * list. The adapter is created on the first message and only notified after that.
     */
    private Handler mHandle = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            listData.clear();
            listData.addAll(userList);

            if (blackListRecordsAdapter== null) {
                blackListRecordsAdapter = new BlackListRecordsAdapter(BlackListManagementActivity.this, listData);
                listviewActivity3Main.setAdapter(blackListRecordsAdapter);
            }
            else {
                blackListRecordsAdapter.notifyDataSetChanged();
            }
        }
    };


    public class BlackListRecordsAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater;

        private List<UserRelation> list;

        private Context ctx;

        public BlackListRecordsAdapter(Context context, List<UserRelation> list)
        {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            // A null list counts as zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Row ids are just positions, so they shift when a row is removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;

            // Views are inflated once and their lookups are cached in a ViewHolder tag, which
            // recycled rows reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_blacklist_record, parent, false);
                viewHolder.icon = convertView.findViewById(R.id.user_icon);
                viewHolder.textView = convertView.findViewById(R.id.user_nickname);
                viewHolder.button = convertView.findViewById(R.id.remove_button);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final UserRelation userRelation = list.get(position);

            // Shows the remark name when one is set and otherwise the target user's nickname. A
            // null remark therefore always falls back to the nickname.
            viewHolder.textView.setText(userRelation.getRemarkName() == null ?
                    userRelation.getTargetUser().getNickname() : userRelation.getRemarkName());

            // The relation rides on the button's tag and is read back in the click, so a recycled
            // row acts on the item it currently shows. The listener is also replaced on every
            // getView.
            viewHolder.button.setTag(userRelation);
            viewHolder.button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    String token = ToolUtil.getToken();
                    UserRelation userRelation = (UserRelation) v.getTag();
                    // The target user's numeric id identifies the relation to change. The IM id is
                    // used only as the cache key below.
                    int uid = userRelation.getTargetUser().getId();

                    HttpMethods.getInstance().replacerelation(new Subscriber<ApiResponse>()
                    {
                        @Override
                        public void onCompleted()
                        {
                        }

                        @Override
                        public void onError(Throwable e)
                        {
                        }

                        @Override
                        public void onNext(ApiResponse apiResponse)
                        {
                            // A dialog is created for every reply, whether it succeeds or not.
                            DMInfoDialog dmInfoDialog = new DMInfoDialog(ctx);
                            if (apiResponse.getCode() == IResponseCode.RC_OK) {
                                // 更新本地缓存的好友关系
                                FriendRelationShip relationShip = (FriendRelationShip) DMGroupApp.getRelationShipMap()
                                        .get(userRelation.getTargetUser().getImId());
                                if(relationShip != null) {
                                    relationShip.setBlackList(false);
                                    DMGroupApp.getRelationShipMap().put(userRelation.getTargetUser().getImId(),
                                            relationShip);
                                }

                                // The row is removed from both lists because they are distinct
                                // objects. Keeping userList in step stops the row from coming back
                                // if userList is copied into listData again.
                                userList.remove(userRelation);
                                listData.remove(userRelation);
                                blackListRecordsAdapter.notifyDataSetChanged();
                                dmInfoDialog.showInfoDialog(3, "已从黑名单移除此人！");
                            }
                            else {
                                // Non-OK replies show the server's result text. Network errors
                                // reach the empty onError and show nothing.
                                dmInfoDialog.showInfoDialog(1, apiResponse.getResult());
                            }
                        }
                    }, "BLACKLIST", 0, token, uid);
                }
            });

            return convertView;
        }

        class ViewHolder
        {
            public ImageView icon;

            public TextView textView;

            public Button button;
        }
    }
}
