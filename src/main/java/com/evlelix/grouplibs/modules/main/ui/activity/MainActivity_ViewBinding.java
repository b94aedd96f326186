/*
 * Attaches MainActivity's view fields to a layout: the four bottom tabs with their icons and
 * labels, the toolbars, radio buttons in two toolbar groups, unread markers and badge views. Each
 * view is fetched by id from source and cast to its field's declared type. The four tab containers
 * are also kept in private fields and given debouncing click listeners that forward to
 * MainActivity.onClick. unbind reverses this once: it nulls every target field, strips the four
 * listeners and clears target, so calling it twice throws.
 */
package com.evlelix.grouplibs.modules.main.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {

   /**
    * Set in the constructor and cleared last in unbind; a null value marks the bindings as already
    * cleared.
    */
   protected T target;

   /**
    * Four private fields hold the tab containers that get click listeners, so unbind can still
    * reach them after the target fields are nulled; each is assigned right after its lookup.
    */
   private View view2131624465;

   private View view2131624469;

   private View view2131624473;

   private View view2131624476;

   @UiThread
   public MainActivity_ViewBinding(final T target, View source) {
      this.target = target;
      // Views without click handling go through findRequiredViewAsType, which finds and casts in
      // one step. It fails with the given field description if the id is absent or the type does
      // not match.
      target.commonToolbarIcon = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon, "field \'commonToolbarIcon\'", ImageView.class);
      target.commonToolbarIcon2 = Utils.findRequiredViewAsType(source, R.id.common_toolbar_icon2, "field \'commonToolbarIcon2\'", ImageView.class);
      target.commonToolbarTitle = Utils.findRequiredViewAsType(source, R.id.common_toolbar_title, "field \'commonToolbarTitle\'", TextView.class);
      target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field \'commonToolbar\'", Toolbar.class);
      target.mainTabDmqImg = Utils.findRequiredViewAsType(source, R.id.main_tab_dmq_img, "field \'mainTabDmqImg\'", ImageView.class);
      target.mainTabDmqText = Utils.findRequiredViewAsType(source, R.id.main_tab_dmq_text, "field \'mainTabDmqText\'", TextView.class);
      // Clickable tabs use a two-step lookup: findRequiredView, then castView to the
      // RelativeLayout field type. This keeps the untyped view available to store and to receive a
      // listener.
      View view = Utils.findRequiredView(source, R.id.main_tab_dmq, "field \'mainTabDmq\' and method \'onClick\'");
      target.mainTabDmq = Utils.castView(view, R.id.main_tab_dmq, "field \'mainTabDmq\'", RelativeLayout.class);
      view2131624465 = view;
      // Rapid repeat taps are not all delivered. Those that are reach onClick with the tapped
      // view, and its id decides which tab is meant.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // The forum tab follows the same pattern as the one above: the image and text are plain
      // lookups, and only the container is clickable.
      target.mainTabForumImg = Utils.findRequiredViewAsType(source, R.id.main_tab_forum_img, "field \'mainTabForumImg\'", ImageView.class);
      target.mainTabForumText = Utils.findRequiredViewAsType(source, R.id.main_tab_forum_text, "field \'mainTabForumText\'", TextView.class);
      view = Utils.findRequiredView(source, R.id.main_tab_forum, "field \'mainTabForum\' and method \'onClick\'");
      target.mainTabForum = Utils.castView(view, R.id.main_tab_forum, "field \'mainTabForum\'", RelativeLayout.class);
      view2131624469 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // The job tab uses the same image, text and clickable container arrangement.
      target.mainTabJobImg = Utils.findRequiredViewAsType(source, R.id.main_tab_job_img, "field \'mainTabJobImg\'", ImageView.class);
      target.mainTabJobText = Utils.findRequiredViewAsType(source, R.id.main_tab_job_text, "field \'mainTabJobText\'", TextView.class);
      view = Utils.findRequiredView(source, R.id.main_tab_job, "field \'mainTabJob\' and method \'onClick\'");
      target.mainTabJob = Utils.castView(view, R.id.main_tab_job, "field \'mainTabJob\'", RelativeLayout.class);
      view2131624473 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // The mine tab's image and label are bound here, but its clickable container is bound
      // further down, after the toolbar views.
      target.mainTabMineImg = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_img, "field \'mainTabMineImg\'", ImageView.class);
      target.mainTabMineText = Utils.findRequiredViewAsType(source, R.id.main_tab_mine_text, "field \'mainTabMineText\'", TextView.class);
      target.mainLayoutTabitems = Utils.findRequiredViewAsType(source, R.id.main_layout_tabitems, "field \'mainLayoutTabitems\'", LinearLayout.class);
      target.invalidLine = Utils.findRequiredViewAsType(source, R.id.invalid_line, "field \'invalidLine\'", LinearLayout.class);
      target.mainLayoutMain = Utils.findRequiredViewAsType(source, R.id.main_layout_main, "field \'mainLayoutMain\'", LinearLayout.class);
      target.activityMain = Utils.findRequiredViewAsType(source, R.id.activity_main, "field \'activityMain\'", RelativeLayout.class);
      // The three badge views are looked up as MaterialBadgeTextView, so a different type in the
      // layout fails here rather than at first use.
      target.messageCountUnknown = Utils.findRequiredViewAsType(source, R.id.messageCount_unknown, "field \'messageCountUnknown\'", MaterialBadgeTextView.class);
      target.mPCUnreadMsgs = Utils.findRequiredViewAsType(source, R.id.pc_unread_msg_hint, "field \'mPCUnreadMsgs\'", MaterialBadgeTextView.class);
      target.mForumUnreadMsgs = Utils.findRequiredViewAsType(source, R.id.forum_unread_msg_hint, "field \'mForumUnreadMsgs\'", MaterialBadgeTextView.class);
      // Radio buttons of the first toolbar group, whose RadioGroup follows; this binding attaches
      // no listener to them.
      target.mainChoicePlate = Utils.findRequiredViewAsType(source, R.id.main_choice_plate, "field \'mainChoicePlate\'", RadioButton.class);
      target.mainPhoneTalk = Utils.findRequiredViewAsType(source, R.id.main_phone_talk, "field \'mainPhoneTalk\'", RadioButton.class);
      target.mainMyFriend = Utils.findRequiredViewAsType(source, R.id.main_my_friend, "field \'mainMyFriend\'", RadioButton.class);
      target.radiogroupToolbar = Utils.findRequiredViewAsType(source, R.id.radiogroup_toolbar, "field \'radiogroupToolbar\'", RadioGroup.class);
      target.tapIconLabel = Utils.findRequiredViewAsType(source, R.id.tap_icon_label, "field \'tapIconLabel\'", TextView.class);
      target.imageview_backicon_1 = Utils.findRequiredViewAsType(source, R.id.imageview_backicon_1, "field \'imageview_backicon_1\'", ImageView.class);
      target.mainToolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field \'mainToolbar\'", Toolbar.class);
      // The mine tab container, the fourth clickable view, is stored in view2131624476 so unbind
      // can detach its listener.
      view = Utils.findRequiredView(source, R.id.main_tab_mine, "field \'mainTabMine\' and method \'onClick\'");
      target.mainTabMine = Utils.castView(view, R.id.main_tab_mine, "field \'mainTabMine\'", RelativeLayout.class);
      view2131624476 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // Unread markers are bound as plain ImageViews with no listener.
      target.messageUnread = Utils.findRequiredViewAsType(source, R.id.message_unread, "field \'messageUnread\'", ImageView.class);
      target.applicationUnread = Utils.findRequiredViewAsType(source, R.id.application_unread, "field \'applicationUnread\'", ImageView.class);
      // Radio buttons of the forum toolbar group, whose RadioGroup is bound just after; like the
      // first group, they get no listener here.
      target.mainHorizonPlate = Utils.findRequiredViewAsType(source, R.id.main_horizon_plate, "field \'mainHorizonPlate\'", RadioButton.class);
      target.mainForumTab = Utils.findRequiredViewAsType(source, R.id.main_forum_tab, "field \'mainForumTab\'", RadioButton.class);
      target.mainInformationTab = Utils.findRequiredViewAsType(source, R.id.main_information_tab, "field \'mainInformationTab\'", RadioButton.class);
      target.mainTianShiYanTab = Utils.findRequiredViewAsType(source, R.id.main_tianshiyan_tab, "field \'mainTianShiYanTab\'", RadioButton.class);
      target.radiogroupToolbarForum = Utils.findRequiredViewAsType(source, R.id.radiogroup_toolbar_forum, "field \'radiogroupToolbarForum\'", RadioGroup.class);
      target.imageview_backicon_2 = Utils.findRequiredViewAsType(source, R.id.imageview_backicon_2, "field \'imageview_backicon_2\'", ImageView.class);
      target.tapIconMine = Utils.findRequiredViewAsType(source, R.id.tap_icon_mine, "field \'tapIconMine\'", ImageView.class);
      target.messageUnreadMine = Utils.findRequiredViewAsType(source, R.id.message_unread_mine, "field \'messageUnreadMine\'", ImageView.class);
      // This is the last lookup; after it, every field set by this constructor holds a view.
      target.mainToolbarForum = Utils.findRequiredViewAsType(source, R.id.main_toolbar_forum, "field \'mainToolbarForum\'", Toolbar.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      // Read into a local so the guard and the nulling below use the same reference.
      T target = this.target;
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      // Clears every field the constructor set, so code in MainActivity that reads them after
      // unbind sees null.
      target.commonToolbarIcon = null;
      target.commonToolbarIcon2 = null;
      target.commonToolbarTitle = null;
      target.commonToolbar = null;
      target.mainTabDmqImg = null;
      target.mainTabDmqText = null;
      target.mainTabDmq = null;
      target.mainTabForumImg = null;
      target.mainTabForumText = null;
      target.mainTabForum = null;
      target.mainTabJobImg = null;
      target.mainTabJobText = null;
      target.mainTabJob = null;
      target.mainTabMineImg = null;
      target.mainTabMineText = null;
      target.mainLayoutTabitems = null;
      target.invalidLine = null;
      target.mainLayoutMain = null;
      target.activityMain = null;
      target.messageCountUnknown = null;
      target.mPCUnreadMsgs = null;
      target.mForumUnreadMsgs = null;
      target.mainChoicePlate = null;
      target.mainPhoneTalk = null;
      target.mainMyFriend = null;
      target.radiogroupToolbar = null;
      target.tapIconLabel = null;
      target.imageview_backicon_1 = null;
      target.mainToolbar = null;
      target.mainTabMine = null;
      target.messageUnread = null;
      target.applicationUnread = null;
      target.mainHorizonPlate = null;
      target.mainForumTab = null;
      target.mainInformationTab = null;
      target.mainTianShiYanTab = null;
      target.radiogroupToolbarForum = null;
      target.imageview_backicon_2 = null;
      target.tapIconMine = null;
      target.messageUnreadMine = null;
      target.mainToolbarForum = null;
      // Listeners are removed from the four stored tab views because they hold target; otherwise
      // the activity would stay reachable through those views.
      view2131624465.setOnClickListener(null);
      view2131624465 = null;
      view2131624469.setOnClickListener(null);
      view2131624469 = null;
      view2131624473.setOnClickListener(null);
      view2131624473 = null;
      view2131624476.setOnClickListener(null);
      view2131624476 = null;
      // Clearing target last makes a second unbind hit the guard above.
      this.target = null;
   }
}
