package com.ralranix.ieye.activity.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.activity.BaseActivity;

import java.util.List;

/**
 * Tabs from a RadioGroup: the i-th radio button shows the i-th fragment in the container and hides
 * the one shown before. Fragments are added on first show and then only hidden and shown, so each
 * keeps its state. A fragment shows its own title on the host (BaseFragment.setTitle).
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private final FragmentActivity fragmentActivity;
    private final List<BaseFragment> fragments;
    private final int fragmentContentId;
    private final RadioGroup rgs;
    private int currentTab = -1;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, BaseActivity activity, List<BaseFragment> fragments,
                              int fragmentContentId, RadioGroup rgs, int checkedIndex) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        this.rgs = rgs;
        showTab(checkedIndex);
        ((RadioButton) rgs.getChildAt(checkedIndex)).setChecked(true);
        rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        for (int i = 0; i < rgs.getChildCount() && i < fragments.size(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                if (i != currentTab) {
                    showTab(i);
                    if (onRgsExtraCheckedChangedListener != null) {
                        onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                    }
                }
                return;
            }
        }
    }

    private void showTab(int index) {
        BaseFragment fragment = fragments.get(index);
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(fragments.get(currentTab));
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        // At once, so a quick second switch already finds the fragment added.
        ft.commitNowAllowingStateLoss();
        currentTab = index;
    }

    /**
     * Index of the tab shown now.
     */
    public int getLastTab() {
        return currentTab;
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
        this.onRgsExtraCheckedChangedListener = listener;
    }

    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
    }
}
