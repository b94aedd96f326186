/*
 * Extends the list screen's binding for ForbiddenManageActivity. After the parent binding runs, it
 * looks up the toolbar, the list, a refresh layout, an EditText with two icons beside it and a
 * loading overlay, and wires three debounced click listeners. unbind() lets the parent clear its
 * part first, then nulls this class's fields and listeners.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

/**
 * Binds ForbiddenManageActivity's own fields after ListCommon2Activity's binding. Its back icon
 * listener replaces the parent's; the search and voice icons also go to onClick(View).
 */
public class ForbiddenManageActivity_ViewBinding<T extends ForbiddenManageActivity> extends ListCommon2Activity_ViewBinding<T> {

  /**
   * These three views are remembered only so unbind() can detach their listeners.
   */
  private View commonToolbarIconView;

  private View postingEdittextImageview1View;

  private View postingEdittextImageview2View;

  @UiThread
  public ForbiddenManageActivity_ViewBinding(final T target, View source) {
    // Because the parent binding runs first, anything it assigns to the same target fields or
    // views is overwritten by the assignments below.
    super(target, source);

    View view;
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners pass the tapped view to onClick(View), so the activity can tell the
        // three sources apart by id.
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // A layout without listview_activity3_main stops binding right here, with the field named in
    // the exception message.
    target.listviewActivity3Main = Utils.findRequiredViewAsType(source, R.id.listview_activity3_main, "field 'listviewActivity3Main'", ListView.class);
    // The cast is to the custom SuperSwipeRefreshLayout, so any other view type under this id
    // fails the cast.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.postingEdittext = Utils.findRequiredViewAsType(source, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
    // Each icon is first found as a plain View so it can take a listener, then cast to ImageView
    // for the field.
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
    target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
    postingEdittextImageview1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
    target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
    postingEdittextImageview2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is read into a local before super.unbind(), so the nulling below still works whatever
    // the parent does to the shared field.
    T target = this.target;
    super.unbind();

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.listviewActivity3Main = null;
    target.swiperefreshlayout = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.dialogLoading = null;

    // Each stored view loses its listener before its reference is dropped, so later taps no longer
    // reach onClick(View).
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    postingEdittextImageview1View.setOnClickListener(null);
    postingEdittextImageview1View = null;
    postingEdittextImageview2View.setOnClickListener(null);
    postingEdittextImageview2View = null;
  }
}
