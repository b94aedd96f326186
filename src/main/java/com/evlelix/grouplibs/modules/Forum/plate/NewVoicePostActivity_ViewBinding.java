/*
 * Connects a NewVoicePostActivity to the views of its inflated layout. The constructor looks up
 * each required id under source, casts the view to the declared widget type and stores it in the
 * matching target field. Seven of these views also get a debounced click listener that forwards to
 * target.onClick, and they are kept in private fields so their listeners can be detached later.
 * unbind must run once after construction: it nulls every target field, removes the seven
 * listeners and drops the target, and any further call throws IllegalStateException.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class NewVoicePostActivity_ViewBinding<T extends NewVoicePostActivity> implements Unbinder {
  /**
   * Kept until unbind and null afterwards; unbind checks it to detect a repeated call.
   */
  protected T target;

  /**
   * Each of these seven fields holds one view that got a click listener in the constructor, so
   * unbind can still reach it after the target's fields are nulled.
   */
  private View view2131624604;

  private View view2131624211;

  private View view2131624519;

  private View view2131624521;

  private View view2131624363;

  private View view2131624516;

  private View view2131624213;

  @UiThread
  public NewVoicePostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source, and the message includes this
    // description, so a layout missing any of these ids stops binding here.
    view = Utils.findRequiredView(source, R.id.common_toolbar_icon, "field 'commonToolbarIcon' and method 'onClick'");
    // castView checks the found view against ImageView and names the field if the layout holds
    // another type; the same view is then stored and given a listener.
    target.commonToolbarIcon = Utils.castView(view, R.id.common_toolbar_icon, "field 'commonToolbarIcon'", ImageView.class);
    view2131624604 = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the current one
    // has been handled on the main thread. Every listener here forwards to the single
    // target.onClick, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views that need no listener use findRequiredViewAsType, which does the lookup and the cast
    // in one call.
    target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field 'commonToolbarTitle'", TextView.class);
    target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field 'commonToolbarIcon2'", ImageView.class);
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
    target.dialogLoading = Utils.findRequiredViewAsType(source, R.id.dialog_loading, "field 'dialogLoading'", RelativeLayout.class);
    target.publishnewpostThemeEdittext = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext, "field 'publishnewpostThemeEdittext'", EditText.class);
    view = Utils.findRequiredView(source, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton' and method 'onClick'");
    target.publishnewpostThemeEdittextDeleteallbutton = Utils.castView(view, R.id.publishnewpost_theme_edittext_deleteallbutton, "field 'publishnewpostThemeEdittextDeleteallbutton'", ImageView.class);
    view2131624211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publishnewpostThemeEdittextCount = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_count, "field 'publishnewpostThemeEdittextCount'", TextView.class);
    target.newVoicepostExpiryDaysTextview = Utils.findRequiredViewAsType(source, R.id.new_voicepost_expiry_days_textview, "field 'newVoicepostExpiryDaysTextview'", TextView.class);
    target.newVoicepostExpiryDays = Utils.findRequiredViewAsType(source, R.id.new_voicepost_expiry_days, "field 'newVoicepostExpiryDays'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.voice_newpost_icon_play, "field 'voiceNewpostIconPlay' and method 'onClick'");
    target.voiceNewpostIconPlay = Utils.castView(view, R.id.voice_newpost_icon_play, "field 'voiceNewpostIconPlay'", ImageView.class);
    view2131624519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.voiceNewpostBegin = Utils.findRequiredViewAsType(source, R.id.voice_newpost_begin, "field 'voiceNewpostBegin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.voice_newpost_angin, "field 'voiceNewpostAngin' and method 'onClick'");
    target.voiceNewpostAngin = Utils.castView(view, R.id.voice_newpost_angin, "field 'voiceNewpostAngin'", TextView.class);
    view2131624521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These pyblishnewpost ids bind ImageButton, not ImageView, so the activity's field types must
    // match or castView throws.
    view = Utils.findRequiredView(source, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer' and method 'onClick'");
    target.pyblishnewpostIshowdmqplayer = Utils.castView(view, R.id.pyblishnewpost_ishowdmqplayer, "field 'pyblishnewpostIshowdmqplayer'", ImageButton.class);
    view2131624363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pyblishnewpost_rewarded, "field 'pyblishnewpostRewarded' and method 'onClick'");
    target.pyblishnewpostRewarded = Utils.castView(view, R.id.pyblishnewpost_rewarded, "field 'pyblishnewpostRewarded'", ImageButton.class);
    view2131624516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.publishnewpostThemeEdittextLayout = Utils.findRequiredViewAsType(source, R.id.publishnewpost_theme_edittext_layout, "field 'publishnewpostThemeEdittextLayout'", LinearLayout.class);
    // The publish button is a Button, and like the others its clicks go to target.onClick.
    view = Utils.findRequiredView(source, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost' and method 'onClick'");
    target.operationConfirmPublishpost = Utils.castView(view, R.id.operation_confirm_publishpost, "field 'operationConfirmPublishpost'", Button.class);
    view2131624213 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookup order only decides which missing id is reported first when several are absent.
    target.voiceNewpostRecordTextview = Utils.findRequiredViewAsType(source, R.id.voice_newpost_record_textview, "field 'voiceNewpostRecordTextview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws, so callers must unbind exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the view tree.
    target.commonToolbarIcon = null;
    target.commonToolbarTitle = null;
    target.commonToolbarIcon2 = null;
    target.commonToolbar = null;
    target.dialogLoading = null;
    target.publishnewpostThemeEdittext = null;
    target.publishnewpostThemeEdittextDeleteallbutton = null;
    target.publishnewpostThemeEdittextCount = null;
    target.newVoicepostExpiryDaysTextview = null;
    target.newVoicepostExpiryDays = null;
    target.voiceNewpostIconPlay = null;
    target.voiceNewpostBegin = null;
    target.voiceNewpostAngin = null;
    target.pyblishnewpostIshowdmqplayer = null;
    target.pyblishnewpostRewarded = null;
    target.publishnewpostThemeEdittextLayout = null;
    target.operationConfirmPublishpost = null;
    target.voiceNewpostRecordTextview = null;

    // Listeners are removed through the kept views because the target fields were just nulled.
    // Each anonymous listener holds the target, so detaching it also drops that reference.
    view2131624604.setOnClickListener(null);
    view2131624604 = null;
    view2131624211.setOnClickListener(null);
    view2131624211 = null;
    view2131624519.setOnClickListener(null);
    view2131624519 = null;
    view2131624521.setOnClickListener(null);
    view2131624521 = null;
    view2131624363.setOnClickListener(null);
    view2131624363 = null;
    view2131624516.setOnClickListener(null);
    view2131624516 = null;
    view2131624213.setOnClickListener(null);
    view2131624213 = null;

    // Cleared last so that any later call hits the check above.
    this.target = null;
  }
}
