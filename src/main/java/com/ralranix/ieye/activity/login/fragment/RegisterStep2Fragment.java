/*
 * Binds three views with ButterKnife when the view is inflated, picks the gender icon from the
 * fragment arguments once the activity exists, and attaches one shared TextWatcher to both text
 * fields. The host hears nothing until the first edit, and then both trimmed values on every
 * change, so it always holds a nickname and a phone read at the same moment. The unbinder created
 * in onCreateView is released in onDestroyView.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralranix.ieye.BaseFragment;
import com.ralranix.nvDemo.R;

/**
 * Second registration step: nickname and emergency contact phone. Every edit reports both values
 * to the host activity through OnStep2ChangedListener.
 */
public class RegisterStep2Fragment extends BaseFragment {
    /**
     * Argument key for the gender int read in onActivityCreated.
     */
    public static final String RegisterStep2Fragment_Gender = "RegisterStep2Fragment_Gender";
    private OnStep2ChangedListener onStep2ChangedListener;
    /**
     * Set by ButterKnife.bind in onCreateView and used once in onDestroyView; a second unbind call
     * throws.
     */
    Unbinder unbinder;

    @BindView(R.id.gender_iv)
    ImageView genderIv;
    @BindView(R.id.register_nickname_et)
    AppCompatEditText registerNicknameEt;
    @BindView(R.id.register_contack_et)
    AppCompatEditText registerContackEt;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnStep2ChangedListener) {
            onStep2ChangedListener = (OnStep2ChangedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step2_layout, null);
        // Must run before onActivityCreated, which uses genderIv and both text fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 2 shows the female icon; anything else the male one, as in step three.
        if (getArguments() != null && getArguments().getInt(RegisterStep2Fragment_Gender) == 2) {
            genderIv.setImageResource(R.drawable.female_select);
        } else {
            // With no arguments, or no gender key in them, getInt yields 0 and this male icon is
            // shown.
            genderIv.setImageResource(R.drawable.male_select);
        }
        // One watcher serves both fields, so editing either reports the pair; a nickname " Ann "
        // with an empty contact sends ("Ann", "").
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onStep2ChangedListener != null) {
                    onStep2ChangedListener.onStep2ChangedListener(registerNicknameEt.getText().toString().trim(),
                            registerContackEt.getText().toString().trim());
                }
            }
        };
        registerNicknameEt.addTextChangedListener(watcher);
        registerContackEt.addTextChangedListener(watcher);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three bound fields are null, so nothing may use them until onCreateView
        // binds again.
        unbinder.unbind();
    }

    public interface OnStep2ChangedListener {
        void onStep2ChangedListener(String nickName, String ePhone);
    }
}
