/*
 * Butter Knife view binding that sets LawActivity.lawWv to the WebView with id law_wv and clears
 * it again in unbind. The one-argument constructor looks the view up in the window's decor view.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class LawActivity_ViewBinding implements Unbinder {
  private LawActivity target;

  @UiThread
  public LawActivity_ViewBinding(LawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LawActivity_ViewBinding(LawActivity target, View source) {
    this.target = target;

    target.lawWv = Utils.findRequiredViewAsType(source, R.id.law_wv, "field 'lawWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LawActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lawWv = null;
  }
}
