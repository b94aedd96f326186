/*
 * Binds the profile fragment's layout to its fields and click handlers, and later releases them.
 * The constructor looks up each required view by id in the given root, casts it, and stores it on
 * the target fragment. For the clickable rows and the invite button it also keeps its own
 * reference, so the click listener can be removed later. unbind reverses this: it nulls the
 * fragment's view fields, detaches every listener it attached, and then drops the target, so it
 * may be called only once per binding.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evlelix.grouplibs.R;

/**
 * The type parameter lets a subclass of the fragment reuse this binding. target stays non-null
 * from construction until unbind, which uses null as its marker that bindings are already cleared.
 */
public class PersonalProfileFragment_ViewBinding<T extends PersonalProfileFragment> implements Unbinder {
    protected T target;
    /**
     * Views that got a listener, kept only so unbind can detach it; the invite button is kept here
     * but has no field on the fragment.
     */
    private View titleRowView;
    private View aliasRowView;
    private View genderRowView;
    private View birthRowView;
    private View areaRowView;
    private View bindPhoneRowView;
    private View signatureRowView;
    private View receiptAddressRowView;
    private View inviteButtonView;

    /**
     * Must run on the main thread. A missing id makes the lookup throw IllegalStateException
     * carrying the quoted description, so a layout lacking one of these views fails here rather
     * than with a later null pointer.
     */
    @UiThread
    public PersonalProfileFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Rows that have both a field and a click method are first found untyped, so the same View
        // can be cast into the field and also remembered for its listener.
        View view = Utils.findRequiredView(source, R.id.person_profile_title_rl, "field 'mTitleRow' and method 'displayMyLevel'");
        target.mTitleRow = Utils.castView(view, R.id.person_profile_title_rl, "field 'mTitleRow'", RelativeLayout.class);
        titleRowView = view;
        // The debouncing listener drops clicks that arrive before its posted re-enable runs, so a
        // fast double tap reaches displayMyLevel once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.displayMyLevel(p0);
            }
        });
        // Display-only views are looked up and typed in one call; they get no listener, so nothing
        // about them is remembered here.
        target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.person_head_iv, "field 'mHeadImage'", ImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.person_name_tv, "field 'mNickName'", TextView.class);
        target.mLevel = Utils.findRequiredViewAsType(source, R.id.person_level_iv, "field 'mLevel'", ImageView.class);
        target.mGroupNo = Utils.findRequiredViewAsType(source, R.id.person_group_no_tv, "field 'mGroupNo'", TextView.class);
        target.mGroupAgeRow = Utils.findRequiredViewAsType(source, R.id.person_group_age_rl, "field 'mGroupAgeRow'", RelativeLayout.class);
        target.mGroupAge = Utils.findRequiredViewAsType(source, R.id.person_group_age_tv, "field 'mGroupAge'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_alias_rl, "field 'mAliasRow' and method 'onClickAlias'");
        target.mAliasRow = Utils.castView(view, R.id.person_alias_rl, "field 'mAliasRow'", RelativeLayout.class);
        aliasRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAlias(p0);
            }
        });
        target.mAliasHint = Utils.findRequiredViewAsType(source, R.id.person_alias_hint, "field 'mAliasHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_gender_rl, "field 'mGenderRow' and method 'reqGender'");
        target.mGenderRow = Utils.castView(view, R.id.person_gender_rl, "field 'mGenderRow'", RelativeLayout.class);
        genderRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reqGender(p0);
            }
        });
        target.mGender = Utils.findRequiredViewAsType(source, R.id.person_gender_tv, "field 'mGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_birth_rl, "field 'mBirthRow' and method 'reqBirthDay'");
        target.mBirthRow = Utils.castView(view, R.id.person_birth_rl, "field 'mBirthRow'", RelativeLayout.class);
        birthRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reqBirthDay(p0);
            }
        });
        target.mBirth = Utils.findRequiredViewAsType(source, R.id.person_birth_tv, "field 'mBirth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_area_rl, "field 'mAreaRow' and method 'reqArea'");
        target.mAreaRow = Utils.castView(view, R.id.person_area_rl, "field 'mAreaRow'", RelativeLayout.class);
        areaRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.reqArea(p0);
            }
        });
        target.mArea = Utils.findRequiredViewAsType(source, R.id.person_area_tv, "field 'mArea'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_bind_phone_rl, "field 'mBindPhoneRow' and method 'reqBindPhone'");
        target.mBindPhoneRow = Utils.castView(view, R.id.person_bind_phone_rl, "field 'mBindPhoneRow'", RelativeLayout.class);
        bindPhoneRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // reqBindPhone and fillInReceiptAddress take no argument, so the clicked view is
                // not passed on as it is for the other row handlers.
                target.reqBindPhone();
            }
        });
        target.mBindedPhone = Utils.findRequiredViewAsType(source, R.id.person_bind_phone_tv, "field 'mBindedPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.person_signature_rl, "field 'mSignatureRow' and method 'onClickPersonSignature'");
        target.mSignatureRow = Utils.castView(view, R.id.person_signature_rl, "field 'mSignatureRow'", RelativeLayout.class);
        signatureRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPersonSignature(p0);
            }
        });
        target.mSignature = Utils.findRequiredViewAsType(source, R.id.person_signature_tv, "field 'mSignature'", TextView.class);
        view = Utils.findRequiredView(source, R.id.receipt_address_rl, "field 'mReceiptAddressRl' and method 'fillInReceiptAddress'");
        target.mReceiptAddressRl = Utils.castView(view, R.id.receipt_address_rl, "field 'mReceiptAddressRl'", RelativeLayout.class);
        receiptAddressRowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fillInReceiptAddress();
            }
        });
        target.mReceiptAddress = Utils.findRequiredViewAsType(source, R.id.receipt_address_tv, "field 'mReceiptAddress'", TextView.class);
        // The invite button is bound only for its click handler; the fragment gets no field for
        // it, so unbind has only a listener to remove.
        view = Utils.findRequiredView(source, R.id.person_invite_btn, "method 'inviteFriend'");
        inviteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.inviteFriend();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading into a local first lets the null check catch a second call, because the first
        // call ends by nulling this.target.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fragment's view fields lets the view tree be collected even while the
        // fragment object lives on.
        target.mTitleRow = null;
        target.mHeadImage = null;
        target.mNickName = null;
        target.mLevel = null;
        target.mGroupNo = null;
        target.mGroupAgeRow = null;
        target.mGroupAge = null;
        target.mAliasRow = null;
        target.mAliasHint = null;
        target.mGenderRow = null;
        target.mGender = null;
        target.mBirthRow = null;
        target.mBirth = null;
        target.mAreaRow = null;
        target.mArea = null;
        target.mBindPhoneRow = null;
        target.mBindedPhone = null;
        target.mSignatureRow = null;
        target.mSignature = null;
        target.mReceiptAddressRl = null;
        target.mReceiptAddress = null;

        // Detaching each listener breaks the reference from the views back to the target, which
        // the anonymous listeners hold; each remembered view is then cleared.
        titleRowView.setOnClickListener(null);
        titleRowView = null;
        aliasRowView.setOnClickListener(null);
        aliasRowView = null;
        genderRowView.setOnClickListener(null);
        genderRowView = null;
        birthRowView.setOnClickListener(null);
        birthRowView = null;
        areaRowView.setOnClickListener(null);
        areaRowView = null;
        bindPhoneRowView.setOnClickListener(null);
        bindPhoneRowView = null;
        signatureRowView.setOnClickListener(null);
        signatureRowView = null;
        receiptAddressRowView.setOnClickListener(null);
        receiptAddressRowView = null;
        inviteButtonView.setOnClickListener(null);
        inviteButtonView = null;

        // Cleared last, so a repeated unbind throws instead of touching views that are already
        // null.
        this.target = null;
    }
}
