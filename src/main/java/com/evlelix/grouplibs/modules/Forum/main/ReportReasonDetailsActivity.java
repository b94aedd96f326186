/*
 * Shows the details of one report, passed as a serialized TopicLog under the "topicLog" extra.
 * initView fills the first text view with the reported user's nickname, the formatted report time
 * and the reason. The second text view gets a summary of the reported post followed by a fixed
 * notice. The summary quotes the post's title, or its abstract when the title is empty, shortened
 * to eight characters. The toolbar icon only goes back.
 */
package com.evlelix.grouplibs.modules.Forum.main;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.utils.ToolUtil;

public class ReportReasonDetailsActivity extends SimpleActivity {
  @BindView(R.id.common_toolbar_icon)
  ImageView commonToolbarIcon;
  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar_icon2)
  ImageView commonToolbarIcon2;
  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;
  @BindView(R.id.activity_report_textview1)
  TextView activityReportTextview1;
  @BindView(R.id.activity_report_textview2)
  TextView activityReportTextview2;

  @Override
  protected int getContentView() {
    return R.layout.activity_report_reason;
  }

  @Override
  protected void initView() {
    super.initView();
    ButterKnife.bind(this);
    commonToolbarTitle.setText(R.string.report_reason);
    setTitle(R.string.report_reason);
    commonToolbar.setTitle("");
    commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    TopicLog topicLog = (TopicLog) getIntent().getSerializableExtra("topicLog");
    // A TopicLog without a topic leaves the nickname blank but still shows the time and the
    // reason.
    activityReportTextview1.setText(
      "举报对象: " + (topicLog.getTopic() == null ? "" : topicLog.getTopic().getPostUser().getNickname())
        + "\n"
        + "举报时间: " + ToolUtil.formatTime(topicLog.getCdate())
        + "\n"
        + "举报原因: " + topicLog.getRemark());
    String str = null;
    Topic topic = topicLog.getTopic();
    if (topic != null) {
      if (!TextUtils.isEmpty(topic.getTitle())) {
        String title = topic.getTitle();
        // Titles over eight characters are cut to their first eight, trimmed and given "...", e.g.
        // "Weekend meetup plans" becomes "Weekend...".
        if (title.length() > 8) {
          title = title.substring(0, 8).trim() + "...";
        }
        str = "举报详情: "
          + "\n"
          + "举报 “"
          + topic.getPostUser().getNickname()
          + "” 在 “"
          + title
          + "” 的发言";
      } else if (!TextUtils.isEmpty(topic.getAbstr())) {
        // Used only when the title is empty; the abstract is shortened the same way and quoted
        // after the nickname, not inside the "in ..." phrase used for titles.
        String content = topic.getAbstr();
        if (content.length() > 8) {
          content = content.substring(0, 8).trim() + "...";
        }
        str = "举报详情: "
          + "\n"
          + "举报 “"
          + topic.getPostUser().getNickname()
          + "” "
          + "的发言 “"
          + content
          + "”";
      }
    }
    // str stays null when there is no topic or when both title and abstract are empty, so only the
    // fixed notice is shown.
    activityReportTextview2.setText(
      (str == null ? "" : str) + "《违反了点明圈用户协议》, 管理员会在48小时内核实该信息,"
        + "如属实将对该用户进行处罚.\n感谢您的参与!");
  }

  /**
   * Bound to the toolbar icon alone, so no View parameter is needed to tell sources apart.
   */
  @OnClick(R.id.common_toolbar_icon)
  public void onClick() {
    onBackPressed();
  }
}
