/*
 * Binds a list of posts for MyQueryReplyActivity. Each row shows a post title over an inner
 * ListView that ReplyAdapter fills with that post's replies. The inner list's height is fixed from
 * its rows so it can sit inside the outer row. Tapping a live post's title records the row
 * position in the activity and opens ThemeContentActivity. The last row of a full page asks the
 * activity for the next page.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.Forum.mine.MyQueryReplyActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复我的 / 我的回复：每行是一个帖子，标题下面用 ReplyAdapter 列出该帖里的回复。点标题打开帖子。
 */
public class ReplyPostAdapter extends BaseAdapter {
    /**
     * Typed as the concrete activity because getView writes its delete_post_position field and
     * calls its setAdapterView.
     */
    private MyQueryReplyActivity ctx;
    private List<Topic> list;
    private LayoutInflater mInflater;

    public ReplyPostAdapter(MyQueryReplyActivity context, List<Topic> list) {
        this.ctx = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 按所有行的高度设置 ListView 的高度（嵌在列表行里的 ListView 不能自己滚动）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Delegates to ToolUtil. It must run after setAdapter, since the height is taken from the
        // adapter's rows.
        ToolUtil.setListViewHeightBasedOnChildren(listView);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView's list accesses only run on a non-null list.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, matching the position stored in delete_post_position on click.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 列表够 20 条时，显示到最后一行就加载下一页
        if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
            ctx.setAdapterView();
        }
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_reply_post, parent, false);
            viewHolder.titleView = convertView.findViewById(R.id.item_reply_post_title);
            viewHolder.listView = convertView.findViewById(R.id.item_reply_post_listview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final Topic topic = list.get(position);
        // A null deleteType counts as not deleted; any value other than NORMAL marks the post
        // deleted.
        boolean deleted = topic.getDeleteType() != null && topic.getDeleteType() != TopicDeleteType.NORMAL;
        // A post without a title falls back to its abstract. Example: title null, abstr "hello"
        // gives "帖子《hello》".
        String title = topic.getTitle() != null ? topic.getTitle() : topic.getAbstr();
        viewHolder.titleView.setText(deleted ? "该帖已被删除" : "帖子《" + title + "》");

        // Null replies become an empty list, so ReplyAdapter always receives a non-null list.
        List<Topic> replies = topic.getFollowedReplies() != null ? topic.getFollowedReplies() : new ArrayList<Topic>();
        // A new ReplyAdapter is made on every bind, so a recycled row never shows the previous
        // post's replies. It receives the parent topic and the inner ListView itself.
        viewHolder.listView.setAdapter(new ReplyAdapter(ctx, replies, topic, viewHolder.listView));
        setListViewHeightBasedOnChildren(viewHolder.listView);

        // The click goes on the title only, not the whole row, so taps on the inner reply list are
        // handled there.
        viewHolder.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deleted check is repeated at click time, so a deleted post's title does
                // nothing.
                if (topic.getDeleteType() != null && topic.getDeleteType() != TopicDeleteType.NORMAL) {
                    return;
                }
                // 在帖子里删除后回到列表时，按这个位置移除该行
                ctx.delete_post_position = position;
                Intent intent = new Intent(ctx, ThemeContentActivity.class);
                // Only the post id is passed; ThemeContentActivity loads the post itself.
                intent.putExtra("postID", topic.getId());
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView titleView;
        ListView listView;
    }
}
