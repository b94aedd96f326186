/*
 * Fills TrafficActivity's two TextView fields from the window's view tree and sets them to null
 * again on unbind. No listeners are involved, and a second unbind throws.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class TrafficActivity_ViewBinding implements Unbinder {
  private TrafficActivity target;

  @UiThread
  public TrafficActivity_ViewBinding(TrafficActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficActivity_ViewBinding(TrafficActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, so a
    // layout mismatch fails at bind time rather than later in setText.
    target.trafficInTv = Utils.findRequiredViewAsType(source, R.id.traffic_in_tv, "field 'trafficInTv'", TextView.class);
    target.trafficOutTv = Utils.findRequiredViewAsType(source, R.id.traffic_out_tv, "field 'trafficOutTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any repeated unbind fail at the check above.
    this.target = null;

    target.trafficInTv = null;
    target.trafficOutTv = null;
  }
}
