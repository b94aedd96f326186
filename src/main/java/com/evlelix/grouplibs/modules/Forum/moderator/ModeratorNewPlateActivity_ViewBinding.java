/*
 * Connects ModeratorNewPlateActivity's annotated fields and click handler to the views in its
 * layout. The constructor looks up each id in source, casts it to the field's type and stores it
 * on the target. The four clickable views also get a debounced listener that forwards to
 * target.onClick, and they are kept in fields so unbind can detach them. unbind reverses all of
 * this and may run only once per instance.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class ModeratorNewPlateActivity_ViewBinding<T extends ModeratorNewPlateActivity> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * These view fields exist so unbind can still reach the views to remove their listeners after
   * the target's fields are set to null.
   */
  private View commonToolbarIconView;

  private View layoutModeratorPlatenameView;

  private View layoutModeratorPlatecontentView;

  private View operationPublishPlateView;

  @UiThread
  public ModeratorNewPlateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error raised when the id is absent from source or the
    // view has another type, so every bound id must exist in the layout with the expected class.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debounced listener lets rapid repeated taps reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are looked up and cast in one call and are not retained here.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.iconModeratorPlatename = Utils.findRequiredViewAsType(source, R.id.icon_moderator_platename, "field 'iconModeratorPlatename'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_moderator_platename, "field 'layoutModeratorPlatename' and method 'onClick'");
    target.layoutModeratorPlatename = Utils.castView(view, R.id.layout_moderator_platename, "field 'layoutModeratorPlatename'", RelativeLayout.class);
    layoutModeratorPlatenameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iconHotRepliesTextview = Utils.findRequiredViewAsType(source, R.id.icon_hot_replies_textview, "field 'iconHotRepliesTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_moderator_platecontent, "field 'layoutModeratorPlatecontent' and method 'onClick'");
    target.layoutModeratorPlatecontent = Utils.castView(view, R.id.layout_moderator_platecontent, "field 'layoutModeratorPlatecontent'", RelativeLayout.class);
    layoutModeratorPlatecontentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.operation_publish_plate, "field 'operationPublishPlate' and method 'onClick'");
    target.operationPublishPlate = Utils.castView(view, R.id.operation_publish_plate, "field 'operationPublishPlate'", Button.class);
    operationPublishPlateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here rather than dereferencing the view fields that were already set
    // to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.iconModeratorPlatename = null;
    target.layoutModeratorPlatename = null;
    target.iconHotRepliesTextview = null;
    target.layoutModeratorPlatecontent = null;
    target.operationPublishPlate = null;

    // Removing the listeners drops the views' references to the target, which each anonymous
    // listener captures.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    layoutModeratorPlatenameView.setOnClickListener(null);
    layoutModeratorPlatenameView = null;
    layoutModeratorPlatecontentView.setOnClickListener(null);
    layoutModeratorPlatecontentView = null;
    operationPublishPlateView.setOnClickListener(null);
    operationPublishPlateView = null;

    this.target = null;
  }
}
