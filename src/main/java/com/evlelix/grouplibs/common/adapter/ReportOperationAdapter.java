/*
 * Moderator list of reported posts for a ListCommon2Activity. Each row shows the post, reason,
 * report count and time, with a button that opens an input dialog. A submitted remark goes to
 * HttpMethods.reportManageRe. On RC_OK the report is removed from both this adapter's list and the
 * activity's listData and the list redraws. Tapping a row records its position in the activity and
 * opens the post in ThemeContentActivity.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicReport;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMInputDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.ListCommon2Activity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.job.entity.OnInputListener;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import java.util.List;

/**
 * 版主的举报处理列表：每行一条被举报的帖子。点行查看帖子（可在帖子里删除），
 * 点“处理”填写处理说明，提交后该举报从列表移除。
 */
public class ReportOperationAdapter extends BaseAdapter {
    /**
     * The constructor casts the Context, so any context that is not a ListCommon2Activity throws
     * ClassCastException at construction time.
     */
    private ListCommon2Activity ctx;
    private List<TopicReport> list;
    private LayoutInflater mInflater;

    public ReportOperationAdapter(Context context, List<TopicReport> list) {
        this.ctx = (ListCommon2Activity) context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; handleReport removes from the same list, so the count drops
        // after a successful submission.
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 列表够 20 条时，显示到最后一行就加载下一页
        if (list.size() >= ToolUtil.PAGESIZE && position == list.size() - 1) {
            ctx.setAdapterView();
        }
        // Holder caching means the button state below must be reset on every bind, or a recycled
        // row would keep another report's state.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_report_manage, parent, false);
            viewHolder.textView1 = convertView.findViewById(R.id.report_manage_textview);
            viewHolder.textView2 = convertView.findViewById(R.id.report_details_item);
            viewHolder.button = convertView.findViewById(R.id.report_manage_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final TopicReport report = list.get(position);
        final Topic topic = report.getTopic();
        // Missing topic gives an empty title, and a topic without a title uses its abstract.
        String title = topic == null ? "" : (topic.getTitle() != null ? topic.getTitle() : topic.getAbstr());
        // Deleted posts stay in the list with a suffix; only a non-null deleteType other than
        // NORMAL counts.
        boolean deleted = topic != null && topic.getDeleteType() != null && topic.getDeleteType() != TopicDeleteType.NORMAL;
        viewHolder.textView1.setText("帖子: " + title + (deleted ? "（已删除）" : ""));
        viewHolder.textView2.setText("举报原因: " + (report.getReason() == null ? "" : report.getReason().getDescription())
                + " 举报次数: " + report.getReportCount()
                + " 时间: " + ToolUtil.formatTime(report.getCdate()));

        // Handled reports show a disabled button; open ones show "处理" and stay clickable. Text,
        // enabled state, background and accessibility text are all reset because rows are
        // recycled.
        viewHolder.button.setText(report.isHandled() ? "已处理" : "处理");
        viewHolder.button.setEnabled(!report.isHandled());
        viewHolder.button.setBackgroundResource(R.drawable.shapebluewhite);
        viewHolder.button.setContentDescription(report.isHandled() ? "该举报已处理" : "处理该举报");
        // The listener captures this row's report, so a submission always targets the report shown
        // when the button was tapped.
        viewHolder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text entered in the dialog is passed unchanged to handleReport as the
                // remark.
                DMInputDialog.openInput(ctx, InputType.TYPE_CLASS_TEXT, "处理说明", "请填写处理说明，不能为空", "",
                        -1, 100, new OnInputListener() {
                            @Override
                            public void onInput(String text) {
                                handleReport(report, text);
                            }
                        }, "提交");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A report without a topic has nothing to open, so the tap is ignored.
                if (topic == null) {
                    return;
                }
                // 在帖子里删除后回到列表时，按这个位置移除该行
                ctx.delete_post_position = position;
                Intent intent = new Intent(ctx, ThemeContentActivity.class);
                // Only the topic id is passed; the post screen fetches the content itself.
                intent.putExtra("postID", topic.getId());
                ctx.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * 提交处理说明，成功后从列表移除该举报
     */
    private void handleReport(final TopicReport report, String remark) {
        // Sends the report's section id, the current token, the report id and the remark. The
        // reply arrives on the main thread through invokeRequest, so the list can be changed here.
        HttpMethods.getInstance().reportManageRe(new BaseSubScriber<DataResponse>(ctx) {
            @Override
            public void onNext(DataResponse response) {
                if (response.getCode() == IResponseCode.RC_OK) {
                    // Both removals use List.remove(Object), which removes only the first equal
                    // element. The activity's listData is updated as well, so the activity's own
                    // list tracking stays in step with this adapter.
                    list.remove(report);
                    ctx.listData.remove(report);
                    // The redraw rebinds visible rows, so the positions captured by click
                    // listeners move to match the shortened list.
                    notifyDataSetChanged();
                    ToastUtils.ok(ctx, "处理成功");
                } else {
                    // On a non-OK code the list is left as it was and the server's result text is
                    // shown.
                    ToastUtils.error(ctx, "处理失败：" + response.getResult());
                }
            }
        }, report.getFid(), ToolUtil.getToken(), report.getId(), remark);
    }

    class ViewHolder {
        TextView textView1, textView2;
        Button button;
    }
}
