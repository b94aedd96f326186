/*
 * Lists recruitment posts in one of two layouts, chosen by a fixed flag. Manage mode shows
 * location, company, headcount, salary and status. The public view shows location and company, the
 * formatted creation date and the salary, plus a spoken description for accessibility. Like the
 * intention list, binding the last row of a list of at least 20 items asks the hosting
 * ListRecommandActivity to load more, which then arrives through addRecruitments.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvator.group.entity.Recruitment;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.ListRecommandActivity;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;

import java.text.MessageFormat;
import java.util.List;

public class ListRecruitAdapter extends RecyclerView.Adapter<ListRecruitAdapter.CommandViewHolder> {
    private final Context context;
    private List<Recruitment> recruitments;
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed at construction, so every row takes the same branch and a date hidden in manage mode
     * never has to be made visible again.
     */
    private final boolean isRecruitManage;

    public ListRecruitAdapter(Context context, boolean isRecruitManage) {
        this.context = context;
        this.isRecruitManage = isRecruitManage;
    }

    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_recruit_info, parent, false));
    }

    @Override
    public void onBindViewHolder(CommandViewHolder viewHolder, int position) {
        // Paging trigger. For a list of 40 items, binding position 39 calls onAdapterLoad; lists
        // shorter than 20 never trigger it. The context must then be a ListRecommandActivity.
        if(recruitments != null && recruitments.size() >= 20 && position == recruitments.size() - 1){
            ListRecommandActivity listRecommandActivity = (ListRecommandActivity)context;
            listRecommandActivity.onAdapterLoad();
        }

        Recruitment recruitment = recruitments.get(position);
        // Title, target shop and salary are read before the mode check, so every recruitment needs
        // all three to be non-null, or binding throws NullPointerException.
        String title = recruitment.getTitle().getDescription();
        viewHolder.title.setText(title);

        String location = ToolUtil.getLocation(recruitment.getProvince(), recruitment.getCity());
        String company = recruitment.getTargetShop().getName();
        String salary = recruitment.getSalary().getDescription();

        if (isRecruitManage) {
            // Manage mode also reads scale and status without null checks, so these must be
            // present as well.
            viewHolder.subTitle.setText("工作地点：" + location + " " + company + " 招聘人数：" + recruitment.getScale().getDescription() + " 薪资范围：" + salary);
            viewHolder.date.setVisibility(View.GONE);
            viewHolder.content.setText(recruitment.getStatus().getDescription());
        } else {
            // The date is formatted only for the public view, because manage mode hides the date
            // view.
            String dateStr = ToolUtil.formatTime(recruitment.getCdate());

            viewHolder.subTitle.setText(location + " " + company);
            viewHolder.date.setText(dateStr);
            viewHolder.content.setText(salary);

            // Builds one spoken line from the same five values shown in the row, filled into
            // MessageFormat placeholders {0} to {4} in that order. It is set only in this branch.
            viewHolder.itemView.setContentDescription(
                    MessageFormat.format("招聘职位：{0}，{1} {2}，薪资范围：{3} 招聘时间：{4}",
                            title, location, company, salary, dateStr));
        }
    }

    @Override
    public int getItemCount() {
        return ToolUtil.sizeof(recruitments);
    }

    class CommandViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle;
        public TextView date;
        public TextView content;

        public CommandViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textView_title);
            subTitle = view.findViewById(R.id.textView_subTitle);
            date = view.findViewById(R.id.textView_date);
            content = view.findViewById(R.id.textView_content);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(position, recruitments.get(position));
                    }
                }
            });
        }
    }

    public List<Recruitment> getRecruitments() {
        return recruitments;
    }

    public void setRecruitments(List<Recruitment> recruitments) {
        this.recruitments = recruitments;
    }

    public void addRecruitments(List<Recruitment> recruitments) {
        // Appends to the list from setRecruitments in place, so that list must be set and able to
        // grow. The view is not refreshed here.
        this.recruitments.addAll(recruitments);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
