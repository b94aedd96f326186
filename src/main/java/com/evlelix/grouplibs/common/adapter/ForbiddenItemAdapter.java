/*
 * Binds a user's forbidden-log records to list rows. Each row shows the section, day count, reason
 * and time. Tapping a row opens ForbiddenReasonActivity with that record. When the last row of a
 * full page is drawn, it asks the hosting ListCommon2Activity for the next page.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvator.forum.entity.SectionForbiddenLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.Forum.main.ForbiddenReasonActivity;

import java.util.List;

/**
 * 我的禁言记录：每行一次禁言（版块、天数、原因、时间），点开看禁言详情和解禁卡
 */
public class ForbiddenItemAdapter extends BaseAdapter {
    /**
     * Must be a ListCommon2Activity once the list reaches ToolUtil.PAGESIZE entries, because
     * getView then casts it to request the next page. For any list size it is used to start the
     * detail screen.
     */
    private Context ctx;
    private List<SectionForbiddenLog> list;
    private LayoutInflater mInflater;

    public ForbiddenItemAdapter(Context context, List<SectionForbiddenLog> list) {
        this.ctx = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView never calls getView and the unchecked
        // list.get calls below are not reached.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so it changes whenever rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 列表够 20 条时，显示到最后一行就加载下一页
        if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
            ((ListCommon2Activity) ctx).setAdapterView();
        }
        // The holder keeps the three TextViews found on first inflation, so recycled rows skip
        // findViewById; the tag set here is what the else branch reads back.
        ViewHolder holder;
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
        final SectionForbiddenLog forbiddenLog = list.get(position);
        // fid 为 0 是全站禁言
        String plate = forbiddenLog.getFid() == 0 ? "全站" : (forbiddenLog.getTitle() == null ? "" : forbiddenLog.getTitle());
        // Example: fid 0 with 3 days shows the whole-site label with "3天"; a nonzero fid with a
        // null title shows an empty section name instead of "null".
        holder.textView1.setText("禁言版块：" + plate + "  禁言" + forbiddenLog.getDays() + "天");
        // A null reason falls back to the fixed agreement text; otherwise the reason's description
        // is shown.
        holder.textView2.setText("禁言原因：" + (forbiddenLog.getReason() == null ? "违反点明圈使用协议" : forbiddenLog.getReason().getDescription()));
        holder.textView3.setText(ToolUtil.formatTime(forbiddenLog.getCdate()));
        // The listener is replaced on every bind, so a recycled row always opens the record it
        // currently shows. The captured final forbiddenLog is what makes this work.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ctx, ForbiddenReasonActivity.class);
                // The whole entity goes into the Intent under "sectionForbiddenLog", so
                // ForbiddenReasonActivity must read it under that same key.
                intent.putExtra("sectionForbiddenLog", forbiddenLog);
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView textView1, textView2, textView3;
    }
}
