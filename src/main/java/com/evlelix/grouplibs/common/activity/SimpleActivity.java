/*
 * Gives every screen a fixed setup order in onCreate: layout, then launch parameters, then views,
 * listeners and data. Subclasses override only the hooks they need.
 */
package com.evlelix.grouplibs.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 界面基类：onCreate 里依次 setContentView(getContentView())（不为 0 时） → obtainParam(getIntent()) →
 * initView() → initListener() → initData()，子类按需覆盖。
 */
public class SimpleActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContentView is called twice, in the check and in the set. A subclass returning 0 must
        // call setContentView itself before initView needs any view.
        if (getContentView() != 0) {
            setContentView(getContentView());
        }
        // Parameters are read before initView, so values a subclass takes from the Intent in
        // obtainParam are already set when views, listeners and data are prepared.
        obtainParam(getIntent());
        initView();
        initListener();
        initData();
    }

    /**
     * 界面的布局，0 表示子类自己 setContentView
     */
    protected int getContentView() {
        return 0;
    }

    /**
     * 读取启动参数
     */
    protected void obtainParam(Intent intent) {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }
}
