/*
 * Shows each navigation title as a list row: QuickAdapter inflates R.layout.adapter_nav for every
 * row, and convert writes the row's string into its text view.
 */
package com.ralranix.ieye.activity.adapter;

import android.content.Context;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.ralranix.nvDemo.R;

import java.util.List;

public class NavAdapter extends QuickAdapter<String> {
    public NavAdapter(Context context, List<String> navigations) {
        super(context, R.layout.adapter_nav, navigations);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, String item) {
        helper.setText(R.id.adapter_nav_item_tv, item);
    }
}
