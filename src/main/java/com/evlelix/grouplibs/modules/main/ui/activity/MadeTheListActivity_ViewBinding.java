/*
 * Connects MadeTheListActivity's annotated fields to views found in a layout. It also routes
 * clicks on the toolbar back icon and the three rank buttons to the activity's onClick. The
 * constructor looks up each required view and casts it. For the four clickable views it also keeps
 * the view in a field and attaches a debouncing listener. unbind must run once to null the
 * activity's fields and detach those listeners; a second call throws.
 */
package com.evlelix.grouplibs.modules.main.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

public class MadeTheListActivity_ViewBinding<T extends MadeTheListActivity> implements Unbinder {

   /**
    * Non-null from construction until unbind, which uses null to detect a repeated call.
    */
   protected T target;

   /**
    * These four fields keep the clickable views so unbind can remove their listeners; each one is
    * assigned right after its lookup below.
    */
   private View view2131624596;

   private View view2131624593;

   private View view2131624594;

   private View view2131624595;

   @UiThread
   public MadeTheListActivity_ViewBinding(final T target, View source) {
      this.target = target;
      // The description string names the field and the method, and appears in the error raised if
      // the id is missing from source.
      View view = Utils.findRequiredView(source, R.id.mall_toolbar_icon, "field \'mallToolbarIcon\' and method \'onClick\'");
      target.mallToolbarIcon = Utils.castView(view, R.id.mall_toolbar_icon, "field \'mallToolbarIcon\'", ImageView.class);
      view2131624596 = view;
      // Clicks on all four bound views go to the same target.onClick, which branches on the view
      // id.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.contribution_bang_button, "field \'contributionBangButton\' and method \'onClick\'");
      target.contributionBangButton = Utils.castView(view, R.id.contribution_bang_button, "field \'contributionBangButton\'", RadioButton.class);
      view2131624593 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.popularity_bang_button, "field \'popularityBangButton\' and method \'onClick\'");
      target.popularityBangButton = Utils.castView(view, R.id.popularity_bang_button, "field \'popularityBangButton\'", RadioButton.class);
      view2131624594 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      view = Utils.findRequiredView(source, R.id.income_bang_button, "field \'incomeBangButton\' and method \'onClick\'");
      target.incomeBangButton = Utils.castView(view, R.id.income_bang_button, "field \'incomeBangButton\'", RadioButton.class);
      view2131624595 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onClick(p0);
         }
      });
      // Views with no click handler are found and cast in one call and need no field here.
      target.radiogroupToolbar = Utils.findRequiredViewAsType(source, R.id.radiogroup_toolbar, "field \'radiogroupToolbar\'", RadioGroup.class);
      target.bangToolbar = Utils.findRequiredViewAsType(source, R.id.bang_toolbar, "field \'bangToolbar\'", Toolbar.class);
      target.bangListview = Utils.findRequiredViewAsType(source, R.id.bang_listview, "field \'bangListview\'", ListView.class);
      target.layoutEmpty = Utils.findRequiredView(source, R.id.layout_empty, "field \'layoutEmpty\'");
      target.commonTextWarnning = Utils.findRequiredViewAsType(source, R.id.common_text_warnning, "field \'commonTextWarnning\'", TextView.class);
      target.commonTextTologin = Utils.findRequiredViewAsType(source, R.id.common_text_tologin, "field \'commonTextTologin\'", TextView.class);
   }

   @Override
   @CallSuper
   public void unbind() {
      T target = this.target;
      // Guards against a double unbind, because target is cleared at the end.
      if(target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mallToolbarIcon = null;
      target.contributionBangButton = null;
      target.popularityBangButton = null;
      target.incomeBangButton = null;
      target.radiogroupToolbar = null;
      target.bangToolbar = null;
      target.bangListview = null;
      target.layoutEmpty = null;
      target.commonTextWarnning = null;
      target.commonTextTologin = null;
      // Detaching the listeners drops the references they hold to target.
      view2131624596.setOnClickListener(null);
      view2131624596 = null;
      view2131624593.setOnClickListener(null);
      view2131624593 = null;
      view2131624594.setOnClickListener(null);
      view2131624594 = null;
      view2131624595.setOnClickListener(null);
      view2131624595 = null;
      this.target = null;
   }
}
