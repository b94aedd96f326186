/*
 * Binds a user's report records to list rows. Each row shows what was reported, the remark and the
 * time. Tapping a row opens ReportReasonDetailsActivity with the record. It reuses the
 * forbidden-log row layout. When the last row of a full page is drawn, it asks the hosting
 * ListCommon2Activity for the next page.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.Forum.main.ReportReasonDetailsActivity;

import java.util.List;

/**
 * 我的举报记录：每行一条被举报的帖子或评论，点开看举报详情
 */
public class ReportItemAdapter extends BaseAdapter {
    /**
     * Must be a ListCommon2Activity once the list holds ToolUtil.PAGESIZE or more entries, since
     * getView casts it then to load more.
     */
    private Context ctx;
    private List<TopicLog> list;
    private LayoutInflater mInflater;

    public ReportItemAdapter(Context context, List<TopicLog> list) {
        this.ctx = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never reached with a null list.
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
        // 列表够 20 条时，显示到最后一行就加载下一页
        if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
            ((ListCommon2Activity) ctx).setAdapterView();
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Uses the same layout and view ids as ForbiddenItemAdapter, so changing
            // item_forbidden affects both lists.
            convertView = mInflater.inflate(R.layout.item_forbidden, parent, false);
            holder.textView1 = convertView.findViewById(R.id.main_forbidden_item_textview);
            holder.textView2 = convertView.findViewById(R.id.main_forbidden_item_textview2);
            holder.textView3 = convertView.findViewById(R.id.main_forbidden_image_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TopicLog topicLog = list.get(position);
        // The heading is chosen in three cases. No topic gives just "举报：". A topic without a title
        // is shown as a comment with its abstract. A titled topic is shown as a post in 《》.
        Topic topic = topicLog.getTopic();
        // 没有标题的是评论，显示摘要
        if (topic == null) {
            holder.textView1.setText("举报：");
        } else if (topic.getTitle() == null) {
            holder.textView1.setText("举报评论：" + topic.getAbstr());
        } else {
            holder.textView1.setText("举报帖子《" + topic.getTitle() + "》");
        }
        // A null remark prints an empty reason rather than "null".
        holder.textView2.setText("举报原因：" + (topicLog.getRemark() == null ? "" : topicLog.getRemark()));
        holder.textView3.setText(ToolUtil.formatTime(topicLog.getCdate()));
        // The listener is rebound on each call, so recycled rows open the record they currently
        // show.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ReportReasonDetailsActivity.class);
                // The whole TopicLog is passed under "topicLog"; the detail screen must read that
                // key.
                intent.putExtra("topicLog", topicLog);
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView1, textView2, textView3;
    }
}
