/*
 * Compound view that inflates the camera_focus layout into itself: four corner images and an oval,
 * bound by ButterKnife. updateColor recolors all five together. Every constructor chains into the
 * three-argument one, so inflation and binding happen however the view is created.
 */
package com.ralranix.ieye.activity.camera.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralranix.ieye.util.BitmapUtil;
import com.ralranix.nvDemo.R;

public class CameraFocusView extends RelativeLayout {

    @BindView(R.id.lt)
    ImageView lt;
    @BindView(R.id.lb)
    ImageView lb;
    @BindView(R.id.oval)
    ImageView oval;
    @BindView(R.id.rt)
    ImageView rt;
    @BindView(R.id.rb)
    ImageView rb;

    public CameraFocusView(Context context) {
        this(context, null);
    }

    public CameraFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before ButterKnife.bind, because binding looks up the five ids among
        // the views just added.
        View.inflate(context, R.layout.camera_focus, this);
        ButterKnife.bind(this);
    }

    /**
     * Each call decodes the five drawables fresh from resources and passes them through
     * BitmapUtil.changeImageColor with the given color. Repeated calls therefore start from the
     * original artwork rather than from an earlier tinted bitmap.
     */
    public void updateColor(int color) {
        lt.setImageBitmap(BitmapUtil.changeImageColor(BitmapFactory.decodeResource(getResources(), R.drawable.lt), color));
        rt.setImageBitmap(BitmapUtil.changeImageColor(BitmapFactory.decodeResource(getResources(), R.drawable.rt), color));
        lb.setImageBitmap(BitmapUtil.changeImageColor(BitmapFactory.decodeResource(getResources(), R.drawable.lb), color));
        rb.setImageBitmap(BitmapUtil.changeImageColor(BitmapFactory.decodeResource(getResources(), R.drawable.rb), color));
        oval.setImageBitmap(BitmapUtil.changeImageColor(BitmapFactory.decodeResource(getResources(), R.drawable.oval), color));
    }
}
