/*
 * Sets up a fullscreen, portrait, screen-on demo screen with a tap counter, two buttons that start
 * and stop FxService, and an options menu that picks a processing mode. Each menu choice writes a
 * NativePart processing-mode code into mode, sets the matching CPUloop flag and puts the mode name
 * in mProcMode. A Timer is created in onCreate and cancelled in onPause.
 */
package com.ralranix.nvDemo;

import android.app.Activity;
import android.content.Intent;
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

public class DemoActivityX extends Activity {
    private static final String TAG = "NV DemoActivityX";
    private Button getBtn;
    private View mGLView;
    private TextView mProcMode;
    private Timer timer;
    /**
     * CPUloop is true only for the CPU and OpenCL-direct modes; mode holds one of the
     * NativePart.PROCESSING_MODE_* codes and starts at 0, no processing.
     */
    private boolean CPUloop = false;
    private int mode = 0;
    /**
     * Count of taps on getBtn, shown as its label; each new instance starts again at 0.
     */
    private int runTime = 0;
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The task id is only logged, to show which task this instance runs in.
        int taskId = getTaskId();
        Log.i(TAG, "Demotask id is : " + taskId);
        // No title bar. Window features must be requested before setContentView, so
        // this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fullscreen hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_KEEP_SCREEN_ON keeps the screen on while this window is visible.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // This locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views exist only after setContentView, so every findViewById below depends on this line
        // coming first.
        setContentView(R.layout.activityx);
        this.getBtn = findViewById(R.id.getBtn);
        this.getBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment, then relabel: the first tap shows 1, the second 2.
                DemoActivityX.this.runTime++;
                DemoActivityX.this.getBtn.setText(Integer.toString(DemoActivityX.this.runTime));
            }
        });
        Button getBtn1 = findViewById(R.id.getBtnFloat);
        getBtn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An explicit intent naming FxService; tapping again calls startService on the
                // same service rather than starting a second one.
                Intent intent = new Intent(DemoActivityX.this, FxService.class);
                Log.i(DemoActivityX.TAG, "start mWindowManager--->");
                DemoActivityX.this.startService(intent);
            }
        });
        Button getBtn2 = findViewById(R.id.getBtnFloat1);
        getBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopService with the same explicit intent stops FxService whichever button
                // started it, and returns false without effect if it is not running.
                Intent intent = new Intent(DemoActivityX.this, FxService.class);
                Log.i(DemoActivityX.TAG, "stop mWindowManager--->");
                DemoActivityX.this.stopService(intent);
            }
        });
        this.mGLView = findViewById(R.id.my_gl_surface_viewx);
        TextView mFpsT = findViewById(R.id.fps_text_view);
        this.mProcMode = findViewById(R.id.proc_mode_text_view);
        // onCreate already runs on the UI thread, so runOnUiThread runs this label update at once
        // instead of posting it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DemoActivityX.this.mProcMode.setText("Processing mode: No processing");
            }
        });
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
        // Each mode case sets the label, CPUloop and mode together so they stay in step; an
        // unlisted id reaches default and returns false so the framework can handle it. The
        // default sits mid-switch, which Java allows without changing which case matches.
        switch (item.getItemId()) {
            case R.id.no_proc:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityX.this.mProcMode.setText("Processing mode: No Processing");
                    }
                });
                this.CPUloop = false;
                this.mode = NativePart.PROCESSING_MODE_NO_PROCESSING;
                return true;
            case R.id.cpu:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityX.this.mProcMode.setText("Processing mode: CPU");
                    }
                });
                // Choosing the CPU item leaves mode = 1 and CPUloop = true.
                this.CPUloop = true;
                this.mode = NativePart.PROCESSING_MODE_CPU;
                return true;
            default:
                return false;
            case R.id.ocl_direct:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityX.this.mProcMode.setText("Processing mode: OpenCL direct");
                    }
                });
                this.CPUloop = true;
                this.mode = NativePart.PROCESSING_MODE_OCL_DIRECT;
                return true;
            case R.id.ocl_ocv:
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DemoActivityX.this.mProcMode.setText("Processing mode: OpenCL via OpenCV (TAPI)");
                    }
                });
                // OpenCL via OpenCV keeps CPUloop false, like no processing, while OpenCL direct
                // sets it true.
                this.CPUloop = false;
                this.mode = NativePart.PROCESSING_MODE_OCL_OCV;
                return true;
        }
    }
}
