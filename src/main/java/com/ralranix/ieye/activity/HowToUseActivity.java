/*
 * Shows the bundled help page. After binding, the WebView receives the text of the raw resource as
 * HTML in UTF-8.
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
 * Help page from raw/how_to_use, opened from settings.
 */
public class HowToUseActivity extends BaseActivity {

    @BindView(R.id.how_to_use_wv)
    WebView howToUseWv;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_how_to_use;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A null base URL leaves the page without a web origin, so relative links in the HTML have
        // nothing to resolve against.
        howToUseWv.loadDataWithBaseURL(null, FileUtil.readTxt(this, R.raw.how_to_use), "text/html", "utf-8", null);
    }
}
