/*
 * Shows the forum's sections for one category in a pull-to-refresh list, and opens the matching
 * screen or app when a row is tapped. Data comes from two requests in a row: the category list is
 * fetched first, and the category picked by the fragment's type supplies the id and icon code for
 * a second request that fetches that category's sections. Both responses go through mHandle, so
 * list updates run on the thread that created the fragment, while BBSFragmentHelper holds the page
 * number, the list data and refresh handling. When a row's app is not installed, the user can
 * download its APK on a background thread, and it is installed only if its package name matches.
 */
package com.ralranix.ieye.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.elvator.forum.entity.Category;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionType;
import com.evlelix.grouplibs.DMGroupApp;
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
import com.evlelix.grouplibs.modules.personalcenter.ApkPackageParser;
import com.mm.persistence.IResponseCode;
import com.mm.response.QueryResponse;
import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.nvDemo.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NVBBSFragment extends BaseFragment implements SuperSwipeRefreshLayout.OnPushLoadMoreListener, SuperSwipeRefreshLayout.OnPullRefreshListener {

    @BindView(R.id.listview_activity_main)
    ListView listviewActivityMain;
    @BindView(R.id.swiperefreshlayout)
    SuperSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.dialog_loading)
    RelativeLayout dialogLoading;
    private Activity activity;

    /**
     * Built in onCreateView; it holds the page number sent with the section request and the
     * listData that onDestroyView clears.
     */
    private BBSFragmentHelper commonFragment;
    /**
     * The same list instance the adapter reads, so changes here show after notifyDataSetChanged;
     * sections with id 14 are removed from it.
     */
    private List<Section> plateList = new ArrayList<>();
    private MainForumAdapter adapter;
    /**
     * Category id sent with the section query; it stays 2 until the category response replaces it.
     */
    private int modeType = 2;
    /**
     * Icon code of the selected category: "1", "2" and "3" each pick a row icon, and any other
     * value picks a fourth.
     */
    private String modeIcon = "2";
    public final static String INTENT_TITLE_PARAMETER = "bigPlateName";
    public static final String NO_NEWPOSTTING = "no_new_post";

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; what 0 means sections are ready to show, and what 1 carries the category list
     * as JSON under the key categoryList.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The helper is given plateList before filtering, so any id-14 entries it adds
                    // are removed just below.
                    commonFragment.getNotifyDataSetChangeList(plateList);
                    // Walks backwards so that removing an entry does not shift the indexes still
                    // to be checked.
                    for (int i = plateList.size() - 1; i >= 0; i--) {
                        if (14 == plateList.get(i).getId()) {
                            plateList.remove(i);
                        }
                    }
                    // The adapter is created once and later only notified, since it keeps the
                    // plateList reference.
                    if (adapter == null) {
                        adapter = new MainForumAdapter(activity, plateList);
                        listviewActivityMain.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1:
                    Bundle bundle = msg.getData();
                    String categoryListStr = bundle.getString("categoryList");
                    List<Category> categoryList = JSONObject.parseArray(categoryListStr, Category.class);
                    // Turns the fragment's type into an index into the category list; for example,
                    // type 632 gives index 2.
                    int model = getModerator(getType());
                    Category category;
                    try {
                        category = categoryList.get(model);
                    } catch (NullPointerException | IndexOutOfBoundsException e) {
                        category = categoryList.get(0);
                    }
                    modeType = category.getId();
                    modeIcon = category.getIcon();
                    // The section request has to follow here because it reads the modeType just
                    // set.
                    getsearchSmallPlate();
                    break;
                default:
                    break;

            }
        }
    };


    /**
     * Type set by the host; getModerator turns it into a category index, so it should be set
     * before the category response is handled, and the default 0 gives index 1.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the adapter, dialogs, toasts and intents, all of which run after attach.
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.nv_activity_listview, container, false);
        // Binding must come first because the helper below needs swipeRefreshLayout and
        // dialogLoading.
        ButterKnife.bind(this, view);

        // Whenever the helper asks for data, the whole chain restarts from the category request.
        commonFragment = new BBSFragmentHelper(activity, swipeRefreshLayout, dialogLoading) {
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

        // The loading view stays visible until a request completes or fails.
        dialogLoading.setVisibility(View.VISIBLE);
        getCategoryForToolBar();

        return view;
    }

    private void getCategoryForToolBar() {
        // Starts the first of the two requests; its success path continues in case 1 of mHandle.
        HttpMethods.getInstance().querycategorylist(new BaseSubScriber<QueryResponse<Category>>(activity) {


            @Override
            public void onCompleted() {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable e) {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
                onRequestFail();
                ToastUtils.error(activity, activity.getString(R.string.net_fault));
            }

            @Override
            public void onNext(QueryResponse<Category> queryResponse) {
                // Only a success code with at least one category moves on; a null or empty list
                // counts as a failure and shows the server's result text.
                if (queryResponse.getCode() == IResponseCode.RC_OK && queryResponse.getItems() != null && queryResponse.getItems().size() > 0) {
                    List<Category> categoryList = queryResponse.getItems();
                    Bundle bundle = new Bundle();
                    // The list travels through the Bundle as a JSON string and is parsed back into
                    // Category objects in the handler.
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

    /**
     * Maps types 630 to 633 onto indexes 0 to 3; the default label sits with 631, so any other
     * value, such as 0, gives 1.
     */
    private int getModerator(int modeType) {
        switch (modeType) {
            case 630:
                return 0;
            default:
            case 631:
                return 1;
            case 632:
                return 2;
            case 633:
                return 3;
        }
    }

    /**
     * Second request: fetches the sections of the category in modeType for the helper's current
     * page.
     */
    private void getsearchSmallPlate() {
        HttpMethods.getInstance().searchSmallPlate(new BaseSubScriber<QueryResponse<Section>>(activity) {


            @Override
            public void onCompleted() {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);

            }

            @Override
            public void onError(Throwable e) {
                super.onCompleted();
                dialogLoading.setVisibility(View.GONE);
                onRequestFail();
                ToastUtils.error(activity, activity.getString(R.string.net_fault));
            }

            @Override
            public void onNext(QueryResponse<Section> queryResponse) {
                // Unlike the category request, a success code passes the items on even when the
                // list is null or empty.
                if (queryResponse.getCode() == IResponseCode.RC_OK) {
                    List<Section> topicList = queryResponse.getItems();
                    // The helper receives both the items and the full response, and then case 0 of
                    // mHandle redraws the list.
                    commonFragment.setMessageList(topicList, queryResponse);
                    mHandle.sendEmptyMessage(0);
                } else {
                    onRequestFail();
                    ToastUtils.error(activity, queryResponse.getResult());
                }
            }
        }, modeType, ToolUtil.getToken(), null, commonFragment.page, null);
    }

    private void onRequestFail() {
        commonFragment.onRequestFail();
    }

    @Override
    public void onDestroyView() {
        // Both lists are emptied; the adapter shares plateList, so it shows no rows if asked to
        // redraw.
        commonFragment.listData.clear();
        plateList.clear();
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        commonFragment.onRefresh();
    }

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
     * Reads the live plateList, so the rows show whatever the handler last left in it.
     */
    private class MainForumAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Section> list;

        public MainForumAdapter(Context context, List<Section> sectionList) {
            list = sectionList;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list gives zero rows instead of an exception.
            return list != null ? list.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled; the holder stored as the view's tag saves repeating the view
            // lookups.
            ViewHolder viewHolder;

            final Section section = list.get(position);
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.nv_item_main_forum, parent, false);
                viewHolder.forumImage = convertView.findViewById(R.id.main_forum_show_iv);
                viewHolder.contentView = convertView.findViewById(R.id.main_forum_show_tv);
                viewHolder.subscribeView = convertView.findViewById(R.id.main_forum_subscribe_count_tv);
                viewHolder.themeView = convertView.findViewById(R.id.main_forum_theme_tv);
                viewHolder.mainLayout = convertView.findViewById(R.id.super_discuss_show_rl);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // A section with id 14 that reaches a row is removed from plateList and the list is
            // redrawn; its row is returned without data bound.
            if (14 == section.getId()) {
                plateList.remove(section);
                notifyDataSetChanged();
            } else {
                // The icon comes from the category's code, not from the section, so every row gets
                // the same icon unless it is a gambit section.
                if ("1".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_dm);
                } else if ("2".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_lun);
                } else if ("3".equals(modeIcon)) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_xun);
                } else {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_yan);
                }
                // Builds the row's accessibility text from the title, the subscriber text when the
                // count is nonzero, and the description, joined by commas; a title "Rules", 3
                // subscribers and description "Read first" give Rules, the formatted subscriber
                // string, Read first.
                StringBuilder contentDes = new StringBuilder();

                viewHolder.themeView.setText(section.getTitle());
                contentDes.append(section.getTitle());
                // Set after the category icon so that it replaces it.
                if (section.isGambit()) {
                    viewHolder.forumImage.setBackgroundResource(R.mipmap.icon_hua);
                }
                // Zero subscribers hides the count view and leaves the subscriber part out of the
                // text.
                if (section.getSubscriberCount() == 0) {
                    viewHolder.subscribeView.setVisibility(View.GONE);
                } else {
                    viewHolder.subscribeView.setVisibility(View.VISIBLE);
                    viewHolder.subscribeView.setText(String.valueOf(section.getSubscriberCount()));
                    if (contentDes.length() > 0) {
                        contentDes.append(",");
                    }
                    contentDes.append(activity.getString(R.string.section_subscribers, section.getSubscriberCount()));
                }

                viewHolder.contentView.setText(section.getDescription());

                if (contentDes.length() > 0) {
                    contentDes.append(",");
                }
                contentDes.append(section.getDescription());
                viewHolder.mainLayout.setContentDescription(contentDes.toString());
                viewHolder.mainLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A section with a type opens a fixed screen or app; a section without a
                        // type is an ordinary one and opens its post list.
                        if (section.getType() != null) {
                            SectionType sectionType = section.getType();
                            if (sectionType == SectionType.NEW) {
                                // Only the NEW type passes a title extra; ESSENCE opens the same
                                // activity without one.
                                Intent intent = new Intent(activity, BestPostThemeActivity.class);
                                intent.putExtra(INTENT_TITLE_PARAMETER, SectionType.NEW.getDescription());
                                startActivity(intent);
                            } else if (sectionType == SectionType.HOT) {
                                // 热帖推荐
                                Intent intent = new Intent(activity, HotPostThemeActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.DISPARK) {
                                // 公开版块
                                Intent intent = new Intent(activity, OpenPlateActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.ESSENCE) {
                                // 精华推荐
                                Intent intent = new Intent(activity, BestPostThemeActivity.class);
                                startActivity(intent);
                            } else if (sectionType == SectionType.DMMARKET) {
                                // 点明市场
                                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.elvator.market");
                                if (launchIntent != null) {
                                    activity.startActivity(launchIntent);
                                } else {
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
                                        @Override
                                        public void onLeftClick() {
                                            // The left button starts downloading that package and
                                            // closes the dialog; the right button only closes it.
                                            getDownLoadUrl(DMMARKET_PACKAGE);
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            onBackPressed();
                                        }
                                    };
                                    dmAlertDialog.showNormalStyle(activity.getString(R.string.download_now), activity.getString(R.string.cancel), activity.getString(R.string.market_not_installed));
                                    dmAlertDialog.show();
                                }
                            } else if (sectionType == SectionType.MJSG) {
                                // 名将三国
                                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage("com.evlelix.sanguo");
                                if (launchIntent != null) {
                                    activity.startActivity(launchIntent);
                                } else {
                                    DMAlertDialog dmAlertDialog = new DMAlertDialog(activity) {
                                        @Override
                                        public void onLeftClick() {
                                            getDownLoadUrl(DMMJSG_PACKAGE);
                                            onBackPressed();
                                        }

                                        @Override
                                        public void onRightClick() {
                                            onBackPressed();
                                        }
                                    };
                                    dmAlertDialog.showNormalStyle(activity.getString(R.string.download_now), activity.getString(R.string.cancel), activity.getString(R.string.mjsg_not_installed));
                                    dmAlertDialog.show();
                                }
                            }
                        } else {
                            // 版块帖子
                            String smallPlateTitle = section.getTitle();
                            int smallPlateId = section.getId();
                            // The post-forbidden flag is passed under the NO_NEWPOSTTING key.
                            boolean is_newPostting = section.isPostForbidden();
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

        class ViewHolder {
            private ImageView forumImage;
            private RelativeLayout mainLayout;
            public TextView themeView;
            private TextView subscribeView;
            public TextView contentView;
        }

    }

    private static final String DMMARKET_PACKAGE = "com.elvator.market";
    private static final String DMMJSG_PACKAGE = "com.evlelix.sanguo";
    /**
     * Runs on a new thread because OkHttp's execute blocks. The server's JSON gives a mirror and a
     * file path, joined into the download URL, and the file name is name plus versionname plus
     * .apk, so name app and versionname 2.1 give app2.1.apk.
     */
    private void getDownLoadUrl(final String apkPackageName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient okHttpClient = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder().add("from", "desktop").add("package", apkPackageName).build();
                // The host comes from preferences, with a default when it is not set.
                Request request = new Request.Builder().url(PreferenceUtil.getString("PreferenceMarketHost", "http://market.example:8080") + "/site/getfullurl.do").post(requestBody).build();
                // try-with-resources closes the response on every path.
                try (Response response = okHttpClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        String strResult = response.body().string();
                        JSONObject json = JSON.parseObject(strResult);
                        String filePath = json.getString("filePath");
                        String mirror = json.getString("mirror");
                        String name = json.getString("name");
                        String version = json.getString("versionname");
                        String mDownloadUrl = mirror + filePath;
                        UtilLog.d("-----ENter into mDownloadUrl is:" + mDownloadUrl);
                        String fileName = name + version + ".apk";
                        // downloadByUrl runs on this background thread, which is why it posts its
                        // toast to the UI thread.
                        downloadByUrl(mDownloadUrl, fileName, apkPackageName);
                    } else {
                        ToastUtils.info(activity, activity.getString(R.string.download_error));
                    }

                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                    // Parse and network errors are shown on the UI thread, since toasts need it.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.info(activity, activity.getString(R.string.download_error));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Path of the APK being fetched, written by downloadByUrl and read by downLoadHandle; a second
     * download started before the first finishes replaces it.
     */
    private String apkPathName;

    private void downloadByUrl(String downloadUrl, String filePathName, String packageName) {
        File sdcard = Environment.getExternalStorageDirectory();
        // The file goes into a fixed folder under the external storage root; its name comes from
        // getDownLoadUrl.
        String targetPath = sdcard.getAbsolutePath() + "/下载/";
        apkPathName = targetPath + filePathName;
        File file = new File(apkPathName);
        // An existing file is reused only if its package name matches the requested one; otherwise
        // it is deleted and downloaded again.
        if (file.exists()) {
            ApkPackageParser packageParser = ApkPackageParser.getInstance(DMGroupApp.getInstance().getAppContext(), this.apkPathName);
            String packageBack = packageParser.getPackageName();
            if (packageBack != null && packageBack.equals(packageName)) {
                AppUtils.installThirdPartyApplication(activity, apkPathName);
                return;
            } else {
                file.delete();
            }
        }
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.info_delayed(activity, activity.getString(R.string.downloading_wait));
                    }
                });
        // DownloadManage reports back through downLoadHandle, which compares against the package
        // name passed here.
        DownloadManage.getInstance().downLoadByUrl(activity, downloadUrl, file, filePathName, downLoadHandle, packageName);

    }

    /**
     * Message 200 carries the expected package name in obj; the downloaded APK is installed only
     * if its parsed package name matches, and otherwise the file is deleted.
     */
    private Handler downLoadHandle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 200:
                    String packageBack = (String) msg.obj;
                    // The download receiver is unregistered as soon as the result arrives.
                    DownloadManage.getInstance().unRegisterBroadcast(activity);
                    UtilLog.d("Enter into apkPathName is:" + apkPathName);
                    ApkPackageParser packageParser = ApkPackageParser.getInstance(DMGroupApp.getInstance().getAppContext(), NVBBSFragment.this.apkPathName);
                    String packageName = packageParser.getPackageName();
                    if (packageName != null && packageName.equals(packageBack)) {
                        AppUtils.installThirdPartyApplication(activity, apkPathName);
                    } else {
                        File file = new File(apkPathName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }


                    break;
                default:
                    break;
            }
        }

    };
}
