/*
 * Resolves fifteen views under source into ModeratorOperationActivity's fields: ten RelativeLayout
 * rows, the toolbar with its title and two icons, and one more TextView. Eleven of them, the ten
 * rows and the first toolbar icon, get debounced listeners that pass the tapped view to the shared
 * onClick(View), so the activity tells them apart by id. Each clickable view is also kept in its
 * own field, which unbind() uses to detach the listener before dropping the reference.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds the moderator's operation rows and toolbar. Every row and the back icon go to
 * onClick(View), which opens the matching management screen.
 */
public class ModeratorOperationActivity_ViewBinding<T extends ModeratorOperationActivity> implements Unbinder {
  /**
   * Cleared last in unbind(); a null here means the binding is already released.
   */
  protected T target;

  /**
   * This field and the ten after it match the clickable views one for one and exist only for
   * unbind().
   */
  private View refreshPlateLayoutView;

  private View forbiddenManageLayoutView;

  private View reportManageLayoutView;

  private View matemoderatorManageLayoutView;

  private View deletePostManageLayoutView;

  private View essenceManageLayoutView;

  private View topManageLayoutView;

  private View applyClosePlateLayoutView;

  private View applyDeletePlateLayoutView;

  private View commonToolbarIconView;

  private View newpostLayoutView;

  @UiThread
  public ModeratorOperationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every row follows the same four steps: find it by id, cast it for the target field, remember
    // it, then attach a listener.
    view = Utils.findRequiredView(source, R.id.refresh_plate_layout, "field 'refreshPlateLayout' and method 'onClick'");
    target.refreshPlateLayout = Utils.castView(view, R.id.refresh_plate_layout, "field 'refreshPlateLayout'", RelativeLayout.class);
    refreshPlateLayoutView = view;
    // One shared onClick(View) serves every row, and the tapped view is passed through unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A layout without forbidden_manage_layout fails here with an IllegalStateException naming
    // both the field and onClick.
    view = Utils.findRequiredView(source, R.id.forbidden_manage_layout, "field 'forbiddenManageLayout' and method 'onClick'");
    target.forbiddenManageLayout = Utils.castView(view, R.id.forbidden_manage_layout, "field 'forbiddenManageLayout'", RelativeLayout.class);
    forbiddenManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups run in the order written, so the first missing id is the one reported.
    view = Utils.findRequiredView(source, R.id.report_manage_layout, "field 'reportManageLayout' and method 'onClick'");
    target.reportManageLayout = Utils.castView(view, R.id.report_manage_layout, "field 'reportManageLayout'", RelativeLayout.class);
    reportManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row itself is the click target; matemoderatorManageLayoutTextview, bound near the end,
    // is looked up separately and gets no listener.
    view = Utils.findRequiredView(source, R.id.matemoderator_manage_layout, "field 'matemoderatorManageLayout' and method 'onClick'");
    target.matemoderatorManageLayout = Utils.castView(view, R.id.matemoderator_manage_layout, "field 'matemoderatorManageLayout'", RelativeLayout.class);
    matemoderatorManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The delete-post, essence and top rows repeat the same pattern; only the id, the field and
    // the stored view differ.
    view = Utils.findRequiredView(source, R.id.delete_post_manage_layout, "field 'deletePostManageLayout' and method 'onClick'");
    target.deletePostManageLayout = Utils.castView(view, R.id.delete_post_manage_layout, "field 'deletePostManageLayout'", RelativeLayout.class);
    deletePostManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.essence_manage_layout, "field 'essenceManageLayout' and method 'onClick'");
    target.essenceManageLayout = Utils.castView(view, R.id.essence_manage_layout, "field 'essenceManageLayout'", RelativeLayout.class);
    essenceManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_manage_layout, "field 'topManageLayout' and method 'onClick'");
    target.topManageLayout = Utils.castView(view, R.id.top_manage_layout, "field 'topManageLayout'", RelativeLayout.class);
    topManageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_close_plate_layout, "field 'applyClosePlateLayout' and method 'onClick'");
    target.applyClosePlateLayout = Utils.castView(view, R.id.apply_close_plate_layout, "field 'applyClosePlateLayout'", RelativeLayout.class);
    applyClosePlateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.apply_delete_plate_layout, "field 'applyDeletePlateLayout' and method 'onClick'");
    // castView throws if the view under this id is not a RelativeLayout, so changing a row's root
    // type in the layout breaks binding.
    target.applyDeletePlateLayout = Utils.castView(view, R.id.apply_delete_plate_layout, "field 'applyDeletePlateLayout'", RelativeLayout.class);
    applyDeletePlateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back icon is wired the same way as the rows, so onClick(View) sees it alongside them and
    // must separate it by common_toolbar_icon.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // Because this is a DebouncingOnClickListener, a tap that arrives before the previous click
    // has been handled is dropped rather than firing onClick(View) again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three toolbar views are bound without listeners, so common_toolbar_icon2 takes no
    // clicks through this binding.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // newpost_layout is looked up after the toolbar but is bound exactly like the other rows.
    view = Utils.findRequiredView(source, R.id.newpost_layout, "field 'newpostLayout' and method 'onClick'");
    target.newpostLayout = Utils.castView(view, R.id.newpost_layout, "field 'newpostLayout'", RelativeLayout.class);
    newpostLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A plain TextView lookup with no listener.
    target.matemoderatorManageLayoutTextview = Utils.findRequiredViewAsType(source, R.id.matemoderator_manage_layout_textview, "field 'matemoderatorManageLayoutTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call stops here, before any stored view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // All fifteen fields are nulled, including the four that never had a listener.
    target.refreshPlateLayout = null;
    target.forbiddenManageLayout = null;
    target.reportManageLayout = null;
    target.matemoderatorManageLayout = null;
    target.deletePostManageLayout = null;
    target.essenceManageLayout = null;
    target.topManageLayout = null;
    target.applyClosePlateLayout = null;
    target.applyDeletePlateLayout = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.newpostLayout = null;
    target.matemoderatorManageLayoutTextview = null;

    // Each of the eleven stored views loses the listener set in the constructor before its
    // reference is dropped, so later taps no longer reach onClick(View).
    refreshPlateLayoutView.setOnClickListener(null);
    refreshPlateLayoutView = null;
    forbiddenManageLayoutView.setOnClickListener(null);
    forbiddenManageLayoutView = null;
    reportManageLayoutView.setOnClickListener(null);
    reportManageLayoutView = null;
    matemoderatorManageLayoutView.setOnClickListener(null);
    matemoderatorManageLayoutView = null;
    deletePostManageLayoutView.setOnClickListener(null);
    deletePostManageLayoutView = null;
    essenceManageLayoutView.setOnClickListener(null);
    essenceManageLayoutView = null;
    topManageLayoutView.setOnClickListener(null);
    topManageLayoutView = null;
    applyClosePlateLayoutView.setOnClickListener(null);
    applyClosePlateLayoutView = null;
    applyDeletePlateLayoutView.setOnClickListener(null);
    applyDeletePlateLayoutView = null;
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    newpostLayoutView.setOnClickListener(null);
    newpostLayoutView = null;

    // Nulling target last is what trips the guard above on a repeated call.
    this.target = null;
  }
}
