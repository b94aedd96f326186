/*
 * Vertical picker built as a ScrollView around one LinearLayout column of fixed-height TextView
 * rows: offset blank rows, then the items, then offset blank rows again. setItems rebuilds that
 * column and selects the first item. setSeletion clamps the index, recolours the rows and scrolls
 * to index * rowHeight, which puts item index in the middle row because the leading blanks push it
 * down by offset rows. After a drag, onScrollChanged schedules settle, which snaps to the nearest
 * row and selects it.
 */
package com.ralranix.ieye.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: a scrolling column of items with offset blank rows above and below, so the
 * selected item sits in the middle row. Scrolling stops on an item and selects it; tapping an item
 * selects it and tells the listener.
 */
public class WheelView extends ScrollView {

    /**
     * Height of each row in dp, so every row and the whole view grow with screen density.
     */
    private static final int ROW_DP = 40;
    private static final int COLOR_SELECTED = Color.parseColor("#0D6FB8");
    private static final int COLOR_NORMAL = Color.parseColor("#7E8393");

    private final LinearLayout column;
    private final List<String> items = new ArrayList<>();
    /**
     * With the default of 1, the view shows three rows: one blank, the selected item, one blank.
     */
    private int offset = 1;
    private int selectedIndex;
    private int rowHeight;
    private OnWheelViewItemClickListener onWheelViewItemClickListener;

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            // Rounds to the nearest row, e.g. with rowHeight 120 px and scrollY 190 the result is
            // round(1.58) = 2, so item 2 is selected and scrolled to 240.
            int index = Math.round((float) getScrollY() / rowHeight);
            setSeletion(index);
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // Converts 40 dp to pixels, e.g. 120 px at density 3; scroll positions are counted in
        // these units.
        rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP, getResources().getDisplayMetrics());
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column);
    }

    /**
     * Blank rows above and below the items; the view shows offset * 2 + 1 rows.
     */
    public void setOffset(int offset) {
        // Call this before setItems: the blank rows are built there, and setSeletion finds item i
        // at child offset + i, so a later change misaligns both.
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        column.removeAllViews();
        // Blank rows get index -1, so row() gives them no click listener.
        for (int i = 0; i < offset; i++) {
            column.addView(row("", -1));
        }
        for (int i = 0; i < items.size(); i++) {
            column.addView(row(items.get(i), i));
        }
        for (int i = 0; i < offset; i++) {
            column.addView(row("", -1));
        }
        requestLayout();
        // Resets the selection to the first item on every new list.
        setSeletion(0);
    }

    /**
     * Selects the item and scrolls it to the middle row; out-of-range indexes are clamped.
     */
    public void setSeletion(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamps out-of-range values, e.g. with 5 items an index of 7 becomes 4 and -1 becomes 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        for (int i = 0; i < items.size(); i++) {
            // Skips the leading blank rows to reach item i.
            TextView row = (TextView) column.getChildAt(offset + i);
            row.setTextColor(i == selectedIndex ? COLOR_SELECTED : COLOR_NORMAL);
            row.setSelected(i == selectedIndex);
        }
        // Posted, so the scroll runs later on the UI thread and uses selectedIndex as it stands
        // then.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, selectedIndex * rowHeight);
            }
        });
    }

    public String getSeletedItem() {
        // Returns null when there are no items, and selectedIndex is then meaningless.
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public int getSeletedIndex() {
        return selectedIndex;
    }

    public void setOnWheelViewItemClickListener(OnWheelViewItemClickListener listener) {
        this.onWheelViewItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's height and forces exactly offset * 2 + 1 rows, e.g. 3 * 120 = 360
        // px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Settles once scrolling has paused for a moment.
        removeCallbacks(settle);
        // Only an unaligned position schedules a settle, so the snap scroll that ends on a row
        // boundary does not trigger another one.
        if (t % rowHeight != 0) {
            postDelayed(settle, 100);
        }
    }

    private TextView row(String text, final int index) {
        TextView row = new TextView(getContext());
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        row.setText(text);
        if (index >= 0) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSeletion(index);
                    if (onWheelViewItemClickListener != null) {
                        // Reports the index captured when the row was built, which matches items
                        // only until the next setItems.
                        onWheelViewItemClickListener.onWheelViewItemClick(items.get(index), index);
                    }
                }
            });
        } else {
            // Blank rows carry no text, so they are kept out of accessibility services.
            row.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        return row;
    }

    public interface OnWheelViewItemClickListener {
        void onWheelViewItemClick(String item, int position);
    }
}
