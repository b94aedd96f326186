/*
 * Shows a fixed menu of five forum-administration entries as a list and opens a different screen
 * for each tapped row. The adapter takes its row labels from plateList, and the click listener
 * maps the tapped position to a target activity, so the array order and the switch cases must stay
 * in step. The toolbar's back icon closes the screen through onBackPressed.
 */
package com.evlelix.grouplibs.modules.Forum.admin_operation;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.DeletePostManageActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ForbiddenManageActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ReportManageActivity;
import com.evlelix.grouplibs.modules.im.activity.AddFriendActivity;

public class AdminPlatePostThemeActivity extends SimpleActivity {
    /**
     * Row labels for the menu; each index is the position the click switch receives, so reordering
     * this array without reordering the cases opens the wrong screen.
     */
    private String[] plateList = {"封号管理", "举报管理", "禁言管理", "删帖管理", "搜索圈友"};
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;

    @Override
    protected int getContentView() {
        // The layout must contain every view bound below, or binding fails when initView runs.
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to run before any bound field is used in the lines that follow.
        ButterKnife.bind(this);
        commonToolbarTitle.setText("论坛管理");
        setTitle("论坛管理");
        // Clears the toolbar's built-in title, so the heading comes from the custom title text
        // view set above.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        // The adapter holds this same array, so the labels it draws are the ones listed in
        // plateList.
        AdminPlateAdapter adapter = new AdminPlateAdapter(this, plateList);
        listviewActivityMain.setAdapter(adapter);
        listviewActivityMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Each case matches an index in plateList; a position without a case does nothing.
                switch (position) {
//                    封号管理
                    case 0:
                        intent = new Intent(AdminPlatePostThemeActivity.this, VsuserManageActivity.class);
                        startActivity(intent);
                        break;
//                    举报管理
                    case 1:
                        intent = new Intent(AdminPlatePostThemeActivity.this, ReportManageActivity.class);
                        startActivity(intent);
                        break;
//                    禁言管理
                    case 2:
                        intent = new Intent(AdminPlatePostThemeActivity.this, ForbiddenManageActivity.class);
                        startActivity(intent);
                        break;
//                    删帖管理
                    case 3:
                        intent = new Intent(AdminPlatePostThemeActivity.this, DeletePostManageActivity.class);
                        startActivity(intent);
                        break;
//                    搜索圈友
                    case 4:
                        intent = new Intent(AdminPlatePostThemeActivity.this, AddFriendActivity.class);
                        // This is the only entry that adds an extra: the boolean adminSearch flag
                        // is put on the intent for the search screen to read.
                        intent.putExtra("adminSearch", true);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Bound to the toolbar icon that initView gives the return image.
     */
    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }

    //适配器
    private class AdminPlateAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context ctx;
        /**
         * The label array shared with the activity; getCount treats null as an empty list, but
         * getItem and getView index it directly.
         */
        private String[] list;

        AdminPlateAdapter(Context context, String[] list) {
            this.ctx = context;
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array yields zero rows instead of failing.
            return list != null ? list.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row is inflated only when the list offers no recycled view; the holder stored as
            // the tag lets recycled rows skip the findViewById lookups.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_plate, parent, false);
                viewHolder.themeView = convertView.findViewById(R.id.main_plate_item_textview);
                viewHolder.imageView = convertView.findViewById(R.id.main_plate_item_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Only the label is set; the icon view is looked up but keeps whatever image the item
            // layout gives it.
            viewHolder.themeView.setText(list[position]);
            return convertView;
        }

        class ViewHolder {
            public TextView themeView;
            public ImageView imageView;
        }
    }
}
