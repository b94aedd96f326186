/*
 * Connects DMShareDialog to its layout. It stores the backdrop in dialogShare and attaches a click
 * listener to the backdrop and to each of the six item views. Every listener forwards the clicked
 * view to target.onClick, which decides what to do by id. The views are kept in private fields so
 * unbind can detach those listeners, null the references and mark the binding as cleared.
 */
package com.evlelix.grouplibs.common.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binder for DMShareDialog: the backdrop, the five share items and cancel all route to onClick.
 */
public class DMShareDialog_ViewBinding<T extends DMShareDialog> implements Unbinder {
  protected T target;

  /**
   * Held separately from target.dialogShare because unbind nulls that field before it removes this
   * view's listener.
   */
  private View dialogShareView;

  private View shareMessageView;

  private View shareWeiboView;

  private View sharePyqView;

  private View shareQqView;

  private View shareWxView;

  private View shareCancelView;

  @UiThread
  public DMShareDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing. The same view is then
    // cast for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.dialog_share, "field 'dialogShare' and method 'onClick'");
    target.dialogShare = Utils.castView(view, R.id.dialog_share, "field 'dialogShare'", LinearLayout.class);
    dialogShareView = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that follow a handled one until it
    // re-enables itself on the main thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining items have no field in the dialog, so only their listener is bound.
    view = Utils.findRequiredView(source, R.id.share_message, "method 'onClick'");
    shareMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onClick'");
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pyq, "method 'onClick'");
    sharePyqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClick'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_wx, "method 'onClick'");
    shareWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_cancel, "method 'onClick'");
    shareCancelView = view;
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
    // This throws if unbind runs twice, because the target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dialogShare = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the dialog.
    dialogShareView.setOnClickListener(null);
    dialogShareView = null;
    shareMessageView.setOnClickListener(null);
    shareMessageView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    sharePyqView.setOnClickListener(null);
    sharePyqView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareWxView.setOnClickListener(null);
    shareWxView = null;
    shareCancelView.setOnClickListener(null);
    shareCancelView = null;

    this.target = null;
  }
}
