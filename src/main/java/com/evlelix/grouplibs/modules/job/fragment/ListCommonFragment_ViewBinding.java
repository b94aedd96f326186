/*
 * Wires the shared list layout to a ListCommonFragment. Every bound field is looked up as a
 * required view and cast to its declared type. Only the toolbar icon gets a click listener, which
 * forwards to the fragment's onClick to go back. unbind clears all fourteen fields, detaches that
 * listener and forgets the target; calling it again throws.
 */
package com.evlelix.grouplibs.modules.job.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;

public class ListCommonFragment_ViewBinding<T extends ListCommonFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener it was given.
   */
  private View view2131624604;

  @UiThread
  public ListCommonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup fail at bind time with the quoted field description, instead
    // of surfacing later as a null field.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // Debounced, so rapid repeated taps on the return icon produce one back press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.framelayout_search = Utils.findRequiredViewAsType(source, R.id.framelayout_search, "field 'framelayout_search'", FrameLayout.class);
    target.relativeLayout_search_input = Utils.findRequiredViewAsType(source, R.id.relativeLayout_search_input, "field 'relativeLayout_search_input'", RelativeLayout.class);
    target.imageView_voice = Utils.findRequiredViewAsType(source, R.id.imageView_voice, "field 'imageView_voice'", ImageView.class);
    target.imageView_search = Utils.findRequiredViewAsType(source, R.id.imageView_search, "field 'imageView_search'", ImageView.class);
    target.edittext_keyword = Utils.findRequiredViewAsType(source, R.id.edittext_keyword, "field 'edittext_keyword'", EditText.class);
    // count_info is stored as a plain View with no cast, matching its declared type, while the
    // other fields are cast to their widget classes.
    target.count_info = Utils.findRequiredView(source, R.id.count_info, "field 'count_info'");
    target.count_info_center = Utils.findRequiredViewAsType(source, R.id.count_info_center, "field 'count_info_center'", TextView.class);
    target.count_info_left = Utils.findRequiredViewAsType(source, R.id.count_info_left, "field 'count_info_left'", TextView.class);
    target.count_info_right = Utils.findRequiredViewAsType(source, R.id.count_info_right, "field 'count_info_right'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.dialog_loading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialog_loading'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; target is null only after the first one has completed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.framelayout_search = null;
    target.relativeLayout_search_input = null;
    target.imageView_voice = null;
    target.imageView_search = null;
    target.edittext_keyword = null;
    target.count_info = null;
    target.count_info_center = null;
    target.count_info_left = null;
    target.count_info_right = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.dialog_loading = null;

    // The listener is detached as well as the reference dropped, so the view no longer holds the
    // fragment through the anonymous listener.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;

    this.target = null;
  }
}
