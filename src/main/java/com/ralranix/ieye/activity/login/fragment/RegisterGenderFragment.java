/*
 * Keeps no chosen value of its own: the choice lives in the two pictures' selected flag and alpha.
 * Each tap, repeated or not, restyles both pictures and reports again.
 */
package com.ralranix.ieye.activity.login.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralranix.ieye.BaseFragment;
import com.ralranix.nvDemo.R;

/**
 * First registration step: the user taps the male or the female picture. The chosen one is shown
 * selected and the host activity hears 1 (male) or 2 (female) through OnGenderChangedListener.
 */
public class RegisterGenderFragment extends BaseFragment {
    /**
     * Alpha for the picture not chosen; the chosen one goes back to fully opaque 1f.
     */
    private static final float ALPHA_UNSELECTED = 0.4f;
    private OnGenderChangedListener onGenderChangedListener;
    private View maleView;
    private View femaleView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves the listener null, and taps then
        // only change the pictures.
        if (context instanceof OnGenderChangedListener) {
            onGenderChangedListener = (OnGenderChangedListener) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.step1_layout, null);
        maleView = view.findViewById(R.id.gender_male_iv);
        femaleView = view.findViewById(R.id.gender_female_iv);
        maleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        femaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(2);
            }
        });
        return view;
    }

    /**
     * For select(2): male gets selected=false and alpha 0.4, female selected=true and alpha 1. Any
     * value other than 1 or 2 would leave both unselected and dimmed, but only the two click
     * handlers above call it.
     */
    private void select(int gender) {
        maleView.setSelected(gender == 1);
        maleView.setAlpha(gender == 1 ? 1f : ALPHA_UNSELECTED);
        femaleView.setSelected(gender == 2);
        femaleView.setAlpha(gender == 2 ? 1f : ALPHA_UNSELECTED);
        // Fires on every tap, including a tap on the picture already chosen.
        if (onGenderChangedListener != null) {
            onGenderChangedListener.onGenderChanged(gender);
        }
    }

    public interface OnGenderChangedListener {
        void onGenderChanged(int gender);
    }
}
