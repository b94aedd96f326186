/*
 * Gives each RecyclerView row a top offset: firstTop above the row at adapter position 0 and space
 * above every other row. Only the top edge is set, so the gap shows the list's background between
 * rows.
 */
package com.evlelix.grouplibs.modules.job.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行之间留出间隔（露出列表背景），可在第一行上方再留一段距离。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * 行与行之间的间隔（像素）
     */
    private final int space;

    /**
     * 第一行上方的距离（像素）
     */
    private final int firstTop;

    /**
     * @param spaceDp 行与行之间的间隔（dp）
     */
    public SpaceItemDecoration(Context context, int spaceDp) {
        this.space = DisplayUtil.dip2px(context, spaceDp);
        // With this constructor the first row sits flush with the top of the list.
        this.firstTop = 0;
    }

    /**
     * @param spaceDp       行与行之间的间隔（dp）
     * @param firstTopDimen 第一行上方的距离（尺寸资源ID）
     */
    public SpaceItemDecoration(Context context, int spaceDp, int firstTopDimen) {
        this.space = DisplayUtil.dip2px(context, spaceDp);
        // getDimensionPixelSize rounds the resource dimension to whole pixels.
        this.firstTop = context.getResources().getDimensionPixelSize(firstTopDimen);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as rows being removed, keep zero offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Example: spaceDp 8 at density 2 puts 16 pixels above every row after the first.
        outRect.top = position == 0 ? firstTop : space;
    }
}
