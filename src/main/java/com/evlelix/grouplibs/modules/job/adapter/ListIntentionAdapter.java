/*
 * Lists job intentions, with the title, the salary and location line, and in manage mode the
 * status text. When a page of at least 20 items is shown and its last row is bound, it asks the
 * hosting ListRecommandActivity to load more. addIntentions then appends to the same list. Clicks
 * report the position and the intention to the listener.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvator.group.entity.Intention;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.ListRecommandActivity;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;

import java.util.List;

public class ListIntentionAdapter extends RecyclerView.Adapter<ListIntentionAdapter.CommandViewHolder> {
    private final Context context;
    private List<Intention> intentions;
    private OnItemClickListener onItemClickListener;
    /**
     * Fixed for the adapter's lifetime. Every row therefore takes the same branch in
     * onBindViewHolder, and visibilities set there stay valid when holders are recycled.
     */
    private final boolean isIntentionManage;

    public ListIntentionAdapter (Context context, boolean isIntentionManage) {
        this.context = context;
        this.isIntentionManage = isIntentionManage;
    }
    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_intention, parent, false));
    }

    @Override
    public void onBindViewHolder(CommandViewHolder viewHolder, int position) {
        // Paging trigger. With 20 items, binding position 19 calls onAdapterLoad; with 19 items it
        // never fires. Each time the last row is bound again, for example after scrolling away and
        // back, the call is repeated.
        if(intentions != null && intentions.size() >= 20 && position == intentions.size() - 1){
            // The context given to the constructor must be a ListRecommandActivity whenever this
            // branch is reached, or the cast throws ClassCastException.
            ListRecommandActivity listRecommandActivity = (ListRecommandActivity)context;
            listRecommandActivity.onAdapterLoad();
        }

        Intention intention = intentions.get(position);
        viewHolder.title.setText(intention.getTitle().getDescription());
        StringBuilder sb = new StringBuilder();
        // The salary part is left out when the salary is null; the location part is always
        // appended, so the text can start with a space.
        if (intention.getSalary() != null) {
            sb.append("期望月薪：").append(intention.getSalary().getDescription());
        }
        sb.append(" 期望工作地点：");
        sb.append(ToolUtil.getLocation(intention.getProvince(), intention.getCity()));

        viewHolder.subTitle.setText(sb.toString());

        // Manage mode hides the arrow and shows the status, or an empty text when there is no
        // status. Otherwise the content view is hidden and the arrow keeps its layout state.
        if (isIntentionManage) {
            viewHolder.next.setVisibility(View.GONE);
            if (intention.getStatus() != null) {
                viewHolder.content.setText(intention.getStatus().getDescription());
            } else {
                viewHolder.content.setText("");
            }
        } else {
            viewHolder.content.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return ToolUtil.sizeof(intentions);
    }

    class CommandViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle;
        public TextView content;
        public ImageView next;

        public CommandViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textView_title);
            subTitle = view.findViewById(R.id.textView_subTitle);
            content = view.findViewById(R.id.textView_content);
            next = view.findViewById(R.id.imageView_nextIcon);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Reads the list at click time, so it returns the intention now at that
                        // position.
                        onItemClickListener.onItemClick(position, intentions.get(position));
                    }
                }
            });
        }
    }

    public List<Intention> getIntentions() {
        return intentions;
    }

    public void setIntentions(List<Intention> intentions) {
        this.intentions = intentions;
    }
    /**
     * setIntentions must have supplied a list that can grow. Appending changes that same list in
     * place, and the caller must still notify the view.
     */
    public void addIntentions(List<Intention> intentions) {
        this.intentions.addAll(intentions);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
