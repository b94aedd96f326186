package com.evlelix.grouplibs.modules.Forum.mine;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

import com.elvator.enumrate.TopicAction;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.adapter.ReplyPostAdapter;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyQueryReplyActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.forum_my_collection_post)
    RadioButton forumMyCollectionPost;
    @BindView(R.id.forum_my_friend_post)
    RadioButton forumMyFriendPost;
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.search_edittext_layout)
    LinearLayout searchEdittextLayout;
    @BindView(R.id.layout_record_collection)
    LinearLayout layoutRecordCollection;
    @BindView(R.id.friend_listview)
    ListView friendListview;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;

    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.messageCount_unknown_read)
    MaterialBadgeTextView messageCountUnknownRead;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    private Subscriber<QueryResponse<Topic>> replyQuerySubcriber;
    private List<Topic> replayList = new ArrayList<>();
    private ReplyPostAdapter adapter;
    private static final int REPLIES_TO_ME = 0;
    public static final int MY_REPLIES = 1;
    public int moderType = 0;

    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showReplyIsRead(DMGroupApp.getUserStatus().getUnreadReplyCount());
            getNotifyDataSetChangeList(replayList);
            if (adapter == null) {
                adapter = new ReplyPostAdapter(MyQueryReplyActivity.this, replayList);
                friendListview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_friend_collection;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.forum_my_reply);
        setTitle(R.string.forum_my_reply);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        forumMyFriendPost.setText("回复我的");
        forumMyCollectionPost.setText("我的回复");
        postingEdittext.setHint("标题或内容关键字");
        searchEdittextLayout.setVisibility(View.GONE);
        layoutRecordCollection.setVisibility(View.GONE);
        searchReplyMeList();

    }

    private void showReplyIsRead(int unreadReply) {
        if (unreadReply != 0) {
            messageCountUnknownRead.setHighLightMode();
            messageCountUnknownRead.setVisibility(View.VISIBLE);
            commonToolbarIcon2.setContentDescription("标记成全部已读");
            forumMyFriendPost.setContentDescription("回复我的，" + unreadReply + "个未读消息");
        } else {
            commonToolbarIcon2.setContentDescription("还没有未读消息");
            messageCountUnknownRead.setVisibility(View.GONE);
            forumMyFriendPost.setContentDescription("回复我的");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        showReplyIsRead(DMGroupApp.getUserStatus().getUnreadReplyCount());
        onDeleteBackRefresh(adapter, replayList);
    }

    private void searchReplyMeList() {
        searchResultList(REPLIES_TO_ME);
        commonToolbarIcon2.setVisibility(View.VISIBLE);
        commonToolbarIcon2.setImageResource(R.mipmap.icon_read);
        HttpMethods.getInstance().queryreplymelist(replyQuerySubcriber, page);
    }

    private void searchResponseList() {
        searchResultList(MY_REPLIES);
        commonToolbarIcon2.setVisibility(View.GONE);
        HttpMethods.getInstance().searchResponseList(replyQuerySubcriber, page, ToolUtil.getToken());
    }

    private void searchResultList(final int type) {
        replyQuerySubcriber = new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyQueryReplyActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (type == moderType)
                    if (queryResponse.getCode() == IResponseCode.RC_OK) {
                        dialogLoading.setVisibility(View.GONE);
                        List<Topic> list = queryResponse.getItems();
                        setMessageList(list, queryResponse);
                        mHandle.sendEmptyMessage(0);
                    } else {
                        onRequestFailNoToast();
                        ToastUtils.error(MyQueryReplyActivity.this,queryResponse.getResult());
                    }
            }
        };
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (moderType == REPLIES_TO_ME) {
            searchReplyMeList();
        } else if (moderType == MY_REPLIES) {
            searchResponseList();
        }
    }

    private void adapterClear() {
        if (adapter != null) {
            page = 1;
            listData.clear();
            replayList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    private void setReplyAllIsRead() {
        HttpMethods.getInstance().readall(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyQueryReplyActivity.this, "全部标记为已读失败");
            }

            @Override
            public void onNext(ApiResponse apiResponse) {
                if (apiResponse.getCode() == IResponseCode.RC_OK) {
                    showReplyIsRead(0);
                    setItemIsRead();
                    DMGroupApp.getUserStatus().setUnreadReplyCount(0);
                    ToastUtils.ok(MyQueryReplyActivity.this, "全部标记为已读成功");
                } else {
                    ToastUtils.ok(MyQueryReplyActivity.this, "全部标记为已读失败");
                }
            }
        }, TopicAction.REPLY.name());
    }

    private void setItemIsRead() {
        for (Topic topic : replayList) {
            for (Topic topic1 : topic.getFollowedReplies()) {
                topic1.setRead(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2, R.id.forum_my_friend_post, R.id.forum_my_collection_post, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.common_toolbar_icon2:
                if (messageCountUnknownRead.isShown()) {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(MyQueryReplyActivity.this) {
                        @Override
                        public void onLeftClick() {
                            cancel();
                            MobclickAgent.onEvent(MyQueryReplyActivity.this, "My_Reply_Post_Forme_Sign_Read");
                            setReplyAllIsRead();
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                        }
                    };
                    dmAlertDialog.showNormalStyle("确定", "取消", "确定要标记成全部已读？");
                    dmAlertDialog.show();
                } else {
                    ToastUtils.info(this, "您还没有未读消息哦");
                }
                break;
            case R.id.forum_my_friend_post:
                adapterClear();
                moderType = REPLIES_TO_ME;
                MobclickAgent.onEvent(this, "My_Reply_Post_Forme");
                dialogLoading.setVisibility(View.VISIBLE);
                searchReplyMeList();
                break;
            case R.id.forum_my_collection_post:
                adapterClear();
                moderType = MY_REPLIES;
                dialogLoading.setVisibility(View.VISIBLE);
                searchResponseList();
                break;
            case R.id.posting_edittext_imageview1:
                break;
            case R.id.posting_edittext_imageview2:
                break;
        }
    }
}
