/*
 * Standby screen that cannot be left with the back key. Its wake button asks IEyePerceptiveHelper
 * to activate, and the screen finishes itself when onEyeWake or onEyeDisconnect is delivered; the
 * other eye callbacks do nothing.
 */
package com.ralranix.ieye.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.nvDemo.R;

import java.nio.ByteBuffer;

public class SleepActivity extends EyeBaseActivity {

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    setTitle(R.string.standby);
  }

  @Override
  public void onBackPressed() {
    //do not back
  }

  @Override
  protected int getLayoutResource() {
    return R.layout.activity_idle;
  }

  /**
   * Reached through SleepActivity_ViewBinding, which wraps the call in a debounced click listener.
   */
  @OnClick(R.id.idle_wake_btn)
  public void onClick() {
    IEyePerceptiveHelper.getInstance().active();
  }

  @Override
  public void onEyeConnect() {

  }

  @Override
  public void onEyeDisconnect() {
    finish();
  }

  @Override public void onEyeGetSerialNumber(int status) {

  }

  @Override
  public void onEyeCaptureResult(String fileName, ByteBuffer result, ByteBuffer byteBuffer, int[] rotMat) {

  }

  /**
   * The screen closes here rather than in onClick, so it stays up until the wake is actually
   * reported.
   */
  @Override
  public void onEyeWake() {
    finish();
  }

  @Override
  public void onEyeSleep() {

  }
}
