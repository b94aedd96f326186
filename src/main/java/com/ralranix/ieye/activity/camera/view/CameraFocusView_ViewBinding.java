/*
 * ButterKnife binding for CameraFocusView. The constructor looks up each ImageView by id in the
 * source view and writes it into the target's package-private fields, and unbind sets them back to
 * null. findRequiredViewAsType fails when an id is absent or has another type, and its message
 * quotes the field name.
 */
package com.ralranix.ieye.activity.camera.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class CameraFocusView_ViewBinding implements Unbinder {
  private CameraFocusView target;

  @UiThread
  public CameraFocusView_ViewBinding(CameraFocusView target) {
    // A view binds against itself, so it is both the target and the source that is searched.
    this(target, target);
  }

  @UiThread
  public CameraFocusView_ViewBinding(CameraFocusView target, View source) {
    this.target = target;

    target.lt = Utils.findRequiredViewAsType(source, R.id.lt, "field 'lt'", ImageView.class);
    target.lb = Utils.findRequiredViewAsType(source, R.id.lb, "field 'lb'", ImageView.class);
    target.oval = Utils.findRequiredViewAsType(source, R.id.oval, "field 'oval'", ImageView.class);
    target.rt = Utils.findRequiredViewAsType(source, R.id.rt, "field 'rt'", ImageView.class);
    target.rb = Utils.findRequiredViewAsType(source, R.id.rb, "field 'rb'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraFocusView target = this.target;
    // unbind works only once; a second call throws because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lt = null;
    target.lb = null;
    target.oval = null;
    target.rt = null;
    target.rb = null;
  }
}
