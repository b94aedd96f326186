/*
 * Hosts the login screen's two sign-in forms as child fragments inside the login_layout_edititems
 * container and swaps between them. onCreateView inflates the layout, binds the views, and sets
 * the activity title and focus from whichever radio button the layout starts with checked. onStart
 * then lazily creates the fragment manager and both children, shows the password form first, and
 * wires the radio group so each check change calls changeFragment. changeFragment records the
 * visible child in currFragment, so every show or hide of a child has to go through it. The
 * forgotten-password text opens the register screen instead.
 */
package com.evlelix.grouplibs.modules.login.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.modules.register.RegisterActivity;

/**
 * description：登录
 */

public class LoginFragment extends Fragment {
    @BindView(R.id.login_radio_passlogin)
    RadioButton loginRadioPasslogin;
    @BindView(R.id.login_radio_phonelogin)
    RadioButton loginRadioPhonelogin;
    @BindView(R.id.login_radiogroup)
    RadioGroup loginRadiogroup;
    @BindView(R.id.login_layout_edititems)
    LinearLayout loginLayoutEdititems;
    @BindView(R.id.login_text_forgetpass)
    TextView loginTextForgetpass;

    private Fragment normalLoginFragment;//账号密码登录Fragment
    private Fragment verificationCodeLoginFragment;//手机号动态密码登录Fragment

    /**
     * Holds the child shown last. onStart first sets it to a bare Fragment, so the first
     * changeFragment call has a non-null fragment to hide and does not see the password form as
     * already current.
     */
    private Fragment currFragment;//当前展示的fragment

    private FragmentManager fragmentManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.bind(this, contentView);

        // The title follows only the checked state the layout starts with. Later radio changes
        // swap the child fragments but do not update the title.
        if (loginRadioPasslogin.isChecked()) {
            getActivity().setTitle("点明圈帐号登录");
            loginRadioPasslogin.requestFocus();
            loginRadioPasslogin.setFocusable(true);
            loginRadioPasslogin.setFocusableInTouchMode(true);
        } else if (loginRadioPhonelogin.isChecked()) {
            getActivity().setTitle("动态密码登录");
            loginRadioPhonelogin.requestFocus();
            loginRadioPhonelogin.setFocusable(true);
            loginRadioPhonelogin.setFocusableInTouchMode(true);
        }
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The null checks stop a repeated onStart, such as one after returning from the register
        // screen, from creating and adding duplicate children. Only the radio listener is set
        // again, and it replaces the previous one.
        if (fragmentManager == null) {
            fragmentManager = getFragmentManager();
        }

        if (normalLoginFragment == null) {
            normalLoginFragment = new NormalLoginFragment();
            currFragment = new Fragment();
            changeFragment(normalLoginFragment, fragmentManager.beginTransaction());
        }
        if (verificationCodeLoginFragment == null) {
            verificationCodeLoginFragment = new VerificationCodeLoginFragment();
        }

        loginRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.login_radio_passlogin) {
                    changeFragment(normalLoginFragment, fragmentManager.beginTransaction());
                } else if (checkedId == R.id.login_radio_phonelogin) {
                    changeFragment(verificationCodeLoginFragment, fragmentManager.beginTransaction());
                }
            }
        });
    }

    /**
     * Adds showFragment the first time it is shown and afterwards only hides and shows it, so each
     * child keeps its views and any typed text. Example: switching from password to phone hides
     * the password form and adds the code form; switching back hides the code form and shows the
     * password form that is already added. Picking the child that is already current does nothing,
     * and the transaction passed in is never committed.
     */
    private void changeFragment(Fragment showFragment, FragmentTransaction fragmentTransaction) {
        if (currFragment != showFragment) {
            if (!showFragment.isAdded()) {
                fragmentTransaction.hide(currFragment).add(R.id.login_layout_edititems, showFragment).commit();
            } else {
                fragmentTransaction.hide(currFragment).show(showFragment).commit();
            }
            currFragment = showFragment;
        }
    }

    @OnClick(R.id.login_text_forgetpass)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_text_forgetpass:
                // The only data passed to RegisterActivity is the boolean extra forgetpass, set to
                // true.
                Intent intent = new Intent(getActivity(), RegisterActivity.class);
                intent.putExtra("forgetpass",true);
                startActivity(intent);
                break;
        }
    }
}
