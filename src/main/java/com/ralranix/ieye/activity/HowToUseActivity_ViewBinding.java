/*
 * Butter Knife view binding that sets HowToUseActivity.howToUseWv to the WebView with id
 * how_to_use_wv and clears it again in unbind. The one-argument constructor looks the view up in
 * the window's decor view.
 */
package com.ralranix.ieye.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class HowToUseActivity_ViewBinding implements Unbinder {
  private HowToUseActivity target;

  @UiThread
  public HowToUseActivity_ViewBinding(HowToUseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HowToUseActivity_ViewBinding(HowToUseActivity target, View source) {
    this.target = target;

    target.howToUseWv = Utils.findRequiredViewAsType(source, R.id.how_to_use_wv, "field 'howToUseWv'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HowToUseActivity target = this.target;
    // unbind may run only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.howToUseWv = null;
  }
}
