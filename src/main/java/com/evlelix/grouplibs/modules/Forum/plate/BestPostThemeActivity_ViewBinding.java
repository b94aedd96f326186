/*
 * Binds BestPostThemeActivity's toolbar, search box, posting list and count views from the
 * inflated layout into the activity's fields, after the parent binding has bound its own views.
 * Five of these views also get debouncing click listeners, and all of them forward to the single
 * target.onClick, which has to tell them apart by view id. The binding keeps those five views in
 * its own fields so that unbind can detach the listeners and null every field it set on the
 * target.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.ListCommon2Activity_ViewBinding;

public class BestPostThemeActivity_ViewBinding<T extends BestPostThemeActivity> extends ListCommon2Activity_ViewBinding<T> {
  /**
   * Each of these fields holds one view that got a click listener in the constructor, so that
   * unbind can remove that listener later.
   */
  private View view2131624604;

  private View view2131624606;

  private View view2131624342;

  private View view2131624090;

  private View view2131624091;

  @UiThread
  public BestPostThemeActivity_ViewBinding(final T target, View source) {
    // The parent binding runs first, and unbind later reads the target back from the inherited
    // target field.
    super(target, source);

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, and the quoted text names the field in that error.
    target.postingPushlishNewpost = Utils.findRequiredViewAsType(source, R.id.posting_pushlish_newpost, "field 'postingPushlishNewpost'", Button.class);
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SuperSwipeRefreshLayout.class);
    target.textviewForrecordCountLayout = Utils.findRequiredViewAsType(source, R.id.textview_forrecord_count_layout, "field 'textviewForrecordCountLayout'", LinearLayout.class);
    target.textviewForrecordCountRl = Utils.findRequiredViewAsType(source, R.id.Relayout_textview_forrecord_count_layout, "field 'textviewForrecordCountRl'", RelativeLayout.class);
    // For views that need a listener, the lookup and the cast are done as separate steps, so the
    // same raw View can be stored on the target and also kept here for unbind.
    View view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // The debouncing listener drops rapid repeat clicks, then hands the clicked view to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2' and method 'onClick'");
    target.commonToolbarIcon2 = Utils.castView(view, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    view2131624606 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    // The search box is bound as a click target as well as a field, so tapping it also reaches
    // target.onClick with its own id.
    view = Utils.findRequiredView(source, R.id.posting_edittext, "field 'postingEdittext' and method 'onClick'");
    target.postingEdittext = Utils.castView(view, R.id.posting_edittext, "field 'postingEdittext'", EditText.class);
    view2131624342 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1' and method 'onClick'");
    target.postingEdittextImageview1 = Utils.castView(view, R.id.posting_edittext_imageview1, "field 'postingEdittextImageview1'", ImageView.class);
    view2131624090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2' and method 'onClick'");
    target.postingEdittextImageview2 = Utils.castView(view, R.id.posting_edittext_imageview2, "field 'postingEdittextImageview2'", ImageView.class);
    view2131624091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forumPostingCount = Utils.findRequiredViewAsType(source, R.id.forum_posting_count, "field 'forumPostingCount'", TextView.class);
    target.postingListview = Utils.findRequiredViewAsType(source, R.id.posting_listview, "field 'postingListview'", ListView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local before super.unbind runs, so the clearing below works on
    // that copy whatever the parent does to its own reference.
    T target = this.target;
    super.unbind();

    target.postingPushlishNewpost = null;
    target.swiperefreshlayout = null;
    target.textviewForrecordCountLayout = null;
    target.textviewForrecordCountRl = null;
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.postingEdittext = null;
    target.postingEdittextImageview1 = null;
    target.postingEdittextImageview2 = null;
    target.forumPostingCount = null;
    target.postingListview = null;

    // Each listener is detached before its view is dropped, so none of these views keeps a path to
    // the activity. These fields are null after the first call, so a second unbind would fail
    // here.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624606.setOnClickListener(null);
    view2131624606 = null;
    view2131624342.setOnClickListener(null);
    view2131624342 = null;
    view2131624090.setOnClickListener(null);
    view2131624090 = null;
    view2131624091.setOnClickListener(null);
    view2131624091 = null;
  }
}
