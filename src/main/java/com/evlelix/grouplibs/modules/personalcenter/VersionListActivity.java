/*
 * Shows the installed version and a list of released versions loaded from the server. onCreate
 * starts an asynchronous query through HttpMethods. When the server reports success, the returned
 * items replace versionInfoList, and an empty message to mHandle builds a ListAdapter over them.
 * Each row shows a version label and its creation time, and tapping a row opens
 * DetailedVersionInfoActivity with that version's details. The toolbar back icon and the
 * check-update row both go through onClick, where the check-update row only records an analytics
 * event.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.group.entity.UpdateInfo;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class VersionListActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.check_update_result_textview)
    TextView checkUpdateResultTextview;
    @BindView(R.id.layout_check_update)
    RelativeLayout layoutCheckUpdate;
    @BindView(R.id.listview_versions)
    ListView listviewVersions;

    /**
     * Starts empty so that nothing reads a null list before the query answers; onNext later swaps
     * in the server's list object.
     */
    private List<UpdateInfo> versionInfoList = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.activity_version_info;
    }

    @Override
    protected void initView() {
        super.initView();

        // Fills the @BindView fields; the toolbar and text views below are null until this has
        // run.
        ButterKnife.bind(this);

        commonToolbarTitle.setText(R.string.version_info);
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // Shows the installed version name after a "V" prefix, e.g. version name 2.3 is shown as
        // "V2.3".
        checkUpdateResultTextview.setText("当前版本：V" + AppUtils.getVersionName(this));
    }

    @OnClick({R.id.common_toolbar_icon, R.id.layout_check_update})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.common_toolbar_icon) {
            onBackPressed();
        } else if (id == R.id.layout_check_update) {
            MobclickAgent.onEvent(VersionListActivity.this, "version_check", "版本信息-检查更新");
        }
    }

    /**
     * The activity's own UI setup runs in super.onCreate; the version query is sent only after
     * that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The trailing arguments pass -1, null and a JSON sort descriptor on field "vc" with
        // direction 1, so the server decides the list order. The callbacks for completion and
        // errors do nothing, so on failure the list stays empty.
        HttpMethods.getInstance().queryVersionInfo(new Subscriber<QueryResponse<UpdateInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(QueryResponse<UpdateInfo> queryResponse) {
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    versionInfoList = queryResponse.getItems();

                    // An empty result sends no message, so no adapter is ever set and the list
                    // view stays blank.
                    if (versionInfoList.size() > 0) mHandle.sendEmptyMessage(0);
                }
            }
        }, -1, null, "{\"field\" :\"vc\" , \"direction\":1}");
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so it is tied to
     * that thread's looper, and handleMessage builds the adapter there rather than on the query's
     * callback thread. The message's what value is never read.
     */
    private Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ListAdapter listAdapter = new ListAdapter(VersionListActivity.this, versionInfoList);
            listviewVersions.setAdapter(listAdapter);
        }
    };


    /**
     * Adapter over the version list, using one ViewHolder per row view so that recycled rows skip
     * the findViewById lookups.
     */
    public class ListAdapter extends BaseAdapter {
        private Context ctx;
        private List<UpdateInfo> list;
        private LayoutInflater mInflater;

        class ViewHolder {
            public TextView versionDesc;
            public TextView createTime;
        }

        public ListAdapter(Context context, List<UpdateInfo> list) {
            ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list is treated as empty rather than throwing.
            return null != list ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated only when there is no view to recycle; a recycled view already
            // carries its holder as its tag.
            if (null == view) {
                viewHolder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_version_info, parent, false);
                viewHolder.versionDesc = view.findViewById(R.id.version_name_textview);
                viewHolder.createTime = view.findViewById(R.id.release_time_textview);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            UpdateInfo updateInfo = list.get(position);
            viewHolder.versionDesc.setText("点明圈" + updateInfo.getVersion() + "主要更新");
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            viewHolder.createTime.setText(df.format(updateInfo.getCdate()));
            // Storing the item on the text view means the click listener reads whichever item the
            // row shows now. After a row is recycled from position 0 to position 7, a tap opens
            // item 7, not item 0.
            viewHolder.versionDesc.setTag(updateInfo);

            // A new listener is set on every bind, replacing the old one, so each listener only
            // ever sees the current row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder viewHolder = (ViewHolder) v.getTag();

                    UpdateInfo updateInfo1 = (UpdateInfo) viewHolder.versionDesc.getTag();
                    Intent intent = new Intent(VersionListActivity.this, DetailedVersionInfoActivity.class);
                    intent.putExtra("version", updateInfo1.getVersion());
                    // Reuses the same formatter as the row, so the detail screen receives the time
                    // as the same yyyy-MM-dd HH:mm:ss text.
                    intent.putExtra("time", df.format(updateInfo1.getCdate()));
                    intent.putExtra("note", updateInfo1.getNote());
                    VersionListActivity.this.startActivity(intent);
                }
            });
            return view;
        }
    }

    /**
     * Paired with onPause so the analytics agent can record how long this screen is visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //统计时长
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        //统计时长
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
