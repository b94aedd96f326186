/*
 * Finds RegisterActivity's title and content labels and its next button, stores them in the
 * activity's fields, and sends clicks on next_btn and back_iv to two no-argument handlers on the
 * activity. doClick drops the clicked view, so the handlers cannot tell sources apart and depend
 * on being separate methods. unbind() nulls the three fields, detaches both listeners and throws
 * if run a second time.
 */
package com.ralranix.ieye.activity.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

/**
 * Binds RegisterActivity's title, content and next button. Next calls onViewClicked() and the back
 * arrow onViewBackClicked(); neither takes the view.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View nextBtnView;

  /**
   * back_iv has no field on the activity; this reference exists only so unbind() can remove its
   * listener.
   */
  private View backIvView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window from the decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    target.registerTitleTv = Utils.findRequiredViewAsType(source, R.id.register_title_tv, "field 'registerTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'nextBtn' and method 'onViewClicked'");
    target.nextBtn = Utils.castView(view, R.id.next_btn, "field 'nextBtn'", AppCompatButton.class);
    nextBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.registerContentTv = Utils.findRequiredViewAsType(source, R.id.register_content_tv, "field 'registerContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onViewBackClicked'");
    backIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.registerTitleTv = null;
    target.nextBtn = null;
    target.registerContentTv = null;

    // Detaching matters because each listener captures the activity; dropping the reference alone
    // would leave the view holding it.
    nextBtnView.setOnClickListener(null);
    nextBtnView = null;
    backIvView.setOnClickListener(null);
    backIvView = null;
  }
}
