/*
 * Application subclass that keeps process-wide state. Static fields hold the current ClientUser,
 * the per-section moderator maps, scroll positions, friend relations and a shared message
 * broadcast. Instance fields hold the user options, the allowed push tags, the location and the
 * open activities. onCreate records the singleton, then sets the HTTP base URL, local stores, push
 * handling, speech recognition and a last-known location. setClient swaps the user and empties the
 * per-user maps, while user options decide which tags the push handler accepts. getInstance
 * returns null until onCreate has run.
 */
package com.evlelix.grouplibs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.elvator.enumrate.PushTag;
import com.elvator.forum.entity.Section;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserStatus;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.data.UserOptionKeys;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.evlelix.grouplibs.common.entity.FriendRelationShip;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.entity.TopicScrollSave;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.im.callback.ApplicationCallBack;
import com.evlelix.grouplibs.modules.im.callback.MessageBroadcast;
import com.evlelix.grouplibs.modules.im.controls.IMInitialized;
import com.evlelix.grouplibs.modules.job.cache.MemCache;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.evlelix.grouplibs.modules.personalcenter.storage.PushMessageSqlManager;
import com.iflytek.cloud.SpeechRecognizer;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 点明圈的 Application：保存当前用户、版主表、浏览位置等全局状态，启动时初始化网络、数据库和推送。
 * 宿主应用（iEye）的 Application 继承它。
 */
public class DMGroupApp extends Application {

    /**
     * Set in onCreate; setClient checks it for null before using it as a Context.
     */
    private static DMGroupApp instance;

    /**
     * Null means no user is set. getClientUser lazily replaces null with a visitor, and
     * setClient(null) and quitApplication put it back to null.
     */
    private static ClientUser clientUser;

    /**
     * A final single instance, so callers can hold the reference returned by getUserStatus.
     */
    private static final UserStatus userStatus = new UserStatus();

    /** 版块ID -> 版主/副版主的用户ID；没有版主时为 0，没有副版主时为 null（版主管理页据此显示“设立”或“更换”副版主） */
    private static final Map<Integer, Integer> moderatorMap = new HashMap<>();
    /**
     * Filled together with moderatorMap by setModeratorOrMateModerator and cleared with it in
     * setClient.
     */
    private static final Map<Integer, Integer> mateModeratorMap = new HashMap<>();

    /** 分类ID -> 首页是否已有这个分类的精选 */
    private static final Map<Integer, Boolean> firstFragmentShowPlate = new HashMap<>();

    /** 版块ID（精华、今日新帖为 -1、-2）-> 上次浏览的位置 */
    private static final Map<Integer, TopicScrollSave> scrollSaveMap = new HashMap<>();
    /** 帖子ID -> 上次浏览的楼层，按放入的先后淘汰 */
    private static final Map<Integer, TopicScrollSave> scrollSaveFloorMap = new LinkedHashMap<>();

    /** 聊天对象的 imId -> 好友关系 */
    private static final Map<String, FriendRelationShip> relationShipMap = new HashMap<>();

    /**
     * One broadcast object for the life of the process, handed out by getMessageBroadcast.
     */
    private static final MessageBroadcast messageBroadcast = new MessageBroadcast();

    /**
     * Null until setApplicationCallBack is called; the getter returns whatever was set last,
     * possibly null.
     */
    private static ApplicationCallBack applicationCallBack;

    /** 语音输入 */
    public static SpeechRecognizer mAsr;

    /**
     * ActivityStack adds each activity on create and removes it on destroy. finishActivityclass
     * and exit loop over a copy, so lifecycle removals cannot disturb the iteration.
     */
    private final List<Activity> activities = new ArrayList<>();

    /**
     * Raw string values by option key; keys absent here fall back to UserOptionKeys defaults in
     * getUserBooleanOption.
     */
    private final Map<String, String> userOptions = new HashMap<>();

    /**
     * Starts with every PushTag, so all categories are accepted until updatePushBasedOnUserOption
     * removes some.
     */
    private final Set<PushTag> pushTags = EnumSet.allOf(PushTag.class);

    /**
     * Final and updated in place by findLocation, so holders of this reference see new
     * coordinates.
     */
    private final LocationParameter locationParameter = new LocationParameter();

    /**
     * Null until findLocation finds a fix.
     */
    private BDLocation bdLocation;

    /**
     * Read at start from the theme_style preference with false as the default; setIsNightStyle
     * changes only this field, not the preference.
     */
    private boolean isNightStyle;

    private FeedbackController feedbackController;

    public static DMGroupApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the setup steps below, so getInstance is already non-null while they
        // run.
        instance = this;
        feedbackController = new FeedbackController(this);
        // Registering here lets the activities list track every activity created from now on.
        registerActivityLifecycleCallbacks(new ActivityStack());
        isNightStyle = getSharedPreferences("UserToken", Context.MODE_PRIVATE).getBoolean("theme_style", false);
        init();
        DataManager.getInstance().init(this);
        PushMessageSqlManager.getInstance().initDatabase(this);
        MemCache.init();
        PushAgent.getInstance(this).onAppStart();
        // 推送存进推送消息库（用户关闭的类别除外，ticker 不是 PushTag 名的照存），系统消息等页面从库里读
        PushAgent.getInstance(this).setMessageHandler(new UmengMessageHandler() {
            @Override
            public void handleMessage(Context context, UMessage msg) {
                // For example, a ticker of "TOPIC" after TOPIC has been removed returns without
                // storing. A null ticker matches no tag name, so the message is stored.
                for (PushTag tag : PushTag.values()) {
                    if (tag.name().equals(msg.ticker) && !pushTags.contains(tag)) {
                        return;
                    }
                }
                PushMessageSqlManager.getInstance().insertUMessage(msg);
            }
        });
        // Created once with a null second argument and kept in the public static field.
        mAsr = SpeechRecognizer.createRecognizer(this, null);
        // Runs only once at start; if permissions are granted later, findLocation must be called
        // again.
        findLocation();
    }

    /**
     * 读取服务器地址（LoadingPadingActivity 保存的 SHAREPREFRECE_LOGIN_URL），重新创建网络请求。
     */
    public void init() {
        SharedPreferences sp = getSharedPreferences("UserToken", Context.MODE_PRIVATE);
        // Falls back to HttpMethods.DEFAULT_BASE_URL when nothing is saved under
        // SHAREPREFRECE_LOGIN_URL; it can be called again after the saved value changes.
        HttpMethods.getInstance().setBaseUrl(sp.getString("SHAREPREFRECE_LOGIN_URL", HttpMethods.DEFAULT_BASE_URL));
    }

    public Context getAppContext() {
        return getApplicationContext();
    }

    public static ClientUser getClientUser() {
        // Creates the visitor only once; the same object is returned until setClient or
        // quitApplication replaces clientUser.
        if (clientUser == null) {
            clientUser = new ClientUser();
            clientUser.setVisitor(true);
        }
        return clientUser;
    }

    /**
     * 换用户：清掉上一个用户的版主表、好友关系和求职招聘缓存；有 imId 的用户登录即时通讯。
     * 只有 token 没有 User 的用户（iEye 登录后交来的）用这个 token 向服务器取回自己的 User。
     */
    public static void setClient(final ClientUser client) {
        // Null is accepted here; the next getClientUser then builds a fresh visitor.
        clientUser = client;
        moderatorMap.clear();
        mateModeratorMap.clear();
        relationShipMap.clear();
        MemCache.init();
        // Visitors and users without an imId skip the IM login; a null instance means onCreate has
        // not run and no Context exists.
        if (client != null && !client.isVisitor() && client.getImId() != null && instance != null) {
            IMInitialized.getInstance().init(instance);
        }
        // This branch needs a token and a missing User; a client that already has its User, or has
        // no token, never triggers the request.
        if (client != null && client.getToken() != null && client.getUser() == null && instance != null) {
            // 个人中心按用户ID缓存资料，没有ID的用户记在 0 下，换了用户就不能再用
            DataManager.getInstance().clearMemoryCache();
            DataManager.getInstance().getUserInfo(-1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<User>() {
                        @Override
                        public void call(User user) {
                            client.setUser(user);
                            // 补上 User 才有 imId，这时登录即时通讯
                            if (client == clientUser && client.getImId() != null) {
                                IMInitialized.getInstance().init(instance);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            // Only the error is logged; the client's User stays unset and no IM
                            // login happens in this path.
                            UtilLog.e(e.toString());
                        }
                    });
        }
    }

    public static UserStatus getUserStatus() {
        return userStatus;
    }

    public static Map<Integer, Integer> getModeratorMap() {
        return moderatorMap;
    }

    public static Map<Integer, Integer> getMateModeratorMap() {
        return mateModeratorMap;
    }

    public static void setModeratorOrMateModerator(Section section, int fid) {
        // A missing moderator is stored as 0 and a missing mate as a null value. For example, a
        // section with moderator 7 and no mate gives fid to 7 in moderatorMap and fid to null in
        // mateModeratorMap.
        moderatorMap.put(fid, section.getModerator() == null ? 0 : section.getModerator().getId());
        mateModeratorMap.put(fid, section.getMateModerator() == null ? null : section.getMateModerator().getId());
    }

    public static boolean isModerator(int fid) {
        // A null entry for an unloaded section and 0 for no moderator both give false, so a user
        // id of 0 can never match an empty slot.
        Integer uid = moderatorMap.get(fid);
        return uid != null && uid != 0 && uid == getClientUser().getUserId();
    }

    public static boolean isMateModerator(int fid) {
        // Same rule as isModerator, applied to mateModeratorMap, where a null value from
        // setModeratorOrMateModerator gives false.
        Integer uid = mateModeratorMap.get(fid);
        return uid != null && uid != 0 && uid == getClientUser().getUserId();
    }

    public static boolean isModeratorOrMateModerator(int fid) {
        return isModerator(fid) || isMateModerator(fid);
    }

    public static Map<Integer, Boolean> getFirstFragmentShowPlate() {
        return firstFragmentShowPlate;
    }

    /**
     * These getters return the live maps, not copies, so callers read and write the shared static
     * state directly.
     */
    public static Map<Integer, TopicScrollSave> getScrollSaveMap() {
        return scrollSaveMap;
    }

    public static Map<Integer, TopicScrollSave> getScrollSaveFloorMap() {
        return scrollSaveFloorMap;
    }

    public static Map<String, FriendRelationShip> getRelationShipMap() {
        return relationShipMap;
    }

    public static MessageBroadcast getMessageBroadcast() {
        return messageBroadcast;
    }

    public static ApplicationCallBack getApplicationCallBack() {
        return applicationCallBack;
    }

    public static void setApplicationCallBack(ApplicationCallBack callBack) {
        applicationCallBack = callBack;
    }

    public void setUserOption(String key, String content) {
        userOptions.put(key, content);
    }

    public boolean getUserBooleanOption(String key) {
        // User values take precedence over the defaults in UserOptionKeys.keyDefaultValueMap.
        String value = userOptions.get(key);
        if (value == null) {
            value = UserOptionKeys.keyDefaultValueMap.get(key);
        }
        // parseBoolean gives true only for "true" in any letter case; a key missing from both
        // maps, or text such as "1", gives false.
        return Boolean.parseBoolean(value);
    }

    /**
     * 按用户的推送设置决定接收哪些推送（系统、热帖、招聘、求职、公司）。
     */
    public void updatePushBasedOnUserOption() {
        // Each line re-reads the options, so the call reflects only values stored by setUserOption
        // before it and uses defaults for the rest.
        setPushTag(PushTag.SYSTEM, UserOptionKeys.AllowSystemPush);
        setPushTag(PushTag.TOPIC, UserOptionKeys.AllowHotTopicPush);
        setPushTag(PushTag.RECRUIMENT, UserOptionKeys.AllowRecruitPush);
        setPushTag(PushTag.INTENTION, UserOptionKeys.AllowJobApplicantPush);
        setPushTag(PushTag.SHOP, UserOptionKeys.AllowCompanyPush);
    }

    /**
     * Adding to or removing from the EnumSet is idempotent, so repeated calls with the same option
     * leave the same set.
     */
    private void setPushTag(PushTag tag, String optionKey) {
        if (getUserBooleanOption(optionKey)) {
            pushTags.add(tag);
        } else {
            pushTags.remove(tag);
        }
    }

    public void setIsNightStyle(boolean isNightStyle) {
        this.isNightStyle = isNightStyle;
    }

    public LocationParameter getLocationParameter() {
        return locationParameter;
    }

    public BDLocation getBDLOCATION() {
        return bdLocation;
    }

    /**
     * 取系统最近一次的定位（有定位权限时），用于登录、注册和附近的招聘。
     */
    public void findLocation() {
        // Returns unless fine or coarse location is already granted; this method never asks for
        // permission.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return;
        }
        Location best = null;
        // Keeps the newest fix among enabled providers by timestamp. For example, gps at time 1000
        // and network at 2000 picks network, whatever their accuracy.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        // Without a fix, bdLocation keeps its previous value (null on the first run) and
        // locationParameter is not touched.
        if (best != null) {
            // Only latitude and longitude are copied, both into a new BDLocation and into the
            // shared locationParameter.
            bdLocation = new BDLocation();
            bdLocation.setLatitude(best.getLatitude());
            bdLocation.setLongitude(best.getLongitude());
            locationParameter.setLatitude(best.getLatitude());
            locationParameter.setLongitude(best.getLongitude());
        }
    }

    /**
     * 关掉指定类的界面。
     */
    public void finishActivityclass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Matches only the exact class, so subclasses of cls stay open.
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 退出点明圈：关掉所有界面，断开即时通讯，回到访客。
     */
    public void quitApplication() {
        // After this, getClientUser returns a fresh visitor and options fall back to defaults.
        // pushTags, the activities and the static maps keep their state.
        IMInitialized.getInstance().release();
        clientUser = null;
        userOptions.clear();
    }

    public void exit() {
        // Finishes every tracked activity through a copy of the list; the user, options and IM
        // connection are left as they are.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public FeedbackController getFeedbackController() {
        return feedbackController;
    }

    /**
     * 提示音：成功、提示、警告、错误各有一个声音。
     */
    public static class FeedbackController {

        private final Context context;

        /**
         * Built in onCreate with the Application itself as its Context.
         */
        FeedbackController(Context context) {
            this.context = context;
        }

        public void playAuditory(int rawRes) {
            // MediaPlayer.create returns null when the resource cannot be prepared, and the method
            // then plays nothing.
            MediaPlayer player = MediaPlayer.create(context, rawRes);
            if (player == null) {
                return;
            }
            // Each player releases itself when playback ends, so every call uses its own player
            // and sounds may overlap.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        }
    }

    /**
     * Only create and destroy change the activities list; the other callbacks do nothing.
     */
    private class ActivityStack implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
