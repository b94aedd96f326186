package com.ralranix.nvDemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView for the glasses' preview that can keep a width-to-height ratio: given one, it
 * shrinks the measured width or height so the view has that shape.
 */
public class UVCCameraTextureView extends TextureView {

    private double aspectRatio = -1.0;

    public UVCCameraTextureView(Context context) {
        super(context);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UVCCameraTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Width divided by height; 0 or less measures as a plain TextureView.
     */
    public void setAspectRatio(double aspectRatio) {
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width > 0 && height > 0) {
                if (width > height * aspectRatio) {
                    width = (int) (height * aspectRatio + 0.5);
                } else {
                    height = (int) (width / aspectRatio + 0.5);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
