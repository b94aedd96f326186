/*
 * Shows the forum's hot topics in a list that is loaded from the server and opened into
 * ThemeContentActivity when a row is tapped. queryHotTopicList fetches a page, hands the items to
 * the inherited setMessageList, and then posts to mHandle, which feeds themeList to the inherited
 * list helper and creates or refreshes HotPostAdapter. A tap first checks whether the topic was
 * deleted. For non-admin users it also checks whether a vote or voice topic must be rewarded
 * first; the reward dialogs then call rewardPostEnter, which opens the topic once the reward
 * succeeds. The adapter asks for more data when the last row of a full list is drawn.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicType;
import com.elvator.forum.entity.UserTopicState;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

public class HotPostThemeActivity extends ListCommon2Activity {

    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.posting_listview)
    ListView postingListview;
    @BindView(R.id.posting_edittext)
    EditText postingEdittext;
    @BindView(R.id.posting_edittext_imageview1)
    ImageView postingEdittextImageview1;
    @BindView(R.id.posting_edittext_imageview2)
    ImageView postingEdittextImageview2;
    @BindView(R.id.forum_posting_count)
    TextView forumPostingCount;
    @BindView(R.id.posting_pushlish_newpost)
    Button postingPushlishNewpost;

    @BindView(R.id.forumPostingCountRl)
    RelativeLayout forumPostingCountRl;

    /**
     * This list is shared by the handler, the adapter, the item click and the reward code. The
     * adapter holds this same list object, so changes made here show after notifyDataSetChanged.
     */
    private List<Topic> themeList = new ArrayList<>();
    private HotPostAdapter adapter;

    /**
     * The handler is created on the main thread along with the activity, so posting to it from the
     * network callback runs this list update on that thread. The adapter is created on the first
     * message and only notified after that; admins also see the current topic count.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            getNotifyDataSetChangeList(themeList);
            if (adapter == null) {
                adapter = new HotPostAdapter(HotPostThemeActivity.this, themeList);
                postingListview.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (ToolUtil.isAdmin()) {
                forumPostingCountRl.setVisibility(View.VISIBLE);
                forumPostingCount.setText(String.valueOf(themeList.size()));
            } else {
                forumPostingCountRl.setVisibility(View.GONE);
            }
        }
    };


    @Override
    protected int getContentView() {
        return R.layout.activity_forum_minemenu_posting;
    }

    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.hot_posting);
        setTitle(R.string.hot_posting);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // Hands this screen's list view to the inherited mlistView, so the shared list logic works
        // on it.
        mlistView = postingListview;
        //热门帖子页面不显示发帖
        postingPushlishNewpost.setVisibility(View.GONE);

        // The first page is requested as soon as the views are bound.
        queryHotTopicList();
        postingEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true marks the keyboard's search action as handled; every other action
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    return true;
                }
                return false;
            }

        });

        postingListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * item 点击事件
             */
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final Topic obj = themeList.get(position);
                final TopicType topicType = obj.getTopicType();

                // A topic flagged as deleted is removed from the list on tap and is not opened.
                // The click position must still match themeList at that moment.
                if (obj.getDeleteType() != TopicDeleteType.NORMAL) {
                    ToastUtils.info(HotPostThemeActivity.this, "该帖已被删除!");
                    themeList.remove(position);
                    adapter.notifyDataSetChanged();
                    return;
                }

                // Admins skip the reward check. For other users, a topic counts as already
                // rewarded when its user state says so or when the current user posted it. A vote
                // or voice topic that has isPlay set and is not yet rewarded shows the reward
                // prompt instead of opening.
                if (!ToolUtil.isAdmin()) {
                    UserTopicState topicState = obj.getState();
                    boolean isReward = topicState != null && topicState.isPlay();
                    if (obj.getPostUser() != null && obj.getPostUser().getId() == DMGroupApp.getClientUser().getUserId()) {
                        isReward = true;
                    }
                    if (topicType == TopicType.VOTE && obj.isPlay() && !isReward) {
                        showRewardDialog("投票帖", obj, position);
                        return;
                    }
                    if (topicType == TopicType.VOICE && obj.isPlay() && !isReward) {
                        showRewardDialog("语音帖", obj, position);
                        return;
                    }
                }
                Intent intent = new Intent(HotPostThemeActivity.this, ThemeContentActivity.class);
                intent.putExtra("postID", obj.getId());
                // The tapped position is stored in the inherited delete_post_position before the
                // content screen opens; onResume later asks the inherited onDeleteBackRefresh
                // whether the list changed.
                delete_post_position = position;
                startActivity(intent);
            }
        });
    }

    /**
     * The prompt has two steps. Continue on the first dialog opens a second dialog with a
     * single-choice list of point amounts, with the first one preselected. Its left button maps
     * the checked index to points: 0 gives 3, 1 gives 5 and 2 gives 10, and any other index sends
     * nothing. The right buttons only close the dialogs.
     */
    private void showRewardDialog(String topicType, Topic topic, int position) {
        DMAlertDialog dmAlertDialog = new DMAlertDialog(this) {
            @Override
            public void onLeftClick() {
                cancel();
                DMAlertDialog dmAlertRewardDialog = new DMAlertDialog(HotPostThemeActivity.this) {
                    @Override
                    public void onLeftClick() {
                        cancel();
                        switch (getCheckedItem()) {
                            case 0:
                                rewardPostEnter(3, topic, position);
                                break;
                            case 1:
                                rewardPostEnter(5, topic, position);
                                break;
                            case 2:
                                rewardPostEnter(10, topic, position);
                                break;
                        }
                    }

                    @Override
                    public void onRightClick() {
                        cancel();
                    }
                };
                String[] strings = new String[]{"3个积分", "5个积分", "10个积分"};
                dmAlertRewardDialog.setSingleChoiceItems(strings, 0);
                dmAlertRewardDialog.setTitle("请选择打赏多少积分");
                dmAlertRewardDialog.show();
            }

            @Override
            public void onRightClick() {
                cancel();
            }
        };
        dmAlertDialog.showNormalStyle("继续", "取消", "该“" + topicType + "”需要打赏才可以看，是否继续？");
        dmAlertDialog.show();
    }

    /**
     * Sends the reward for this topic along with the user's token. On RC_OK the local topic is
     * marked as rewarded if it has a user state, written back at the same position so the row
     * redraws, and then opened the same way a normal tap would open it. Any other code shows the
     * server's result text.
     */
    private void rewardPostEnter(int points, final Topic topic, final int position) {
        HttpMethods.getInstance().rewardPost(new BaseSubScriber<DataResponse<Topic>>(this) {
            @Override
            public void onNext(DataResponse<Topic> dataResponse) {
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(HotPostThemeActivity.this, "打赏成功！楼主已收到您的打赏，感谢您的支持！");
                    if (topic.getState() != null) {
                        topic.getState().setPlay(true);
                    }
                    themeList.set(position, topic);
                    adapter.notifyDataSetChanged();
                    Intent intent = new Intent(HotPostThemeActivity.this, ThemeContentActivity.class);
                    intent.putExtra("postID", topic.getId());
                    delete_post_position = position;
                    startActivity(intent);
                } else {
                    ToastUtils.error(HotPostThemeActivity.this, dataResponse.getResult());
                }
            }
        }, points, ToolUtil.getToken(), topic.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count text is updated only when the inherited check reports that it changed the
        // list.
        if (onDeleteBackRefresh(adapter, themeList))
            forumPostingCount.setText(String.valueOf(themeList.size()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 combined with the refresh result from PlatePostActivity reloads the list
        // through the inherited onRefresh.
        if (requestCode == 1 && resultCode == PlatePostActivity.RESULT_INTENT_REFRESH) {
            onRefresh();
        }
    }

    @Override
    @OnClick({R.id.common_toolbar_icon, R.id.posting_edittext_imageview1, R.id.posting_edittext_imageview2})
    public void onClick(View v) {
        // All three bound views arrive here, but only the toolbar icon has a case, and it
        // navigates back.
        switch (v.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;

        }
    }

    /**
     * ListView消息适配器
     */
    private class HotPostAdapter extends BaseAdapter {
        /**
         * ctx must be a ListCommon2Activity, because getView casts it to that type to ask for more
         * data.
         */
        private Context ctx;
        private List<Topic> list;
        private LayoutInflater mInflater;

        public List<Topic> getList() {
            return list;
        }

        public void setList(List<Topic> list) {
            this.list = list;
        }

        HotPostAdapter(Context cxt, List<Topic> list) {
            this.ctx = cxt;
            this.list = list;
            mInflater = LayoutInflater.from(ctx);
        }

        public int getCount() {
            return list != null ? list.size() : 0;
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // When the list holds at least a full page and its last row is being drawn, the
            // activity is asked for more. For example, with 20 items and ToolUtil.PAGESIZE at or
            // below 20, drawing position 19 triggers setAdapterView; a shorter list never triggers
            // it.
            if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
                ListCommon2Activity currentActivity = (ListCommon2Activity) ctx;
                currentActivity.setAdapterView();
            }
            ViewHolder holder;
            Topic entity = list.get(position);
            // Rows are recycled. A fresh row is inflated and its child views are cached in a
            // ViewHolder tag, while a reused row takes the cached holder back, so every field
            // below must be set again for each position.
            if (convertView == null) {
                holder = new ViewHolder();
                // 获取list_item布局文件的视图
                convertView = mInflater.inflate(R.layout.item_forum_posting, parent, false);
                // 获取控件对象
                holder.themeView = convertView.findViewById(R.id.icon_posting_itemtop_textview);
                holder.themeContentView = convertView.findViewById(R.id.icon_posting_itembottom_textview);
                holder.imageView = convertView.findViewById(R.id.icon_posting_itembottom_imageview);
                holder.iconImageView = convertView.findViewById(R.id.icon_image);
                holder.label = convertView.findViewById(R.id.icon_posting_label_button);
                holder.label2 = convertView.findViewById(R.id.icon_posting_label2_button);
                // 设置控件集到convertView
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 设置文字和图片
            holder.themeView.setText(entity.getTitle());
            holder.themeView.setContentDescription("主题：" + entity.getTitle());
            holder.themeContentView.setText(entity.getAbstr());
            holder.themeContentView.setContentDescription("最热一条回复：" + entity.getAbstr());
            if (entity.getPostUser() != null) {
                holder.imageView.setImageResource(ToolUtil.getIconByGender(entity.getPostUser().getGender()));
            }
            // Visibility is reset before the reply check because a recycled row may have had the
            // label hidden; the reply count label shows only for positive counts.
            holder.label.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            if (entity.getReplies() > 0) {
                holder.label.setText(ToolUtil.getFormatValue(entity.getReplies()));
                sb.append(entity.getReplies()).append("条回复");
            } else {
                holder.label.setVisibility(View.GONE);
            }
            holder.label2.setVisibility(View.VISIBLE);
            // The first three rows get the hot marker and red styling, and the rest get the warm
            // marker. The accessibility text joins the reply part and the rank part with a comma,
            // so 12 replies at position 0 gives 12条回复,火爆帖, and no replies at position 5 gives just
            // 热门帖.
            if (position < 3) {
                holder.label.setBackgroundResource(R.drawable.shapewarn);
                holder.label2.setText("爆");
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append("火爆帖");
                holder.label2.setBackground(ctx.getResources().getDrawable(R.drawable.shapered));
            } else {
                holder.label.setBackgroundResource(R.drawable.shapeblue);
                holder.label2.setText("热");
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append("热门帖");
                holder.label2.setBackground(ctx.getResources().getDrawable(R.drawable.shapewarn));
            }
            if (sb.length() > 0) {
                holder.iconImageView.setContentDescription(sb.toString());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView themeView;
            TextView themeContentView;
            public TextView label;
            TextView label2;
            ImageView iconImageView;
            public ImageView imageView;
        }
    }

    /**
     * The inherited request flow runs its own step first, then this screen fetches the hot topics
     * for the current page.
     */
    @Override
    protected void requestData() {
        super.requestData();
        queryHotTopicList();
    }

    /**
     * 读取数据
     */
    private void queryHotTopicList() {
        // The inherited page field selects which page the server returns.
        HttpMethods.getInstance().queryHotTopicList(new BaseSubScriber<QueryResponse<Topic>>(this) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network error shows the connectivity toast and then tells the inherited list
                // logic that the request failed.
                ToastUtils.error(HotPostThemeActivity.this, "网络故障，请检查是否联网！");
                onRequestFailNoToast();
            }

            @Override
            public void onNext(QueryResponse<Topic> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Topic> list = queryResponse.getItems();
                    // setMessageList gets both the items and the whole response before the handler
                    // redraws from themeList.
                    setMessageList(list, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFailNoToast();
                    ToastUtils.error(HotPostThemeActivity.this, queryResponse.getResult());
                }
            }
        }, page);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
