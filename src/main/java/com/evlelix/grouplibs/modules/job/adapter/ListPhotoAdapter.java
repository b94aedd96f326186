/*
 * Supplies a GridView with photo cells, each a bare ImageView that is as tall as the grid's column
 * is wide. Every cell first shows a loading placeholder, then passes the photo's path to the
 * shared ImageLoader, which decodes at the cell size and swaps the image in later. The adapter
 * keeps the list it was given, so the grid changes content through setDatas followed by
 * notifyDataSetChanged.
 */
package com.evlelix.grouplibs.modules.job.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.job.common.DisplayUtil;
import com.evlelix.grouplibs.modules.job.common.ImageLoader;
import com.evlelix.grouplibs.modules.job.entity.Photo;

import java.util.List;

/**
 * 照片网格：每格一张正方形缩略图，读屏念出照片的描述（文件名和拍摄时间）。
 */
public class ListPhotoAdapter extends BaseAdapter {

    private final Context mContext;
    private List<Photo> mDatas;

    public ListPhotoAdapter(Context context, List<Photo> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * 换成另一组照片，之后调用 notifyDataSetChanged
     */
    public void setDatas(List<Photo> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        return ToolUtil.sizeof(mDatas);
    }

    @Override
    public Photo getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 格子的边长取网格的列宽，网格还没有量好时取 100dp
        int size = 0;
        // Column width is 0 until the grid has been laid out, which is why 100dp serves as the
        // fallback.
        if (parent instanceof GridView) {
            size = ((GridView) parent).getColumnWidth();
        }
        if (size <= 0) {
            size = DisplayUtil.dip2px(mContext, 100f);
        }

        ImageView imageView;
        // A recycled view is reused only when it is an ImageView. The scale type is set once at
        // creation because a reused view keeps it.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Layout params are set on every call, since the column width can differ from when the
        // recycled view was built.
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));

        Photo photo = getItem(position);
        imageView.setContentDescription(photo.getDescription());
        // The placeholder goes in first so a recycled cell does not keep showing the previous
        // photo, because ImageLoader leaves the view alone until a cache hit or a finished decode.
        imageView.setImageResource(R.mipmap.ic_photo_loading);
        // The size is part of ImageLoader's cache key, so the same photo at a different column
        // width is decoded again.
        ImageLoader.getInstance().display(photo.getPath(), imageView, size, size);
        return imageView;
    }
}
