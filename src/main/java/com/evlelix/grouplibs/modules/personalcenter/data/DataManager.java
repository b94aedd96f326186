/*
 * Provides one shared, lazily created access point for the logged-in user's personal-center data:
 * profile, missions, experience and login records, sign-in, password and phone binding,
 * registration, mails, logout and options. Each read builds an RxJava Observable that first tries
 * an in-memory cache and falls back to a RemoteDataSource call, which then fills that cache. Each
 * write sends a request and, in a side-effect callback, patches or drops the cache entries it
 * affects so later reads refetch. init(Context) must run first, because the preferences and the
 * remote source are created there. The logged-in user id and token come from ToolUtil on each
 * call.
 */
package com.evlelix.grouplibs.modules.personalcenter.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import com.elvator.enumrate.Gender;
import com.elvator.enumrate.MailCategory;
import com.elvator.forum.entity.Section;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserMission;
import com.elvator.group.entity.UserOption;
import com.elvator.group.entity.UserSign;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.response.ApiResponse;
import com.mm.response.Pagination;
import com.mm.response.ToolResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;

public class DataManager {
    /**
     * Passed as the second constructor argument to every PaginateWithTimestamp that caches a mail
     * page.
     */
    public static final int MAILS_VALID_TIME = 15;
    private static final String TAG = DataManager.class.getSimpleName();
    /**
     * Preference key whose absence means "first time"; saveCompleteInfoIfNeeded flips it to false.
     */
    private static final String PREF_FIRST_COMPLETE_INFO = "first_complete_info";
    /**
     * Stays null until init runs, which is exactly what isInit checks.
     */
    private Context mContext;
    private RemoteDataSource mRemoteDataSource;
    private SharedPreferences mPref;

    /**
     * Cached profiles keyed by user id. Entries are replaced on successful edits and removed after
     * sign-in, resign-card use and mission submission.
     */
    private final SparseArray<User> mUserInfos = new SparseArray<>();
    /**
     * Cached mission list. getMissionList hands out this same list object, so any later clear()
     * also empties what callers hold.
     */
    private final List<UserMission> mUserMissions = new ArrayList<>();
    /**
     * Experience and points records, page by page. loadMore appends pages here, and userSign
     * clears it.
     */
    private final Paginate<UserLog> mUserLogs = new Paginate<>();
    /**
     * Login records, page by page, filled only through loadLoginRecords and loadMoreLoginRecords.
     */
    private final Paginate<UserLog> mLoginLogs = new Paginate<>();
    /**
     * One cached mail page set per MailCategory, keyed by the enum ordinal. Reordering the enum
     * constants would change both the cache slot and the category number sent to the server.
     */
    private final SparseArray<PaginateWithTimestamp<UserMail>> mUserMails = new SparseArray<>();

    /**
     * Private, so the only instance is the one SingletonHolder creates. It leaves mContext null,
     * so isInit reports false until init is called.
     */
    private DataManager(){
        mContext = null;
    }

    public static DataManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean isInit(){
        return mContext != null;
    }

    /**
     * Must be called before any other method. Methods without an isInit assertion still
     * dereference mPref or mRemoteDataSource and would throw NullPointerException before init.
     * Mode 0 is Context.MODE_PRIVATE. A second call replaces the context, preferences and remote
     * source but keeps the memory caches.
     */
    public void init(Context context){
        mContext = context;
        mPref = mContext.getSharedPreferences("UserToken", 0);
        mRemoteDataSource = new RemoteDataSource(context);
    }

    /**
     * Empties only the in-memory caches. Stored preferences such as "login" and "passWord" stay.
     */
    public void clearMemoryCache(){
        mUserInfos.clear();
        mUserMissions.clear();
        mUserLogs.clear();
        mLoginLogs.clear();
        mUserMails.clear();
    }

    /**
     * Returns true only while the flag is absent or true, and writes false at the same time. The
     * first call on a fresh install returns true, and every later call returns false. Clearing app
     * data resets it.
     */
    public boolean saveCompleteInfoIfNeeded(){
        boolean isFirstTime = mPref.getBoolean(PREF_FIRST_COMPLETE_INFO, true);
        if (isFirstTime) {
            mPref.edit().putBoolean(PREF_FIRST_COMPLETE_INFO, false).apply();
        }
        return isFirstTime;
    }

    /************************************用户信息************************************/
    public Observable<User> getUserInfo(int userId){
        assert isInit();
        // Any id of zero or below means "the logged-in user", so getUserInfo(0) and
        // getUserInfo(-1) both resolve through ToolUtil.getUserId().
        final int id = (userId <= 0) ? getLoginUserId() : userId;

        // The lookup runs inside map, so it reads the cache when subscribed, not when this method
        // is called. The filter turns a missing entry into an empty stream.
        Observable<User> memory = Observable.just(id)
                .map(new Func1<Integer, User>() {
                    @Override
                    public User call(Integer integer) {
                        return mUserInfos.get(integer);
                    }
                })
                .filter(new Func1<User, Boolean>() {
                    @Override
                    public Boolean call(User userInfo) {
                        return userInfo != null;
                    }
                });

        Observable<User> remote = mRemoteDataSource.getUserInfo(id)
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User userInfo) {
                        mUserInfos.put(id, userInfo);
                    }
                });

        // concat subscribes to the remote stream only if the memory stream completes without an
        // item, and first() keeps a single user. If neither emits, RxJava's first() signals
        // NoSuchElementException.
        return Observable.concat(memory, remote).first();
    }

    /**
     * 设置昵称
     */
    public Observable<User> updateAlias(final String alias){
        // All profile updates follow the same chain: load the current user (cache or remote),
        // clone it, change one field on the copy, send the whole copy, then cache the server's
        // reply.
        final int userId = getLoginUserId();
        return getUserInfo(userId)
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        // The cached object is cloned so it stays unchanged if the request fails.
                        // Only the server's returned user replaces it.
                        User req = (User) user.clone();
                        req.setNickname(alias);
                        return Observable.just(req);
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        return mRemoteDataSource.setUserInfo(userId, getToken(), user);
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        // A null reply keeps the old cached profile, but the mission cache is
                        // still cleared so the next getMissionList refetches.
                        if (user != null) {
                            mUserInfos.put(userId, user);
                        }
                        mUserMissions.clear();
                    }
                });
    }

    /**
     * 更新个性签名
     */
    public Observable<User> updatePersonalSignature(final String signature){
        final int userId = getLoginUserId();
        return getUserInfo(userId)
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        User req = (User) user.clone();
                        // The copy's nickname is set to null before sending. Only updateAlias
                        // sends a nickname.
                        req.setNickname(null);
                        req.setSignature(signature);
                        return Observable.just(req);
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        return mRemoteDataSource.setUserInfo(userId, getToken(), user);
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        mUserInfos.put(userId, user);
                    }
                });
    }

    /**
     * 更新出生日期
     */
    public Observable<User> updateBirthDay(final Date date){
        final int userId = getLoginUserId();
        // Unlike the alias and signature updates, this filter skips the request when nothing
        // changed. If the dates are equal, the returned Observable completes empty and the caller
        // gets no item. A null stored birthday always counts as changed.
        return getUserInfo(userId).filter(new Func1<User, Boolean>() {
            @Override
            public Boolean call(User user) {
                Date old = user.getBirthday();
                return (old == null) || !(old.equals(date));
            }
        }).flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {
                User req = (User) user.clone();
                req.setNickname(null);
                req.setBirthday(date);
                return Observable.just(req);
            }
        }).flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {
                return mRemoteDataSource.setUserInfo(userId, getToken(), user);
            }
        }).doOnNext(new Action1<User>() {
            @Override
            public void call(User user) {
                mUserInfos.put(userId, user);
                mUserMissions.clear();
            }
        });
    }

    /**
     * 更新性别
     */
    public Observable<User> updateGender(final Gender gender){
        final int userId = getLoginUserId();
        return getUserInfo(userId).filter(new Func1<User, Boolean>() {
            @Override
            public Boolean call(User user) {
                // Compares the enum constants by reference. Picking the current gender completes
                // empty with no request.
                return gender != user.getGender();
            }
        }).flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {
                User req = (User) user.clone();
                req.setNickname(null);
                req.setGender(gender);
                return Observable.just(req);
            }
        }).flatMap(new Func1<User, Observable<User>>() {
            @Override
            public Observable<User> call(User user) {
                return mRemoteDataSource.setUserInfo(userId, getToken(), user);
            }
        }).doOnNext(new Action1<User>() {
            @Override
            public void call(User user) {
                mUserInfos.put(userId, user);
                mUserMissions.clear();
            }
        });
    }

    /**
     * 更新所在地区（省、市）
     */
    public Observable<User> updateArea(final String province, final String city){
        final int userId = getLoginUserId();
        return getUserInfo(userId)
                .filter(new Func1<User, Boolean>() {
                    @Override
                    public Boolean call(User user) {
                        // Null-safe comparison. Either the province or the city differing triggers
                        // the update, and both values are sent as given.
                        return !TextUtils.equals(user.getProvince(), province) ||
                                !TextUtils.equals(user.getCity(), city);
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        User req = (User) user.clone();
                        req.setNickname(null);
                        req.setProvince(province);
                        req.setCity(city);
                        return Observable.just(req);
                    }
                })
                .flatMap(new Func1<User, Observable<User>>() {
                    @Override
                    public Observable<User> call(User user) {
                        return mRemoteDataSource.setUserInfo(userId, getToken(), user);
                    }
                })
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        mUserInfos.put(userId, user);
                        mUserMissions.clear();
                    }
                });
    }

    /*************************************积分、经验****************************************/
    /**
     * 获取今天修改昵称的记录
     */
    public Observable<List<UserLog>> getTodayAliasRecords(){
        return mRemoteDataSource.getTodayAliasRecords(getToken(), getLoginUserId());
    }

    /**
     * 加载经验、积分任务列表
     */
    public Observable<List<UserMission>> getMissionList(){
        // Serves the cached list whenever it is non-empty. If the server returns an empty list,
        // the cache stays empty and every call goes remote again.
        assert isInit();

        Observable<List<UserMission>> observable;
        if (!mUserMissions.isEmpty()) {
            // Emits the shared field itself, not a copy.
            observable = Observable.just(mUserMissions);
        } else {
            final String token = getToken();
            final int id = getLoginUserId();
            observable = mRemoteDataSource.getMissionList(token, id)
                    .doOnNext(new Action1<List<UserMission>>() {
                        @Override
                        public void call(List<UserMission> userMissions) {
                            // Clears before adding so the cache holds exactly the latest server
                            // list.
                            mUserMissions.clear();
                            mUserMissions.addAll(userMissions);
                        }
                    });
        }
        return observable;
    }

    /**
     * 获取经验、积分记录
     */
    public Observable<Paginate<UserLog>> loadExpPointRecords() {
        // Just wraps the shared object, and the emptiness check runs when subscribed, so it sees
        // whatever the cache holds at that point.
        Observable<Paginate<UserLog>> memory = Observable.just(mUserLogs)
                .filter(new Func1<Paginate<UserLog>, Boolean>() {
                    @Override
                    public Boolean call(Paginate<UserLog> userLogPaginate) {
                        return !userLogPaginate.getItems().isEmpty();
                    }
                });

        final String token = getToken();
        final int id = getLoginUserId();
        // Always fetches page 1. It appends into the shared Paginate and emits that object, so
        // subscribers receive the accumulated cache rather than the single page.
        Observable<Paginate<UserLog>> remote =
                mRemoteDataSource.getExpPointRecords(token, 1, id)
                        .flatMap(new Func1<Paginate<UserLog>, Observable<Paginate<UserLog>>>() {
                            @Override
                            public Observable<Paginate<UserLog>> call(Paginate<UserLog> userLogPaginate) {
                                mUserLogs.append(userLogPaginate);
                                return Observable.just(mUserLogs);
                            }
                        });

        return Observable.concat(memory, remote).first();
    }

    /**
     * Chooses the page from the cache. With no items it asks for page 1. With more pages it asks
     * for the next one, so a cache at page 2 with hasNext asks for page 3. Otherwise page stays -1
     * and the stream completes empty, which tells callers nothing is left.
     */
    public Observable<Paginate<UserLog>> loadMoreExpPointRecords(){
        int page = -1;
        if (mUserLogs.getItems().isEmpty()) {
            page = 1;
        }else if(mUserLogs.getPagination().isHasNext()){
            page = mUserLogs.getPagination().getPage() + 1;
        }

        Observable<Paginate<UserLog>> observable;
        if (page > 0) {
            final String token = getToken();
            final int id = getLoginUserId();
            observable = mRemoteDataSource.getExpPointRecords(token, page, id)
                    .flatMap(new Func1<Paginate<UserLog>, Observable<Paginate<UserLog>>>() {
                        @Override
                        public Observable<Paginate<UserLog>> call(Paginate<UserLog> userLogPaginate) {
                            mUserLogs.append(userLogPaginate);
                            return Observable.just(mUserLogs);
                        }
                    });
        }else {
            observable = Observable.empty();
        }
        return observable;
    }

    /**
     * Same memory-then-remote pattern as loadExpPointRecords, except emptiness is tested with
     * Paginate.isEmpty() instead of checking getItems().
     */
    public Observable<Paginate<UserLog>> loadLoginRecords(){
        Observable<Paginate<UserLog>> memory = Observable.just(mLoginLogs)
                .filter(new Func1<Paginate<UserLog>, Boolean>() {
                    @Override
                    public Boolean call(Paginate<UserLog> userLogPaginate) {
                        return !userLogPaginate.isEmpty();
                    }
                });

        final String token = getToken();
        final int id = getLoginUserId();
        Observable<Paginate<UserLog>> remote = mRemoteDataSource.getLoginRecords(token, 1, id)
                .flatMap(new Func1<Paginate<UserLog>, Observable<Paginate<UserLog>>>() {
                    @Override
                    public Observable<Paginate<UserLog>> call(Paginate<UserLog> userLogPaginate) {
                        mLoginLogs.append(userLogPaginate);
                        return Observable.just(mLoginLogs);
                    }
                });

        return Observable.concat(memory, remote).first();
    }

    /**
     * Same page choice as loadMoreExpPointRecords, applied to the login-record cache.
     */
    public Observable<Paginate<UserLog>> loadMoreLoginRecords(){
        int page = -1;
        if (mLoginLogs.isEmpty()) {
            page = 1;
        }else if(mLoginLogs.getPagination().isHasNext()){
            page = mLoginLogs.getPagination().getPage() + 1;
        }

        Observable<Paginate<UserLog>> observable;
        if (page > 0) {
            final String token = getToken();
            final int id = getLoginUserId();
            observable = mRemoteDataSource.getLoginRecords(token, page, id)
                    .flatMap(new Func1<Paginate<UserLog>, Observable<Paginate<UserLog>>>() {
                        @Override
                        public Observable<Paginate<UserLog>> call(Paginate<UserLog> userLogPaginate) {
                            mLoginLogs.append(userLogPaginate);
                            return Observable.just(mLoginLogs);
                        }
                    });
        }else {
            observable = Observable.empty();
        }
        return observable;
    }

    /**
     * 签到
     */
    public Observable<UserLog> userSign(){
        assert isInit();

        final String token = getToken();
        // After a successful sign-in, drops the cached profile, missions and experience records so
        // the next reads refetch them. The user id is read when the reply arrives, not when the
        // method is called.
        return mRemoteDataSource.userSign(token)
                .doOnNext(new Action1<UserLog>() {
                    @Override
                    public void call(UserLog userLog) {
                        mUserInfos.remove(getLoginUserId());
                        mUserMissions.clear();
                        mUserLogs.clear();
                    }
                });
    }

    public Observable<UserSign> getSignState(){
        assert isInit();
        final String token = getToken();
        return mRemoteDataSource.getSignState(token);
    }

    /**
     * 修改密码
     */
    public Observable<ApiResponse> changePwd(String oldPwd, final String newPwd){
        assert isInit();

        // Both passwords are hashed with AppUtils.getMD5passwd before sending.
        String oldMd5 = AppUtils.getMD5passwd(oldPwd);
        final String newMd5 = AppUtils.getMD5passwd(newPwd);
        final String token =  getToken();
        return mRemoteDataSource.changePwd(newMd5, token, oldMd5)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        mPref.edit().putString("passWord", newPwd).apply();
                    }
                });
    }

    /**
     * 获取绑定手机验证码
     * @param phoneNumber the phone num to bind
     * @return the observable
     */
    public Observable<ApiResponse> requestBindPhoneVerifyCode(String phoneNumber){
        assert isInit();
        // Sends the device serial from AppUtils.getSN along with the number.
        String sn = AppUtils.getSN(mContext);
        return mRemoteDataSource.requestBindPhoneVerifyCode(phoneNumber, sn);
    }

    public Observable<ApiResponse> verifyPhone(String phone, String vc){
        assert isInit();
        return mRemoteDataSource.verify(phone, vc);
    }

    /**
     * 绑定的新手机和验证码
     * @param phone the phone num to bind
     * @param vc the verify code
     * @return the observable
     */
    public Observable<ApiResponse> bindPhone(final String phone, String vc){
        // Reuses the password stored by changePwd, register or an earlier bind. If none is stored,
        // the empty string is hashed and sent.
        String pwd = mPref.getString("passWord","");
        return bindPhone(phone, vc, pwd);
    }

    public Observable<ApiResponse> bindPhone(final String phone, String vd, final String pwd){
        assert isInit();
        String pwdMd5 = AppUtils.getMD5passwd(pwd);
        return mRemoteDataSource.bind(phone, vd, getToken(), pwdMd5)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        User user = mUserInfos.get(getLoginUserId());
                        if (user != null) {
                            user.setLogin(phone);
                            mPref.edit().putString("login", phone).apply();
                        }
                        mPref.edit().putString("passWord", pwd).apply();
                        mUserMissions.clear();
                    }
                });
    }

    public Observable<User> register(final String invitation, final String loginName, final String pwd, String vc){
        assert isInit();
        String pwdMd5 = AppUtils.getMD5passwd(pwd);
        // Passes the invitation, login name, hashed password and verification code to the remote
        // source. On each returned user, it caches that user under the id the server assigned and
        // stores the login name and the unhashed password for later automatic use.
        return mRemoteDataSource.register(invitation, loginName, pwdMd5, vc)
                .doOnNext(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        mUserInfos.put(user.getId(), user);
                        mPref.edit().putString("login", loginName).apply();
                        mPref.edit().putString("passWord", pwd).apply();
                    }
                });
    }

    /**
     * 获取重签卡信息
     * @return the resign card info
     */
    public Observable<ToolResponse> getResignCardInfo(){
        assert isInit();
        // Requests the tool info for the "SIGN" tool key with the current token.
        return mRemoteDataSource.getToolInfo("SIGN", getToken());
    }

    /**
     * 使用重签卡
     */
    public Observable<ApiResponse> useResignCard(){
        assert isInit();

        final int id = getLoginUserId();
        // The id is read once, when the method is called. On success that user's cached profile is
        // dropped so its next read refetches.
        return mRemoteDataSource.useTool("SIGN", id, getToken())
                .doOnNext(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        mUserInfos.remove(id);
                    }
                });
    }

    /**
     * 提交任务
     * @param mission the mission
     * @return the observable
     */
    public Observable<UserLog> submitMission(String mission){
        // Invalidation waits for completion, not each item, and is skipped on error.
        return mRemoteDataSource.submitMission(mission, getToken())
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        mUserInfos.remove(getLoginUserId());
                        mUserMissions.clear();
                    }
                });
    }

    /**********************************消息***********************************/
    private String getMailsCriteria(MailCategory mailCategory, String searchText) {
        // Builds the server filter from the category ordinal and an optional title match. Single
        // quotes in the search text are doubled so the text stays inside the quoted literal. For
        // ordinal 2 and "it's" the result is "({alias}.category=2) and ({alias}.title like
        // '?it''s?')". A null or empty search text adds no title clause.
        String categoryPart = "({alias}.category=" + mailCategory.ordinal() + ")";
        String criteria = categoryPart;
        if (!TextUtils.isEmpty(searchText)) {
            criteria += " and ({alias}.title like '?" + searchText.replace("'", "''") + "?')";
        }
        return criteria;
    }

    /**
     * 查找未读消息
     */
    public Observable<List<UserMail>> getUnreadMails() {
        return mRemoteDataSource.queryUnreadMailList(getToken());
    }

    public Observable<Paginate<UserMail>> loadUserMails(MailCategory mailCategory, final String searchText) {
        final int category = mailCategory.ordinal();

        // The cache entry is read here, when loadUserMails is called, not on subscription.
        // Observable.just accepts null, and the first filter handles that case.
        Observable<Paginate<UserMail>> memory = Observable.just(mUserMails.get(category))
                //查询与上次搜索字符串相同，且未过期
                .filter(new Func1<PaginateWithTimestamp<UserMail>, Boolean>() {
                    @Override
                    public Boolean call(PaginateWithTimestamp<UserMail> userMailPaginateWithTimestamp) {
                        // A cached entry is reused only if it exists, isDirty() is false and it
                        // was stored for the same search text. TextUtils.equals treats null and ""
                        // as different.
                        return (userMailPaginateWithTimestamp != null) &&
                                (!userMailPaginateWithTimestamp.isDirty()) &&
                                TextUtils.equals(searchText, userMailPaginateWithTimestamp.getSearchText());
                    }
                })
                //转换为Paginate
                .map(new Func1<PaginateWithTimestamp<UserMail>, Paginate<UserMail>>() {
                    @Override
                    public Paginate<UserMail> call(PaginateWithTimestamp<UserMail> userMailPaginateWithTimestamp) {
                        return userMailPaginateWithTimestamp.getPaginate();
                    }
                })
                .filter(new Func1<Paginate<UserMail>, Boolean>() {
                    @Override
                    public Boolean call(Paginate<UserMail> userMailPaginate) {
                        return userMailPaginate != null && !userMailPaginate.isEmpty();
                    }
                });

        String criteria = getMailsCriteria(mailCategory, searchText);
        Observable<Paginate<UserMail>> remote = mRemoteDataSource.queryUserMailList(getToken(), criteria, 1)
                .doOnNext(new Action1<Paginate<UserMail>>() {
                    @Override
                    public void call(Paginate<UserMail> userMailPaginate) {
                        // The fetched page 1 replaces the whole category entry, discarding earlier
                        // pages and any previous search text.
                        PaginateWithTimestamp<UserMail> withTimestamp =
                                new PaginateWithTimestamp<>(userMailPaginate,
                                                            MAILS_VALID_TIME, searchText);
                        mUserMails.put(category, withTimestamp);
                    }
                });

        return Observable.concat(memory, remote).first();
    }

    /**
     * Continues the category's cached listing with its stored search text. With no entry, or an
     * empty one, it starts at page 1 with an empty search text. If the cached pagination has no
     * next page, page becomes -1 and an empty Observable is returned.
     */
    public Observable<Paginate<UserMail>> loadMoreUserMails(MailCategory mailCategory) {
        final int category = mailCategory.ordinal();
        int page = 1;
        final String searchText;
        PaginateWithTimestamp<UserMail> userMailPaginate = mUserMails.get(category);
        if (userMailPaginate == null || userMailPaginate.isEmpty()) {
            searchText = "";
        }else {
            searchText = userMailPaginate.getSearchText();
            Pagination pagination = userMailPaginate.getPaginate().getPagination();
            page = pagination.isHasNext() ? (pagination.getPage() + 1) : -1;
        }

        Observable<Paginate<UserMail>> observable;
        if (page > 0) {
            String criteria = getMailsCriteria(mailCategory, searchText);
            observable = mRemoteDataSource.queryUserMailList(getToken(), criteria, page)
                    .flatMap(new Func1<Paginate<UserMail>, Observable<Paginate<UserMail>>>() {
                        @Override
                        public Observable<Paginate<UserMail>> call(Paginate<UserMail> userMailPaginate) {
                            // Reads the cache again when the reply arrives. It creates the entry
                            // if something removed it in the meantime, or appends otherwise, then
                            // emits the accumulated paginate.
                            PaginateWithTimestamp<UserMail> cached = mUserMails.get(category);
                            if (cached == null) {
                                cached = new PaginateWithTimestamp<>(userMailPaginate,
                                        MAILS_VALID_TIME, searchText);
                                mUserMails.put(category, cached);
                            }else {
                                cached.append(userMailPaginate);
                            }

                            return Observable.just(cached.getPaginate());
                        }
                    });
        }else {
            observable = Observable.empty();
        }
        return observable;
    }

    /**
     * Adds a condition that the mail's creation time, through unix_timestamp, is later than the
     * entry's stored timestamp, plus the same quote-doubled title filter as getMailsCriteria.
     */
    private String getNewMailsCriteria(MailCategory mailCategory, PaginateWithTimestamp<UserMail> cached) {
        long lastTime = cached.getTimestamp();
        String categoryPart = "({alias}.category=" + mailCategory.ordinal() + ")";
        String timerPart = " and (unix_timestamp({alias}.cdate) > " + lastTime + ")";
        String criteria = categoryPart + timerPart;

        String searchText = cached.getSearchText();
        if (!TextUtils.isEmpty(searchText)) {
            criteria += " and ({alias}.title like '?" + searchText.replace("'", "''") + "?')";
        }
        return criteria;
    }

    /**
     * 服务器上是否有新消息
     */
    public Observable<Boolean> hasNewMails(MailCategory mailCategory) {
        final int category = mailCategory.ordinal();
        PaginateWithTimestamp<UserMail> cached = mUserMails.get(category);
        Observable<Boolean> observable;
        // With nothing cached there is no baseline to compare against, so it answers false without
        // a request.
        if (cached == null || cached.isEmpty()) {
            observable = Observable.just(false);
        } else {
            final String criteria = getNewMailsCriteria(mailCategory, cached);
            observable = mRemoteDataSource.queryUserMailList(getToken(), criteria, 1)
                    .map(new Func1<Paginate<UserMail>, Boolean>() {
                        @Override
                        public Boolean call(Paginate<UserMail> userMailPaginate) {
                            return (userMailPaginate != null && !userMailPaginate.isEmpty());
                        }
                    })
                    .doOnNext(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            // Only a "no new mails" answer moves the timestamp forward. After a
                            // true answer the baseline stays, so repeated checks keep answering
                            // true until refreshUserMails replaces the entry.
                            if (!aBoolean) {
                                PaginateWithTimestamp<UserMail> cached = mUserMails.get(category);
                                if (cached != null) {
                                    cached.setTimestamp(System.currentTimeMillis());
                                }
                            }
                        }
                    });
        }
        return observable;
    }

    /**
     * Emits a fresh page 1 only when hasNewMails reports true. Otherwise it completes without
     * items and leaves the cache untouched.
     */
    public Observable<Paginate<UserMail>> refreshUserMails(final MailCategory mailCategory) {
        return hasNewMails(mailCategory)
                .filter(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean aBoolean) {
                        return aBoolean;
                    }
                })
                .flatMap(new Func1<Boolean, Observable<String>>() {
                    @Override
                    public Observable<String> call(Boolean aBoolean) {
                        PaginateWithTimestamp<UserMail> cached =
                                mUserMails.get(mailCategory.ordinal());
                        String searchText;
                        // The criteria drop the time condition but keep the cached search text, so
                        // the refreshed list matches the one being shown.
                        if (cached == null) {
                            searchText = "";
                        }else {
                            searchText = cached.getSearchText();
                        }
                        return Observable.just(getMailsCriteria(mailCategory, searchText));
                    }
                })
                .flatMap(new Func1<String, Observable<Paginate<UserMail>>>() {
                    @Override
                    public Observable<Paginate<UserMail>> call(String criteria) {
                        return mRemoteDataSource.queryUserMailList(getToken(), criteria, 1);
                    }
                })
                .doOnNext(new Action1<Paginate<UserMail>>() {
                    @Override
                    public void call(Paginate<UserMail> userMailPaginate) {
                        int category = mailCategory.ordinal();
                        PaginateWithTimestamp<UserMail> cached = mUserMails.get(category);
                        String searchText = (cached == null) ? "" : cached.getSearchText();
                        // Replaces the category entry with the new page 1 under the same search
                        // text. Pages loaded earlier through loadMoreUserMails are discarded.
                        PaginateWithTimestamp<UserMail> paginateFirst =
                                new PaginateWithTimestamp<>(userMailPaginate,
                                                            MAILS_VALID_TIME, searchText);
                        mUserMails.put(mailCategory.ordinal(), paginateFirst);
                    }
                });
    }

    /**
     * After the server returns the mail, every cached item in that mail's category with the same
     * id is marked read in place, so list screens holding the cached objects reflect it without
     * refetching.
     */
    public Observable<UserMail> queryUserMail(final int id) {
        return mRemoteDataSource.queryUserMail(getToken(), id)
                .doOnNext(new Action1<UserMail>() {
                    @Override
                    public void call(UserMail userMail) {
                        int category = userMail.getCategory().ordinal();
                        PaginateWithTimestamp<UserMail> cached = mUserMails.get(category);
                        if ((cached != null) && (!cached.isEmpty())) {
                            List<UserMail> items = cached.getPaginate().getItems();
                            for (UserMail temp: items) {
                                if (temp.getId() == userMail.getId()) {
                                    temp.setReaded(true);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * On success the whole category cache is discarded instead of removing one item, so the next
     * loadUserMails goes to the server.
     */
    public Observable<ApiResponse> deleteUserMail(final MailCategory category, int id) {
        return mRemoteDataSource.deleteUserMail(getToken(), id)
                .doOnNext(new Action1<ApiResponse>() {
                    @Override
                    public void call(ApiResponse apiResponse) {
                        mUserMails.remove(category.ordinal());
                    }
                });
    }

    /******************************************登出***************************************/
    public Observable<ApiResponse> logout() {
        // Clears all memory caches and the stored password only after the server answers. "login"
        // is kept.
        return mRemoteDataSource.logout(getToken())
                .doOnNext(new Action1<ApiResponse>(){
                    @Override
                    public void call(ApiResponse apiResponse) {
                        clearMemoryCache();
                        mPref.edit().remove("passWord").apply();
                    }
                });
    }

    /******************************************帖子反馈*************************************/

    public Observable<Section> getDmGroupFeedbackSection() {

        final String token = getToken();
        // Queries page 1 of sections filtered on feedback=1 and flattens its items. first() emits
        // the first section, and RxJava signals NoSuchElementException if the page has none.
        return mRemoteDataSource.querySectionList("{alias}.feedback=1", token, 1)
                .flatMap(new Func1<Paginate<Section>, Observable<Section>>() {
                    @Override
                    public Observable<Section> call(Paginate<Section> sectionPaginate) {
                        return Observable.from(sectionPaginate.getItems());
                    }
                })
                .first();
    }

    /**
     * 设置用户选项
     */
    public Observable<ApiResponse> setOption(String key, boolean value) {
        UserOption option = new UserOption();
        option.setOptionKey(key);
        // The boolean is sent as the literal text "true" or "false".
        option.setContent(value ? "true" : "false");

        return mRemoteDataSource.setOption(getToken(), option);
    }

    /**
     * Read fresh on each call. Most methods capture it when building the Observable, but some
     * callbacks call it when a reply arrives.
     */
    private int getLoginUserId() {
        return ToolUtil.getUserId();
    }

    private String getToken() {
        return ToolUtil.getToken();
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, and class initialization makes that
     * creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final DataManager INSTANCE = new DataManager();
    }
}
