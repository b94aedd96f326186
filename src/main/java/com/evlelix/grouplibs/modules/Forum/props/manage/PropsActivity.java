/*
 * Shows a list of prop cards for a forum topic and opens CashingPropsActivity for the chosen card.
 * initView binds the views and reads the optional serialized "topic" extra. It shows the
 * four-entry list when a topic is present and the one-entry list when it is not. With no topic, a
 * click sends the "SIGN" tool. With a topic, the row position indexes the parallel tools array and
 * an analytics event name, and the top and essence rows are refused with a toast when the topic
 * already has that state.
 */
package com.evlelix.grouplibs.modules.Forum.props.manage;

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

import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class PropsActivity extends SimpleActivity {
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    
    
    /**
     * Null when the launching intent carried no "topic" extra; this decides both the list shown
     * and how clicks are handled.
     */
    private Topic topic;
    /**
     * Display labels. Each index matches the same index in tools and in getUserTool, so reordering
     * one array means reordering all three.
     */
    private String[] propsList = {"申请加精卡", "置顶卡", "解禁卡", "补签卡"};
    /**
     * Used when there is no topic. Its single row lines up with the last entry of tools, which the
     * click handler sends directly as "SIGN".
     */
    private String[] propsList_noPostId = {"补签卡"};
    private String[] tools={"ESSENCE","TOP","UNFORBIDDEN","SIGN"};


    @Override
    protected int getContentView() {
        return R.layout.activity_listview;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to happen before the toolbar fields below are used, since they are null
        // until then.
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.props_main);
        setTitle(R.string.props_main);
        // Clears the Toolbar's own title so only the custom title view shows the text.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);

        topic = (Topic) getIntent().getSerializableExtra("topic");
        
        PropsAdapter propsAdapter = new PropsAdapter(propsList);
        if (null == topic) {
            propsAdapter = new PropsAdapter(propsList_noPostId);
        }
        listviewActivityMain.setAdapter(propsAdapter);
        
        listviewActivityMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // With no topic only one row exists, so the position is not consulted and the card
                // sent is always the sign card.
                if (null == topic) {
                    Intent intent = new Intent(PropsActivity.this, CashingPropsActivity.class);
                    intent.putExtra("Tool","SIGN");
                    intent.putExtra("topic", topic);
                    startActivity(intent);
                }
                else  {    
                    // Logs an analytics event named by getUserTool for the tapped row before any
                    // checks, so refused taps are counted too.
                    MobclickAgent.onEvent(PropsActivity.this,getUserTool(position));
    
                    //先判断是否置顶或者加精
                    boolean isEssence=topic.isEssence();
                    boolean isTop=false;
                    // A topic counts as pinned only while its top date lies in the future, and a
                    // null date means not pinned. For example, a top date one hour ahead gives
                    // isTop true, and one an hour ago gives false.
                    if(null!=topic.getTopDate()){
                        isTop=topic.getTopDate().getTime()>System.currentTimeMillis();
                    }
                    // Row 1 is the pin card and row 0 the essence card, so only these two rows can
                    // be refused; rows 2 and 3 always go ahead.
                    if(isTop&&(position==1)){
                        ToastUtils.info(PropsActivity.this,"此帖已置顶,无需使用道具卡");
                    }
                    else if(isEssence&&(position==0)) {
                        ToastUtils.info(PropsActivity.this, "此帖已加精,无需使用道具卡");
                    }
                    else
                    {
                    Intent intent = new Intent(PropsActivity.this, CashingPropsActivity.class);
                        // position is 0 to 3 here, because the four-entry list is shown whenever
                        // topic is non-null.
                        intent.putExtra("Tool",tools[position]);
                    intent.putExtra("topic", topic);
                    startActivity(intent);
                    }
                }
            }
            
            
            
        });
        
    }
    
    /**
     * Maps a row index to an analytics event name. Row 1 and any index outside 0 to 3 both give
     * "Use_Tool".
     */
    private String getUserTool(int position){
        String tool="";
    
        switch (position){
            case 0:
                 tool="Use_Tool_Essence";
                break;
            case 1:
                 tool="Use_Tool";
                break;
            case 2:
                 tool="Use_Tool_Unforbidden";
                break;
            case 3:
                 tool="Use_Tool_Retroactive";
                break;
            default:
                tool="Use_Tool";
        }
        return tool;
    }

    /**
     * Minimal adapter over a string array; a null array yields zero rows.
     */
    class PropsAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private String[] list;

        public PropsAdapter(String[] props) {
            this.list = props;
            mInflater = LayoutInflater.from(PropsActivity.this);
        }

        @Override
        public int getCount() {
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
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates a row only when no recycled view is passed in, and stores a ViewHolder in
            // the tag so recycled rows skip the findViewById lookups.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_plate, viewGroup,false);
                holder.themeView = convertView.findViewById(R.id.main_plate_item_textview);
                holder.imageView = convertView.findViewById(R.id.main_plate_item_icon);
                convertView.setTag(holder);
            } 
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Only the text is set; the holder's imageView is looked up but left as inflated.
            holder.themeView.setText(list[position]);

            return convertView;
        }
    }

    class ViewHolder {
        public TextView themeView;
        public ImageView imageView;
    }

    @OnClick(R.id.common_toolbar_icon)
    public void onClick() {
        onBackPressed();
    }
}
