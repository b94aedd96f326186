/*
 * Hosts four forum lists of one child fragment type inside a single frame and switches between
 * them by hiding and showing them rather than replacing them, so each list keeps its own state.
 * onActivityCreated either reuses the four children restored by the child fragment manager or
 * creates and adds new ones, and records in preFragment whichever child is visible. toggleForum
 * relies on that setup having run, since it uses preFragment and the four fields.
 */
package com.ralranix.ieye.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralranix.ieye.BaseFragment;
import com.ralranix.nvDemo.R;

public class BBSFragment extends BaseFragment {

    /**
     * The four children, each set up with a different type code. The tags bbs_forum_1 to
     * bbs_forum_4 link them to the lookup used when restoring.
     */
    private NVBBSFragment mainForumDMFragment1, mainForumDMFragment2, mainForumDMFragment3, mainForumDMFragment4;
    /**
     * The child currently shown; toggleForum hides it before showing the next one.
     */
    private NVBBSFragment preFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bbs_layout, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // After recreation the child fragment manager has already restored the four children, so
        // they are looked up by tag and reused instead of being added again.
        if (savedInstanceState != null) {
            mainForumDMFragment1 = (NVBBSFragment) getChildFragmentManager().findFragmentByTag("bbs_forum_1");
            mainForumDMFragment2 = (NVBBSFragment) getChildFragmentManager().findFragmentByTag("bbs_forum_2");
            mainForumDMFragment3 = (NVBBSFragment) getChildFragmentManager().findFragmentByTag("bbs_forum_3");
            mainForumDMFragment4 = (NVBBSFragment) getChildFragmentManager().findFragmentByTag("bbs_forum_4");
            // The restored children are reused only when all four were found; otherwise execution
            // falls through and new children are created and added.
            if (mainForumDMFragment1 != null && mainForumDMFragment2 != null && mainForumDMFragment3 != null && mainForumDMFragment4 != null) {
                // The visible child becomes preFragment. The checks go in the order 2, 3, 4, and
                // if none of those is shown the first child is taken as current.
                preFragment = !mainForumDMFragment2.isHidden() ? mainForumDMFragment2
                        : !mainForumDMFragment3.isHidden() ? mainForumDMFragment3
                        : !mainForumDMFragment4.isHidden() ? mainForumDMFragment4 : mainForumDMFragment1;
                return;
            }
        }

        mainForumDMFragment1 = new NVBBSFragment();
        mainForumDMFragment1.setType(630);
        mainForumDMFragment2 = new NVBBSFragment();
        mainForumDMFragment2.setType(631);
        mainForumDMFragment3 = new NVBBSFragment();
        mainForumDMFragment3.setType(632);
        mainForumDMFragment4 = new NVBBSFragment();
        mainForumDMFragment4.setType(633);

        // The first child is shown and the other three are added already hidden, so only one list
        // is visible at the start. commitAllowingStateLoss avoids an exception if state has
        // already been saved.
        preFragment = mainForumDMFragment1;
        getChildFragmentManager().beginTransaction().add(R.id.bbs_framelayout, mainForumDMFragment1, "bbs_forum_1").commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(R.id.bbs_framelayout, mainForumDMFragment2, "bbs_forum_2").hide(mainForumDMFragment2).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(R.id.bbs_framelayout, mainForumDMFragment3, "bbs_forum_3").hide(mainForumDMFragment3).commitAllowingStateLoss();
        getChildFragmentManager().beginTransaction().add(R.id.bbs_framelayout, mainForumDMFragment4, "bbs_forum_4").hide(mainForumDMFragment4).commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Index 0, 1 and 2 map to the first three children, and any other value, including a negative
     * one, selects the fourth; for example, toggleForum(5) shows the fourth list. Hide and show
     * are done in one transaction so that one list replaces the other in a single step.
     */
    public void toggleForum(int i) {
        if (0 == i) {
            getChildFragmentManager().beginTransaction().hide(preFragment).show(mainForumDMFragment1).commitAllowingStateLoss();
            preFragment = mainForumDMFragment1;
        } else if (1 == i) {
            getChildFragmentManager().beginTransaction().hide(preFragment).show(mainForumDMFragment2).commitAllowingStateLoss();
            preFragment = mainForumDMFragment2;
        } else if (2 == i) {
            getChildFragmentManager().beginTransaction().hide(preFragment).show(mainForumDMFragment3).commitAllowingStateLoss();
            preFragment = mainForumDMFragment3;
        }else {
            getChildFragmentManager().beginTransaction().hide(preFragment).show(mainForumDMFragment4).commitAllowingStateLoss();
            preFragment = mainForumDMFragment4;
        }
    }
}
