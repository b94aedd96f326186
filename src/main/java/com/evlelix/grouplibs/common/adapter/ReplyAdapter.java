package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.MyQueryReplyActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeReplyContentActivity;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;
import com.mm.response.QueryResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Shows replies from a full list in steps: first 5, then 20 at a time. While more remain, a
 * placeholder Topic at the end of the shown list acts as a "more" footer.
 */
public class ReplyAdapter extends BaseAdapter {

    private Context ctx;
    private int page;
    private List<Topic> list;
    /**
     * The full source. list holds only the shown slice plus the placeholder, if any.
     */
    private final List<Topic> allList;
    private final int REPLY_MORE_VIEW = 1;
    private LayoutInflater mInflater;
    private ListView listView;
    private Topic firstTopic;

    /**
     * Starts with the 5-row preview.
     */
    ReplyAdapter(Context context, List<Topic> replyList,Topic topic,ListView replyListView) {
        this.ctx = context;
        this.page = 0;
        list = new ArrayList<>();
        this.allList = replyList;
        this.listView = replyListView;
        this.firstTopic = topic;
        mInflater = LayoutInflater.from(context);
        showFirstFive();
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

    /**
     * Each footer click shows more. Example with 47 replies: 5+footer → 20+footer (page 1) →
     * 40+footer (page 2) → all 47, because 47 − 41 leaves only 6. The footer is counted in
     * list.size(). With 12 replies, the first click shows all 12.
     */
    private void showMore() {
        if (page == 0 && allList.size() > 20) {
            page++;
            list.clear();
            list.addAll(allList.subList(0, 20));
            list.add(20, new Topic());
        } else if (allList.size() - list.size() > 20) {
            page++;
            list.clear();
            list.addAll(allList.subList(0, page * 20));
            list.add(page * 20, new Topic());
        } else {
            list.clear();
            list.addAll(allList);
        }
    }

    /**
     * Up to 5 replies are shown in full. Otherwise the first 5 are shown and a placeholder is
     * added at index 5.
     */
    private void showFirstFive() {
        if (allList.size() <= 5) {
            list.clear();
            list.addAll(allList);
        } else {
            list.clear();
            list.addAll(allList.subList(0, 5));
            list.add(5, new Topic());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A 6-row list whose row 5 has no poster is the preview footer. Otherwise, the last row is
        // the footer while not everything is shown.
        if (list.size() == 6 && position == 5 && list.get(5).getPostUser() == null)
            return REPLY_MORE_VIEW;
        else if (list.size() < allList.size() && position == list.size() - 1)
            return REPLY_MORE_VIEW;
        else
            return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Reply rows and the footer use different layouts, so they must not be recycled into each
        // other.
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int View_Type = getItemViewType(position);
        if (View_Type == REPLY_MORE_VIEW) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.layout_footer2, parent, false);
            }
            // After expanding, the list view is resized, since its height is derived from its
            // children.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMore();
                    notifyDataSetChanged();
                    ReplyPostAdapter.setListViewHeightBasedOnChildren(listView);
                }
            });
        } else {
                final Topic topic = list.get(position);
                final int Position = position;
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = mInflater.inflate(R.layout.item_my_query_reply_list, parent, false);
                    viewHolder.replyContentView = convertView.findViewById(R.id.item_myquery_reply_content_textview);
                    viewHolder.replyTime = convertView.findViewById(R.id.item_myquery_reply_time_textview);
                    viewHolder.unReadTextview = convertView.findViewById(R.id.myquery_unknown);
                    viewHolder.unReadTextview.setHighLightMode();
                    convertView.setTag(viewHolder);
                }else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                // ctx must be a MyQueryReplyActivity. In mode 1, rows read "reply to <target>"; in
                // other modes, rows read "<poster> replies to me".
                MyQueryReplyActivity myQueryReplyActivity = (MyQueryReplyActivity) ctx;
                String replyAbstr = topic.getAbstr();
                // Deleted replies show fixed text in place of their abstract.
                if (topic.getDeleteType() != TopicDeleteType.NORMAL) {
                    replyAbstr = "该评论已被删除";
                }
                if (myQueryReplyActivity.moderType == MyQueryReplyActivity.MY_REPLIES) {
                    try {
                        viewHolder.unReadTextview.setVisibility(View.GONE);
                        viewHolder.replyContentView.setText("回复给" + topic.getTargetUser().getNickname() + "：" + replyAbstr);
                        viewHolder.replyTime.setText(ToolUtil.formatTime(topic.getCdate()));
                        User user = DMGroupApp.getClientUser().getUser();
                        // In mode 1, the reply is given the signed-in user as poster before it is
                        // opened.
                        topic.setPostUser(user);
                    } catch (NullPointerException e) {
                        // incomplete reply data: leave the row as far as it was filled
                    }
                }else {
                    try {
                        String content = topic.getPostUser().getNickname() + " 回复 我：" + replyAbstr;
                        viewHolder.replyContentView.setText(content);
                        viewHolder.replyTime.setText(ToolUtil.formatTime(topic.getCdate()));
                        // Unread rows show the badge and prefix the spoken text with "未读.".
                        if (topic.isRead()) {
                            viewHolder.unReadTextview.setVisibility(View.GONE);
                            viewHolder.replyContentView.setContentDescription(content);
                        } else {
                            viewHolder.unReadTextview.setVisibility(View.VISIBLE);
                            viewHolder.replyContentView.setContentDescription("未读."+content);
                        }

                    }catch (NullPointerException e){
                        // incomplete reply data: leave the row as far as it was filled
                    }
                }
                // The abstract is copied into the content before the topic is passed to the detail
                // screen.
                topic.setContent(topic.getAbstr());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opening an unread reply marks it read locally, lowers the unread count
                        // and tells the server, all before the detail screen starts.
                        if (!topic.isRead()) {
                            getChangeReadStatus(Position);
                            // The request uses the id of the first topic, not the reply's own id.
                            setReplyRead(firstTopic.getId());
                        }
                        Intent intent  = new Intent(ctx,ThemeReplyContentActivity.class);
                        intent.putExtra("topic",topic);
                        intent.putExtra("firstTopic",firstTopic);
                        ctx.startActivity(intent);
                    }
                });
        }
        return convertView;
    }

    class ViewHolder {
        TextView replyContentView, replyTime;
        private MaterialBadgeTextView unReadTextview;
    }

    /**
     * The unread count is never taken below zero.
     */
    private void getChangeReadStatus(int position) {
        list.get(position).setRead(true);
        int unreadReply = DMGroupApp.getUserStatus().getUnreadReplyCount();
        if (unreadReply > 0) {
            DMGroupApp.getUserStatus().setUnreadReplyCount(unreadReply - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * All callbacks are empty, so a failed request passes silently and the local read state stays
     * as set.
     */
    private void setReplyRead(int tid) {
        HttpMethods.getInstance().searchPostResponseList(new Subscriber<QueryResponse<Topic>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(QueryResponse<Topic> topicQueryResponse) {

            }
        }, tid, ToolUtil.getToken(), null, null, null);
    }

}
