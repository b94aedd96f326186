/*
 * Shows the stored push messages for one category, chosen by the "MsgTag" intent extra, and lets
 * the user mark each one read by tapping it. initView maps category tags to titles and sets the
 * toolbar title from the extra. onCreate then queries the database for that tag and, when rows
 * come back, posts to a handler that installs the list adapter. Each row shows a title, content
 * and receive time, plus an unread badge. Tapping a row stores the read flag and updates that row
 * in place.
 */
package com.evlelix.grouplibs.modules.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.personalcenter.storage.ClientPushMessage;
import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;
import com.evlelix.grouplibs.modules.personalcenter.widget.MaterialBadgeTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushMessageListActivity extends SimpleActivity {

  @BindView(R.id.common_toolbar_icon)
  ImageView commonToolbarIcon;

  @BindView(R.id.common_toolbar_title)
  TextView commonToolbarTitle;

  @BindView(R.id.common_toolbar_icon2)
  ImageView commonToolbarIcon2;

  @BindView(R.id.common_toolbar)
  Toolbar commonToolbar;

  @BindView(R.id.listview)
  ListView listview;

  private ListAdapter listAdapter;
  private List<ClientPushMessage> pushMessageList;
  /**
   * Filled in initView with the five known category tags; keys must match the extra exactly,
   * including case.
   */
  private Map<String, String> tagToNameMap = new HashMap<String, String>();
  private String currentMsgTag;

  /**
   * Built with no looper argument, so it runs on the thread that creates the activity;
   * handleMessage ignores the message and only builds the adapter over pushMessageList and sets
   * the empty view.
   */
  private Handler mHandle = new Handler(){
    @Override
    public void handleMessage(Message msg) {
      listAdapter = new ListAdapter(PushMessageListActivity.this,pushMessageList);
      listview.setAdapter(listAdapter);
      listview.setEmptyView(findViewById(android.R.id.empty));
    }
  };

  @Override
  protected int getContentView() {
    return R.layout.push_message_listview;
  }

  /**
   * A null or unmapped tag falls back to the system title: "SHOP" gives the company title, while
   * "OTHER" or a missing extra gives the system title.
   */
  private String getWindowTitleByTag(String tag) {
    String tagStr=null;
    if(tag!=null) {
      tagStr = tagToNameMap.get(tag);
      if (tagStr != null) {
        return tagStr;
      }
    }
    return getString(R.string.system_push);
  }

  @Override
  protected void initView() {
    super.initView();
    ButterKnife.bind(this);
    tagToNameMap.put("SYSTEM",getString(R.string.system_push));
    tagToNameMap.put("TOPIC",getString(R.string.hot_post_push));
    tagToNameMap.put("SHOP",getString(R.string.company_push));
    tagToNameMap.put("RECRUIMENT",getString(R.string.recruit_push));
    tagToNameMap.put("INTENTION",getString(R.string.job_applicant_push));
    final Intent intent=getIntent();
    // A missing extra leaves currentMsgTag null; the title then falls back as described above, and
    // the same null is passed to the query in onCreate.
    currentMsgTag=intent.getStringExtra("MsgTag");
    UtilLog.d("Enter into initView with currentMsgTag:"+currentMsgTag);
    String title=getWindowTitleByTag(currentMsgTag);
    commonToolbarTitle.setText(title);
    setTitle(title);
    commonToolbar.setTitle("");
    commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    commonToolbarIcon.setContentDescription("返回");
  }

  @OnClick(R.id.common_toolbar_icon)
  public void onClick() {
    onBackPressed();
  }

  @OnClick(R.id.empty_return_textview)
  public void onEmptyReturnTextClick() {
    onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    // Reads currentMsgTag, so it relies on initView having already set the tag by this point.
    pushMessageList=PushMessageSqlManager.getInstance().queryPushMessageByTag(currentMsgTag);
    UtilLog.d("currentMsgTag:"+currentMsgTag);
    // Nothing is posted for a null or empty result, so in that case no adapter and no empty view
    // are set.
    if(pushMessageList!=null&&pushMessageList.size()>0) {
      UtilLog.d("list size:"+pushMessageList.size());
      mHandle.sendEmptyMessage(0);
    }
  }

  public class ListAdapter extends BaseAdapter {

    private Context ctx;
    private LayoutInflater mInflater;
    private List<ClientPushMessage> list;

    public ListAdapter(Context context,List<ClientPushMessage> list) {
      ctx = context;
      this.list=list;
      mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
      // A null list counts as zero rows, so the ListView asks for no items.
      return (list!=null)?list.size():0;
    }

    @Override
    public Object getItem(int position) {
      return list.get(position);
    }

    @Override
    public long getItemId(int position) {
      // Row ids are just positions, so they are not stable once the list changes.
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder =null;
      // Inflates and caches the child views only for a fresh row; recycled rows reuse the holder
      // kept in the row's tag.
      if (convertView == null) {
        viewHolder=new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_push_message_list, parent,false);
        viewHolder.title = convertView.findViewById(R.id.title_textview);
        viewHolder.unreadHint= convertView.findViewById(R.id.item_unread_hint);
        // Highlight mode is set once when the badge is created, so recycled rows keep it.
        viewHolder.unreadHint.setHighLightMode();
        viewHolder.content = convertView.findViewById(R.id.content_textview);
        viewHolder.recvTime= convertView.findViewById(R.id.recvtime_textview);
        convertView.setTag(viewHolder);
      }
      else {
        viewHolder=(ViewHolder)convertView.getTag();
      }
      final ClientPushMessage pushMsg=list.get(position);
      final String display= pushMsg.getTitle();
      viewHolder.title.setText(display);
      // The unread state also sets the accessibility label, so screen readers announce unread rows
      // with a prefix before the title.
      if (pushMsg.isReaded()) {
        viewHolder.unreadHint.setVisibility(View.GONE);
        viewHolder.title.setContentDescription(display);
      }
      else {
        viewHolder.unreadHint.setVisibility(View.VISIBLE);
        viewHolder.title.setContentDescription("未读，"+display);
      }
      viewHolder.content.setText(pushMsg.getContent());
      viewHolder.recvTime.setText(pushMsg.getRecvTime());
      // The message is stored on the title view so the click handler reads the message this row
      // currently shows through the holder.
      viewHolder.title.setTag(pushMsg);

      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The clicked view is the row itself, whose tag is the holder set above.
          final ViewHolder viewHolder = (ViewHolder) view.getTag();
          final ClientPushMessage pushMsg=(ClientPushMessage)viewHolder.title.getTag();
          // The read flag is stored and set on the listed message, then this row is updated in
          // place without notifying the adapter.
          PushMessageSqlManager.getInstance().markReaded(pushMsg.getId());
          pushMsg.setReaded(true);
          UtilLog.d("pushMsg:" + pushMsg.toString());
          viewHolder.unreadHint.setVisibility(View.GONE);
          viewHolder.title.setContentDescription(pushMsg.getTitle());
        }
      });
      return convertView;
    }

    class ViewHolder {
      public TextView title;
      public MaterialBadgeTextView unreadHint;
      public TextView content;
      public TextView recvTime;
    }
  }
}
