/*
 * Shows photo folders as rows with a cover thumbnail, the folder name and the photo count. The
 * folder list, the click listener and a fixed thumbnail size are all set once in the constructor,
 * and there is no setter to replace them. The cover is the folder's first photo and is loaded
 * through ImageLoader at the stored size.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.common.DisplayUtil;
import com.evlelix.grouplibs.modules.job.common.ImageLoader;
import com.evlelix.grouplibs.modules.job.entity.OnItemClickListener;
import com.evlelix.grouplibs.modules.job.entity.Photo;
import com.evlelix.grouplibs.modules.job.entity.PhotoDir;

import java.util.List;

public class ListPhotoDirAdapter extends RecyclerView.Adapter<ListPhotoDirAdapter.CommandViewHolder> {

    private List<PhotoDir> mDatas;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    private int mWidth;

    public ListPhotoDirAdapter(Context context, OnItemClickListener onItemClickListener, List<PhotoDir> mDatas){
        this.mDatas = mDatas;
        mContext = context;
        this.onItemClickListener = onItemClickListener;

        // 90 dp converted to pixels for this screen's density. It is passed as both the width and
        // the height of every cover thumbnail request.
        mWidth = DisplayUtil.dip2px(context, 90f);
    }

    @Override
    public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_folder_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(CommandViewHolder viewHolder, int position) {
        PhotoDir folder = mDatas.get(position);
        // The loading placeholder is set first, so a recycled row does not show the previous
        // folder's cover while the new image loads.
        viewHolder.photoIV.setImageResource(R.mipmap.ic_photo_loading);
        viewHolder.folderNameTV.setText(folder.getName());
        // The count is the size of the folder's photo list followed by the suffix; for example, 12
        // photos give "12张".
        viewHolder.photoNumTV.setText(folder.getPhotoList().size()+"张");


        // The folder's first photo is the cover, so each folder must contain at least one photo or
        // get(0) throws. The list element is cast to Photo to read its path.
        ImageLoader.getInstance().display(((Photo) folder.getPhotoList().get(0)).getPath(),
                viewHolder.photoIV,
                mWidth,
                mWidth);
    }

    @Override
    public int getItemCount() {
        return ToolUtil.sizeof(mDatas);
    }

    /**
     * 文件目录viewholder
     */
    class CommandViewHolder extends RecyclerView.ViewHolder{
        private ImageView photoIV;  //文件封面图片
        private TextView folderNameTV;  //文件夹名
        private TextView photoNumTV;    //照片数量


        public CommandViewHolder(View view) {
            super(view);;
            photoIV = view.findViewById(R.id.imageview_folder_img);
            folderNameTV = view.findViewById(R.id.textview_folder_name);
            photoNumTV = view.findViewById(R.id.textview_photo_num);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // The folder passed to the listener is read from mDatas when the click
                        // happens, not when the row was bound.
                        onItemClickListener.onItemClick(position, mDatas.get(position));
                    }
                }
            });
        }
    }

}
