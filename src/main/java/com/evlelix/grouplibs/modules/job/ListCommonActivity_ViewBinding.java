/*
 * Binds ListCommonActivity's annotated fields to views found by id under the source view, and
 * gives the voice and search icons click listeners that forward to target.onClick. Each lookup
 * passes a description of its field, and the typed lookups also pass the expected class. unbind
 * nulls every bound field and detaches both click listeners, so the binding no longer reaches the
 * activity's views through them.
 */
package com.evlelix.grouplibs.modules.job;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.common.ui.CommonActivity_ViewBinding;

public class ListCommonActivity_ViewBinding<T extends ListCommonActivity> extends CommonActivity_ViewBinding<T> {
  /**
   * Holds the voice icon view so unbind can remove its click listener; view2131624411 does the
   * same for the search icon.
   */
  private View view2131624412;
  private View view2131624411;

  @UiThread
  public ListCommonActivity_ViewBinding(final T target, View source) {
    // The parent binding handles the CommonActivity fields first.
    super(target, source);

    View view;
    target.framelayout_search = Utils.findRequiredViewAsType(source, R.id.framelayout_search, "field 'framelayout_search'", FrameLayout.class);
    target.relativeLayout_search_input = Utils.findRequiredViewAsType(source, R.id.relativeLayout_search_input, "field 'relativeLayout_search_input'", RelativeLayout.class);
    // The click-target views are looked up untyped first, so the same view can be kept for unbind
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.imageView_voice, "field 'imageView_voice' and method 'onClick'");
    target.imageView_voice = Utils.castView(view, R.id.imageView_voice, "field 'imageView_voice'", ImageView.class);
    view2131624412 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that come in quick succession, then
    // forwards to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_search, "field 'imageView_search' and method 'onClick'");
    target.imageView_search = Utils.castView(view, R.id.imageView_search, "field 'imageView_search'", ImageView.class);
    view2131624411 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining fields need no listener: they are looked up as their declared types, and
    // count_info, layoutLoading and layoutEmpty stay plain Views.
    target.edittext_keyword = Utils.findRequiredViewAsType(source, R.id.edittext_keyword, "field 'edittext_keyword'", EditText.class);
    target.count_info = Utils.findRequiredView(source, R.id.count_info, "field 'count_info'");
    target.count_info_center = Utils.findRequiredViewAsType(source, R.id.count_info_center, "field 'count_info_center'", TextView.class);
    target.count_info_left = Utils.findRequiredViewAsType(source, R.id.count_info_left, "field 'count_info_left'", TextView.class);
    target.count_info_right = Utils.findRequiredViewAsType(source, R.id.count_info_right, "field 'count_info_right'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.dialog_loading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialog_loading'", RelativeLayout.class);
    target.layoutLoading = Utils.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'");
    target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.textWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field 'textWarnning'", TextView.class);
    target.textToDo = Utils.findRequiredViewAsType(source, R.id.common_text_tologin, "field 'textToDo'", TextView.class);
  }

  @Override
  public void unbind() {
    // Target is read into a local before super.unbind, so the fields can still be cleared even if
    // the parent resets this.target.
    T target = this.target;
    super.unbind();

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
    target.layoutLoading = null;
    target.layoutEmpty = null;
    target.textWarnning = null;
    target.textToDo = null;

    // Removing the listeners drops the anonymous classes' hold on target, and nulling the views
    // releases them as well.
    view2131624412.setOnClickListener(null);
    view2131624412 = null;
    view2131624411.setOnClickListener(null);
    view2131624411 = null;
  }
}
