package com.evlelix.grouplibs.common.Progressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.evlelix.grouplibs.R;

/**
 * Draws the reached bar, then a "N%" label, then the unreached bar, all centred vertically.
 */
public class FsProgressBar extends ProgressBar {

    private static final int DEFAULT_REACH_BAR_COLOR = 0xFF007700;
    private static final int DEFAULT_REACH_BAR_HEIGHT = 2;
    // 非进度条颜色
    private static final int DEFAULT_UNREACH_BAR_COLOR = 0xFF000000;
    private static final int DEFAULT_UNREACH_BAR_HEIGHT = 2;
    // 文字颜色
    private static final int DEFAULT_PROGRESS_TEXT_COLOR = 0xFF007700;
    private static final int DEFAULT_PROGRESS_TEXT_SIZE = 16; // 单位sp
    private static final int DEFAULT_PROGRESS_TEXT_PADDING = 2; // 单位dp
    protected Paint mPaint;
    protected int mReachBarColor = DEFAULT_REACH_BAR_COLOR;
    /**
     * These initializers run after the ProgressBar constructor and before init, so the resources
     * are available here. init may then replace these defaults with XML attributes.
     */
    protected int mReachBarHeight = dp2px(DEFAULT_REACH_BAR_HEIGHT);
    protected int mUnReachBarColor = DEFAULT_UNREACH_BAR_COLOR;
    protected int mUnReachBarHeight = dp2px(DEFAULT_UNREACH_BAR_HEIGHT);
    protected int mProgressTextColor = DEFAULT_PROGRESS_TEXT_COLOR;
    protected int mProgressTextSize = sp2px(DEFAULT_PROGRESS_TEXT_SIZE);
    protected int mProgressTextPadding = dp2px(DEFAULT_PROGRESS_TEXT_PADDING);
    /**
     * 实际绘制区域的宽度 (去除padding)
     */
    private int mRealWidth;

    public FsProgressBar(Context context) {
        super(context);

        init(context, null);
    }

    public FsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        // attrs is null from the one-argument constructor, so every value falls back to the
        // defaults above.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FsProgressBar);

        mReachBarColor = ta.getColor(R.styleable.FsProgressBar_reach_bar_color, mReachBarColor);
        mReachBarHeight = (int) ta.getDimension(R.styleable.FsProgressBar_reach_bar_height, mReachBarHeight);

        mUnReachBarColor = ta.getColor(R.styleable.FsProgressBar_unreach_bar_color, mUnReachBarColor);
        mUnReachBarHeight = (int) ta.getDimension(R.styleable.FsProgressBar_unreach_bar_height, mUnReachBarHeight);

        mProgressTextColor = ta.getColor(R.styleable.FsProgressBar_progress_text_color, mProgressTextColor);
        mProgressTextSize = (int) ta.getDimension(R.styleable.FsProgressBar_progress_text_size, mProgressTextSize);
        mProgressTextPadding = (int) ta.getDimension(R.styleable.FsProgressBar_progress_text_padding, mProgressTextPadding);
        // Must come after the last attribute read, because the array is returned to the pool.
        ta.recycle();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        // Set before the first measure so that measureHeight's ascent and descent reflect this
        // size.
        mPaint.setTextSize(mProgressTextSize);

        setIndeterminate(false);// 不显示等待框
    }

    protected int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                getResources().getDisplayMetrics());
    }

    protected int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                getResources().getDisplayMetrics());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // onDraw uses this width, so a padding change only takes effect after a new measure.
        mRealWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(heightMeasureSpec);
        int result = size;

        // If the mode is not EXACTLY, height is vertical padding plus the tallest of the two bars
        // and the text. AT_MOST then caps it at the offered size.
        if (mode != View.MeasureSpec.EXACTLY) {
            float textHeight = mPaint.descent() - mPaint.ascent();
            result = (int) (getPaddingBottom() + getPaddingTop()
                    + Math.max(Math.max(mReachBarHeight, mUnReachBarHeight), Math.abs(textHeight)));
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        canvas.save();

        // After this, y=0 is the vertical middle, so both bars are drawn as lines at y=0.
        canvas.translate(getPaddingLeft(), getHeight() / 2);

        // 是否需要绘制unreach
        boolean hasUnReachBar = true;

        // 根据progress计算px
        float radio = getProgress() * 1.0f / getMax();
        // Example: progress 30 of max 100 with a width of 200 gives progressX 60.
        float progressX = radio * mRealWidth;

        // The label is the raw progress value followed by "%".
        String progressText = getProgress() + "%";
        float progressTextWidth = mPaint.measureText(progressText);
        // Ascent is negative, so negating this average as the baseline centres the text on y=0.
        float progressTextHeight = (mPaint.descent() + mPaint.ascent()) / 2;

        // 如果已达到bar右端
        if (progressX + progressTextWidth > mRealWidth) {
            // If the label would pass the right end, it is pinned there and the unreached bar is
            // not drawn.
            progressX = mRealWidth - progressTextWidth;
            hasUnReachBar = false;
        }

        // reach length
        float endX = progressX - mProgressTextPadding / 2;

        // 绘制reach
        if (endX > 0) {
            // The reached bar stops half a padding before the label, and it is skipped when that
            // end is not positive.
            mPaint.setColor(mReachBarColor);
            mPaint.setStrokeWidth(mReachBarHeight);
            canvas.drawLine(0, 0, endX, 0, mPaint);
        }

        // 绘制text
        mPaint.setColor(mProgressTextColor);
        // mPaint is shared, so each part sets its own colour, size and stroke before drawing.
        mPaint.setTextSize(mProgressTextSize);
        if (progressTextWidth > 0) {
            canvas.drawText(progressText, progressX, -progressTextHeight, mPaint);
        }

        // 绘制unreach
        if (hasUnReachBar) {
            mPaint.setStrokeWidth(mUnReachBarHeight);
            mPaint.setColor(mUnReachBarColor);
            // Starts half a padding after the label and runs to the full width.
            float start = progressX + progressTextWidth + mProgressTextPadding / 2;
            canvas.drawLine(start, 0, mRealWidth, 0, mPaint);
        }

        // Undoes the translate so the origin is back for later drawing.
        canvas.restore();
    }

}
