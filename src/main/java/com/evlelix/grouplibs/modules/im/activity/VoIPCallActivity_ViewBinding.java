/*
 * Attaches the views of the call layout to VoIPCallActivity's fields and sends clicks on four of
 * them to its onClick. The constructor finds each view by id in the source view and fails if a
 * required one is missing or has the wrong type. It keeps the four clickable views so that unbind
 * can remove their listeners after nulling every bound field.
 */
package com.evlelix.grouplibs.modules.im.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * The type bound lets a subclass of VoIPCallActivity be the target while the same fields are set.
 */
public class VoIPCallActivity_ViewBinding<T extends VoIPCallActivity> implements Unbinder {
  protected T target;

  /**
   * Only the four clickable views are kept, because unbind must remove their listeners; the other
   * bound views need no reference after binding.
   */
  private View view2131624627;

  private View view2131624633;

  private View view2131624634;

  private View view2131624635;

  @UiThread
  public VoIPCallActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.icon_callhold_imagebutton, "field 'iconCallholdImagebutton' and method 'onClick'");
    target.iconCallholdImagebutton = Utils.castView(view, R.id.icon_callhold_imagebutton, "field 'iconCallholdImagebutton'", ImageButton.class);
    view2131624627 = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a fast double
    // tap on mute toggles it once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handling are found and cast in a single lookup.
    target.telephoneImageView = Utils.findRequiredViewAsType(source, R.id.telephone_imageView, "field 'telephoneImageView'", ImageView.class);
    target.telephoneTextviewNickname = Utils.findRequiredViewAsType(source, R.id.telephone_textview_nickname, "field 'telephoneTextviewNickname'", TextView.class);
    target.isCallTelephoneTextview = Utils.findRequiredViewAsType(source, R.id.is_call_telephone_textview, "field 'isCallTelephoneTextview'", TextView.class);
    target.telephoneTimeTextview = Utils.findRequiredViewAsType(source, R.id.telephone_time_textview, "field 'telephoneTimeTextview'", Chronometer.class);
    view = Utils.findRequiredView(source, R.id.imageButton_quiet_off, "field 'imageButtonQuietOff' and method 'onClick'");
    target.imageButtonQuietOff = Utils.castView(view, R.id.imageButton_quiet_off, "field 'imageButtonQuietOff'", ImageButton.class);
    view2131624633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_telephone_off, "field 'imageButtonTelephoneOff' and method 'onClick'");
    target.imageButtonTelephoneOff = Utils.castView(view, R.id.imageButton_telephone_off, "field 'imageButtonTelephoneOff'", ImageButton.class);
    view2131624634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButton_free_off, "field 'imageButtonFreeOff' and method 'onClick'");
    target.imageButtonFreeOff = Utils.castView(view, R.id.imageButton_free_off, "field 'imageButtonFreeOff'", ImageButton.class);
    view2131624635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.linearQuietLayout = Utils.findRequiredViewAsType(source, R.id.linear_quiet_layout, "field 'linearQuietLayout'", LinearLayout.class);
    target.activityFriendTelephoneLayout = Utils.findRequiredViewAsType(source, R.id.activity_friend_telephone_layout, "field 'activityFriendTelephoneLayout'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iconCallholdImagebutton = null;
    target.telephoneImageView = null;
    target.telephoneTextviewNickname = null;
    target.isCallTelephoneTextview = null;
    target.telephoneTimeTextview = null;
    target.imageButtonQuietOff = null;
    target.imageButtonTelephoneOff = null;
    target.imageButtonFreeOff = null;
    target.linearQuietLayout = null;
    target.activityFriendTelephoneLayout = null;

    // Listeners are removed so the views no longer hold the target through their click callbacks.
    view2131624627.setOnClickListener(null);
    view2131624627 = null;
    view2131624633.setOnClickListener(null);
    view2131624633 = null;
    view2131624634.setOnClickListener(null);
    view2131624634 = null;
    view2131624635.setOnClickListener(null);
    view2131624635 = null;

    this.target = null;
  }
}
