package com.evlelix.grouplibs.modules.Forum.mine;

import android.content.Context;
import android.content.Intent;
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

import com.elvator.enumrate.TopicAction;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicZan;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeReplyContentActivity;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class MyClickLikePostActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.forum_my_friend_post)
    RadioButton forumMyFriendPost;
    @BindView(R.id.forum_my_collection_post)
    RadioButton forumMyCollectionPost;
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    @BindView(R.id.friend_listview)
    ListView friendListview;
    @BindView(R.id.messageCount_unknownRead)
    MaterialBadgeTextView messageCountUnknownRead;
    @BindView(R.id.layout_record_collection)
    LinearLayout layoutRecordCollection;
    @BindView(R.id.search_edittext_layout)
    LinearLayout searchEdittextLayout;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;

    private ClickPostAdapter adapter; //获取帖子时的适配器
    private List<Topic> postList = new ArrayList<Topic>();
    private String criteria; //搜索条件
    private int ModeType = 1;

    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showZanIsRead(DMGroupApp.getUserStatus().getUnreadZanCount());
                    getNotifyDataSetChangeList(postList);
                    if (adapter == null) {
                        adapter = new ClickPostAdapter(MyClickLikePostActivity.this, postList);
                        friendListview.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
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
        commonToolbarTitle.setText(R.string.forum_my_zan);
        commonToolbar.setTitle("");
        setTitle(getString(R.string.forum_my_zan));
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        dialogLoading.setVisibility(View.VISIBLE);
        layoutRecordCollection.setVisibility(View.GONE);
        mlistView = friendListview;
        forumMyFriendPost.setText("赞过我的");
        forumMyCollectionPost.setText("我赞过的");
        postingEdittext.setHint("标题或内容关键字");
        criteria = "{alias}.deleteType = 0";
        getClickLikeMyPost();//获取赞过我的帖子_消息

        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    criteria = "({alias}.title like '?" + postingEdittext.getText().toString().replace("'", "''") + "?' and {alias}.deleteType = 0)";
                    getSearchList();
                    return true;
                }
                return false;
            }
        });
    }

    /***
     * 赞过我的未读数量状态
     *
     * @param zanCount int：赞过我的未读数量
     */
    private void showZanIsRead(int zanCount) {
        if (zanCount > 0) {
            messageCountUnknownRead.setHighLightMode();
            messageCountUnknownRead.setVisibility(View.VISIBLE);
            commonToolbarIcon2.setContentDescription("标记成全部已读");
            forumMyFriendPost.setContentDescription("赞过我的，" + zanCount + "个未读消息");
        } else {
            commonToolbarIcon2.setContentDescription("还没有未读消息");
            messageCountUnknownRead.setVisibility(View.GONE);
            forumMyFriendPost.setContentDescription("赞过我的");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showZanIsRead(DMGroupApp.getUserStatus().getUnreadZanCount());  //查看消息时,获取下消息数量显示状态

        onDeleteBackRefresh(adapter, postList);
    }

    /**
     * 我赞过的数据请求
     */
    private void getMyClickLikePost() {
        searchEdittextLayout.setVisibility(View.VISIBLE); //搜索栏显示
        HttpMethods.getInstance().queryactionedtopiclist(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyClickLikePostActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> result) {
                if (ModeType != 1) {
                    if (result.getCode() == IResponseCode.RC_OK) {
                        dialogLoading.setVisibility(View.GONE);
                        commonToolbarIcon2.setVisibility(View.GONE);

                        List<Topic> list = result.getItems();
                        setMessageList(list, result);
                        mHandle.sendEmptyMessage(0);
                    } else {
                        onRequestFailNoToast();
                        ToastUtils.error(MyClickLikePostActivity.this, result.getResult());
                    }
                }
            }
        }, TopicAction.ZAN.name(), ToolUtil.getToken(), page, criteria, null);
    }

    /**
     * 赞过我的数据请求
     */
    private void getClickLikeMyPost() {
        searchEdittextLayout.setVisibility(View.GONE); //搜索栏隐藏
        HttpMethods.getInstance().querytopiczanmelist(new Subscriber<QueryResponse<TopicZan>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyClickLikePostActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<TopicZan> result) {
                if (ModeType != 2) {
                    if (result.getCode() == IResponseCode.RC_OK) {
                        dialogLoading.setVisibility(View.GONE);
                        commonToolbarIcon2.setVisibility(View.VISIBLE);
                        commonToolbarIcon2.setImageResource(R.mipmap.icon_read); //标记为已读
                        List<TopicZan> list = result.getItems();
                        if (list != null && list.size() > 0) {
                            transforTopicZanToTopic(list, result);
                        } else {
                            onRequestFail();
                        }
                    } else {
                        onRequestFailNoToast();
                        ToastUtils.error(MyClickLikePostActivity.this, result.getResult());
                    }
                }
            }
        }, page, null, null);
    }

    /***
     * 赞过我的数据由TopicZan转换成Topic显示
     *
     * @param list   List<TopicZan>:TopicZan列表数据
     * @param result QueryResponse:转换前响应数据
     */
    private void transforTopicZanToTopic(List<TopicZan> list, QueryResponse result) {
        List<Topic> posts = new ArrayList<>();
        for (TopicZan topicZan : list) {
            Topic themeContent = topicZan.getTopic();
            themeContent.setTid(topicZan.getTid());
            themeContent.setRead(topicZan.isRead());
            themeContent.setPostUser(topicZan.getZanUser());
            themeContent.setCdate(topicZan.getCdate());
            posts.add(themeContent);
        }
        setMessageList(posts, result);
        mHandle.sendEmptyMessage(0);
    }

    @Override
    protected void requestData() {
        super.requestData();
        if (ModeType == 1)
            getClickLikeMyPost();
        else
            getMyClickLikePost();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    private void getSearchList() {
        page = 1;
        listData.clear();
        dialogLoading.setVisibility(View.VISIBLE);

        if (ModeType == 1)
            getClickLikeMyPost();
        else
            getMyClickLikePost();
    }

    private void setClickPostALLRead() {
        for (Topic topic : postList) {
            topic.setRead(true);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void clearAdapter() {
        if (adapter != null) {
            postList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将赞过我的消息全部标记为已读
     */
    private void setReplyAllIsRead() {
        HttpMethods.getInstance().readall(new Subscriber<ApiResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtils.error(MyClickLikePostActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse result) {
                if (result.getCode() == IResponseCode.RC_OK) {
                    showZanIsRead(0);
                    setClickPostALLRead();
                    DMGroupApp.getUserStatus().setUnreadZanCount(0);
                    ToastUtils.ok(MyClickLikePostActivity.this, "全部标记为已读成功");
                } else {
                    ToastUtils.ok(MyClickLikePostActivity.this, "全部标记为已读失败");
                }
            }
        }, TopicAction.ZAN.name());
    }

    // 点击事件处理
    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.common_toolbar_icon2, R.id.forum_my_friend_post, R.id.forum_my_collection_post, R.id.posting_edittext, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.common_toolbar_icon2:
                if (messageCountUnknownRead.isShown()) {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(MyClickLikePostActivity.this) {
                        @Override
                        public void onLeftClick() {
                            cancel();
                            MobclickAgent.onEvent(MyClickLikePostActivity.this, "My_Zan_Post_Forme_Sign_Read");
                            setReplyAllIsRead(); // 修改为全部已读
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
                //赞过我的
                ModeType = 1;
                MobclickAgent.onEvent(this, "My_Zan_Post_Forme");
                clearAdapter();
                getSearchList();
                break;
            case R.id.forum_my_collection_post:
                //我赞过的
                ModeType = 2;
                clearAdapter();
                getSearchList();
                break;
            case R.id.posting_edittext_imageview1: //开启搜索
                criteria = "({alias}.title like '?" + postingEdittext.getText().toString().replace("'", "''") + "?' and {alias}.deleteType = 0)";
                if (!ToolUtil.searchEditNull(this, postingEdittext.getText().toString())) { //判断是否为空
                    getSearchList();
                }
                break;
            case R.id.posting_edittext_imageview2: // 搜索语音图标
                DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(MyClickLikePostActivity.this) {
                    @Override
                    public void getResultString(String resultString) {
                        postingEdittext.setText(resultString);
                        postingEdittext.setSelection(resultString.length());
                        criteria = "({alias}.title like '?" + postingEdittext.getText().toString().replace("'", "''") + "?' and {alias}.deleteType = 0)";
                        if (!ToolUtil.searchEditNull(MyClickLikePostActivity.this, postingEdittext.getText().toString())) { //判断是否为空
                            getSearchList();
                        }

                    }

                    @Override
                    public void Error(String errorString) {
                        ToastUtils.error(MyClickLikePostActivity.this, errorString);

                    }
                };
                dmVoiceRecordingDialog.show();
                break;
        }
    }


    /*
      自定义Adapter：用来显示帖子列表
     */

    private class ClickPostAdapter extends BaseAdapter {

        private Context ctx;

        private LayoutInflater mInflater;

        private List<Topic> list;

        private final int MAX_REPLIES = 10000;

        ClickPostAdapter(Context context, List<Topic> list) {
            super();
            this.ctx = context;
            this.list = list;
            this.mInflater = LayoutInflater.from(context);
        }

        public List<Topic> getList() {
            return this.list;
        }

        public void setList(List<Topic> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int paramInt) {
            return list.get(paramInt);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            public ImageView imageView;
            TextView labelTop;
            public TextView themeView;
            public TextView themeContentView;
            public TextView label;
            TextView label2;
            public ImageView iconImageView;
            MaterialBadgeTextView unReadTextView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (list.size() >= ToolUtil.PAGESIZE) {
                if (position == list.size() - 1) {
                    ListCommon2Activity listCommon2Activity = (ListCommon2Activity) ctx;
                    listCommon2Activity.setAdapterView();
                }
            }

            final Topic topic = list.get(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forum_posting, parent, false);
                holder.themeView = convertView.findViewById(R.id.icon_posting_itemtop_textview);
                holder.themeContentView = convertView.findViewById(R.id.icon_posting_itembottom_textview);
                holder.imageView = convertView.findViewById(R.id.icon_posting_itembottom_imageview);
                holder.iconImageView = convertView.findViewById(R.id.icon_image);
                holder.label = convertView.findViewById(R.id.icon_posting_label_button);
                holder.label2 = convertView.findViewById(R.id.icon_posting_label2_button);
                holder.labelTop = convertView.findViewById(R.id.icon_posting_label_top_button);
                holder.unReadTextView = convertView.findViewById(R.id.messageCount_unknown);
                holder.unReadTextView.setHighLightMode();

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String nickname = topic.getPostUser() != null ? topic.getPostUser().getNickname() : "";
            if (ModeType == 1) {
                //赞过我的
                if (topic.getTid() == topic.getId()) {
                 /*显示主题帖内容*/
                    //ItemTop显示
                    holder.themeView.setText(topic.getTitle()); //设置item相应帖子的标题
                    holder.themeView.setContentDescription(nickname + "赞了我的帖子：" + topic.getTitle());
                    //ItemBottom
                    if (topic.getFollowedReplies() == null) { //如果没有回复，即显示帖子内容
                        holder.themeContentView.setText(topic.getAbstr());// 内容区域
                        holder.themeContentView.setContentDescription("帖子内容：" + topic.getAbstr());
                    } else {
                        holder.themeContentView.setText(topic.getFollowedReplies().get(0).getAbstr());// 内容区域
                        holder.themeContentView.setContentDescription("最热一条回复：" + topic.getFollowedReplies().get(0).getAbstr());
                    }
                    holder.themeContentView.setOnClickListener(new View.OnClickListener() { //评论部分
                        @Override
                        public void onClick(View v) {
                            //将本帖子状态改为已读状态，items显示内容更新
                            getChangeReadStatus(position);
                            delete_post_position = position; //解决获取删除项
                            Intent intent = new Intent(MyClickLikePostActivity.this, ThemeContentActivity.class); //主贴界面
                            intent.putExtra("postID", topic.getId());
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    holder.themeView.setText(topic.getTitle()); //设置item帖子的标题
                    holder.themeView.setContentDescription(topic.getTitle());

                    //ItemBottom显示
                    String topReply = topic.getFollowedReplies().get(0).getAbstr();
                    holder.themeContentView.setText(topReply); //设置最火评论
                    holder.themeContentView.setContentDescription(nickname + "赞了我的评论：" + topReply);
                    holder.themeContentView.setOnClickListener(new View.OnClickListener() { //评论部分
                        @Override
                        public void onClick(View v) {
                            //将本帖子状态改为已读状态，items显示内容更新
                            getChangeReadStatus(position);
                            Intent intent = new Intent(ctx, ThemeReplyContentActivity.class);
                            intent.putExtra("topic", topic.getFollowedReplies().get(0));//获取item的最火一条评论
                            intent.putExtra("firstTopic", topic);
                            startActivity(intent); //进入评论项界面
                        }
                    });

                }
                //判断是否已读，显示未读Item
                if (topic.isRead()) {
                    holder.unReadTextView.setVisibility(View.GONE);
                } else {
                    holder.unReadTextView.setVisibility(View.VISIBLE);
                    String s = holder.themeView.getContentDescription().toString();
                    holder.themeView.setContentDescription("未读，" + s);
                }
            } else { //我赞过的
                holder.unReadTextView.setVisibility(View.GONE); //红点去除
                holder.themeView.setText(topic.getTitle());
                holder.themeView.setContentDescription(topic.getTitle());

                holder.themeContentView.setText(topic.getAbstr());
                if (topic.getTid() == 0) { //如果为主贴
                    holder.themeContentView.setContentDescription("最火一条回复：" + holder.themeContentView.getText().toString());
                    holder.themeContentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delete_post_position = position; //解决获取删除项
                            Intent intent = new Intent(MyClickLikePostActivity.this, ThemeContentActivity.class); //主贴界面
                            intent.putExtra("postID", topic.getId());
                            startActivityForResult(intent, 1);
                        }
                    });
                } else {
                    holder.themeContentView.setContentDescription("点赞评论内容：" + holder.themeContentView.getText().toString());
                    holder.themeContentView.setOnClickListener(new View.OnClickListener() { //评论部分
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ctx, ThemeReplyContentActivity.class);
                            intent.putExtra("tid", topic.getId());//评论id
                            intent.putExtra("firstTopic", cloneTopic(topic));//主题帖子
                            startActivity(intent); //进入评论项界面
                        }
                    });
                }

            }


            if (topic.getPostUser() != null) {
                holder.imageView.setImageResource(ToolUtil.getIconByGender(topic.getPostUser().getGender()));
            } else {
                holder.imageView.setImageResource(R.mipmap.head);
            }

            //回复数量
            StringBuilder sb = new StringBuilder();
            if (topic.getReplies() > 0) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setBackgroundResource(getReplyCountBackground(topic));
                holder.label.setText(ToolUtil.getFormatValue(topic.getReplies()));
                sb.append("共").append(topic.getReplies()).append("条回复");
            } else {
                holder.label.setVisibility(View.GONE);
            }


            if (sb.length() > 0) {
                holder.iconImageView.setContentDescription(sb.toString());
            } else {
                holder.iconImageView.setContentDescription("");
            }
            convertView.setOnClickListener(new View.OnClickListener() { //主题部分
                @Override
                public void onClick(View v) {
                    if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                        ToastUtils.info(ctx, "该帖已被删除!");
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    } else {
                        //将本帖子状态改为已读状态，items显示内容更新
                        if (ModeType == 1) {
                            getChangeReadStatus(position);
                        }
                        delete_post_position = position; //解决获取删除项
                        Intent intent = new Intent(MyClickLikePostActivity.this, ThemeContentActivity.class);
                        if (ModeType == 2 && topic.getTid() != 0) {
                            intent.putExtra("postID", topic.getTid());
                        } else {
                            intent.putExtra("postID", topic.getId());
                        }
                        startActivityForResult(intent, 1);
                    }
                }
            });

            return convertView;
        }

        int getReplyCountBackground(Topic thm) {
            return thm.getReplies() >= MAX_REPLIES ? R.drawable.shapewarn : R.drawable.shapeblue;
        }

        /*
          将该项设为已读，并更新未读赞数
         */
        private void getChangeReadStatus(int position) {
            boolean wasRead = list.get(position).isRead();
            list.get(position).setRead(true);
            int unreadZanCount = DMGroupApp.getUserStatus().getUnreadZanCount();
            if (unreadZanCount > 0 && !wasRead) {
                DMGroupApp.getUserStatus().setUnreadZanCount(unreadZanCount - 1);
            }
            notifyDataSetChanged(); //刷新listview内容
        }

        /*
        *由评论构造主帖信息，传给ThemeReplyContentActivity
         */
        private Topic cloneTopic(Topic topic) {
            Topic clone = new Topic();
            clone.setId(topic.getTid());
            clone.setFid(topic.getFid());
            clone.setTitle(topic.getTitle());
            clone.setPostUser(topic.getPostUser());
            return clone;
        }
    }


}
