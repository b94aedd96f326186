/*
 * Connects the dashboard activity's layout to its fields and click handlers. The constructor looks
 * up each view by id, assigns it to the activity, and attaches debouncing click listeners that
 * call onViewClicked, onBottomViewClicked or onUploadClick. Views with listeners are also kept in
 * private fields so unbind can detach them later. unbind must follow the constructor and runs only
 * once: it clears every activity field and listener set here, and a second call throws.
 */
package com.ralranix.ieye.activity.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flurgle.camerakit.CameraView;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;

public class CameraDashboardActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private CameraDashboardActivity target;

  /**
   * Each of these holds a view that has a click listener, so unbind can remove it; the settings,
   * success and fail views have no activity field and are reachable only here.
   */
  private View cameraCaptureResultIvView;
  private View transparentViewView;
  private View toggleModeBtnView;
  private View bottom1BtnView;
  private View bottom2BtnView;
  private View dashboardSettingBtnView;
  private View successBtnView;
  private View failBtnView;

  /**
   * Uses the window's decor view as the lookup root, so ids are searched across the whole window;
   * the content view must already be set.
   */
  @UiThread
  public CameraDashboardActivity_ViewBinding(CameraDashboardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraDashboardActivity_ViewBinding(final CameraDashboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    view = Utils.findRequiredView(source, R.id.camera_capture_result_iv, "field 'cameraCaptureResultIv' and method 'onViewClicked'");
    target.cameraCaptureResultIv = Utils.castView(view, R.id.camera_capture_result_iv, "field 'cameraCaptureResultIv'", ImageView.class);
    cameraCaptureResultIvView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until a posted
    // reset runs, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so the shared onViewClicked can tell its several sources apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transparent_view, "field 'transparentView' and method 'onViewClicked'");
    target.transparentView = Utils.castView(view, R.id.transparent_view, "field 'transparentView'", ImageView.class);
    transparentViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toggle_mode_btn, "field 'toggleModeBtn' and method 'onViewClicked'");
    target.toggleModeBtn = Utils.castView(view, R.id.toggle_mode_btn, "field 'toggleModeBtn'", Button.class);
    toggleModeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recognitiveLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_layout, "field 'recognitiveLayout'", RelativeLayout.class);
    target.uvc = Utils.findRequiredViewAsType(source, R.id.uvc, "field 'uvc'", UVCCameraTextureView.class);
    target.perceptiveLayout = Utils.findRequiredViewAsType(source, R.id.perceptive_layout, "field 'perceptiveLayout'", RelativeLayout.class);
    target.glassStatusTxt = Utils.findRequiredViewAsType(source, R.id.glass_status_txt, "field 'glassStatusTxt'", TextView.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_preview_layout, "field 'previewLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.ocrResultTv = Utils.findRequiredViewAsType(source, R.id.ocr_result_tv, "field 'ocrResultTv'", TextView.class);
    target.ocrResult2Tv = Utils.findRequiredViewAsType(source, R.id.ocr_result2_tv, "field 'ocrResult2Tv'", TextView.class);
    // The two bottom buttons share onBottomViewClicked, which receives the tapped button.
    view = Utils.findRequiredView(source, R.id.bottom_1_btn, "field 'bottom1Btn' and method 'onBottomViewClicked'");
    target.bottom1Btn = Utils.castView(view, R.id.bottom_1_btn, "field 'bottom1Btn'", Button.class);
    bottom1BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_2_btn, "field 'bottom2Btn' and method 'onBottomViewClicked'");
    target.bottom2Btn = Utils.castView(view, R.id.bottom_2_btn, "field 'bottom2Btn'", Button.class);
    bottom2BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", HorizontalScrollView.class);
    target.scrollContentLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_content_layout, "field 'scrollContentLayout'", LinearLayout.class);
    target.cataStatusTextView = Utils.findRequiredViewAsType(source, R.id.cata_status_tv, "field 'cataStatusTextView'", TextView.class);
    // Only a listener is bound here; the activity keeps no field for the settings button.
    view = Utils.findRequiredView(source, R.id.dashboard_setting_btn, "method 'onViewClicked'");
    dashboardSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Success and fail both go to onUploadClick, which gets the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.success_btn, "method 'onUploadClick'");
    successBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fail_btn, "method 'onUploadClick'");
    failBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraDashboardActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as released before any field is reset.
    this.target = null;

    target.cameraView = null;
    target.cameraCaptureResultIv = null;
    target.transparentView = null;
    target.toggleModeBtn = null;
    target.recognitiveLayout = null;
    target.uvc = null;
    target.perceptiveLayout = null;
    target.glassStatusTxt = null;
    target.previewLayout = null;
    target.bottomLayout = null;
    target.ocrResultTv = null;
    target.ocrResult2Tv = null;
    target.bottom1Btn = null;
    target.bottom2Btn = null;
    target.scrollView = null;
    target.scrollContentLayout = null;
    target.cataStatusTextView = null;

    // Listeners are removed as well as references dropped, so the views no longer hold callbacks
    // into the activity.
    cameraCaptureResultIvView.setOnClickListener(null);
    cameraCaptureResultIvView = null;
    transparentViewView.setOnClickListener(null);
    transparentViewView = null;
    toggleModeBtnView.setOnClickListener(null);
    toggleModeBtnView = null;
    bottom1BtnView.setOnClickListener(null);
    bottom1BtnView = null;
    bottom2BtnView.setOnClickListener(null);
    bottom2BtnView = null;
    dashboardSettingBtnView.setOnClickListener(null);
    dashboardSettingBtnView = null;
    successBtnView.setOnClickListener(null);
    successBtnView = null;
    failBtnView.setOnClickListener(null);
    failBtnView = null;
  }
}
