/*
 * Binds the views of a ModeratorNewPlateEditActivity layout into the target activity's fields and
 * sends clicks on three of them to the target's onClick. The constructor looks up each required
 * view in the source view. It casts it to the expected widget type and stores it on the target. It
 * also keeps the three clickable views privately so that unbind can later detach their listeners.
 * unbind clears every field it set and may run only once.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ModeratorNewPlateEditActivity_ViewBinding<T extends ModeratorNewPlateEditActivity> implements Unbinder {
  /**
   * Stays non-null until unbind runs, and unbind uses that as its guard against being called
   * twice.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener from the toolbar icon view.
   */
  private View view2131624604;

  private View view2131624495;

  private View view2131624213;

  @UiThread
  public ModeratorNewPlateEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // All three clickable views send their taps to the same target.onClick, which has to tell them
    // apart by view id. The debouncing listener collapses rapid repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.moderatorNewplateEdittext1 = Utils.findRequiredViewAsType(source, R.id.moderator_newplate_edittext1, "field 'moderatorNewplateEdittext1'", EditText.class);
    view = Utils.findRequiredView(source, R.id.moderator_newplate_edittext1_deleteallbutton, "field 'moderatorNewplateEdittext1Deleteallbutton' and method 'onClick'");
    target.moderatorNewplateEdittext1Deleteallbutton = Utils.castView(view, R.id.moderator_newplate_edittext1_deleteallbutton, "field 'moderatorNewplateEdittext1Deleteallbutton'", ImageView.class);
    view2131624495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.moderatorNewplateEdittext1Count = Utils.findRequiredViewAsType(source, R.id.moderator_newplate_edittext1_count, "field 'moderatorNewplateEdittext1Count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    view2131624213 = view;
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
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.moderatorNewplateEdittext1 = null;
    target.moderatorNewplateEdittext1Deleteallbutton = null;
    target.moderatorNewplateEdittext1Count = null;
    target.operationConfirmPublishpost = null;

    // Removing the listeners drops the anonymous listeners' references to target, so the views no
    // longer keep the activity reachable.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624495.setOnClickListener(null);
    view2131624495 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;

    // Cleared last, so the null check above only passes while the fields and listeners are still
    // set.
    this.target = null;
  }
}
