/*
 * Shows a two-row moderator menu in a ListView and opens the new-plate screen or the plate-manager
 * screen, depending on the row tapped. getContentView names the layout, and initView binds the
 * views, sets up the toolbar and attaches the adapter and row listener. The inner adapter reuses
 * row views through a ViewHolder stored in each row's tag.
 */
package com.evlelix.grouplibs.modules.Forum.mine;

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
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorNewPlateActivity;
import com.evlelix.grouplibs.modules.Forum.moderator.ModeratorPlateManagerActivity;

public class ModeratorMainActivity extends SimpleActivity {

  @BindView(R.id.common_toolbar_icon) ImageView commonToolbarIcon;
  @BindView(R.id.common_toolbar_title) TextView commonToolbarTitle;
  @BindView(R.id.common_toolbar) Toolbar commonToolbar;
  @BindView(R.id.listview_activity_main) ListView listviewActivityMain;
  @BindView(R.id.common_toolbar_icon2) ImageView commonToolbarIcon2;
  /**
   * The instance initializer fills this array before any method runs, so the adapter always sees
   * both labels. Their order must match the switch cases: index 0 is new plate, index 1 is manage
   * plates.
   */
  private String[] mainsData;

  @Override protected int getContentView() {
    return R.layout.activity_listview;
  }

  { mainsData = new String[] { "新建版块", "管理我的版块" }; }

  @Override protected void initView() {
    super.initView();

    // Binding happens after super.initView, and every bound field stays null until this call, so
    // the toolbar and list code below has to follow it.
    ButterKnife.bind(this);
    commonToolbarTitle.setText(R.string.moderator_main_enter);
    setTitle(R.string.moderator_main_enter);
    // Clearing the Toolbar's own title leaves commonToolbarTitle as the only visible title text,
    // even though the activity title was set just above.
    commonToolbar.setTitle("");
    commonToolbarIcon.setImageResource(R.mipmap.icon_return);

    ModeratorMainAdapter moderatorMainAdapter = new ModeratorMainAdapter(mainsData);

    listviewActivityMain.setAdapter(moderatorMainAdapter);
    listviewActivityMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Only positions 0 and 1 start an activity; any other position leaves intent null and does
        // nothing. Adding a row to mainsData therefore also needs a new case here.
        switch (position) {
          case 0:
            intent = new Intent(ModeratorMainActivity.this, ModeratorNewPlateActivity.class);
            startActivity(intent);
            break;
          case 1:
            intent = new Intent(ModeratorMainActivity.this, ModeratorPlateManagerActivity.class);
            startActivity(intent);
            break;
        }
      }
    });
  }

  /**
   * Only the back icon is wired to a handler. commonToolbarIcon2 is bound but has no click
   * handling in this class.
   */
  @OnClick(R.id.common_toolbar_icon)
  public void onClick() {
    onBackPressed();
  }

  private class ModeratorMainAdapter extends BaseAdapter {

    private String[] list;
    private LayoutInflater mInflater;

    /**
     * The adapter keeps the caller's array as given and inflates rows with this activity as the
     * context.
     */
    ModeratorMainAdapter(String[] data) {
      list = data;
      mInflater = LayoutInflater.from(ModeratorMainActivity.this);
    }

    @Override public int getCount() {
      // A null array counts as empty, so the list shows no rows instead of throwing.
      return list != null ? list.length : 0;
    }

    @Override public Object getItem(int position) {
      return list[position];
    }

    @Override public long getItemId(int position) {
      return position;
    }

    /**
     * A new row is inflated only when no recycled view is offered; a recycled row gets its holder
     * back from the tag. imageView is looked up but never set here, so the icon is whatever
     * item_plate defines.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = mInflater.inflate(R.layout.item_plate, parent, false);
        viewHolder.themeView = convertView.findViewById(R.id.main_plate_item_textview);
        viewHolder.imageView = convertView.findViewById(R.id.main_plate_item_icon);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      viewHolder.themeView.setText(list[position]);
      return convertView;
    }
  }

  class ViewHolder {
    public TextView themeView;
    public ImageView imageView;
  }
}
