/*
 * Shows a forum's sections as a refreshable list, loading them in two chained network steps joined
 * by the Handler mHandle. getCategoryForToolBar fetches categories and posts them as JSON in
 * message 1; handling that message updates MainActivity, picks one category through
 * getModerator(type), stores its id and icon in modeType and modeIcon, then calls
 * getsearchSmallPlate. That call hands the sections to the ListCommonFragment helper and posts
 * message 0, which filters plateList and binds or refreshes the adapter. Tapping a row opens a
 * forum activity or launches another app, or else fetches its download URL on a worker thread;
 * downLoadHandle checks the finished APK's package before installing it.
 */
package com.evlelix.grouplibs.modules.main.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elvator.forum.entity.Category;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionType;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.DownloadManage;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.common.views.SuperSwipeRefreshLayout;
import com.evlelix.grouplibs.modules.Forum.plate.BestPostThemeActivity;
import com.evlelix.grouplibs.modules.Forum.plate.HotPostThemeActivity;
import com.evlelix.grouplibs.modules.Forum.plate.OpenPlateActivity;
import com.evlelix.grouplibs.modules.Forum.plate.PlatePostActivity;
import com.evlelix.grouplibs.modules.main.ui.activity.MainActivity;
import com.evlelix.grouplibs.modules.personalcenter.ApkPackageParser;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MainForumDMFragment extends Fragment implements SuperSwipeRefreshLayout.OnPullRefreshListener, SuperSwipeRefreshLayout.OnPushLoadMoreListener {

    /**
     * Intent extra key; the NEW special section puts its type description under it for
     * BestPostThemeActivity.
     */
    public static final String INTENT_TITLE_PARAMETER = "bigPlateName";//从哪个界面进入子版块
    /**
     * Intent extra key; for ordinary sections it carries section.isPostForbidden() to
     * PlatePostActivity.
     */
    public static final String NO_NEWPOSTTING = "no_new_post";//父版块中可否进行发帖
    /**
     * Package whose launch intent is looked up when a DMMARKET section is tapped; it is also sent
     * as the "package" form field when asking for the download URL.
     */
    private static final String DMMARKET_PACKAGE = "com.elvator.market";
    /**
     * Plays the same role as DMMARKET_PACKAGE, but for MJSG sections.
     */
    private static final String DMMJSG_PACKAGE = "com.evlelix.sanguo";
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.mall_toolbar)
    Toolbar mallToolbar;
    @BindView(R.id.dialog_load_ll)
    RelativeLayout dialogLoading;
    @BindView(R.id.swipe_refresh_layout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listview_main_activity)
    ListView listviewActivityMain;
    @BindView(R.id.layout_empty)
    View layoutEmpty;
    @BindView(R.id.text_to_do)
    TextView textToDo;
    @BindView(R.id.text_warnning)
    TextView textWarnning;
    private Activity activity;
    /**
     * The rows the adapter shows. The adapter holds this same list object, so removals here appear
     * after notifyDataSetChanged.
     */
    private List<Section> plateList = new ArrayList<>();
    private MainForumAdapter adapter;
    /**
     * Category id sent as the section query parameter in getsearchSmallPlate; message 1 overwrites
     * the starting value before that request is made.
     */
    private int modeType = 2;
    /**
     * Icon code of the chosen category; the adapter maps "1", "2" and "3" to their own icons and
     * any other value, null included, to icon_yan.
     */
    private String modeIcon = "2";
    /**
     * Paging and refresh helper created in onCreateView; its page field feeds the section request,
     * and its requestData override re-runs the whole two-step load.
     */
    private ListCommonFragment commonFragment;
    /**
     * Must be set through setType before message 1 is handled, because getModerator reads it there
     * to choose the category index.
     */
    private int type;
    /**
     * Handler bound to the looper of the thread that builds the fragment. It keeps the load in
     * order: what 1 applies the categories and starts the section request, and what 0 redraws the
     * list once sections have arrived.
     */
    private Handler mHandle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    commonFragment.getNotifyDataSetChangeList(plateList);
                    // Walks backwards so that remove(i) never shifts an index still to be visited;
                    // with ids [3,14,14], index 2 and then index 1 are removed, leaving [3],
                    // whereas a forward walk would skip the second 14.
                    for (int i = plateList.size() - 1; i >= 0; i--) {
                        if (14 == plateList.get(i).getId()) {//该版块不显示
                            plateList.remove(i);
                        }
                    }
                    // The adapter is built and attached once, on the first result; later results
                    // only notify it, since it already holds plateList by reference.
                    if (adapter == null) {
                        adapter = new MainForumAdapter(activity, plateList);
                        listviewActivityMain.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    // Rebuilds the category list from the JSON string that getCategoryForToolBar
                    // placed in the Bundle under "categoryList".
                    List<Category> categoryList = JSONObject.parseArray(msg.getData().getString("categoryList"), Category.class);
                    ((MainActivity) activity).setInformationToolbarTitle(categoryList);//更新主界面toolbar的名字
                    // Exactly four categories turns the category on in MainActivity, and any other
                    // count turns it off; the host activity must be a MainActivity or these casts
                    // throw.
                    if (categoryList != null && categoryList.size() == 4) {
                        ((MainActivity) activity).showTianShiYanCategory(true);
                    } else {
                        ((MainActivity) activity).showTianShiYanCategory(false);
                    }
                    // For example, type 632 maps to index 2, while a type not listed in
                    // getModerator maps to index 1.
                    int model = getModerator(getType());
                    Category category;
                    // If the mapped index is past the end, for example index 3 with only two
                    // categories, the first category is used; onNext only posts non-empty lists,
                    // so index 0 exists.
                    try {
                        category = categoryList.get(model);
                    } catch (IndexOutOfBoundsException | NullPointerException e) {
                        category = categoryList.get(0);
                    }
                    // Both fields must be set before getsearchSmallPlate, which sends modeType,
                    // and before rows are drawn, since getView reads modeIcon.
                    modeType = category.getId();
                    modeIcon = category.getIcon();
                    getsearchSmallPlate();
                    break;
                default:
                    break;
            }
        }
    };

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for requests, toasts, dialogs and the adapter, which all run after attachment.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.activity_listview, container, false);
        ButterKnife.bind(this, contentView);
        // Both toolbars in the shared layout are hidden here, so this screen shows only the list,
        // the loading overlay and the empty view.
        commonToolbar.setVisibility(View.GONE);
        mallToolbar.setVisibility(View.GONE);

        // The anonymous subclass wires the helper's reload back into this fragment's
        // category-then-section chain.
        commonFragment = new ListCommonFragment(activity, swipeRefreshLayout, dialogLoading) {
            @Override
            public void requestData() {
                getCategoryForToolBar();
            }
        };
        commonFragment.setFooterView();
        commonFragment.setHeaderView();

        swipeRefreshLayout.setEnabled(true);
        swipeRefreshLayout.setTargetScrollWithLayout(true);
        swipeRefreshLayout.setOnPullRefreshListener(this);
        swipeRefreshLayout.setOnPushLoadMoreListener(this);
        // The loading overlay stays visible until a request's onCompleted or onError hides it.
        dialogLoading.setVisibility(View.VISIBLE);
        getCategoryForToolBar();
        return contentView;
    }

    /**
     * First step of the load: it queries the category list, passing 1 as the final argument.
     */
    private void getCategoryForToolBar() {
        HttpMethods.getInstance().querycategorylist(new BaseSubScriber<QueryResponse<Category>>(activity) {
            public void onCompleted() {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
                onRequestFail();
                ToastUtils.error(activity, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<Category> queryResponse) {
                // Only an OK code with at least one item goes on; an empty list is treated like a
                // failure and shows the empty view.
                if (queryResponse.getCode() == IResponseCode.RC_OK && queryResponse.getItems() != null && queryResponse.getItems().size() > 0) {
                    List<Category> categoryList = queryResponse.getItems();
                    Bundle bundle = new Bundle();
                    // The list is serialized into a Bundle so it can travel through mHandle as
                    // message 1.
                    bundle.putString("categoryList", JSON.toJSONString(categoryList));
                    Message message = new Message();
                    message.what = 1;
                    message.setData(bundle);
                    mHandle.sendMessage(message);
                } else {
                    onRequestFail();
                    ToastUtils.error(activity, queryResponse.getResult());
                }
            }
        }, 1);
    }

    //根据类型得到分类在列表中的位置
    private int getModerator(int modeType) {
        // Maps the value it is given (the type field at its one call site): 630 gives 0, 632 gives
        // 2, 633 gives 3, and anything else gives 1.
        int type;
        switch (modeType) {
            case 630:
                type = 0;
                break;
            case 632:
                type = 2;
                break;
            case 633:
                type = 3;
                break;
            default:
                type = 1;
                break;
        }
        return type;
    }

    /**
     * Second step of the load: it queries sections of category modeType with the user token and
     * the helper's current page, leaving the null arguments unset.
     */
    private void getsearchSmallPlate() {
        HttpMethods.getInstance().searchSmallPlate(new BaseSubScriber<QueryResponse<Section>>(activity) {
            public void onCompleted() {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
                onRequestFail();
                ToastUtils.error(activity, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(QueryResponse<Section> queryResponse) {
                // Unlike the category step, an OK code with null or empty items still reaches the
                // helper and the redraw.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Section> list = queryResponse.getItems();
                    // The helper gets the new items together with the response, and message 0 then
                    // rebuilds the visible list from plateList.
                    commonFragment.setMessageList(list, queryResponse);
                    mHandle.sendEmptyMessage(0);//通知列表更新数据
                } else {
                    onRequestFail();
                    ToastUtils.error(activity, queryResponse.getResult());
                }
            }
        }, modeType, ToolUtil.getToken(), null, commonFragment.page, null);
    }

    /**
     * Failure path shared by both requests. It tells the helper, shows the empty view, and makes
     * its button reload through onRefresh, which delegates to the helper.
     */
    private void onRequestFail() {
        commonFragment.onRequestFail();
        //显示“没有数据”
        layoutEmpty.setVisibility(View.VISIBLE);
        textWarnning.setText("这里是一片荒土，啥都没有……");
        ToastUtils.info_delayed(activity, "没有搜索到结果");
        textToDo.setText("刷新");
        textToDo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Both the helper's data and plateList are emptied as the view goes away.
        commonFragment.listData.clear();
        plateList.clear();
        super.onDestroyView();
    }

    /**
     * Pull-down refresh and load-more are delegated to the helper, whose requestData calls
     * getCategoryForToolBar, so both load steps run again.
     */
    @Override
    public void onRefresh() {
        //请求数据刷新
        commonFragment.onRefresh();
    }

    /**
     * Pull and push distance callbacks are required by the listener interfaces and left empty.
     */
    @Override
    public void onPullDistance(int distance) {

    }

    @Override
    public void onPullEnable(boolean enable) {
        commonFragment.onPullEnable(enable);
    }

    @Override
    public void onLoadMore() {
        commonFragment.onLoadMore();
    }

    @Override
    public void onPushDistance(int distance) {

    }

    @Override
    public void onPushEnable(boolean enable) {
        commonFragment.onPushEnable(enable);
    }

    /**
     * Adapter over the fragment's plateList. Each row's icon depends on the fragment's modeIcon
     * and on whether the section is a topic, and a tap is routed by the section's SectionType.
     */
    private class MainForumAdapter extends BaseAdapter {

        private List<Section> list;
        private LayoutInflater mInflater;

        MainForumAdapter(Context context, List<Section> sections) {
            list = sections;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows.
            return list != null ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the id, so ids stay the same for a position but not for a
            // section when the list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            final Section section = list.get(position);
            // New rows are inflated and their views looked up once; recycled rows bring back their
            // ViewHolder from the tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_main_forum, parent, false);
                viewHolder.forumImage = convertView.findViewById(R.id.main_forum_show_iv);
                viewHolder.contentView = convertView.findViewById(R.id.main_forum_show_tv);
                viewHolder.subscribeView = convertView.findViewById(R.id.main_forum_subscribe_count_tv);
                viewHolder.themeView = convertView.findViewById(R.id.main_forum_theme_tv);
                viewHolder.mainLayout = convertView.findViewById(R.id.super_discuss_show_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Filters id 14 again at draw time: it is removed from plateList, the same list this
            // adapter reads, and a redraw is requested, while this row is returned without its
            // content bound.
            if (14 == section.getId()) {//该版块不显示
                plateList.remove(section);
                notifyDataSetChanged();
            } else {
                // The category icon is set first; a topic section then replaces it with icon_hua
                // below.
                if ("1".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_dm);
                } else if ("2".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_lun);
                } else if ("3".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_xun);
                } else {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_yan);
                }
                // Builds the row's content description from the title, the subscriber count when
                // it is non-zero, and the description, joined by commas; for title "A", 5
                // subscribers and description "B" it gives "A,共5人订阅该版,B".
                StringBuilder builder = new StringBuilder();
                viewHolder.themeView.setText(section.getTitle());
                builder.append(section.getTitle());
                if (section.isGambit()) {//如果是话题，更换图标
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_hua);
                }
                // With zero subscribers the count is hidden and also left out of the content
                // description.
                if (section.getSubscriberCount() == 0) {//无人订阅时隐藏订阅人数
                    viewHolder.subscribeView.setVisibility(View.GONE);
                } else {
                    viewHolder.subscribeView.setVisibility(View.VISIBLE);
                    viewHolder.subscribeView.setText(String.valueOf(section.getSubscriberCount()));
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append("共" + section.getSubscriberCount() + "人订阅该版");
                }
                viewHolder.contentView.setText(section.getDescription());
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(section.getDescription());
                viewHolder.mainLayout.setContentDescription(builder.toString());
                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sections with a type are special entries, each handled by its own branch
                        // below; untyped sections open as ordinary sub-sections.
                        if (section.getType() != null) {
                            //有type的是特殊版块
                            SectionType sectionType = section.getType();
                            if (sectionType == SectionType.NEW) {//论坛最新
                                Intent intent = new Intent(activity, BestPostThemeActivity.class);
                                intent.putExtra(INTENT_TITLE_PARAMETER, SectionType.NEW.getDescription());
                                startActivity(intent);
                            } else if (sectionType == SectionType.HOT) {//论坛热点
                                Intent intent = new Intent(activity, HotPostThemeActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.DISPARK) {//论坛开版
                                Intent intent = new Intent(activity, OpenPlateActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.ESSENCE) {//论坛精选
                                Intent intent = new Intent(activity, BestPostThemeActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.DMMARKET) {
                                // getLaunchIntentForPackage returns null when the package has no
                                // launchable activity installed, and in that case a dialog offers
                                // the download.
                                PackageManager packageManager = activity.getPackageManager();
                                Intent dmMarketIntent = packageManager.getLaunchIntentForPackage(DMMARKET_PACKAGE);
                                if (dmMarketIntent != null) {
                                    activity.startActivity(dmMarketIntent);
                                } else {
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
                                        @Override
                                        public void onLeftClick() {
                                            // The left button starts the download lookup and then
                                            // closes the dialog, while the right button only
                                            // closes it.
                                            getDownLoadUrl(DMMARKET_PACKAGE);
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            onBackPressed();
                                        }
                                    };
                                    dmAlertDialog.showNormalStyle("立即下载", "取消", "检测到您还未安装“点明市场”，是否下载安装？");
                                    dmAlertDialog.show();
                                }
                            } else if (sectionType == SectionType.MJSG) {
                                PackageManager packageManager = activity.getPackageManager();
                                Intent dmMjsgIntent = packageManager.getLaunchIntentForPackage(DMMJSG_PACKAGE);
                                if (dmMjsgIntent != null) {
                                    activity.startActivity(dmMjsgIntent);
                                } else {
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
                                        @Override
                                        public void onLeftClick() {
                                            // The same flow as the DMMARKET branch, using
                                            // DMMJSG_PACKAGE.
                                            getDownLoadUrl(DMMJSG_PACKAGE);
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            onBackPressed();
                                        }
                                    };
                                    dmAlertDialog.showNormalStyle("立即下载", "取消", "检测到您还未安装“名将三国”，是否下载安装？");
                                    dmAlertDialog.show();
                                }
                            }
                        } else {
                            String smallPlateTitle = section.getTitle();//每个小版的名字
                            int smallPlateId = section.getId();//每个小版的ID
                            boolean is_newPostting = section.isPostForbidden();
                            //进入子版块
                            Intent intent = new Intent(activity, PlatePostActivity.class);
                            intent.putExtra("smallPlateTitle", smallPlateTitle);
                            intent.putExtra("smallPlateId", smallPlateId);
                            intent.putExtra(NO_NEWPOSTTING, is_newPostting);
                            startActivity(intent);
                        }
                    }
                });
            }
            return convertView;
        }

        /**
         * Cached in each row's tag so that findViewById runs once per inflated row.
         */
        class ViewHolder {
            private ImageView forumImage;//图标
            public TextView contentView;//内容
            private TextView subscribeView;//此超版有多少人订阅该版
            public TextView themeView;//主题
            private RelativeLayout mainLayout;
        }
    }

    /**
     * Path of the APK being fetched; downloadByUrl sets it on the worker thread and downLoadHandle
     * reads it on completion, so a later download overwrites it.
     */
    private String apkPathName;

    /**
     * Runs on a new thread because OkHttp's execute() blocks. It posts from=desktop and the
     * package name to the store address stored under "SHAREPREFRECE_APPSTORE_URL" in the
     * "UserToken" preferences, falling back to the given default when none is stored.
     */
    private void getDownLoadUrl(final String apkPackageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .add("from", "desktop")
                        .add("package", apkPackageName)
                        .build();
                Request request = new Request.Builder()
                        .url(DMGroupApp.getInstance().getSharedPreferences("UserToken", 0)
                                .getString("SHAREPREFRECE_APPSTORE_URL", "http://appstore.example:8080") + "/StoreSite/getfullurl.do")
                        .post(requestBody)
                        .build();
                Call call = okHttpClient.newCall(request);
                try {
                    Response response = call.execute();
                    if (response.isSuccessful()) {
                        String strResult = response.body().string();
                        JSONObject json = JSON.parseObject(strResult);
                        String filePath = json.getString("filePath");//解析返回的下载信息
                        String mirror = json.getString("mirror");
                        String name = json.getString("name");
                        String version = json.getString("versionname");
                        // The URL is mirror followed by filePath, and the file name is name +
                        // versionname + ".apk"; for example, name "x" and versionname "1.2" give
                        // "x1.2.apk".
                        String mDownloadUrl = mirror + filePath;
                        UtilLog.d("-----ENter into mDownloadUrl is:" + mDownloadUrl);
                        String fileName = name + version + ".apk";
                        downloadByUrl(mDownloadUrl, fileName, apkPackageName);
                    } else {
                        response.close();
                        ToastUtils.info(activity, "下载错误,请稍候再试!");
                    }
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // Network and JSON parse failures land here on the worker thread, so the toast
                    // is posted to the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.info(activity, "下载错误,请稍候再试!");
                        }
                    });
                }
            }
        }).start();

    }

    private void downloadByUrl(String downloadUrl, String filePathName, String packageName) {
        // Called on the worker thread. The target is the "下载" folder on external storage.
        File sdcard = Environment.getExternalStorageDirectory();
        String targetPath = sdcard.getAbsolutePath() + "/下载/";
        apkPathName = targetPath + filePathName;
        File file = new File(apkPathName);
        // An existing file whose parsed package matches is installed at once without downloading;
        // a mismatch, or a null parse result, deletes it so it can be fetched again.
        if (file.exists()) {
            ApkPackageParser packageParser = ApkPackageParser.getInstance(DMGroupApp.getInstance().getAppContext(), apkPathName);
            String packageBack = packageParser.getPackageName();
            if (packageBack != null && packageBack.equals(packageName)) {
                AppUtils.installThirdPartyApplication(activity, apkPathName);
                return;
            } else {
                file.delete();
            }
        }
        // Toasts need the UI thread, so this one is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.info_delayed(activity, "正在下载，请稍后…");
            }
        });
        // downLoadHandle is handed to DownloadManage so completion comes back as message 200
        // carrying the expected package.
        DownloadManage.getInstance().downLoadByUrl(activity, downloadUrl, file, filePathName, downLoadHandle, packageName);
    }

    /**
     * Completion handler for downloads: only what 200 is handled, and any other code is ignored.
     */
    private Handler downLoadHandle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    String packageBack = (String) msg.obj;
                    // The download broadcast receiver is unregistered before the file is checked.
                    DownloadManage.getInstance().unRegisterBroadcast(activity);
                    UtilLog.d("Enter into apkPathName is:" + apkPathName);
                    ApkPackageParser packageParser = ApkPackageParser.getInstance(DMGroupApp.getInstance().getAppContext(), apkPathName);
                    String packageName;
                    packageName = packageParser.getPackageName();
                    // The APK is installed only when its parsed package equals the expected one; a
                    // null parse result counts as a mismatch, which deletes the file and shows a
                    // toast.
                    if (packageName != null && packageName.equals(packageBack)) {
                        AppUtils.installThirdPartyApplication(activity, apkPathName);
                    } else {
                        File file = new File(apkPathName);
                        if (file.exists()) {
                            file.delete();
                        }
                        Toast.makeText(activity, "未知错误，请稍后再试或检查网络！", Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    };
}
