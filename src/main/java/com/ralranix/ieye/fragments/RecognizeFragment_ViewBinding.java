/*
 * Binds views from a RecognizeFragment layout to the fragment's fields and wires click handlers,
 * and unbind undoes both. The constructor looks up each id inside source, casts the view to the
 * field's type and stores it on target. For views that take clicks, it also keeps the raw View in
 * a private field and installs a DebouncingOnClickListener. That listener forwards to
 * onUploadClick, onViewClicked or onBottomViewClicked. Only the target reference and those saved
 * views are shared between the constructor and unbind, and unbind may succeed just once per
 * binding.
 */
package com.ralranix.ieye.fragments;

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
import com.ralranix.ieye.activity.camera.view.CameraFocusView;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;

public class RecognizeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment that receives the bindings. unbind sets it to null, and that null is the marker
   * that bindings are already cleared.
   */
  private RecognizeFragment target;

  /**
   * Each *View field keeps a view that got a click listener so unbind can detach it. The target's
   * fields alone would not do, because dashboard_setting_btn has no field on target.
   */
  private View successBtnView;
  private View failBtnView;
  private View cameraCaptureResultIvView;
  private View transparentViewView;
  private View toggleModeBtnView;
  private View uvcView;
  private View bottom1BtnView;
  private View bottom2BtnView;
  private View bottom4BtnView;
  private View bottom5BtnView;
  private View dashboardSettingBtnView;

  /**
   * Touches views, so it must run on the UI thread, and source must contain every id looked up
   * below.
   */
  @UiThread
  public RecognizeFragment_ViewBinding(final RecognizeFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming the field and method in this description string
    // when the id is absent from source.
    view = Utils.findRequiredView(source, R.id.success_btn, "field 'successBtn' and method 'onUploadClick'");
    // castView fails the same way if the found view is not an ImageView, so the layout type must
    // match the field type.
    target.successBtn = Utils.castView(view, R.id.success_btn, "field 'successBtn'", ImageView.class);
    successBtnView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous debounced click has
    // been reset on the main thread, so rapid repeat taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick(p0);
      }
    });
    // success_btn and fail_btn both call onUploadClick with the clicked view, so that handler must
    // tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.fail_btn, "field 'failBtn' and method 'onUploadClick'");
    target.failBtn = Utils.castView(view, R.id.fail_btn, "field 'failBtn'", ImageView.class);
    failBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadClick(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one step; views bound this way get no
    // listener, so no View is saved for unbind.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera, "field 'cameraView'", CameraView.class);
    // camera_capture_result_iv, transparent_view, toggle_mode_btn, uvc and dashboard_setting_btn
    // all route to onViewClicked.
    view = Utils.findRequiredView(source, R.id.camera_capture_result_iv, "field 'cameraCaptureResultIv' and method 'onViewClicked'");
    target.cameraCaptureResultIv = Utils.castView(view, R.id.camera_capture_result_iv, "field 'cameraCaptureResultIv'", ImageView.class);
    cameraCaptureResultIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
    // Both recognitiveLayout and perceptiveLayout are plain RelativeLayouts with no listener.
    target.recognitiveLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_layout, "field 'recognitiveLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.uvc, "field 'uvc' and method 'onViewClicked'");
    target.uvc = Utils.castView(view, R.id.uvc, "field 'uvc'", UVCCameraTextureView.class);
    uvcView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.perceptiveLayout = Utils.findRequiredViewAsType(source, R.id.perceptive_layout, "field 'perceptiveLayout'", RelativeLayout.class);
    target.glassStatusTxt = Utils.findRequiredViewAsType(source, R.id.glass_status_txt, "field 'glassStatusTxt'", TextView.class);
    target.previewLayout = Utils.findRequiredViewAsType(source, R.id.dashboard_preview_layout, "field 'previewLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.ocrResultTv = Utils.findRequiredViewAsType(source, R.id.ocr_result_tv, "field 'ocrResultTv'", TextView.class);
    target.ocrResult2Tv = Utils.findRequiredViewAsType(source, R.id.ocr_result2_tv, "field 'ocrResult2Tv'", TextView.class);
    // The four bottom buttons bound here (ids bottom_1, bottom_2, bottom_4, bottom_5) share
    // onBottomViewClicked.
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
    view = Utils.findRequiredView(source, R.id.bottom_4_btn, "field 'bottom4Btn' and method 'onBottomViewClicked'");
    target.bottom4Btn = Utils.castView(view, R.id.bottom_4_btn, "field 'bottom4Btn'", Button.class);
    bottom4BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_5_btn, "field 'bottom5Btn' and method 'onBottomViewClicked'");
    target.bottom5Btn = Utils.castView(view, R.id.bottom_5_btn, "field 'bottom5Btn'", Button.class);
    bottom5BtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBottomViewClicked(p0);
      }
    });
    // cameraFocusView receives the RelativeLayout with id camera_focus_layout, while the
    // CameraFocusView instance with id camera_focus_view goes to cameraColorFocusView.
    target.cameraFocusView = Utils.findRequiredViewAsType(source, R.id.camera_focus_layout, "field 'cameraFocusView'", RelativeLayout.class);
    target.cameraColorFocusView = Utils.findRequiredViewAsType(source, R.id.camera_focus_view, "field 'cameraColorFocusView'", CameraFocusView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", HorizontalScrollView.class);
    // The ids camera_caputure_result_layout and camera_caputure_result_tv are spelled this way in
    // R; renaming either side breaks the lookup.
    target.cameraCaputureResultLayout = Utils.findRequiredViewAsType(source, R.id.camera_caputure_result_layout, "field 'cameraCaputureResultLayout'", RelativeLayout.class);
    target.cameraCaptureResultBordLayout = Utils.findRequiredViewAsType(source, R.id.camera_capture_result_bord_layout, "field 'cameraCaptureResultBordLayout'", RelativeLayout.class);
    target.scrollContentLayout = Utils.findRequiredViewAsType(source, R.id.scrollview_content_layout, "field 'scrollContentLayout'", LinearLayout.class);
    target.cameraCaptureResultTv = Utils.findRequiredViewAsType(source, R.id.camera_caputure_result_tv, "field 'cameraCaptureResultTv'", TextView.class);
    target.cataStatusTextView = Utils.findRequiredViewAsType(source, R.id.cata_status_tv, "field 'cataStatusTextView'", TextView.class);
    // Only a listener is attached here and no target field is assigned, so dashboardSettingBtnView
    // is the only reference to this view.
    view = Utils.findRequiredView(source, R.id.dashboard_setting_btn, "method 'onViewClicked'");
    dashboardSettingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared before the fields are nulled. A second call finds
    // null and throws IllegalStateException.
    RecognizeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every target field the constructor assigned, so the fragment holds no view references
    // after unbind.
    target.successBtn = null;
    target.failBtn = null;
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
    target.bottom4Btn = null;
    target.bottom5Btn = null;
    target.cameraFocusView = null;
    target.cameraColorFocusView = null;
    target.scrollView = null;
    target.cameraCaputureResultLayout = null;
    target.cameraCaptureResultBordLayout = null;
    target.scrollContentLayout = null;
    target.cameraCaptureResultTv = null;
    target.cataStatusTextView = null;

    // Each listener is removed before the saved View is dropped, so these views can no longer call
    // back into the fragment. These fields are non-null only between the constructor and the first
    // unbind.
    successBtnView.setOnClickListener(null);
    successBtnView = null;
    failBtnView.setOnClickListener(null);
    failBtnView = null;
    cameraCaptureResultIvView.setOnClickListener(null);
    cameraCaptureResultIvView = null;
    transparentViewView.setOnClickListener(null);
    transparentViewView = null;
    toggleModeBtnView.setOnClickListener(null);
    toggleModeBtnView = null;
    uvcView.setOnClickListener(null);
    uvcView = null;
    bottom1BtnView.setOnClickListener(null);
    bottom1BtnView = null;
    bottom2BtnView.setOnClickListener(null);
    bottom2BtnView = null;
    bottom4BtnView.setOnClickListener(null);
    bottom4BtnView = null;
    bottom5BtnView.setOnClickListener(null);
    bottom5BtnView = null;
    dashboardSettingBtnView.setOnClickListener(null);
    dashboardSettingBtnView = null;
  }
}
