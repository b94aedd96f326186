/*
 * Shows a long text one slice at a time. obtainParam reads the text and slice length from the
 * Intent, split cuts the text into code-point slices, and initView binds the views and shows slice
 * 0. The previous and next buttons call showSection, the only method that changes current, and it
 * also refreshes the text, the page label and the button states.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段阅读：把长帖子按 "split_size" 个字（300/500/1000）分成几段，一次显示一段，上一段/下一段翻看
 */
public class SubsectionActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.subsection_scrollview)
    ScrollView subsectionScrollview;
    @BindView(R.id.subsection_content)
    TextView subsectionContent;
    @BindView(R.id.subsection_page)
    TextView subsectionPage;
    @BindView(R.id.subsection_previous)
    Button subsectionPrevious;
    @BindView(R.id.subsection_next)
    Button subsectionNext;

    /**
     * Never empty once obtainParam has run, because split always returns at least one entry.
     */
    private final List<String> sections = new ArrayList<>();
    /**
     * Index of the slice on screen, kept within 0 to sections.size() - 1 by the checks in
     * showSection's callers.
     */
    private int current;

    @Override
    protected int getContentView() {
        return R.layout.activity_subsection;
    }

    @Override
    protected void obtainParam(Intent intent) {
        super.obtainParam(intent);
        String content = intent.getStringExtra("topic_content");
        int splitSize = intent.getIntExtra("split_size", 300);
        // Null text becomes empty and a non-positive size becomes 300, because with size zero
        // split's loop would never advance count.
        sections.addAll(split(content == null ? "" : content, splitSize > 0 ? splitSize : 300));
    }

    /**
     * 按字数切分，不把一个字（代理对）切成两半。空内容也算一段。
     */
    static List<String> split(String content, int size) {
        List<String> result = new ArrayList<>();
        int start = 0;
        int total = content.codePointCount(0, content.length());
        // Counting is in code points: for 650 code points and size 300, count takes 0, 300 and
        // 600, giving slices of 300, 300 and 50.
        for (int count = 0; count < total; count += size) {
            // end is a char index reached by stepping code points forward from start; the min
            // shortens the final step to the code points left.
            int end = content.offsetByCodePoints(start, Math.min(size, total - count));
            result.add(content.substring(start, end));
            start = end;
        }
        // Without this entry showSection(0) would index an empty list.
        if (result.isEmpty()) {
            result.add("");
        }
        return result;
    }

    @Override
    protected void initView() {
        super.initView();
        // bind has to run before any bound field below is used, since they are null until then.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("分段阅读");
        setTitle("分段阅读");
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");
        // Relies on obtainParam having already filled sections.
        showSection(0);
    }

    private void showSection(int index) {
        current = index;
        subsectionContent.setText(sections.get(index));
        // Resets the scroll so a new slice is not shown at the previous slice's offset.
        subsectionScrollview.scrollTo(0, 0);
        // The label is one-based: index 1 of three slices shows 2 and 3.
        String page = "第" + (index + 1) + "段，共" + sections.size() + "段";
        subsectionPage.setText(page);
        // With a single slice both buttons end up disabled.
        subsectionPrevious.setEnabled(index > 0);
        subsectionNext.setEnabled(index < sections.size() - 1);
    }

    @OnClick({R.id.common_toolbar_icon, R.id.subsection_previous, R.id.subsection_next})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.subsection_previous) {
            // The bounds checks match the buttons' enabled states, so current never leaves the
            // valid range.
            if (current > 0) {
                showSection(current - 1);
            }
        } else if (id == R.id.subsection_next) {
            if (current < sections.size() - 1) {
                showSection(current + 1);
            }
        }
    }
}
