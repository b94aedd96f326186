/*
 * Base activity that keeps a list of every fragment attached to it and forwards each activity
 * result to those that are still added and visible. fragmentManager is assigned before
 * super.onCreate runs, so it is already set for anything that call leads to.
 */
package com.evlelix.grouplibs.modules.job.common;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 由 Fragment 组成的界面的基类：布局只有一个 R.id.contentFrame，子类在 initView 里把 Fragment 加进去。
 * Fragment 用 getActivity().startActivityForResult 打开的界面，结果回到这里，再转给正在显示的 Fragment。
 */
public abstract class CommonFragmentActivity extends SimpleActivity {

    protected FragmentManager fragmentManager;

    /**
     * 加到本界面的 Fragment
     */
    private final List<Fragment> attachedFragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentManager = getFragmentManager();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_common_fragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The contains check keeps a fragment that is attached again from being listed twice and
        // getting the same result twice.
        if (!attachedFragments.contains(fragment)) {
            attachedFragments.add(fragment);
        }
    }

    /**
     * 把结果转给已加入且未隐藏的 Fragment（被隐藏的 Fragment 可能用着相同的请求码）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Iterating a copy lets a fragment attach another fragment while handling the result
        // without changing the list mid-loop. Entries are never removed, so detached fragments are
        // skipped by isAdded.
        for (Fragment fragment : new ArrayList<>(attachedFragments)) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
