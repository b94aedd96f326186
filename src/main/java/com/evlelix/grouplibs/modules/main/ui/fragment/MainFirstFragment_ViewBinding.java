/*
 * Binds a MainFirstFragment to its inflated layout. The constructor finds each required view under
 * the source view, checks its type, stores it in the fragment's fields and attaches debounced
 * click listeners to three of them. Those three views are also kept in this object's own fields so
 * unbind can detach their listeners. unbind clears the fragment's view fields and the held views,
 * and a second call throws IllegalStateException.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;

public class MainFirstFragment_ViewBinding<T extends MainFirstFragment> implements Unbinder {
  /**
   * Kept so unbind can clear the fragment; null means the bindings are already cleared.
   */
  protected T target;

  /**
   * Holds a clickable view so unbind can remove its listener; the two fields below do the same for
   * the other clickable views.
   */
  private View view2131558600;

  private View view2131558601;

  private View view2131558609;

  @UiThread
  public MainFirstFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing, and castView checks
    // the view is an ImageView; the assignment to view keeps the found view for the field and
    // listener that follow.
    target.navigationNotiveIconClear = Utils.castView(view = Utils.findRequiredView(source, R.id.navigation_notive_icon_clear, "field 'navigationNotiveIconClear' and method 'onClick'"), R.id.navigation_notive_icon_clear, "field 'navigationNotiveIconClear'", ImageView.class);
    view2131558600 = view;
    // The listener passes the clicked view to onClick(View), so the fragment can tell which view
    // was clicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.navigationNotive = Utils.castView(view = Utils.findRequiredView(source, R.id.navigation_notive, "field 'navigationNotive' and method 'onClick'"), R.id.navigation_notive, "field 'navigationNotive'", RelativeLayout.class);
    view2131558601 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which does the lookup and type
    // check in one call.
    target.navigationNotiveTextview = Utils.findRequiredViewAsType(source, R.id.navigation_notive_textview, "field 'navigationNotiveTextview'", TextView.class);
    target.oftenRecyclerviewHorizontal = Utils.findRequiredViewAsType(source, R.id.often_recyclerview_horizontal, "field 'oftenRecyclerviewHorizontal'", RecyclerView.class);
    target.interestRecyclerviewHorizontal = Utils.findRequiredViewAsType(source, R.id.interest_recyclerview_horizontal, "field 'interestRecyclerviewHorizontal'", RecyclerView.class);
    target.boutiqueListView = Utils.findRequiredViewAsType(source, R.id.boutique_listview, "field 'boutiqueListView'", ListView.class);
    target.madeTheListTextview = Utils.findRequiredViewAsType(source, R.id.made_the_list_textview, "field 'madeTheListTextview'", TextView.class);
    target.madeTheListRl = Utils.castView(view = Utils.findRequiredView(source, R.id.made_the_list_rl, "field 'madeTheListRl' and method 'onClick'"), R.id.made_the_list_rl, "field 'madeTheListRl'", RelativeLayout.class);
    view2131558609 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the two listeners above, this one calls the no-argument onClick overload.
        target.onClick();
      }
    });
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, after which target and the held views are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.navigationNotiveIconClear = null;
    target.navigationNotive = null;
    target.navigationNotiveTextview = null;
    target.oftenRecyclerviewHorizontal = null;
    target.interestRecyclerviewHorizontal = null;
    target.boutiqueListView = null;
    target.madeTheListTextview = null;
    target.madeTheListRl = null;
    target.swiperefreshlayout = null;

    // Removing the listeners stops the anonymous listeners, which capture target, from keeping the
    // fragment reachable through these views.
    view2131558600.setOnClickListener(null);
    view2131558600 = null;
    view2131558601.setOnClickListener(null);
    view2131558601 = null;
    view2131558609.setOnClickListener(null);
    view2131558609 = null;

    this.target = null;
  }
}
