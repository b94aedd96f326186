/*
 * Shows the replies under one floor of a forum thread and lets the user reply to that floor or to
 * one of its replies, keeping an unsent draft per floor. initView reads the floor (landTopic) and
 * thread (firstTopic) from the Intent, restores the draft and queries the reply list; a successful
 * response is passed to the inherited setMessageList and then to mHandle, which binds or refreshes
 * PostReplyResponceAdapter. Sending goes through onClick and sendFloorReply and ends in onRefresh,
 * which reloads the list. floorReplyId is shared state: the adapter's discuss button retargets it,
 * and each send resets it to the floor id. currentViewHolder links a row tap to the result handled
 * in onActivityResult.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

import com.alibaba.fastjson.JSON;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.UserTopicState;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMVoiceRecordingDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.im.databaseHelp.ConversationSqlManager;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ThemeReplyListActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;

    @BindView(R.id.forum_posting_reply_count)
    TextView forumPostingReplyCount;
    @BindView(R.id.forum_posting_reply_textview)
    TextView forumPostingReplyTextview;
    @BindView(R.id.listview_textview_viewhead)
    LinearLayout listviewTextviewViewhead;
    @BindView(R.id.layout_posting_forum_listview2)
    LinearLayout activiytListview2Edittext;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    @BindView(R.id.forum_posting_speaking_comment)
    Button forumPostingSpeakingComment;
    @BindView(R.id.posting_inputcomment_edittext)
    EditText postingInputCommentEdittext;
    @BindView(R.id.posting_sendcomment_button)
    Button postingSendcommentButton;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.reply_progressbar)
    LinearLayout replyProgressbar;
    // 点回复框时的楼层回复Id  0
    private int floorReplyId = 0;
    //接收前一个界面的帖子的内容
    private Topic firstTopic;
    /**
     * Floor whose replies are listed; its id is the list query key, the draft key and the default
     * reply target.
     */
    private Topic landTopic;
    /**
     * Created on the first non-empty response and reused afterwards, so later loads only notify
     * it.
     */
    private PostReplyResponceAdapter adapter;
    /**
     * The same instance is handed to the adapter, so removals and refills made through this field
     * appear after notifyDataSetChanged.
     */
    private List<Topic> replyList = new ArrayList<>();
    /**
     * Set when a row is tapped; read in onActivityResult to update that row's topic after the
     * detail screen returns.
     */
    private PostReplyResponceAdapter.ViewHolder currentViewHolder;
    /**
     * Created during field initialisation on the activity's thread, so handleMessage runs there
     * and may touch views; it is driven by the empty message posted from the list request's
     * onNext.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // replyList goes to the inherited getNotifyDataSetChangeList before the first entry is
            // dropped below.
            getNotifyDataSetChangeList(replyList);
            if (replyList != null && replyList.size() > 0) {
                //删除List的第一个元素，因为何Topic楼的回复一样
                replyList.remove(0);
                if (adapter == null) {
                    adapter = new PostReplyResponceAdapter(ThemeReplyListActivity.this, replyList);
                    listviewActivityMain.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            assert replyList != null;
            // The count and spoken summary use the size after the removal, so the 5-item example
            // shows "4".
            forumPostingReplyCount.setText(String.valueOf(replyList.size()));
            listviewTextviewViewhead.setContentDescription("共" + replyList.size() + "条对话");
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_listview2;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        // Both extras are required: landTopic is dereferenced at once, and firstTopic is used when
        // sending and on every row.
        landTopic = (Topic) getIntent().getSerializableExtra("landTopic");
        firstTopic = (Topic) getIntent().getSerializableExtra("firstTopic");

        // Plain sends target the floor itself until the discuss button picks a specific reply.
        floorReplyId = landTopic.getId();
        commonToolbarTitle.setText(R.string.forum_reply_listview);
        commonToolbar.setTitle("");
        setTitle(R.string.forum_reply_listview);
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        activiytListview2Edittext.setVisibility(View.VISIBLE);

        // Points the inherited mlistView field at this layout's list, so base-class list handling
        // works on the visible ListView.
        mlistView = listviewActivityMain;
        //获取之前保存在数据库的内容 只针对跟帖
        getInstanceEdittext();
        // Loads the inherited current page of replies for the floor.
        searchReplyContentList();
    }

    @Override
    public void onBackPressed() {
        //保存输入框内容到数据库
        saveInstanceEdittext();
        // The draft is written before the base class handles the back press, so it is stored even
        // when the activity finishes.
        super.onBackPressed();
    }

    //保存输入框内容到数据库 。只针对跟帖
    private void saveInstanceEdittext() {
        String edittext = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString()) ;
        if (TextUtils.isEmpty(edittext)){
            // The draft is keyed by the floor's id, so even after a discuss tap without sending,
            // the draft is saved under the floor's id. Input
            // that trims to empty removes the stored draft instead of keeping an empty entry.
            ConversationSqlManager.getInstance().clearSharepreference(ConversationSqlManager.REPLY_LIST_SAVEINSTANCE + landTopic.getId());
        }else {
            // The trimmed text is stored, not the raw input, under the prefix followed by the
            // floor id, so floor 42 and floor 43 keep separate drafts.
            ConversationSqlManager.insertOrUpdateSharepreference(ConversationSqlManager.REPLY_LIST_SAVEINSTANCE + landTopic.getId(), edittext);
        }
    }

    //获取之前保存在数据库的内容，针对跟帖
    private void getInstanceEdittext() {
        // Called from initView right after floorReplyId is set to landTopic.getId(), so this reads
        // the same key that saveInstanceEdittext writes.
        String content = ConversationSqlManager.querySharepreference(ConversationSqlManager.REPLY_LIST_SAVEINSTANCE + floorReplyId);
        postingInputCommentEdittext.setText(content);
    }

    /**
     * 打开回复页面调用接口，加载回复列表存入到List
     */
    private void searchReplyContentList() {
        // Queries replies of this floor with the user's token and the inherited page; the final
        // argument is null.
        HttpMethods.getInstance().searchFloorReplyList(new BaseSubScriber<QueryResponse<Topic>>(this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.error(ThemeReplyListActivity.this, "网络故障，请检查是否联网！");
                // On a transport error a fixed network message is toasted, and the base class is
                // then told the request failed without another toast.
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                // Only an RC_OK response feeds the list; any other code leaves replyList untouched
                // and shows the server's result text.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Topic> list = queryResponse.getItems();
                    setMessageList(list, queryResponse);
                    // Display is deferred to mHandle, so it runs after setMessageList has received
                    // the items.
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(ThemeReplyListActivity.this, queryResponse.getResult());
                }
            }
        }, ToolUtil.getToken(), landTopic.getId(), page, null);
    }

    /**
     * 显示EdittextView
     */
    private void getInputMethodManager() {
        // Called from the discuss button: focus is forced onto the comment box so the keyboard
        // opens there and the next send targets the reply chosen.
        postingInputCommentEdittext.setFocusable(true);
        postingInputCommentEdittext.setFocusableInTouchMode(true);
        postingInputCommentEdittext.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // showSoftInput shows the keyboard for the comment box. Focus is requested first so input
        // goes to the comment box.
        imm.showSoftInput(postingInputCommentEdittext, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void requestData() {
        // Refresh hook from the base class; it reloads through the same query using the current
        // page.
        super.requestData();
        searchReplyContentList();
    }

    @OnClick({R.id.posting_sendcomment_button, R.id.forum_posting_speaking_comment, R.id.common_toolbar_icon})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.posting_sendcomment_button://发表评论

                //防止用户在时间段类多次点击发送评论，我这里加了t<2000的判断。
                if (System.currentTimeMillis() - lastClickTime < 2000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                //点击发送按钮后统计
                MobclickAgent.onEvent(this, "Begin_Reply_Post");

                //去掉空白字符
                String reply_content = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString());
                //管理员回复帖子直接判断权限
                if (ToolUtil.isAdmin()) {
                    int fid = firstTopic.getFid();
                    // Admins may reply only where they moderate: an admin on a thread with fid 0,
                    // or in a forum they do not moderate, is refused. Non-admins skip this check
                    // and rely on the server codes handled in sendFloorReply.
                    if (fid == 0 || !DMGroupApp.isModeratorOrMateModerator(fid)) {
                        ToastUtils.info(this,"您无权进行此操作");
                        return;
                    }
                }
                if (TextUtils.isEmpty(reply_content)) {
                    ToastUtils.info(this, "输入的评论内容不能为空");
                } else {
                    // The button stays disabled and the progress view shown until sendFloorReply's
                    // onCompleted or onError restores them.
                    postingSendcommentButton.setEnabled(false);
                    replyProgressbar.setVisibility(View.VISIBLE);
                    int postThemeId = firstTopic.getId();
                    // The current target is passed by value, so resetting floorReplyId on the next
                    // line does not change this request; the reset makes the following send go to
                    // the floor unless discuss is tapped again.
                    sendFloorReply(postThemeId, floorReplyId);
                    floorReplyId = landTopic.getId();
                }
                break;
            case R.id.forum_posting_speaking_comment:
                //语音输入
                DMVoiceRecordingDialog dmVoiceRecordingDialog = new DMVoiceRecordingDialog(this) {
                    @Override
                    public void getResultString(String result) {

                        // The recognised text replaces everything in the box rather than being
                        // inserted, and the cursor is moved to its end.
                        postingInputCommentEdittext.setText(result);
                        postingInputCommentEdittext.setSelection(result.length());
                    }

                    @Override
                    public void Error(String error) {
                        ToastUtils.error(ThemeReplyListActivity.this, error);
                    }
                };
                dmVoiceRecordingDialog.show();
                break;
            case R.id.common_toolbar_icon:
                // The toolbar back icon goes through onBackPressed so the draft is saved the same
                // way as with the system back key.
                onBackPressed();
                break;
        }
    }

    //楼主回复贴子     调用接口
    private void sendFloorReply(int postThemeId, int floorReplyId) {
        String token = ToolUtil.getToken();
        Topic replyTopic = new Topic();
        //去掉空白字符
        String reply_content = ToolUtil.trimAllSpace(postingInputCommentEdittext.getText().toString());
        replyTopic.setContent(reply_content);
        // Only the content is set on the new Topic; thread id, target id and token travel as
        // separate arguments.
        String jsonString = JSON.toJSONString(replyTopic);
        // Argument order is thread id, JSON body, target reply id, token.
        HttpMethods.getInstance().searchResponse(new BaseSubScriber<DataResponse<UserLog>>(ThemeReplyListActivity.this) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                // The UI is restored both in onCompleted and in onError, so the button is enabled
                // again whatever the outcome.
                postingSendcommentButton.setEnabled(true);
                replyProgressbar.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                postingSendcommentButton.setEnabled(true);
                replyProgressbar.setVisibility(View.GONE);
                ToastUtils.error(ThemeReplyListActivity.this, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<UserLog> dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    //回复成功后统计
                    MobclickAgent.onEvent(ThemeReplyListActivity.this, "Begin_Reply_Post_Success");
                    //赠送积分提示
                    UserLog object = dataResponse.getObject();
                    // A null payload gives no success toast, but the box is still cleared and the
                    // list refreshed below; zero points gives the plain success message.
                    if (object != null) {
                        if (object.getPoints() == 0) {
                            ToastUtils.ok(ThemeReplyListActivity.this, "评论成功！");
                        } else {
                            ToastUtils.ok(ThemeReplyListActivity.this, String.format("评论成功！%s积分 已到账", object.getPoints()));
                        }
                    }
                    // Clearing the box before refreshing also means a later back press removes the
                    // stored draft, because the text then trims to empty.
                    postingInputCommentEdittext.setText("");
                    onRefresh();
                } else if (dataResponse.getCode() == 9200) {
                    ToastUtils.error(ThemeReplyListActivity.this, "评论失败！评论内容应该是6-30000个字符");
                }else if (dataResponse.getCode() == 9214){
                    ToastUtils.error(ThemeReplyListActivity.this, "您无权评论该帖");

                }else if (dataResponse.getCode() == 9247){
                    ToastUtils.info(ThemeReplyListActivity.this, "该帖设置了不允许任何人评论哦！");
                }else {
                    ToastUtils.error(ThemeReplyListActivity.this, "评论失败, " + dataResponse.getResult());
                }
            }
        }, postThemeId, jsonString, floorReplyId, token);
    }

    //回复列表的适配器
    private class PostReplyResponceAdapter extends BaseAdapter {
        /**
         * token is captured once when the adapter is built and is used for the ordinary user's
         * delete call.
         */
        private LayoutInflater mInflater;
        private List<Topic> list;
        private Context ctx;
        private String token;

        PostReplyResponceAdapter(Context context, List<Topic> list) {
            this.ctx = context;
            this.list = list;
            token = ToolUtil.getToken();
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list reports zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they change when rows shift.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // When the list holds at least ToolUtil.PAGESIZE items, drawing its last row calls the
            // inherited setAdapterView.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                setAdapterView();
            }
            Topic topic = list.get(position);
            final ViewHolder holder;
            // Views are recycled: lookups happen once per inflated view and the holder is reused
            // through the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_forum_posting_theme,
                        parent, false);
                holder.nickname = convertView
                        .findViewById(R.id.icon_posting_itembottom_theme_nickname);
                holder.contentView = convertView
                        .findViewById(R.id.icon_posting_itembottom_theme_nickname_content);
                holder.maleImageView = convertView
                        .findViewById(R.id.icon_posting_itembottom_theme_imageview);
                holder.landcont = convertView
                        .findViewById(R.id.icon_forum_floor_textview);
                holder.levelImageView = convertView
                        .findViewById(R.id.icon_postingcontent_lable_theme_image);
                holder.clicklikebutton = convertView
                        .findViewById(R.id.icon_forum_clicklikebutton_textview);
                holder.discussbutton = convertView.findViewById(R.id.icon_forum_discussbutton_textview);
                holder.lookcontent = convertView
                        .findViewById(R.id.icon_forum_lookcontent_textview);
                holder.deleteButton = convertView.findViewById(R.id.icon_forum_deletecontent_textview);
                holder.time = convertView.findViewById(R.id.responce_time);
                holder.isLandLordButton = convertView.findViewById(R.id.icon_postingcontent_label_theme_button);
                holder.tagButton = convertView.findViewById(R.id.icon_postingcontent_tag_theme_button);
                holder.layoutPostingForumItembuttomReply = convertView.findViewById(R.id.layout_posting_forum_theme_itembuttom);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The floor label is hidden on every row of this screen.
            holder.landcont.setVisibility(View.GONE);
            // 等级标签
            holder.levelImageView.setImageResource(ToolUtil.getLevelDrawble(topic.getPostUser().getLevel()));
            // 设置时间显示方式
            holder.time.setText(ToolUtil.formatTime(topic.getCdate()));
            holder.time.setContentDescription("评论发表于：" + ToolUtil.formatTime(topic.getCdate()));
            // 设置性别 头像
            holder.maleImageView.setImageResource(ToolUtil.getIconByGender(topic.getPostUser().getGender()));

            //设置点赞文字颜色
            holder.clicklikebutton.setText("点赞");
            holder.clicklikebutton.setTextColor(getResources().getColor(R.color.warn));
            // A reply with no state object counts as not liked.
            boolean isZaned = topic.getState() != null && topic.getState().isZaned();
            holder.clicklikebutton.setText(isZaned ? "已赞" : "点赞");
            holder.clicklikebutton.setTextColor(isZaned ? getResources().getColor(R.color.hintText) : getResources().getColor(R.color.warn));

            // Builds the row's spoken description, for example a thread starter with no tag or
            // role gives "楼主", then nickname + "回复" + floor nickname, then "说," + content, then
            // ",点赞数：…,评论数：…".
            StringBuilder builder = new StringBuilder();
            // 是否是楼主  组件显示
            if (firstTopic.getPostUser() != null && topic.getPostUser().getId() == firstTopic.getPostUser().getId()) {
                holder.isLandLordButton.setVisibility(View.VISIBLE);
                holder.isLandLordButton.setText(R.string.landlord);
                holder.isLandLordButton.setBackgroundResource(R.drawable.shapewarn);
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append("楼主");
            } else {
               holder.isLandLordButton.setVisibility(View.GONE);
            }
            //此人是否是版主/副版主 组件显示
            String userTypeStr = null;
            try {
                // A NullPointerException from either map lookup leaves userTypeStr null, so the
                // row then shows no moderator role; the mate-moderator lookup is skipped if the
                // first comparison throws.
                if (topic.getPostUser().getId() == DMGroupApp.getModeratorMap().get(topic.getFid())) {
                    userTypeStr = "版主";
                } else if (topic.getPostUser().getId() == DMGroupApp.getMateModeratorMap().get(topic.getFid())) {
                    userTypeStr = "副版主";
                }
            } catch (NullPointerException ignored) {
            }
            // A user tag takes the badge over the role; the role is then added only to the spoken
            // description after the tag.
            if (!TextUtils.isEmpty(topic.getPostUser().getTag())) {
                holder.tagButton.setVisibility(View.VISIBLE);
                holder.tagButton.setText(topic.getPostUser().getTag());
                if (builder.length() > 0) {
                    builder.append(",");
                }
                if (userTypeStr != null) {
                    builder.append(topic.getPostUser().getTag()).append(",").append(userTypeStr);
                } else {
                    builder.append(topic.getPostUser().getTag());
                }
            } else if (userTypeStr != null) {
                holder.tagButton.setVisibility(View.VISIBLE);
                holder.tagButton.setText(userTypeStr);
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(userTypeStr);
            } else {
                holder.tagButton.setVisibility(View.GONE);
            }

            // 设置昵称
            holder.nickname.setText(topic.getPostUser().getNickname());

            // 构建内容描述
            builder.append(topic.getPostUser().getNickname()).append("回复").append(landTopic.getPostUser().getNickname());
            // 删除按钮是否可见
            if (topic.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
            if (DMGroupApp.isModeratorOrMateModerator(topic.getFid()) || ToolUtil.isAdmin()) {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }
            // 内容显示
            if (topic.getDeleteType() == TopicDeleteType.NORMAL) {
                holder.contentView.setText(topic.getContent());
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.contentView.setText("该评论已被删除");
            }
            if (builder.length() > 0) {
                builder.append("说,");
            }
            // The description reads the text actually shown, so deleted replies are described by
            // the placeholder rather than their old content.
            builder.append(holder.contentView.getText().toString());

            // 点赞数、回复数
            String zanCount = ToolUtil.getFormatValue(topic.getZan());
            String replyCount = ToolUtil.getFormatValue(topic.getReplies());
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append("点赞数：").append(zanCount).append(",评论数：")
                    .append(replyCount);

            holder.layoutPostingForumItembuttomReply.setContentDescription(builder.toString());
            // The view-more control appears only when the reply has replies of its own; it opens
            // this same screen for that reply.
            if (topic.getReplies() > 0) {
                holder.lookcontent.setVisibility(View.VISIBLE);
            } else {
                holder.lookcontent.setVisibility(View.GONE);
            }
            // The topic rides on the view's tag so a recycled row's listener acts on the topic
            // currently bound, not the one bound when the listener was first made.
            holder.clicklikebutton.setTag(topic);
            holder.clicklikebutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Topic ftopic = (Topic) view.getTag();
                    boolean zaned = ftopic.getState() != null && ftopic.getState().isZaned();
                    // The button is disabled until the like call reports back; either outcome
                    // re-enables it one second later.
                    holder.clicklikebutton.setEnabled(false);
                    // The state before the tap is captured and sent to clickLikePost; the label
                    // and model are flipped only on success.
                    final boolean finalZaned = zaned;
                    ToolUtil.clickLikePost(ctx, new CompleteInterface() {
                        @Override
                        public void getCompleteOk() {
                            holder.clicklikebutton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.clicklikebutton.setEnabled(true);
                                }
                            }, 1000);
                            holder.clicklikebutton.setText(!finalZaned ? "已赞" : "点赞");
                            holder.clicklikebutton.setTextColor(!finalZaned ? getResources().getColor(R.color.hintText) : getResources().getColor(R.color.warn));
                            // The model is flipped, creating a state object if none exists. The like count
                            // is not changed locally.
                            UserTopicState state = ftopic.getState();
                            if (state == null) {
                                state = new UserTopicState();
                            }
                            state.setZaned(!finalZaned);
                            ftopic.setState(state);
                        }

                        @Override
                        public void getCompleteError() {
                            holder.clicklikebutton.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    holder.clicklikebutton.setEnabled(true);
                                }
                            }, 1000);
                        }
                    }, ftopic.getId(), finalZaned);
                }
            });
            holder.deleteButton.setTag(topic);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    DMAlertDialog dmAlertDialog = new DMAlertDialog(ctx) {
                        @Override
                        public void onLeftClick() {
                            // The delete route depends on the caller's role: admin, then moderator
                            // of the reply's forum, otherwise the ordinary delete with the
                            // adapter's token.
                            cancel();
                            Topic ftopic = (Topic) view.getTag();
                            if (ToolUtil.isAdmin()) {
                                ToolUtil.adminDeleteReply(ctx, ftopic.getId(), false);
                            } else {
                                if (DMGroupApp.isModeratorOrMateModerator(topic.getFid())) {
                                    ToolUtil.moderatorDeleteReply(ctx, ftopic.getId(), false);
                                } else {
                                    ToolUtil.deletePost_Finish(ctx, null, token, ftopic.getId(), true);
                                }
                            }
                            // The row is marked deleted locally right after the delete call
                            // returns, without a separate refresh from the server.
                            deleteThisReply(ftopic);
                        }

                        @Override
                        public void onRightClick() {
                            cancel();
                            ToastUtils.info_delayed(ctx, "已取消！");
                        }
                    };
                    dmAlertDialog.showNormalStyle("确定", "取消", "确定要删除此评论吗？");
                    dmAlertDialog.show();
                }
            });
            holder.lookcontent.setTag(topic);
            holder.lookcontent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The tapped reply becomes the floor of a new instance of this screen, with
                    // the same thread, so its draft and reply target are keyed by that reply's id.
                    Topic thislandTopic = (Topic) view.getTag();
                    Intent intent = new Intent(ctx, ThemeReplyListActivity.class);
                    intent.putExtra("landTopic", thislandTopic);
                    intent.putExtra("firstTopic", firstTopic);
                    ctx.startActivity(intent);
                }
            });

            holder.discussbutton.setTag(topic);
            holder.discussbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Topic ftopic = (Topic) view.getTag();
                    boolean isBlacklist = ftopic.getState() != null && ftopic.getState().isBlacklist();
                    boolean isForbidden = ftopic.getState() != null && ftopic.getState().isForbidden();
                    // A reply whose state marks blacklist or forbidden refuses the discuss action;
                    // otherwise the next send targets this reply and the keyboard opens.
                    if (isBlacklist || isForbidden) {
                            ToastUtils.info(ThemeReplyListActivity.this, "您无权限进行此操作！");
                    } else {
                        floorReplyId = ftopic.getId();
                        getInputMethodManager();
                    }
                }
            });
            // holder.topic is rebound on every getView so the row-tap result in onActivityResult
            // updates the topic currently shown by that view.
            holder.topic = topic;
            convertView.setTag(holder);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder is remembered before opening the detail screen with request code
                    // 9, which onActivityResult matches.
                    currentViewHolder = (ViewHolder) v.getTag();
                    Intent intent = new Intent(ctx, ThemeReplyContentActivity.class);
                    intent.putExtra("topic", topic);
                    intent.putExtra("firstTopic", firstTopic);
                    startActivityForResult(intent, 9);
                }
            });
            return convertView;
        }

        /**
         * Caches the row's views; topic is the reply currently bound to the row.
         */
        class ViewHolder {
            public TextView nickname;
            public TextView contentView;
            public TextView time;
            //点赞 删除
            TextView clicklikebutton, discussbutton, deleteButton;
            TextView landcont;
            TextView lookcontent;
            TextView isLandLordButton;
            TextView tagButton;
            ImageView maleImageView;
            ImageView levelImageView;
            RelativeLayout layoutPostingForumItembuttomReply;
            public Topic topic;
        }

        /**
         * Marks the reply deleted in place: getView shows the placeholder for any deleteType other
         * than NORMAL, and the content is replaced as well.
         */
        private void deleteThisReply(Topic topic){
            topic.setContent("该评论已被删除");
            topic.setDeleteType(TopicDeleteType.ADMIN_DELETE);
            notifyDataSetChanged();
        }
    }
    /**
     * Timestamp of the last accepted send tap, used for the 2000 ms throttle in onClick.
     */
    private long lastClickTime = 0;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 9 with a remembered row is handled; if the detail
        // screen reports isDelete, the row is marked deleted the same way as deleteThisReply, and
        // the list is refreshed either way so other changes to the topic are shown.
        if (requestCode == 9 && resultCode == Activity.RESULT_OK && currentViewHolder != null) {
            boolean isDelete = data.getBooleanExtra("isDelete", false);
            if (isDelete) {
                currentViewHolder.topic.setContent("该评论已被删除");
                currentViewHolder.topic.setDeleteType(TopicDeleteType.ADMIN_DELETE);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
