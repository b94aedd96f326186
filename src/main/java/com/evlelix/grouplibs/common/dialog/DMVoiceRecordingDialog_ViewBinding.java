/*
 * Connects a DMVoiceRecordingDialog to its inflated layout through ButterKnife. The constructor
 * looks up four required views in source, stores them in the target's fields, and gives two of
 * them debounced click listeners that both call target.onClick. unbind undoes all of this by
 * nulling those fields, removing the listeners and dropping the target, and it may run only once
 * per binding.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binder for DMVoiceRecordingDialog: the backdrop and the done button route to onClick.
 */
public class DMVoiceRecordingDialog_ViewBinding<T extends DMVoiceRecordingDialog> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listener from this view.
   */
  private View dialogVoiceRecordingView;

  private View voiceRecordingDoneView;

  @UiThread
  public DMVoiceRecordingDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws when the id is absent from source, and the quoted text names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.dialog_voice_recording, "field 'dialogVoiceRecording' and method 'onClick'");
    target.dialogVoiceRecording = Utils.castView(view, R.id.dialog_voice_recording, "field 'dialogVoiceRecording'", LinearLayout.class);
    dialogVoiceRecordingView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners pass the clicked view, so onClick must tell the backdrop from the done
        // button by the view itself.
        target.onClick(p0);
      }
    });
    target.voiceRecordingImage = Utils.findRequiredViewAsType(source, R.id.voice_recording_image, "field 'voiceRecordingImage'", ImageView.class);
    target.voiceRecordingText = Utils.findRequiredViewAsType(source, R.id.voice_recording_text, "field 'voiceRecordingText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_recording_done, "field 'voiceRecordingDone' and method 'onClick'");
    target.voiceRecordingDone = Utils.castView(view, R.id.voice_recording_done, "field 'voiceRecordingDone'", TextView.class);
    voiceRecordingDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the already nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogVoiceRecording = null;
    target.voiceRecordingImage = null;
    target.voiceRecordingText = null;
    target.voiceRecordingDone = null;

    // Removing the listener stops the view from keeping the anonymous listener, and through it the
    // target, reachable.
    dialogVoiceRecordingView.setOnClickListener(null);
    dialogVoiceRecordingView = null;
    voiceRecordingDoneView.setOnClickListener(null);
    voiceRecordingDoneView = null;

    this.target = null;
  }
}
