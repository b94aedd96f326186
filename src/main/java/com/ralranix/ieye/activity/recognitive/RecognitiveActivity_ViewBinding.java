/*
 * Binds the recognition screen's views into RecognitiveActivity fields and routes taps on the
 * camera texture view to the activity's no-argument onClick. Binding happens in the constructor.
 * unbind later nulls every bound field and removes the one listener, and it throws if called a
 * second time.
 */
package com.ralranix.ieye.activity.recognitive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.widget.UVCCameraTextureView;

public class RecognitiveActivity_ViewBinding implements Unbinder {
  private RecognitiveActivity target;

  /**
   * Holds the camera view that carries the click listener, so unbind can remove that listener.
   */
  private View view2131690188;

  @UiThread
  public RecognitiveActivity_ViewBinding(RecognitiveActivity target) {
    // Using the window's decor view as the search root lets every id in the activity's content be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecognitiveActivity_ViewBinding(final RecognitiveActivity target, View source) {
    this.target = target;

    target.recognitiveBottomLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_bottom_layout, "field 'recognitiveBottomLayout'", RelativeLayout.class);
    // The same view instance is cast to UVCCameraTextureView for the field and also gets the click
    // listener.
    View view = Utils.findRequiredView(source, R.id.recognitive_uvc, "field 'recognitiveUvc' and method 'onClick'");
    target.recognitiveUvc = Utils.castView(view, R.id.recognitive_uvc, "field 'recognitiveUvc'", UVCCameraTextureView.class);
    view2131690188 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The activity's onClick takes no argument, so it is never told which view was tapped.
        // This is fine here because only one view is wired.
        target.onClick();
      }
    });
    target.recognitiveLeftImg = Utils.findRequiredViewAsType(source, R.id.recognitive_left_img, "field 'recognitiveLeftImg'", ImageView.class);
    target.recognitiveLeftIngImg = Utils.findRequiredViewAsType(source, R.id.recognitive_left_ing_img, "field 'recognitiveLeftIngImg'", ImageView.class);
    target.recognitiveBtn = Utils.findRequiredViewAsType(source, R.id.recognitive_btn, "field 'recognitiveBtn'", AppCompatButton.class);
    target.recognitiveLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_layout, "field 'recognitiveLayout'", RelativeLayout.class);
    target.recognitiveRunLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_run_layout, "field 'recognitiveRunLayout'", RelativeLayout.class);
    target.ocrResultTv = Utils.findRequiredViewAsType(source, R.id.ocr_result_tv, "field 'ocrResultTv'", AppCompatTextView.class);
    // maskView is stored as a plain View with no type cast, so any view class under this id is
    // accepted.
    target.maskView = Utils.findRequiredView(source, R.id.mask_view, "field 'maskView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first makes a second unbind fail with IllegalStateException.
    RecognitiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recognitiveBottomLayout = null;
    target.recognitiveUvc = null;
    target.recognitiveLeftImg = null;
    target.recognitiveLeftIngImg = null;
    target.recognitiveBtn = null;
    target.recognitiveLayout = null;
    target.recognitiveRunLayout = null;
    target.ocrResultTv = null;
    target.maskView = null;

    // The listener captures the activity, so it is detached before the reference to the view is
    // dropped.
    view2131690188.setOnClickListener(null);
    view2131690188 = null;
  }
}
