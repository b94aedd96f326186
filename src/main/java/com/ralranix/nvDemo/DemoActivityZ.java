/*
 * Shows a portrait, untitled, screen-on demo screen, not fullscreen, with a tap counter and an
 * options menu that picks a processing mode. Each menu choice writes a NativePart processing-mode
 * code into mode, sets the matching CPUloop flag and shows the mode name in mProcMode. A Timer is
 * made in onCreate and cancelled in onPause.
 */
package com.ralranix.nvDemo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class DemoActivityZ extends Activity {
    private static final String TAG = "NV DemoActivityZ";
    private Button getBtn;
    private View mGLView;
    private TextView mProcMode;
    private Timer timer;
    private boolean CPUloop = false;
    private int mode = 0;
    private int runTime = 0;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int taskId = getTaskId();
        Log.i(TAG, "Demotask id is : " + taskId);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every findViewById below needs this layout to be set first.
        setContentView(R.layout.activityz);
        this.getBtn = findViewById(R.id.getBtn);
        this.getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment, then relabel: the first tap shows 1, the second 2.
                DemoActivityZ.this.runTime++;
                DemoActivityZ.this.getBtn.setText(Integer.toString(DemoActivityZ.this.runTime));
            }
        });
        // No starting label is set here, so the view keeps its layout text until a menu item is
        // chosen.
        this.mProcMode = findViewById(R.id.proc_mode_text_view);
        this.timer = new Timer();
    }

    @Override
    protected void onPause() {
        // Cancelling ends the timer's background thread when the activity leaves the foreground.
        this.timer.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case sets the label, CPUloop and mode together; an unlisted id reaches default and
        // returns false so the framework can handle it, and default's mid-switch position does not
        // change matching.
        switch (item.getItemId()) {
            case R.id.no_proc:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityZ.this.mProcMode.setText("Processing mode: No Processing");
                    }
                });
                this.CPUloop = false;
                this.mode = NativePart.PROCESSING_MODE_NO_PROCESSING;
                return true;
            case R.id.cpu:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityZ.this.mProcMode.setText("Processing mode: CPU");
                    }
                });
                this.CPUloop = true;
                this.mode = NativePart.PROCESSING_MODE_CPU;
                return true;
            default:
                return false;
            case R.id.ocl_direct:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityZ.this.mProcMode.setText("Processing mode: OpenCL direct");
                    }
                });
                // OpenCL direct gives mode = 2 and CPUloop = true, while OpenCL via OpenCV gives 3
                // and false.
                this.CPUloop = true;
                this.mode = NativePart.PROCESSING_MODE_OCL_DIRECT;
                return true;
            case R.id.ocl_ocv:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityZ.this.mProcMode.setText("Processing mode: OpenCL via OpenCV (TAPI)");
                    }
                });
                this.CPUloop = false;
                this.mode = NativePart.PROCESSING_MODE_OCL_OCV;
                return true;
        }
    }
}
