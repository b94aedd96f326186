/*
 * Lists shops with the name, an address line built from province, city and street address, and a
 * status text taken from the shop's flag. Data comes from setShops and can be extended with
 * addShops; neither refreshes the view. A click reports the position and the shop at that position
 * to the listener.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvator.group.entity.Shop;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;

import java.util.List;

public class ListShopAdapter extends RecyclerView.Adapter<ListShopAdapter.CommandViewHolder> {
    private final Context context;
    private List<Shop> shops;
    private OnItemClickListener onItemClickListener;

    public ListShopAdapter(Context context) {
        this.context = context;
    }

    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(CommandViewHolder viewHolder, int position) {
        Shop shop = shops.get(position);
        viewHolder.title.setText(shop.getName());
        StringBuilder sb = new StringBuilder();
        // The line is the address label, then the location text from ToolUtil.getLocation, then
        // the street address appended with no separator when it is not null.
        sb.append("公司地址：");
        sb.append(ToolUtil.getLocation(shop.getProvince(), shop.getCity()));
        if (shop.getAddress() != null) {
            sb.append(shop.getAddress());
        }
        // The status is set below on every bind, including to an empty string, so a recycled row
        // never keeps an older shop's status.
        viewHolder.subTitle.setText(sb.toString());

        // Any exception while reading the flag, such as a null flag, is printed and the bind
        // continues. The status view is then cleared.
        try {
            viewHolder.status.setText(shop.getFlag().getDescription());
        } catch (Exception e) {
            e.printStackTrace();
            viewHolder.status.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return ToolUtil.sizeof(shops);
    }

    class CommandViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subTitle;
        public TextView status;

        public CommandViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.textView_title);
            subTitle = view.findViewById(R.id.textView_subTitle);
            status = view.findViewById(R.id.textView_status);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        // While a data change is pending layout, getAdapterPosition gives
                        // NO_POSITION and the click is ignored instead of indexing the list with
                        // -1.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        onItemClickListener.onItemClick(position, shops.get(position));
                    }
                }
            });
        }
    }

    public List<Shop> getShops() {
        return shops;
    }

    public void setShops(List<Shop> shops) {
        this.shops = shops;
    }

    public void addShops(List<Shop> shops) {
        // Needs a list from setShops that can grow. New shops go at the end of that same list, and
        // the caller must notify the view.
        this.shops.addAll(shops);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
