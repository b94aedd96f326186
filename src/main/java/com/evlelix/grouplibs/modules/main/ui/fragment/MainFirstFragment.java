/*
 * Builds the forum home tab: a dismissible top announcement banner, two horizontal rows of
 * sections, a list of featured topics and an entry to a list screen. One combined network request
 * runs on creation and on each pull-to-refresh, and returns a map whose keys decide which part of
 * the screen each value fills. A worker thread walks that map, converts each value and posts a
 * message to mHandle. handleMessage then parses the JSON carried in the message and updates
 * adapters and views. Taps on sections, topics and the banner open the matching detail activities,
 * with ids passed as intent extras.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.elvator.enumrate.MapKey;
import com.elvator.enumrate.TopicDeleteType;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionCare;
import com.elvator.forum.entity.SectionTraffic;
import com.elvator.forum.entity.Topic;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.Forum.plate.ThemeContentActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MadeTheListActivity;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 第一TabFragment
 */
public class MainFirstFragment extends Fragment implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {
    /**
     * Message codes handled by mHandle, one per part of the screen; NATIVIGATION carries no data,
     * while the other three carry a JSON string in the message Bundle.
     */
    private static final int NATIVIGATION = 0;
    private static final int OFEN_SECTION = 1;
    private static final int INTEREST_SECTION = 2;
    private static final int BOUTIQUE_TOPIC = 3;
    /**
     * Modes for SectionAdapter: onBindViewHolder compares against these two values to decide
     * whether its items are SectionTraffic or SectionCare.
     */
    private static final int OFEN_SECTION_TYPE = 177;//顶部经常逛列表
    private static final int INTEREST_SECTION_TYPE = 178;//顶部感兴趣列表
    /**
     * Host activity stored in onAttach; it serves as the Context for toasts, preferences, adapters
     * and every intent this fragment starts.
     */
    private Activity activity;

    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.navigation_notive_textview)
    TextView navigationNotiveTextview;
    @BindView(R.id.navigation_notive)
    RelativeLayout navigationNotive;
    @BindView(R.id.navigation_notive_icon_clear)
    ImageView navigationNotiveIconClear;
    @BindView(R.id.boutiqueListView)
    ListView boutiqueListView;
    @BindView(R.id.interest_recyclerview_horizontal)
    RecyclerView interestRecyclerviewHorizontal;
    @BindView(R.id.often_recyclerview_horizontal)
    RecyclerView oftenRecyclerviewHorizontal;
    @BindView(R.id.made_the_list_textview)
    TextView madeTheListTextview;
    @BindView(R.id.made_the_list_rl)
    RelativeLayout madeTheListRl;

    /**
     * Title and post id of the current announcement, written by showNavigationNotice on the worker
     * thread and read by mHandle and by the banner click handler.
     */
    private String showTopNavigationContent;
    private int showTopNavigationPostId;
    private BoutiqueAdapter boutiqueAdapter;
    /**
     * Backing list for boutiqueAdapter; it is refilled in place only inside mHandle, so the
     * adapter keeps reading the same list object.
     */
    private List<Topic> boutiqueList = new ArrayList<>();
    /**
     * Helper driving the refresh header and footer of swiperefreshlayout; this fragment forwards
     * refresh events to it and calls onRefreshComplete when the request ends.
     */
    private ListCommonFragment commonFragment;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dmq_mainmenu, container , false);
        // Fills every @BindView field from this view and wires the @OnClick methods; all view
        // setup below depends on this running first.
        ButterKnife.bind(this, view);

        // requestData is left empty because the data for this screen comes from
        // getFirstPageInterfaceData, not from the helper.
        commonFragment = new ListCommonFragment(activity, swiperefreshlayout, null) {

            @Override
            public void requestData() {
                //There need not to reload data function
            }
        };
        //不需要加载更多
        commonFragment.setFooterView();
        commonFragment.setHeaderView();
        // Only pull-to-refresh is registered here; the push listener is set to null, so this
        // fragment's push callbacks are not attached to the layout.
        swiperefreshlayout.setEnabled(true);
        swiperefreshlayout.setTargetScrollWithLayout(true);
        swiperefreshlayout.setOnPullRefreshListener(this);
        swiperefreshlayout.setOnPushLoadMoreListener(null);

        // Each horizontal row gets its own LinearLayoutManager built from the application context,
        // since RecyclerView rejects a layout manager already attached to another RecyclerView.
        LinearLayoutManager oftenLayoutManager = new LinearLayoutManager(DMGroupApp.getInstance().getAppContext());  //设置水平重用
        oftenLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        oftenRecyclerviewHorizontal.setLayoutManager(oftenLayoutManager);
        LinearLayoutManager interestLayoutManager = new LinearLayoutManager(DMGroupApp.getInstance().getAppContext());
        interestLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        interestRecyclerviewHorizontal.setLayoutManager(interestLayoutManager);
        boutiqueAdapter = new BoutiqueAdapter();
        boutiqueListView.setAdapter(boutiqueAdapter);
        // Runs once while boutiqueList is still empty; mHandle calls it again after the featured
        // list is filled.
        ToolUtil.setListViewHeightBasedOnChildren(boutiqueListView);

        // The banner stays hidden until mHandle receives NATIVIGATION with a non-empty title.
        navigationNotive.setVisibility(View.GONE);
        getFirstPageInterfaceData(); //通过合并接口获取数据

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the framework Fragment's private mChildFragmentManager field through reflection
        // after detaching; if the field does not exist or cannot be set, the error is rethrown as
        // a RuntimeException and detaching fails with it.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Issues the combined first-page request; the subscriber calls onRefreshComplete on both
     * completion and network failure, so the refresh state ends either way.
     */
    private void getFirstPageInterfaceData() {
        HttpMethods.getInstance().firstPageInterface(new BaseSubScriber<DataResponse<Map>>(activity) {
            @Override
            public void onCompleted() {
                super.onCompleted();
                commonFragment.onRefreshComplete();
            }

            @Override
            protected void onNetFailure() {
                super.onNetFailure();
                commonFragment.onRefreshComplete();
            }

            @Override
            public void onNext(DataResponse<Map> dataResponse) {
                //从网络拉取原始的json数据
                if (dataResponse.getCode() == IResponseCode.RC_OK) {
                    // The response is serialized to JSON and parsed back with a TypeReference to
                    // get a typed DataResponse<Map>; the map's values stay untyped, so each
                    // handler below converts its own value.
                    String stringJson = JSON.toJSONString(dataResponse);  //将其转成json字符串
                    DataResponse<Map> dataResponsemIntentEntity = JSON.parseObject(stringJson, new TypeReference<DataResponse<Map>>() { });
                    Map mapData = dataResponsemIntentEntity.getObject();

                    // A missing or empty map is reported with a no-results toast rather than
                    // clearing what is already shown.
                    if (mapData != null && mapData.size() > 0) {
                        getMapForIterator(mapData);
                    } else {
                        ToastUtils.info(activity, "没有搜索到结果");
                    }
                } else {
                    // Any code other than RC_OK shows the server's result text as an error toast.
                    ToastUtils.error(activity, dataResponse.getResult());
                }
            }
        });
    }

    /**
     * Walks the map on a new thread, so the per-key conversions run off the caller's thread and
     * every UI change goes back through mHandle. Keys that match no MapKey are skipped, and the
     * order in which parts update follows the map's iteration order.
     */
    private void getMapForIterator(final Map mapData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (Object object : mapData.entrySet()) {
                    Map.Entry<String, ?> entry = (Map.Entry<String, ?>) object;
                    //获取到了当前的key
                    String type = entry.getKey();

                    if (MapKey.TOPICS.getKey().equals(type)) {
                        showNavigationNotice(entry.getValue());//顶部公告
                    } else if (MapKey.CHOICENESSES.getKey().equals(type)) {
                        querytopicchoicenesslist(entry.getValue());//精选帖列表
                    } else if (MapKey.SECTIONTRAFFICS.getKey().equals(type)) {
                        getSearchOfenSection(entry.getValue());//经常逛列表
                    } else if (MapKey.SECTIONCARES.getKey().equals(type)) {
                        querysectioncarelist(entry.getValue());//感兴趣列表
                    }
                }
            }
        }).start();
    }

    //显示顶部公告
    private void showNavigationNotice(Object object) {
        // Relies on the value's toString() being the JSON text of a Topic. Only a topic whose
        // deleteType is NORMAL is shown, and its title and id are stored before the preference
        // check so the banner click can use them.
        Topic topic = JSONObject.parseObject(object.toString(), Topic.class);
        if (topic.getDeleteType() == TopicDeleteType.NORMAL) {//状态正常
            showTopNavigationContent = topic.getTitle();
            showTopNavigationPostId = topic.getId();
            SharedPreferences sp = activity.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
            // The flag is kept per post id: for post 42 the key is showTopNatigationClickable42.
            // It becomes true only when the banner itself is tapped, so a new announcement id
            // shows again while an opened one stays hidden.
            final boolean clickData = sp.getBoolean("showTopNatigationClickable" + showTopNavigationPostId, false);
            if (!clickData) {
                mHandle.sendEmptyMessage(NATIVIGATION);
            }
        } else {
            ToastUtils.error_delayed(activity, "顶部公告展示失败， 请刷新再试");
        }
    }

    //精选帖列表
    private void querytopicchoicenesslist(Object object) {
        // The generic cast checks no element types; whatever the elements are, they are written to
        // a JSON string here and parsed as Topic in mHandle, so the data crosses threads as text
        // in a Bundle.
        List<Topic> choicenesslist = (List<Topic>) object;
        if (choicenesslist != null && choicenesslist.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("boutique_topic", JSON.toJSONString(choicenesslist));
            Message message = new Message();
            message.what = BOUTIQUE_TOPIC;
            message.setData(bundle);
            mHandle.sendMessage(message);
        } else {
            ToastUtils.info_delayed(activity, "没有找到精选帖");
        }
    }

    //获取经常逛列表
    private void getSearchOfenSection(Object object) {
        // Same pattern as the featured list under the key often_section; a null or empty list
        // sends nothing, so the row keeps its previous adapter.
        List<SectionTraffic> often_section = (List<SectionTraffic>) object;
        if (often_section != null && often_section.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("often_section", JSON.toJSONString(often_section));
            Message message = new Message();
            message.what = OFEN_SECTION;
            message.setData(bundle);
            mHandle.sendMessage(message);
        }
    }

    //感兴趣列表
    private void querysectioncarelist(Object object) {
        // Interest sections travel under the key interest_section; as with the often row, nothing
        // is sent for a null or empty list.
        List<SectionCare> choicenesslist = (List<SectionCare>) object;
        if (choicenesslist != null && choicenesslist.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putString("interest_section", JSON.toJSONString(choicenesslist));
            Message message = new Message();
            message.what = INTEREST_SECTION;
            message.setData(bundle);
            mHandle.sendMessage(message);
        }
    }

    /**
     * Opens the topic detail screen with the topic id as the postID extra; a null topic only shows
     * a toast.
     */
    private void beginIntent(Topic topic) {
        if (topic == null) {
            ToastUtils.info(activity, "此分区没有精选帖！");
        } else {
            Intent intent = new Intent(activity, ThemeContentActivity.class);
            intent.putExtra("postID", topic.getId());
            startActivity(intent);
        }
    }

    /**
     * Created without a Looper argument, so it binds to the Looper of the thread that constructs
     * the fragment; handleMessage runs there, and every view and adapter update in this class
     * happens in it.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg){
            switch (msg.what) {
                case NATIVIGATION:
                    // The title was stored in a field by showNavigationNotice before this message
                    // was sent, so it is read from there rather than from the message.
                    if (!TextUtils.isEmpty(showTopNavigationContent)) {
                        navigationNotive.setVisibility(View.VISIBLE);
                        navigationNotiveTextview.setText(showTopNavigationContent);
                    }
                    break;
                case OFEN_SECTION:
                    String oftenContent = msg.getData().getString("often_section");
                    // Each row gets a new SectionAdapter on every refresh instead of updating the
                    // existing one.
                    List<SectionTraffic> oftenList = JSONObject.parseArray(oftenContent, SectionTraffic.class);
                    SectionAdapter oftenAdapter = new SectionAdapter(activity, oftenList, OFEN_SECTION_TYPE);
                    oftenRecyclerviewHorizontal.setAdapter(oftenAdapter);
                    break;
                case INTEREST_SECTION:
                    String interestContent = msg.getData().getString("interest_section");
                    List<SectionCare> interestList = JSONObject.parseArray(interestContent, SectionCare.class);
                    SectionAdapter interestAdapter = new SectionAdapter(activity, interestList, INTEREST_SECTION_TYPE);
                    interestRecyclerviewHorizontal.setAdapter(interestAdapter);
                    break;
                case BOUTIQUE_TOPIC:
                    String boutiqueContent = msg.getData().getString("boutique_topic");
                    List<Topic> boutiqueTo = JSONObject.parseArray(boutiqueContent, Topic.class);
                    // Cleared and refilled rather than reassigned, because boutiqueAdapter reads
                    // boutiqueList directly.
                    boutiqueList.clear();
                    boutiqueList.addAll(boutiqueTo);
                    boutiqueAdapter.notifyDataSetChanged();
                    // Measured again now that the list holds the new items.
                    ToolUtil.setListViewHeightBasedOnChildren(boutiqueListView);
                    break;
            }
        }
    };

    /**
     * Serves both horizontal rows; sectionType decides how each item in mDatas becomes a Section.
     */
    class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<?> mDatas;
        private int sectionType;

        SectionAdapter(Context context, List<?> datats, int SectionType) {
            mInflater = LayoutInflater.from(context);
            mDatas = datats;
            sectionType = SectionType;
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate = mInflater.inflate(R.layout.item_often_section, viewGroup, false);
            ViewHolder holder = new ViewHolder(inflate);
            // mTxt is looked up here rather than in the ViewHolder constructor, so a holder is
            // usable only after this method fills it.
            holder.mTxt = inflate.findViewById(R.id.interest_view_plate_tv);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            Section section;
            // A null item or an unknown sectionType yields an empty Section, whose blank title
            // takes the else branch below.
            switch (sectionType) {
                case OFEN_SECTION_TYPE:
                    if (mDatas.get(position) == null) {
                        section = new Section();
                    } else {
                        SectionTraffic traffic = (SectionTraffic) mDatas.get(position);
                        section = traffic.getSection();//经常逛列表
                    }
                    break;
                case INTEREST_SECTION_TYPE:
                    if (mDatas.get(position) == null) {
                        section = new Section();
                    } else {
                        SectionCare care = (SectionCare) mDatas.get(position);
                        section = care.getSection();//感兴趣列表
                    }
                    break;
                default:
                    section = new Section();
                    break;
            }
            if (!TextUtils.isEmpty(section.getTitle())) {
                viewHolder.mTxt.setText(section.getTitle());
                // A final copy is needed because section is assigned in several branches and the
                // click listener captures it.
                final Section clickedSection = section;
                viewHolder.mTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String smallPlateTitle = clickedSection.getTitle();
                        int smallPlateId = clickedSection.getId();
                        boolean is_newPostting = clickedSection.isPostForbidden();
                        Intent intentPlate = new Intent(activity, PlatePostActivity.class);
                        intentPlate.putExtra("smallPlateTitle", smallPlateTitle);
                        intentPlate.putExtra("smallPlateId", smallPlateId);
                        // The extra named no_new_post carries isPostForbidden, which tells whether
                        // the section disallows new posts.
                        intentPlate.putExtra("no_new_post", is_newPostting);//版块是否允许发帖
                        startActivity(intentPlate);
                    }
                });
            } else {
                // Clearing both text and listener matters because RecyclerView reuses holders;
                // without it, a blank item would keep the previous item's title and click target.
                viewHolder.mTxt.setText("");
                viewHolder.mTxt.setOnClickListener(null);
            }
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTxt;
            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Adapter for the featured topic ListView, reading boutiqueList from the enclosing fragment.
     */
    private class BoutiqueAdapter extends BaseAdapter{
        private LayoutInflater mInflater;
        private BoutiqueAdapter(){
            mInflater = LayoutInflater.from(activity);
        }
        @Override
        public int getCount(){
            return boutiqueList != null ?boutiqueList.size():0;
        }
        @Override
        public Object getItem(int position){
            return boutiqueList.get(position);
        }
        @Override
        public long getItemId(int position){
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            // topic is final so the click listeners created below can capture it.
            final  Topic topic = boutiqueList.get(position);
            ViewHolder viewHolder;
            // A new row is inflated and its views cached in a ViewHolder stored as the tag; a
            // reused row gets its ViewHolder back from that tag.
            if (convertView == null){
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_boutique, parent,false);
                viewHolder.headImage = convertView.findViewById(R.id.super_discuss_show_iv);
                viewHolder.topicTheme = convertView.findViewById(R.id.super_discuss_show_tv);
                viewHolder.followCount = convertView.findViewById(R.id.super_discuss_subscribe_count_tv);
                viewHolder.tagTextview = convertView.findViewById(R.id.super_discuss_main_theme_tv);
                viewHolder.contentDetails = convertView.findViewById(R.id.super_discuss_reply_tv);
                viewHolder.relativeLayout = convertView.findViewById(R.id.super_discuss_show_rl);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder)convertView.getTag();
            }
            //超级话题可以被关注
            viewHolder.followCount.setVisibility(View.GONE);
            // Gambit topics show the fixed tag text, a fixed icon, the follower count when above
            // zero and likes in the stats line; they also set key 0 to true in DMGroupApp's plate
            // map.
            if (topic.isGambit()){
                DMGroupApp.getFirstFragmentShowPlate().put(0, true);
                viewHolder.headImage.setBackgroundResource(R.mipmap.icon_hua);
                viewHolder.tagTextview.setText("超级话题");
                viewHolder.topicTheme.setText(topic.getTitle());

                long comment = topic.getReplies();
                long read = topic.getTraffic();
                long praise = topic.getZan();
                String time = ToolUtil.formatTime(topic.getCdate());
                long followCount = topic.getGambitCount();
                if (followCount > 0){
                    viewHolder.followCount.setVisibility(View.VISIBLE);
                    viewHolder.followCount.setText(String.valueOf(followCount));
                }else {
                    viewHolder.followCount.setVisibility(View.GONE);
                }
                // The stats line reads count+评, count+阅, count+赞, then the formatted time, with
                // each count passed through ToolUtil.getFormatValue; the non-gambit line below
                // drops the likes part.
                String details = ToolUtil.getFormatValue(comment) + "评 " + ToolUtil.getFormatValue(read) + "阅 "+ ToolUtil.getFormatValue(praise) + "赞 " + time;
                viewHolder.contentDetails.setText(details);
                // The content description joins title and follower count, so a title T with 3
                // followers becomes T,共3人关注该话题.
                viewHolder.relativeLayout.setContentDescription(topic.getTitle() + "," + "共"+ String.valueOf(followCount) + "人关注该话题");
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到超级话题详情
                        beginIntent(topic);
                    }
                });
            }else {
                viewHolder.topicTheme.setText(topic.getTitle());
                viewHolder.tagTextview.setText(topic.getSname());
                long comment = topic.getReplies();
                long read = topic.getTraffic();
                String time = ToolUtil.formatTime(topic.getCdate());
                String details = ToolUtil.getFormatValue(comment) + "评 " + ToolUtil.getFormatValue(read) + "阅 "+ time;
                viewHolder.contentDetails.setText(details);
                viewHolder.relativeLayout.setContentDescription(topic.getSname() + ","+ topic.getTitle());
                viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到帖子详情
                        beginIntent(topic);
                    }
                });
                // Only a topic with a category and an icon reaches this block: a featured one
                // records its cid in DMGroupApp's plate map, and the icon text picks the image.
                if (topic.getCategory() != null && topic.getCategory().getIcon() != null){
                    if (topic.isChoiceness()){
                        DMGroupApp.getFirstFragmentShowPlate().put(topic.getCid(), true);
                    }
                    // Integer.valueOf throws NumberFormatException when the icon text is not an
                    // integer; 1, 2 and 3 each pick their own image, and any other number falls to
                    // the default.
                    switch (Integer.valueOf(topic.getCategory().getIcon())){
                        case 1:
                            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_dm);
                            break;
                        case 2:
                            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_lun);
                            break;                        case 3:
                            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_xun);
                            break;
                        default:
                            viewHolder.headImage.setBackgroundResource(R.mipmap.icon_yan);
                            break;
                    }
                } else {
                    // Resetting the background to 0 removes an icon left over on a recycled row.
                    viewHolder.headImage.setBackgroundResource(0);
                }
            }
            return convertView;
        }
        class ViewHolder{
            private ImageView headImage;
            private TextView topicTheme;
            private TextView followCount;
            private TextView tagTextview;
            private TextView contentDetails;
            private RelativeLayout relativeLayout;
        }
    }
    /**
     * The clear icon hides the banner only until a refresh shows it again, because it writes no
     * preference; tapping the banner records it as opened, so later refreshes keep it hidden.
     */
    @OnClick({R.id.navigation_notive_icon_clear, R.id.navigation_notive})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_notive_icon_clear:
                navigationNotive.setVisibility(View.GONE);
                break;
            case R.id.navigation_notive:
                // Logs an analytics event, saves the per-post flag with apply(), hides the banner
                // and opens the announcement post.
                MobclickAgent.onEvent(activity, "View_Home_Announcement");
                Intent intent = new Intent(activity, ThemeContentActivity.class);
                intent.putExtra("postID", showTopNavigationPostId);
                SharedPreferences sp = activity.getSharedPreferences("UserToken", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("showTopNatigationClickable" + showTopNavigationPostId, true).apply();
                navigationNotive.setVisibility(View.GONE);
                startActivity(intent);
                break;
        }
    }
    /**
     * Opens MadeTheListActivity when the made_the_list_rl row is tapped.
     */
    @OnClick(R.id.made_the_list_rl)
    public void onClick() {
        Intent intent = new Intent(activity, MadeTheListActivity.class);
        startActivity(intent);
    }
    /**
     * The helper updates its header state first, then the combined request runs again and its
     * results replace the screen's data through mHandle.
     */
    @Override
    public void onRefresh() {
        commonFragment.onRefresh();
        getFirstPageInterfaceData(); //通过合并接口获取数据
    }

    @Override
    public void onPullDistance(int distance) {
    }
    /**
     * Only the pull-enable state is forwarded to the helper; the distance and push callbacks are
     * left empty.
     */
    @Override
    public void onPullEnable(boolean enable) {
        commonFragment.onPullEnable(enable);
    }

    /**
     * Load more does nothing, because this screen requests no further pages.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public void onPushDistance(int distance) {
    }

    @Override
    public void onPushEnable(boolean enable) {
    }
}
