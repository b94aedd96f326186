/*
 * Custom view that draws a user's level progress from one experience value. It draws the current
 * and next-level experience numbers, a progress line, a row of level icons with the current one in
 * colour, and a hint of how much experience is still needed. onMeasure derives the grid size and
 * the icon scale from the measured size and the icon_lv1 bitmap, and setExp stores a new value and
 * redraws. onDraw converts the experience to a level via Level and builds a DisplayInfo that picks
 * one of three fixed level windows. It then draws the four layers and sets the content description
 * to the hint.
 */
package com.evlelix.grouplibs.modules.personalcenter.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.elvator.enumrate.Level;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.utils.ToolUtil;

public class MyLevelBar extends View {

    /**
     * Snapshot of the level window and sizes, rebuilt on every onDraw.
     */
    private static class DisplayInfo {
        private static final int DISPLAY_NUM_MAX = 8;
        private static final int LEVEL_MIN = 1;
        private static final int LEVEL_MAX = 18;

        private DisplayInfo(int begin, int end, int curLevel, int gridLen,
                            int width, int height) {
            mCurrentLevel = curLevel;
            mDisplayLevelBegin = begin;
            mDisplayLevelEnd = end;
            mGridLen = gridLen;
            mWidth = width;
            mHeight = height;
        }

        final int mCurrentLevel; // 当前级别
        final int mDisplayLevelBegin; // 显示开始级别
        final int mDisplayLevelEnd; // 显示结束级别
        final int mGridLen; // 每格宽度，级别图片边长
        final int mWidth; // 控件长度
        final int mHeight; // 控件高度

        /**
         * Position of the current level inside its window, e.g. level 10 in the window 8 to 15
         * gives 2. Clamping in newInstance keeps it at 0 or more.
         */
        int getCurrentLevelIndex() {
            return (mCurrentLevel - mDisplayLevelBegin);
        }

        static DisplayInfo newInstance(int level, int gridLen, int width,
                                       int height) {
            // Out-of-range levels are clamped, so level 0 draws as 1 and level 20 draws as 18.
            if (level < LEVEL_MIN)
                level = LEVEL_MIN;
            else if (level > LEVEL_MAX)
                level = LEVEL_MAX;

            // 按固定分段显示级别：1-8、8-15、15-18
            DisplayInfo info;
            // Levels 1 to 7 use window 1 to 8, levels 8 to 14 use window 8 to 15, and levels 15 to
            // 18 use window 15 to 18. For example, level 8 sits at index 0 of the second window,
            // not at the end of the first.
            if (level < DISPLAY_NUM_MAX) {
                info = new DisplayInfo(LEVEL_MIN, DISPLAY_NUM_MAX, level,
                        gridLen, width, height);
            } else {
                if (level < 15) {
                    info = new DisplayInfo(DISPLAY_NUM_MAX,
                            15, level, gridLen, width, height);
                } else {
                    info = new DisplayInfo(15,
                            LEVEL_MAX, level, gridLen, width, height);
                }

            }
            return info;
        }
    }

    public MyLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        mColorBlue = context.getResources().getColor(R.color.hintMessageGreen);

        mLinePaint.setColor(Color.GRAY);
        // The stroke width is in raw pixels, while the text size below is scaled by density, e.g.
        // 12 dp becomes 36 px at density 3.
        mLinePaint.setStrokeWidth(12);
        float density = getResources().getDisplayMetrics().density;
        float textSizeDp = 12;
        float textSizePx = textSizeDp * density;
        mTextPaint.setTextSize(textSizePx);
        mTextPaint.setColor(mColorBlue);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStrokeWidth(density);
        mTextPaint.setTypeface(Typeface.DEFAULT);
    }

    public int getExp() {
        return mExp;
    }

    public void setExp(int exp) {
        // Redraws only when the value actually changes.
        if (mExp != exp) {
            mExp = exp;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The level is recomputed from mExp on every draw. mLevelGridLen comes from onMeasure, so
        // it is 0 until the view has been measured.
        DisplayInfo info = DisplayInfo.newInstance(
                Level.getLevelFromExp(mExp), mLevelGridLen, getWidth(),
                getHeight());
        drawExpScale(canvas, info);
        drawLevelLine(canvas, info);
        drawLevels(canvas, info);
        drawHintText(canvas, info);
    }

    /**
     * 显示文字提醒，需要升级到什么经验值 现在到达等级
     */
    private void drawHintText(Canvas canvas, DisplayInfo info) {
        // With a grid of 100 px, the hint starts at x 50 and is centred vertically at y 500.
        int tranX = info.mGridLen / 2; // 相对左边缘
        int centerY = info.mGridLen * 5; // 居中于5格处
        String contentDesc;
        // Level 18 has no next level to reach, so it shows the top-level message instead.
        if (info.mCurrentLevel < DisplayInfo.LEVEL_MAX) {
            // 显示升级还需xxx
            int nextLevelLimit = Level.getLimitByLevel(info.mCurrentLevel + 1);
            int upgrade = nextLevelLimit - mExp;
            // 居中绘制
            String str = "距升级还需 " + upgrade + " 成长值";
            int strLen = (int) mTextPaint.measureText(str);
            mTextPaint.setColor(getResources().getColor(R.color.main));
            // drawText centres on the x it is given, so adding half the text width puts the text's
            // left edge at tranX.
            drawText(canvas, str, tranX + strLen / 2, centerY, mTextPaint);
            contentDesc = "当前" + info.mCurrentLevel + "级，成长值" + mExp + "， "
                    + str;
        } else {
            String str = "已达到最高级别";
            int strLen = (int) mTextPaint.measureText(str);
            mTextPaint.setColor(getResources().getColor(R.color.main));
            drawText(canvas, str, tranX + strLen / 2, centerY, mTextPaint);
            contentDesc = "您已经无敌了！";
        }
        setContentDescription(contentDesc);
    }

    /**
     * 以给定中心点，分别上下左右居中绘制文字
     */
    private void drawText(Canvas canvas, String text, int centerX,
                          int centerY, Paint paint) {
        canvas.save();

        Rect bounds = new Rect();
        // The bounds give the glyph height used for vertical centring; measureText gives the
        // advance width used for horizontal centring.
        paint.getTextBounds(text, 0, text.length(), bounds);
        int width = (int) paint.measureText(text);
        int height = bounds.height();

        // Shifts left by half the width and moves the baseline down by half the height. For
        // example, a text 80 wide and 20 high centred at (100, 50) is drawn at x 60 with baseline
        // 60.
        canvas.drawText(text, centerX - width / 2f, centerY + height / 2f,
                paint);

        canvas.restore();
    }

    private void drawExpScale(Canvas canvas, DisplayInfo info) {
        // 最上层数字绘制
        // 步骤：1、与图标对齐显示数字
        int centerY = info.mGridLen; // 居中于1格处
        int tranX = info.mGridLen / 2; // 与级别图标左对齐

        // 获取当前经验值
        String curValueStr = String.valueOf(mExp);
        int curValueLen = (int) mTextPaint.measureText(curValueStr);

        // 获取当前级别上限数字
        int nextLevelLimit = Level.getLimitByLevel(info.mCurrentLevel + 1);
        String limitValueStr;
        // When the next level is 18 or above, the limit is shown as one more than the value,
        // followed by a plus sign; a limit of 5000 shows as "/5001+".
        if (info.mCurrentLevel + 1 >= (DisplayInfo.LEVEL_MAX)) {
            limitValueStr = "/" + (nextLevelLimit + 1) + "+";
        } else {
            limitValueStr = "/" + nextLevelLimit;
        }
        int limitValueLen = (int) mTextPaint.measureText(limitValueStr);

        int index = info.getCurrentLevelIndex();
        // Clamping keeps index at 0 or more, so this branch covers only index 0, where the
        // experience starts at the left edge and the limit follows directly after it.
        if (index <= 0) { // 当前等级为显示的第一位时，有特殊情况。
            // 对齐位置就以边缘为起始位置
            // 如果x值小于0，则drawText画不出来
            // 因为是居中的，0 + (width/2)

            // 当前经验值先绘制
            mTextPaint.setColor(mColorBlue);
            drawText(canvas, curValueStr, tranX + curValueLen / 2, centerY,
                    mTextPaint);
            // 再绘制等级上限值，紧挨当前经验值
            mTextPaint.setColor(getResources().getColor(R.color.main));
            int centerX = tranX + curValueLen + limitValueLen / 2;
            drawText(canvas, limitValueStr, centerX, centerY, mTextPaint);
        } else {
            // 1）当前经验值先绘制(大小局右)
            mTextPaint.setColor(mColorBlue);
            // averLen is the spacing of the eight icon slots. With a width of 800 and a grid of
            // 100 it is 100, so at index 2 the experience text ends and the limit begins at x 250,
            // the left edge of that icon.
            int averLen = (info.mWidth - info.mGridLen) / 7;
            int centerX = index * averLen + tranX - curValueLen / 2;
            drawText(canvas, curValueStr, centerX, centerY, mTextPaint);
            // 2）再绘制等级上限值(大小局左)
            mTextPaint.setColor(getResources().getColor(R.color.main));
            centerX = index * averLen + tranX + limitValueLen / 2;
            drawText(canvas, limitValueStr, centerX, centerY, mTextPaint);
        }
    }

    private void drawLevelLine(Canvas canvas, DisplayInfo info) {
        canvas.save();
        int tranX = info.mGridLen / 2; // 级别图标居中处（起点）
        int tranY = info.mGridLen * 2; // 横线位于2格处
        // Moves the origin to the first icon's left edge, two grids down, so both lines below
        // start at 0.
        canvas.translate(tranX, tranY);

        int averLen = (info.mWidth - info.mGridLen) / 7;

        // 绘制灰色横线，作为底板
        mLinePaint.setColor(Color.GRAY);
        canvas.drawLine(0, 0, info.mWidth - info.mGridLen, 0, mLinePaint);

        // 绘制从0点到当前级别的横线
        mLinePaint.setColor(getResources().getColor(R.color.main));

        int index = info.getCurrentLevelIndex();
        if (index <= 0) { // 当等级为第一位时，有特殊情况。
            canvas.drawPoint(0, 0, mLinePaint);
        } else {
            // The coloured line runs from the first slot to the current one, e.g. 0 to 300 for
            // index 3 with averLen 100.
            canvas.drawLine(0, 0, index * averLen, 0, mLinePaint);
        }

        canvas.restore();
    }

    private void drawLevels(Canvas canvas, DisplayInfo info) {
        canvas.save();

        int tranX = info.mGridLen / 2;
        // Centres the icon row vertically within the view height.
        int tranY = (info.mHeight - info.mGridLen) / 2;
        canvas.translate(tranX, tranY);

        Resources res = getResources();
        Matrix matrix = new Matrix();
        matrix.postScale(mScale, mScale);

        int averLen = (info.mWidth - info.mGridLen) / 7;
        int startLevel = info.mDisplayLevelBegin;
        int endLevel = info.mDisplayLevelEnd;
        int curLevel = info.mCurrentLevel;

        for (int i = startLevel; i <= endLevel; i++) {
            canvas.save();
            int transX2 = (i - startLevel) * averLen;
            // Windows ending at 8 or 15 pull their last icon one grid inward; the 15 to 18 window
            // leaves it at its slot, since it fills only four of the eight slots.
            if (i == endLevel && endLevel != DisplayInfo.LEVEL_MAX) { // 只有当endLevel不为18的时候，
                // 最后一个位置才往里面挪
                transX2 -= info.mGridLen; // 从最后一格退展示，因为绘制的时候是按左边缘下标
            }
            canvas.translate(transX2, 0);
            // Only the current level uses the coloured drawable; every other level is drawn grey.
            int picId = (i == curLevel ? ToolUtil.getLevelDrawble(i)
                    : ToolUtil.getLevelDrawbleGray(i));
            Bitmap bitmap = BitmapFactory.decodeResource(res, picId);
            // The matrix scales each bitmap to 80 percent of a grid cell, using the factor that
            // onMeasure computed.
            canvas.drawBitmap(bitmap, matrix, null);

            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * 重新测量控件大小(用于调整显示效果)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec sizes directly, whatever the measure mode.
        int specWithSize = MeasureSpec.getSize(widthMeasureSpec);
        int specHeightSize = MeasureSpec.getSize(heightMeasureSpec);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the bitmap's dimensions, not its pixels, to learn the icon width.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.mipmap.icon_lv1,
                options);
        int height = options.outHeight;
        int width = options.outWidth;

        // For example, a 700 by 900 view gives min(150, 100) = 100, and a 200 px wide icon then
        // gets a scale of 0.4, so it is drawn 80 px wide.
        mLevelGridLen = Math.min(specHeightSize / 6, specWithSize / 7); // 图标应取两者中较小的
        mScale = (float) mLevelGridLen / (float) width * 0.8f;
        setMeasuredDimension(specWithSize, specHeightSize);
    }

    private final Paint mLinePaint = new Paint();
    private final Paint mTextPaint = new Paint();
    private final int mColorBlue;

    /**
     * Experience value set through setExp; onDraw derives the level from it.
     */
    private int mExp;
    private float mScale; // 图片绘制缩放比例
    private int mLevelGridLen; // 每个级别图表显示的长度
}
