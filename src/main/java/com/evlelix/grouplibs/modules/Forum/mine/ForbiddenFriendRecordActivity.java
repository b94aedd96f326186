/*
 * Shows a paged list of users the current user has blocked (relation type "FORBIDDEN") and lets
 * each row lift the block. initView binds the views, sets up the toolbar and hint text, and
 * fetches the first page through getRelationlist; requestData fetches again for later pages. A
 * successful reply goes to the base class's setMessageList, and then an empty message to mHandle,
 * which passes userRelationList to getNotifyDataSetChangeList and creates or refreshes the
 * adapter. Each row's button sends replacerelation, and on success removes that entry from
 * userRelationList and redraws the list.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * 屏蔽好友记录
 */
public class ForbiddenFriendRecordActivity extends ListCommon2Activity {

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
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;

    /**
     * Created on the first message mHandle handles and reused after that, so it is null until a
     * load succeeds. Row buttons only exist once it is set, so their success callback can call it.
     */
    private ForbiddenFriendRecordsAdapter forbiddenFriendRecordsAdapter;

    /**
     * The adapter is given this same list object, so removing an entry here and calling
     * notifyDataSetChanged is what makes a row disappear.
     */
    private List<UserRelation> userRelationList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_listview3;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must happen before any @BindView field below is used, or those fields are still
        // null.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_shield_record);
        // Clearing the Toolbar's own title leaves only the custom title TextView showing text,
        // while setTitle still sets the activity title.
        commonToolbar.setTitle("");
        setTitle(R.string.forum_my_shield_record);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The loading overlay stays visible until a reply with RC_OK hides it in onNext.
        dialogLoading.setVisibility(View.VISIBLE);
        // Gives this ListView to the base class through its mlistView field.
        mlistView = listviewActivity3Main;
        operationPublish.setVisibility(View.GONE);
        activityListview3Textview.setText("屏蔽后， 将不会再收到对方发给我的聊天信息");
        getRelationlist();
    }

    // 屏蔽了哪些人， 的记录
    private void getRelationlist() {
        // The token is read again on every call, including each later page requested through
        // requestData.
        String token = ToolUtil.getToken();
        // Asks for relations of type "FORBIDDEN" for the base class's current page, passing the
        // token and null for the remaining arguments.
        HttpMethods.getInstance().queryrelationlist(new Subscriber<QueryResponse<UserRelation>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(ForbiddenFriendRecordActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<UserRelation> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    dialogLoading.setVisibility(View.GONE);
                    List<UserRelation> relationsList = queryResponse.getItems();
                    // The items and the whole response go to the base class first; the empty
                    // message then makes mHandle refresh the adapter from userRelationList.
                    setMessageList(relationsList, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    // Any code other than RC_OK and 700 shows the server's result text. Code 700
                    // skips the toast but still reaches onRequestFail.
                    if (queryResponse.getCode() != 700) {
                        ToastUtils.error(ForbiddenFriendRecordActivity.this, queryResponse.getResult());
                    }
                    onRequestFail();
                }
            }
        }, "FORBIDDEN", null, token, page, null,null);
    }

    @Override
    protected void requestData() {
        // The base class step runs first, then the relations for the current page value are
        // fetched.
        super.requestData();
        getRelationlist();
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }


    /**
     * Binds each UserRelation to a row showing the target user's nickname and a button that lifts
     * the block on that user.
     */
    private class ForbiddenFriendRecordsAdapter extends BaseAdapter {
        private Context ctx;
        private List<UserRelation> list;
        private LayoutInflater mInflater;

        ForbiddenFriendRecordsAdapter(Context context, List<UserRelation> items) {
            ctx = context;
            list = items;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list yields zero rows instead of an exception.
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
            // Once the list holds at least PAGESIZE entries, drawing the last row calls
            // setAdapterView on the activity, so ctx must be a ListCommon2Activity. For example,
            // with 20 entries and PAGESIZE at most 20, drawing position 19 triggers the call; a
            // shorter list never does.
            if (list.size() >= ToolUtil.PAGESIZE) {
                if (position == list.size() - 1) {
                    ListCommon2Activity a = (ListCommon2Activity) ctx;
                    a.setAdapterView();
                }
            }
            ViewHolder holder;
            // Only a new row inflates the layout and looks up its views; a recycled row reuses the
            // ViewHolder kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forbidden_friend_record, parent, false);
                holder.icon = convertView.findViewById(R.id.forbidden_friend_icon);
                holder.textView = convertView.findViewById(R.id.report_manage_textview);
                holder.button = convertView.findViewById(R.id.report_manage_button);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserRelation targetUser = list.get(position);
            holder.textView.setText(targetUser.getTargetUser().getNickname());
            // The entry travels on the button's tag, so a recycled row's button acts on the entry
            // bound most recently.
            holder.button.setTag(targetUser);
            holder.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String token = ToolUtil.getToken();
                    UserRelation targetUser = (UserRelation) view.getTag();
                    // The target id is written to the adapter's shared uid field, then sent with
                    // the request.
                    uid = targetUser.getTargetUser().getId();
                    // Sends the type "FORBIDDEN", 0, the token and the target id. Only a reply
                    // with RC_OK removes the entry and redraws the list.
                    HttpMethods.getInstance().replacerelation(new Subscriber<ApiResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.error(ForbiddenFriendRecordActivity.this, "网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(ApiResponse apiResponse) {
                            if (apiResponse.getCode() == IResponseCode.RC_OK) {
                                userRelationList.remove(targetUser);
                                forbiddenFriendRecordsAdapter.notifyDataSetChanged();
                                ToastUtils.ok(ctx, "已成功解除了对 " + targetUser.getTargetUser().getNickname() + " 的屏蔽");
                            } else {
                                ToastUtils.error(ctx, apiResponse.getResult());
                            }
                        }
                    }, "FORBIDDEN", 0, token, uid);
                }
            });
            return convertView;
        }

        private int uid;

        class ViewHolder {
            public ImageView icon;
            public TextView textView;
            public Button button;
        }
    }

    /**
     * Every message refreshes the list, whatever its what value. The handler is tied to the thread
     * that creates the activity, so the adapter is touched on that thread.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(userRelationList);
            if (forbiddenFriendRecordsAdapter == null) {
                forbiddenFriendRecordsAdapter = new ForbiddenFriendRecordsAdapter(ForbiddenFriendRecordActivity.this, userRelationList);
                listviewActivity3Main.setAdapter(forbiddenFriendRecordsAdapter);
            } else {
                forbiddenFriendRecordsAdapter.notifyDataSetChanged();
            }
        }
    };
}
