package com.evlelix.grouplibs.modules.personalcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读提示：红底白字的圆形/胶囊角标显示数目；高亮模式（setHighLightMode）只显示一个小红点。
 */
public class MaterialBadgeTextView extends TextView {

    private static final int BADGE_COLOR = Color.parseColor("#F44336");

    /**
     * 小红点的直径（dp）
     */
    private static final int DOT_SIZE_DP = 8;

    private final GradientDrawable background = new GradientDrawable();

    private boolean highLightMode;

    public MaterialBadgeTextView(Context context) {
        this(context, null);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialBadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(BADGE_COLOR);
        setBackground(background);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
    }

    /**
     * 显示数目，超过 99 显示 99+；0 及以下时隐藏
     */
    public void setBadgeCount(int count) {
        highLightMode = false;
        if (count <= 0) {
            setVisibility(GONE);
            return;
        }
        setText(count > 99 ? "99+" : String.valueOf(count));
        setVisibility(VISIBLE);
        requestLayout();
    }

    /**
     * 只显示一个小红点，不显示文字
     */
    public void setHighLightMode() {
        highLightMode = true;
        setText("");
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (highLightMode) {
            int size = dp(DOT_SIZE_DP);
            setMeasuredDimension(size, size);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 至少和高一样宽，一两位数时是圆形
        int height = getMeasuredHeight();
        if (getMeasuredWidth() < height) {
            setMeasuredDimension(height, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        background.setCornerRadius(Math.min(w, h) / 2f);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
