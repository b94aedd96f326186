/*
 * Looks up NewThemePostActivity's post-form views in a given root view, stores each in the
 * activity's fields, and attaches click handling to five of them. The constructor does every
 * lookup at once and fails fast: a missing id or a view of the wrong class throws an exception
 * whose message carries the field description string. Each clickable view gets its own debouncing
 * listener that forwards the tapped view to target.onClick(View), so that method has to tell the
 * five apart by id. unbind() reverses the work once: it nulls the activity's view fields, detaches
 * the listeners and drops the target.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * Binds NewThemePostActivity's toolbar, title and content editors and publish button; the five
 * clickable views share onClick(View).
 */
public class NewThemePostActivity_ViewBinding<T extends NewThemePostActivity> implements Unbinder {
  /**
   * The activity whose fields are filled; unbind() sets it to null, and that null is how a repeat
   * unbind() is detected.
   */
  protected T target;

  /**
   * This and the four View fields below hold the same clickable views the activity holds, so
   * unbind() can still detach their listeners after it has nulled the activity's own fields.
   */
  private View commonToolbarIconView;

  private View publishnewpostThemeEdittextView;

  private View publishnewpostThemeEdittextDeleteallbuttonView;

  private View operationConfirmPublishpostView;

  private View pyblishnewpostIshowdmqplayerView;

  /**
   * Must run on the UI thread, with source being a root that contains every listed id; a lookup
   * failure stops binding partway and leaves the fields and listeners set so far in place.
   */
  @UiThread
  public NewThemePostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    // Clickable views are fetched untyped first and then cast, so the same View object can be
    // saved for unbind() and given a listener.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    commonToolbarIconView = view;
    // The debouncing listener drops rapid repeat taps and passes the tapped view through, so
    // onClick(View) can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext' and method 'onClick'");
    target.publishnewpostThemeEdittext = Utils.castView(view, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
    publishnewpostThemeEdittextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
    target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
    publishnewpostThemeEdittextDeleteallbuttonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the five views bound with findRequiredView plus castView get listeners; this counter,
    // the loading layout, the content editor and the content counter are plain references.
    target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    operationConfirmPublishpostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.publishnewpostContentEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_content_edittext, "field 'publishnewpostContentEdittext'", EditText.class);
    target.postcontentCount = Utils.findRequiredViewAsType(source, R.id.postcontent_count, "field 'postcontentCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer' and method 'onClick'");
    target.pyblishnewpostIshowdmqplayer = Utils.castView(view, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer'", ImageButton.class);
    pyblishnewpostIshowdmqplayerView = view;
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
    // A second unbind() throws here, before it can touch the saved View fields that the first call
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first; the saved copies below still allow the listeners to
    // be removed afterward.
    target.commonToolbar = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon = null;
    target.publishnewpostThemeEdittext = null;
    target.publishnewpostThemeEdittextDeleteallbutton = null;
    target.publishnewpostThemeEdittextCount = null;
    target.operationConfirmPublishpost = null;
    target.dialogLoading = null;
    target.publishnewpostContentEdittext = null;
    target.postcontentCount = null;
    target.pyblishnewpostIshowdmqplayer = null;

    // Removing each listener breaks the link from the view to the anonymous listener, which
    // captures target.
    commonToolbarIconView.setOnClickListener(null);
    commonToolbarIconView = null;
    publishnewpostThemeEdittextView.setOnClickListener(null);
    publishnewpostThemeEdittextView = null;
    publishnewpostThemeEdittextDeleteallbuttonView.setOnClickListener(null);
    publishnewpostThemeEdittextDeleteallbuttonView = null;
    operationConfirmPublishpostView.setOnClickListener(null);
    operationConfirmPublishpostView = null;
    pyblishnewpostIshowdmqplayerView.setOnClickListener(null);
    pyblishnewpostIshowdmqplayerView = null;

    // Clearing target last is what makes a later unbind() fail the check at the top.
    this.target = null;
  }
}
