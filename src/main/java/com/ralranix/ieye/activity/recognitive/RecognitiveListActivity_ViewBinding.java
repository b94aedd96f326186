/*
 * Binds the three row layouts of RecognitiveListActivity into its fields. Through debounced
 * listeners it also points six buttons at the activity's onClick(View): caffe, runway, other,
 * check, darknet and caffe SSD. Each button is kept only in this object. Every lookup is required,
 * so a missing id or a wrong view type throws IllegalStateException naming the field or method.
 * unbind() reverses the binding: it rejects a second call, nulls the three layouts on the
 * activity, and detaches and forgets every button listener.
 */
package com.ralranix.ieye.activity.recognitive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

/**
 * Binds the three recognition rows of RecognitiveListActivity; the six buttons go to onClick(View),
 * which picks the recognition type by id.
 */
public class RecognitiveListActivity_ViewBinding implements Unbinder {
  private RecognitiveListActivity target;

  /**
   * None of the six buttons is a field on the activity; these references exist only to detach
   * their listeners in unbind().
   */
  private View recognitiveCaffeBtnView;

  private View recognitiveRunwayBtnView;

  private View recognitiveOtherBtnView;

  private View recognitiveCheckBtnView;

  private View recognitiveDarknetBtnView;

  private View recognitiveCaffeSsdBtnView;

  @UiThread
  public RecognitiveListActivity_ViewBinding(RecognitiveListActivity target) {
    // The decor view covers the whole window, so this must follow setContentView or the first
    // lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecognitiveListActivity_ViewBinding(final RecognitiveListActivity target, View source) {
    this.target = target;

    View view;
    // Typed lookups: a row that is not a LinearLayout fails here, with its field name in the
    // exception.
    target.recognitiveSsdLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_ssd_layout, "field 'recognitiveSsdLayout'", LinearLayout.class);
    target.recognitiveRunwayLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_runway_layout, "field 'recognitiveRunwayLayout'", LinearLayout.class);
    target.recognitiveCheckLayout = Utils.findRequiredViewAsType(source, R.id.recognitive_check_layout, "field 'recognitiveCheckLayout'", LinearLayout.class);
    // The description names only the method, since this button has no field; it is what the
    // exception shows if recognitive_caffe_btn is missing.
    view = Utils.findRequiredView(source, R.id.recognitive_caffe_btn, "method 'onClick'");
    recognitiveCaffeBtnView = view;
    // Each listener holds the final target, tying the activity to the button until unbind(); a
    // second tap is ignored until the first has been posted back to the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognitive_runway_btn, "method 'onClick'");
    recognitiveRunwayBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognitive_other_btn, "method 'onClick'");
    recognitiveOtherBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognitive_check_btn, "method 'onClick'");
    recognitiveCheckBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognitive_darknet_btn, "method 'onClick'");
    recognitiveDarknetBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recognitive_caffe_ssd_btn, "method 'onClick'");
    recognitiveCaffeSsdBtnView = view;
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
    RecognitiveListActivity target = this.target;
    // this.target is the only guard: a second call finds it null and throws before changing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recognitiveSsdLayout = null;
    target.recognitiveRunwayLayout = null;
    target.recognitiveCheckLayout = null;

    // Detaching every listener drops the buttons' hold on the activity; nulling the references
    // alone would not.
    recognitiveCaffeBtnView.setOnClickListener(null);
    recognitiveCaffeBtnView = null;
    recognitiveRunwayBtnView.setOnClickListener(null);
    recognitiveRunwayBtnView = null;
    recognitiveOtherBtnView.setOnClickListener(null);
    recognitiveOtherBtnView = null;
    recognitiveCheckBtnView.setOnClickListener(null);
    recognitiveCheckBtnView = null;
    recognitiveDarknetBtnView.setOnClickListener(null);
    recognitiveDarknetBtnView = null;
    recognitiveCaffeSsdBtnView.setOnClickListener(null);
    recognitiveCaffeSsdBtnView = null;
  }
}
