/*
 * Binds RegisterStep2Fragment's gender image and its two text fields to the views under a given
 * root view, and clears those fields again on unbind. Construction must come first, and a second
 * unbind call throws because the target reference is already null.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralranix.nvDemo.R;

public class RegisterStep2Fragment_ViewBinding implements Unbinder {
  private RegisterStep2Fragment target;

  @UiThread
  public RegisterStep2Fragment_ViewBinding(RegisterStep2Fragment target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name when the id is absent or the view has another
    // type.
    target.genderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'genderIv'", ImageView.class);
    target.registerNicknameEt = Utils.findRequiredViewAsType(source, R.id.register_nickname_et, "field 'registerNicknameEt'", AppCompatEditText.class);
    target.registerContackEt = Utils.findRequiredViewAsType(source, R.id.register_contack_et, "field 'registerContackEt'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterStep2Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genderIv = null;
    target.registerNicknameEt = null;
    target.registerContackEt = null;
  }
}
