/*
 * Binds VoiceRecordActivity's imageButtonVoiceRecordCancle, Stop and Done image views and its
 * Chronometer from a root view. Taps on the three image views are routed to onClick(View) through
 * debouncing listeners. A missing id or a wrong view class throws during construction, with the
 * field description in the message. unbind() reverses this once: it nulls the activity's four
 * fields, detaches the listeners and clears target, and a second call throws.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the recording timer and the cancel, stop and done buttons; each click goes to onClick(View).
 */
public class VoiceRecordActivity_ViewBinding<T extends VoiceRecordActivity> implements Unbinder {
  /**
   * Cleared by unbind(); a null here marks the binding as already undone.
   */
  protected T target;

  /**
   * Saved clickable views, separate from the activity's fields, so their listeners can be removed
   * during unbind().
   */
  private View imageButtonVoiceRecordCancleView;

  private View imageButtonVoiceRecordStopView;

  private View imageButtonVoiceRecordDoneView;

  @UiThread
  public VoiceRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageButton_voice_record_cancle, "field 'imageButtonVoiceRecordCancle' and method 'onClick'");
    target.imageButtonVoiceRecordCancle = Utils.castView(view, R.id.imageButton_voice_record_cancle, "field 'imageButtonVoiceRecordCancle'", ImageView.class);
    imageButtonVoiceRecordCancleView = view;
    // Passes the tapped view on so onClick(View) can tell the three apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The Chronometer gets no listener; findRequiredViewAsType looks it up and casts it in one
    // step.
    target.voiceRecordTimeTextview = Utils.findRequiredViewAsType(source, R.id.voice_record_time_textview, "field 'voiceRecordTimeTextview'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.imageButton_voice_record_stop, "field 'imageButtonVoiceRecordStop' and method 'onClick'");
    target.imageButtonVoiceRecordStop = Utils.castView(view, R.id.imageButton_voice_record_stop, "field 'imageButtonVoiceRecordStop'", ImageView.class);
    imageButtonVoiceRecordStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_voice_record_done, "field 'imageButtonVoiceRecordDone' and method 'onClick'");
    target.imageButtonVoiceRecordDone = Utils.castView(view, R.id.imageButton_voice_record_done, "field 'imageButtonVoiceRecordDone'", ImageView.class);
    imageButtonVoiceRecordDoneView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageButtonVoiceRecordCancle = null;
    target.voiceRecordTimeTextview = null;
    target.imageButtonVoiceRecordStop = null;
    target.imageButtonVoiceRecordDone = null;

    // Detaching each listener drops its captured reference to target.
    imageButtonVoiceRecordCancleView.setOnClickListener(null);
    imageButtonVoiceRecordCancleView = null;
    imageButtonVoiceRecordStopView.setOnClickListener(null);
    imageButtonVoiceRecordStopView = null;
    imageButtonVoiceRecordDoneView.setOnClickListener(null);
    imageButtonVoiceRecordDoneView = null;

    // Clearing target last arms the check at the top against a repeat call.
    this.target = null;
  }
}
