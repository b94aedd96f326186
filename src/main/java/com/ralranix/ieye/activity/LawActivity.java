/*
 * Shows the user agreement. It binds the WebView, sets the title and then loads the raw resource's
 * text as UTF-8 HTML.
 */
package com.ralranix.ieye.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralranix.ieye.util.FileUtil;
import com.ralranix.nvDemo.R;

/**
 * The user agreement, the iEye terms page from raw/glass_law, opened from registration and from
 * settings.
 */
public class LawActivity extends BaseActivity {

    @BindView(R.id.law_wv)
    WebView lawWv;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_law;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs after super.onCreate, so it replaces whatever title the base class may set.
        setTitle(R.string.license);
        // A null base URL means relative references inside the HTML do not resolve to any site.
        lawWv.loadDataWithBaseURL(null, FileUtil.readTxt(this, R.raw.glass_law), "text/html", "utf-8", null);
    }
}
