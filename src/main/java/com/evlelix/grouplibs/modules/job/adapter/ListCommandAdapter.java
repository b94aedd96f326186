/*
 * Shows a list of commands as either a text row with an optional description and arrow, or as a
 * single blue or white button. Each CommandItem's view type decides three things: the layout
 * inflated in onCreateViewHolder, which views the holder looks up, and the branch taken in
 * onBindViewHolder. Items come either from a caller's list or from string resource ids. The
 * setters never refresh the view, so callers must call notifyDataSetChange or notifyDataSetChanged
 * after them. A click reports the row's current adapter position and the item at that position to
 * the listener.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.entity.CommandItem;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ListCommandAdapter extends RecyclerView.Adapter<ListCommandAdapter.CommandViewHolder> {
    /**
     * Values returned by CommandItem.getViewType(); an item must report one of these three,
     * because the holder constructor only looks up views for these values.
     */
    public static final int VIEWTYPE_COMMON = 1;
    public static final int VIEWTYPE_BUTTON_BLUE = 2;
    public static final int VIEWTYPE_BUTTON_WHITE = 3;
    private final Context context;
    private List<CommandItem> commandItems;
    private OnItemClickListener onItemClickListener;
    /**
     * Created together with the adapter, so it posts to the looper of the thread that constructs
     * the adapter.
     */
    private Handler mHandler = new Handler();

    public ListCommandAdapter(Context context) {
        this.context = context;
    }

    /**
     * Refreshes the whole list 100 ms later instead of at once. Each call posts its own runnable,
     * so three quick calls cause three full refreshes.
     */
    public void notifyDataSetChange() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        }, 100);
    }

    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEWTYPE_COMMON) {
            view = LayoutInflater.from(context).inflate(R.layout.item_command, parent, false);
        } else if (viewType == VIEWTYPE_BUTTON_BLUE) {
            // Blue and white buttons share one layout; the holder constructor hides whichever
            // button the type does not use.
            view = LayoutInflater.from(context).inflate(R.layout.item_command_button, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.item_command_button, parent, false);
        }
        return new CommandViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(CommandViewHolder viewHolder, int position) {
        // The item's own view type picks the branch here. It matches what getItemViewType reported
        // for this position, so the holder fields used below are the ones looked up for that type.
        CommandItem commandItem = commandItems.get(position);

        if (commandItem.getViewType() == VIEWTYPE_COMMON) {
            viewHolder.title.setText(commandItem.getCommand());
            viewHolder.title.setTextAppearance(context, R.style.textcolor);
            if (!TextUtils.isEmpty(commandItem.getDes())) {
                viewHolder.des.setVisibility(View.VISIBLE);
                viewHolder.des.setText(commandItem.getDes());
            } else {
                // Rows are recycled, so the description is hidden explicitly when this item has
                // none (null or empty); otherwise a previous item's description could stay
                // visible.
                viewHolder.des.setVisibility(View.GONE);
            }

            viewHolder.title.setContentDescription(commandItem.getContentDescription());

            if (commandItem.isShowNextIcon())
                viewHolder.nextIcon.setVisibility(View.VISIBLE);
            else
                viewHolder.nextIcon.setVisibility(View.GONE);
        }else if(commandItem.getViewType() == VIEWTYPE_BUTTON_BLUE){
            viewHolder.buttonBlue.setText(commandItem.getCommand());

        }else{
            viewHolder.buttonWhite.setText(commandItem.getCommand());
        }
    }

    @Override
    public int getItemViewType(int position) {
        return commandItems.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return ToolUtil.sizeof(commandItems);
    }

    public class CommandViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView des;
        public ImageView nextIcon;
        public Button buttonBlue;
        public Button buttonWhite;
        private View view;

        public CommandViewHolder(View view, int viewType) {
            super(view);
            // The whole row is stored in the field before the parameter is reassigned below. The
            // field keeps the row while the click listener goes on the chosen button.
            this.view = view;
            if (viewType == VIEWTYPE_COMMON) {
                title = view.findViewById(R.id.textView_command);
                des = view.findViewById(R.id.textView_des);
                nextIcon = view.findViewById(R.id.imageView_nextIcon);
            } else if (viewType == VIEWTYPE_BUTTON_BLUE || viewType == VIEWTYPE_BUTTON_WHITE) {
                buttonBlue = view.findViewById(R.id.command_button_bule);
                buttonWhite = view.findViewById(R.id.command_button_white);
                // only the visible button receives the click listener
                if (viewType == VIEWTYPE_BUTTON_BLUE){
                    view = buttonBlue;
                    buttonWhite.setVisibility(View.GONE);
                }else{
                    view = buttonWhite;
                    buttonBlue.setVisibility(View.GONE);
                }
            }

            // For the common type this is the whole row; for the button types it is only the
            // visible button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // NO_POSITION is returned while the adapter's data change has not been
                        // laid out yet; returning here avoids calling get(-1) on the list.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(position, commandItems.get(position));
                    }
                }
            });

        }
    }

    public List<CommandItem> getCommandItems() {
        return commandItems;
    }

    public void setCommandItems(List<CommandItem> commandItems) {
        // Keeps the caller's list itself, not a copy, and does not refresh the view.
        this.commandItems = commandItems;
    }

    /**
     * 设置适配器的item,可变参数
     * @param strIds 字符串资源id
     */
    public void setCommandItems(int... strIds) {
        // Builds a fresh list with one CommandItem per string resource id, in argument order;
        // calling it with no ids leaves an empty list. The view is not refreshed here.
        this.commandItems = new ArrayList<CommandItem>();
        CommandItem commandItem;
        for(int i=0; i<strIds.length; i++){
            commandItem = new CommandItem(strIds[i]);
            this.commandItems.add(commandItem);
        }

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
