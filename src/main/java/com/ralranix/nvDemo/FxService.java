/*
 * Shows a draggable label with the app's name in a window drawn over other apps, from onCreate
 * until onDestroy. A touch-down stores the finger's screen position and the window's x and y; each
 * move adds the finger's travel to them and updates the layout. If the overlay permission is
 * missing, onCreate stops the service before mFloatView is set, and onDestroy then has nothing to
 * remove.
 */
package com.ralranix.nvDemo;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * Floating window: a small label above other apps that the finger can drag, shown while the
 * service runs. Without the overlay permission the service stops at once.
 */
public class FxService extends Service {

    private static final String TAG = "FxService";

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mParams;
    private TextView mFloatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The runtime check exists only from API 23; older releases skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Log.i(TAG, "no overlay permission");
            stopSelf();
            return;
        }
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY, so older releases fall back to
        // TYPE_PHONE; FLAG_NOT_FOCUSABLE leaves key input to the app underneath.
        mParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // Anchors the window at the top-left corner, so x and y are plain screen offsets for the
        // drag arithmetic.
        mParams.gravity = Gravity.START | Gravity.TOP;
        mFloatView = new TextView(this);
        mFloatView.setText(getApplicationInfo().loadLabel(getPackageManager()));
        mFloatView.setTextColor(Color.WHITE);
        mFloatView.setBackgroundColor(Color.parseColor("#0D6FB8"));
        mFloatView.setPadding(24, 16, 24, 16);
        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int startX, startY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view moves with the finger,
                        // which would make view-relative coordinates drift.
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = mParams.x;
                        startY = mParams.y;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // For example, down at rawX 100 with x 50 and a move to rawX 160 gives x =
                        // 50 + 60 = 110.
                        mParams.x = startX + (int) (event.getRawX() - downX);
                        mParams.y = startY + (int) (event.getRawY() - downY);
                        mWindowManager.updateViewLayout(mFloatView, mParams);
                        return true;
                    default:
                        // Up, cancel and other actions are not consumed.
                        return false;
                }
            }
        });
        mWindowManager.addView(mFloatView, mParams);
        Log.i(TAG, "floating window shown");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFloatView != null) {
            mWindowManager.removeView(mFloatView);
            // Cleared so a second onDestroy does not remove the view again.
            mFloatView = null;
        }
    }
}
