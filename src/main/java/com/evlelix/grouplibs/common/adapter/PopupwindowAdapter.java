/*
 * Shows an array of strings as clickable rows in a RecyclerView and forwards each click's position
 * to the listener given to the constructor. onCreateViewHolder inflates a row and caches its text
 * view in the holder. onBindViewHolder sets the text from the array at that position and attaches
 * the click handler. The item count is the array length.
 */
package com.evlelix.grouplibs.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlelix.grouplibs.R;

public class PopupwindowAdapter extends RecyclerView.Adapter<PopupwindowAdapter.ViewHolder> {
    private Context context;
    /**
     * The adapter keeps this array reference, so binding and getItemCount read its current
     * contents.
     */
    private String[] lists;
    private LayoutInflater mInflater;
    private onPopupwindowItemClick onPopupwindowItemClick;

    public PopupwindowAdapter(Context context, String[] mLists, PopupwindowAdapter.onPopupwindowItemClick onPopupwindowItemClick) {
        this.context = context;
        this.lists = mLists;
        this.mInflater = LayoutInflater.from(context);
        this.onPopupwindowItemClick = onPopupwindowItemClick;
    }

    @Override
    public PopupwindowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.popupwindow_item_forlistview, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.textView = view.findViewById(R.id.popupwindow_operation);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PopupwindowAdapter.ViewHolder holder, final int position) {

        holder.textView.setText(lists[position]);
        // The click handler is replaced on every bind so a recycled row reports its latest
        // position, and a null callback makes clicks do nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPopupwindowItemClick != null) {
                    onPopupwindowItemClick.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.length;
    }

    /**
     * Callback that receives the zero-based index, into the label array, of the tapped row.
     */
    public interface onPopupwindowItemClick {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
