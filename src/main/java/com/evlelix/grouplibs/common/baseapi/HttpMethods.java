/*
 * Holds one Retrofit instance behind a lazily created singleton. Each public wrapper builds a
 * service proxy from a nested GroupAPI interface, calls its one method to get an Observable, and
 * passes it to invokeRequest. The request runs on an io thread and the result reaches the
 * Subscriber on the main thread. setBaseUrl replaces the Retrofit instance, and later wrapper
 * calls use the new one. An OkHttp interceptor writes the last response time into a static field
 * on every response.
 */
package com.evlelix.grouplibs.common.baseapi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.elvator.enumrate.ForbiddenReason;
import com.elvator.forum.entity.Category;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionForbiddenLog;
import com.elvator.forum.entity.SectionSubscriber;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicLog;
import com.elvator.forum.entity.TopicReport;
import com.elvator.forum.entity.TopicZan;
import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.Misc;
import com.elvator.group.entity.School;
import com.elvator.group.entity.SystemAction;
import com.elvator.group.entity.UpdateInfo;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserOption;
import com.elvator.group.entity.UserRelation;
import com.evlelix.grouplibs.common.utils.AppUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.LoginResponse;
import com.mm.response.QueryResponse;
import com.mm.response.ToolResponse;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 所有 GroupAPI 请求的入口：Retrofit + RxJava，fastjson 解析。
 * 请求在 io 线程执行，结果回到主线程交给 Subscriber。没有传 token 的方法由这里补上当前用户的 token，
 * 密码在这里转成 MD5 再发给服务器。
 */
public class HttpMethods {

    /** 没有设置服务器地址时使用，对应本机的服务器 */
    public static final String DEFAULT_BASE_URL = "http://localhost:8080/";

    /**
     * Applied separately to connect, read and write, so each phase gets 15 seconds.
     */
    private static final int TIMEOUT_SECONDS = 15;

    /** 服务器当前时间（毫秒），每次收到响应时更新 */
    public static long sLastReceivedMillis = System.currentTimeMillis();

    /**
     * Created on the first getInstance call; the constructor is private, so this is the only
     * instance.
     */
    private static HttpMethods instance;

    /**
     * Replaced by each setBaseUrl call. create reads it on every request, so no wrapper keeps an
     * older instance.
     */
    private Retrofit retrofit;

    /**
     * Builds with the default address, so getRetrofit returns a usable instance right after
     * getInstance.
     */
    private HttpMethods() {
        setBaseUrl(DEFAULT_BASE_URL);
    }

    /**
     * The synchronized method keeps two threads from each making an instance on first use.
     */
    public static synchronized HttpMethods getInstance() {
        if (instance == null) {
            instance = new HttpMethods();
        }
        return instance;
    }

    /**
     * 换服务器地址后重新创建 Retrofit。地址必须以 / 结尾，没有就补上；没有 http:// 或 https:// 时补上 http://。
     */
    public synchronized void setBaseUrl(String baseUrl) {
        // Null, empty or whitespace-only input falls back to DEFAULT_BASE_URL.
        if (baseUrl == null || baseUrl.trim().isEmpty()) {
            baseUrl = DEFAULT_BASE_URL;
        }
        baseUrl = baseUrl.trim();
        if (!baseUrl.startsWith("http://") && !baseUrl.startsWith("https://")) {
            baseUrl = "http://" + baseUrl;
        }
        // Retrofit rejects a base URL without a trailing slash, so one is added here.
        if (!baseUrl.endsWith("/")) {
            baseUrl += "/";
        }
        // A new client is built on each call, so timeouts and the interceptor belong to the
        // current address.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The request goes on first; the time is read only from a received
                        // response. A failure throws before the field is touched, so it then keeps
                        // its previous value.
                        Response response = chain.proceed(chain.request());
                        // OkHttp returns null when the Date header is missing or cannot be parsed.
                        // The header has one-second precision.
                        Date serverDate = response.headers().getDate("Date");
                        // Without a usable Date header, OkHttp's local receive time is used
                        // instead, so the value can then follow the device clock rather than the
                        // server.
                        sLastReceivedMillis = serverDate != null ? serverDate.getTime() : response.receivedResponseAtMillis();
                        return response;
                    }
                })
                .build();
        // fastjson converts request and response bodies; the RxJava call adapter lets the GroupAPI
        // methods return rx Observables.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(new Retrofit2ConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    /**
     * Returns the current instance; a reference kept across a later setBaseUrl call still points
     * at the old address.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Each call makes a new proxy from the current Retrofit, so a caller that keeps the proxy
     * keeps its address.
     */
    public GroupAPI.JobInterface getJobInterface() {
        return create(GroupAPI.JobInterface.class);
    }

    /**
     * subscribeOn runs the network call on io, unsubscribeOn also performs unsubscription there,
     * and observeOn delivers onNext, onError and onCompleted on the Android main thread.
     */
    public <T> void invokeRequest(Subscriber<? super T> subscriber, Observable<T> observable) {
        observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Retrofit builds a proxy for the interface each time; wrappers call this per request, so they
     * always use the Retrofit set by the latest setBaseUrl.
     */
    private <S> S create(Class<S> service) {
        return retrofit.create(service);
    }

    /** Retrofit 不接受值为 null 的 part，比如没有附件时的 "file" */
    static Map<String, RequestBody> withoutNulls(Map<String, RequestBody> map) {
        // LinkedHashMap keeps the input map's iteration order for the remaining parts. The input
        // map is only read.
        Map<String, RequestBody> parts = new LinkedHashMap<>();
        for (Map.Entry<String, RequestBody> entry : map.entrySet()) {
            // Example: {"content": body, "file": null} becomes {"content": body}.
            if (entry.getValue() != null) {
                parts.put(entry.getKey(), entry.getValue());
            }
        }
        return parts;
    }

    public void addsubscriber(Subscriber<? super ApiResponse> subscriber, Number fid) {
        // Wrappers without a token parameter, like this one, read ToolUtil.getToken() when called,
        // so the token in use at call time is sent.
        invokeRequest(subscriber, create(GroupAPI.addsubscriber.class).addsubscriber(ToolUtil.getToken(), fid));
    }

    public void adminDeletePlateManage(Subscriber<? super ApiResponse> subscriber, Number tid, Number vs, String reason, String remark, String token) {
        // Here the caller supplies the token as the last argument; nothing is added.
        invokeRequest(subscriber, create(GroupAPI.adminDeletePlateManage.class).adminDeletePlateManage(tid, vs, reason, remark, token));
    }

    public void applicantfriend(Subscriber<? super ApiResponse> subscriber, String source, String token, Number id, String remark) {
        invokeRequest(subscriber, create(GroupAPI.applicantfriend.class).applicantfriend(source, token, id, remark));
    }

    public void applicantfriendList(Subscriber<? super QueryResponse<UserFriendApplicant>> subscriber, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.applicantfriendList.class).applicantfriendList(token, page, criteria, order));
    }

    public void applyClosePlate(Subscriber<? super ApiResponse> subscriber, Number vs, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.applyClosePlate.class).applyClosePlate(vs, token, id));
    }

    public void applyDeletePlate(Subscriber<? super ApiResponse> subscriber, Number id, String token) {
        invokeRequest(subscriber, create(GroupAPI.applyDeletePlate.class).applyDeletePlate(id, token));
    }

    public void applytopicactivity(Subscriber<? super ApiResponse> subscriber, Number id) {
        invokeRequest(subscriber, create(GroupAPI.applytopicactivity.class).applytopicactivity(ToolUtil.getToken(), id));
    }

    public void attentiontopic(Subscriber<? super DataResponse> subscriber, Number tid, Number vs) {
        // The token is read from ToolUtil and placed first, followed by the post id and the vs
        // flag.
        invokeRequest(subscriber, create(GroupAPI.attentiontopic.class).attentiontopic(ToolUtil.getToken(), tid, vs));
    }

    public void checkUpdate(Subscriber<? super DataResponse<UpdateInfo>> subscriber, int version) {
        // No token is sent; only the version number.
        invokeRequest(subscriber, create(GroupAPI.checkUpdate.class).checkUpdate(version));
    }

    public void choicenesstopic(Subscriber<? super ApiResponse> subscriber, Number tid, Number vs) {
        invokeRequest(subscriber, create(GroupAPI.choicenesstopic.class).choicenesstopic(ToolUtil.getToken(), tid, vs));
    }

    public void clearVisit(Subscriber<? super ApiResponse> subscriber) {
        invokeRequest(subscriber, create(GroupAPI.clearVisit.class).clearVisit(ToolUtil.getToken()));
    }

    public void clickLikePost(Subscriber<? super DataResponse<Topic>> subscriber, String token, Number id) {
        // Like the other post actions with a token parameter, the caller's token is passed as
        // given.
        invokeRequest(subscriber, create(GroupAPI.clickLikePost.class).clickLikePost(token, id));
    }

    public void deletePlateManage(Subscriber<? super ApiResponse> subscriber, Number tid, Number vs, String reason, String remark, String token) {
        invokeRequest(subscriber, create(GroupAPI.deletePlateManage.class).deletePlateManage(tid, vs, reason, remark, token));
    }

    public void deleteThemeResponce(Subscriber<? super DataResponse<Topic>> subscriber, String remark, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.deleteThemeResponce.class).deleteThemeResponce(remark, token, id));
    }

    public void deletesubscriber(Subscriber<? super ApiResponse> subscriber, Number fid) {
        invokeRequest(subscriber, create(GroupAPI.deletesubscriber.class).deletesubscriber(ToolUtil.getToken(), fid));
    }

    public void dmcloudLogin(Subscriber<? super LoginResponse> subscriber, String cloudtoken, Double longitude, Double latitude, String province, String city) {
        // The third-party login wrappers send the external credential with location data and no
        // token.
        invokeRequest(subscriber, create(GroupAPI.dmcloudLogin.class).dmcloudLogin(cloudtoken, longitude, latitude, province, city));
    }

    public void essenceManage(Subscriber<? super ApiResponse> subscriber, Number vs, String token, String remark, Number id) {
        invokeRequest(subscriber, create(GroupAPI.essenceManage.class).essenceManage(vs, token, remark, id));
    }

    public void exchange(Subscriber<? super DataResponse<ExchangeLog>> subscriber, Number aid, Number id) {
        // The caller passes aid and id; the token read here is placed between them in the
        // interface call.
        invokeRequest(subscriber, create(GroupAPI.exchange.class).exchange(aid, ToolUtil.getToken(), id));
    }

    public void favourPost(Subscriber<? super DataResponse<Topic>> subscriber, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.favourPost.class).favourPost(token, id));
    }

    public void firstPageInterface(Subscriber<? super DataResponse<Map>> subscriber) {
        // The token is read from ToolUtil at call time.
        invokeRequest(subscriber, create(GroupAPI.firstPageInterface.class).firstPageInterface(ToolUtil.getToken()));
    }

    public void forbiddenManage(Subscriber<? super DataResponse> subscriber, Number uid, Number fid, ForbiddenReason reason, Number days, String token) {
        // The ForbiddenReason enum is passed directly; fastjson's converter decides how it is
        // written.
        invokeRequest(subscriber, create(GroupAPI.forbiddenManage.class).forbiddenManage(uid, fid, reason, days, token));
    }

    public void forgetPass(Subscriber<? super LoginResponse> subscriber, String tel, String password, String vc) {
        // The new password is hashed with AppUtils.getMD5passwd before sending; tel and vc go as
        // given.
        invokeRequest(subscriber, create(GroupAPI.forgetPass.class).forgetPass(tel, AppUtils.getMD5passwd(password), vc));
    }

    public void getVerifycode(Subscriber<? super ApiResponse> subscriber, String tel, String type, String sn, String invitation) {
        // Maps to the Verifycode interface's getVerifycode method.
        invokeRequest(subscriber, create(GroupAPI.Verifycode.class).getVerifycode(tel, type, sn, invitation));
    }

    public void handlefriend(Subscriber<? super ApiResponse> subscriber, Number aid, Number vs, String token) {
        invokeRequest(subscriber, create(GroupAPI.handlefriend.class).handlefriend(aid, vs, token));
    }

    public void login(Subscriber<? super LoginResponse> subscriber, String loginname, String password, Double longitude, Double latitude, String province, String city) {
        // login, register and forgetPass hash the password through AppUtils.getMD5passwd; other
        // arguments are sent as given.
        invokeRequest(subscriber, create(GroupAPI.Login.class).login(loginname, AppUtils.getMD5passwd(password), longitude, latitude, province, city));
    }

    public void loginVc(Subscriber<? super LoginResponse> subscriber, String loginname, String vc, Double longitude, Double latitude, String province, String city) {
        // Verification-code login sends vc unchanged, since no password is involved.
        invokeRequest(subscriber, create(GroupAPI.LoginVC.class).loginVc(loginname, vc, longitude, latitude, province, city));
    }

    public void newPlate(Subscriber<? super DataResponse> subscriber, String name, String description, String token) {
        invokeRequest(subscriber, create(GroupAPI.newPlate.class).newPlate(name, description, token));
    }

    public void newuseraddress(Subscriber<? super DataResponse<UserAddress>> subscriber, String useraddress) {
        // The address string goes first and the token read here second.
        invokeRequest(subscriber, create(GroupAPI.newuseraddress.class).newuseraddress(useraddress, ToolUtil.getToken()));
    }

    public void publishNewPost(Subscriber<? super DataResponse<UserLog>> subscriber, Map<String, RequestBody> map) {
        // The part map is filtered by withoutNulls first, so optional parts left null are left out
        // of the request.
        invokeRequest(subscriber, create(GroupAPI.publishNewPost.class).publishNewPost(withoutNulls(map)));
    }

    public void qqLogin(Subscriber<? super LoginResponse> subscriber, String qq, Double longitude, Double latitude, String province, String city) {
        invokeRequest(subscriber, create(GroupAPI.qqLogin.class).qqLogin(qq, longitude, latitude, province, city));
    }

    public void queryAnnouncementInfo(Subscriber<? super DataResponse<Misc>> subscriber, String token, String type) {
        invokeRequest(subscriber, create(GroupAPI.queryAnnouncementInfo.class).queryAnnouncementInfo(token, type));
    }

    public void queryHotTopicList(Subscriber<? super QueryResponse<Topic>> subscriber, Number page) {
        // Page comes before the token read here, following the interface's parameter order.
        invokeRequest(subscriber, create(GroupAPI.queryHotTopicList.class).queryHotTopicList(page, ToolUtil.getToken()));
    }

    public void queryOptionsList(Subscriber<? super QueryResponse<UserOption>> subscriber, String token) {
        invokeRequest(subscriber, create(GroupAPI.queryOptionsList.class).queryOptionsList(token));
    }

    public void queryPlateSection(Subscriber<? super DataResponse<Section>> subscriber, Number fid) {
        invokeRequest(subscriber, create(GroupAPI.queryPlateSection.class).queryPlateSection(fid, ToolUtil.getToken()));
    }

    public void queryVersionInfo(Subscriber<? super QueryResponse<UpdateInfo>> subscriber, Number page, String criteria, String order) {
        // Maps to queryVersionInfoList on the matching interface; no token is sent.
        invokeRequest(subscriber, create(GroupAPI.queryVersionInfoList.class).queryVersionInfoList(page, criteria, order));
    }

    public void queryactionedtopiclist(Subscriber<? super QueryResponse<Topic>> subscriber, String action, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.queryactionedtopiclist.class).queryactionedtopiclist(action, token, page, criteria, order));
    }

    public void querycategorylist(Subscriber<? super QueryResponse<Category>> subscriber, Number versions) {
        // The token read here goes first, then the versions value.
        invokeRequest(subscriber, create(GroupAPI.querycategorylist.class).querycategorylist(ToolUtil.getToken(), versions));
    }

    public void querycommodityintegrallist(Subscriber<? super QueryResponse<CommodityIntegral>> subscriber, Number page, String order, String criteria) {
        // Order is passed before criteria, matching this wrapper's own parameter order.
        invokeRequest(subscriber, create(GroupAPI.querycommodityintegrallist.class).querycommodityintegrallist(ToolUtil.getToken(), page, order, criteria));
    }

    public void queryexchangeloglist(Subscriber<? super QueryResponse<ExchangeLog>> subscriber, Number page, String order, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.queryexchangeloglist.class).queryexchangeloglist(ToolUtil.getToken(), page, order, criteria));
    }

    public void queryforbiddenlist(Subscriber<? super QueryResponse<SectionForbidden>> subscriber, Number fid, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.queryforbiddenlist.class).queryforbiddenlist(fid, token, page, criteria, order));
    }

    public void queryforbiddenloglist(Subscriber<? super QueryResponse<SectionForbiddenLog>> subscriber, Number page, String criteria, String order) {
        // Lists the current user's forbidden records; the token is read here.
        invokeRequest(subscriber, create(GroupAPI.queryforbiddenloglist.class).queryforbiddenloglist(ToolUtil.getToken(), page, criteria, order));
    }

    public void queryfriendlist(Subscriber<? super QueryResponse<Topic>> subscriber, String token, Number page, String criteria, String order) {
        // Backed by the queryfriendpostlist interface and returns Topic pages.
        invokeRequest(subscriber, create(GroupAPI.queryfriendpostlist.class).queryfriendpostlist(token, page, criteria, order));
    }

    public void querylocationuserlist(Subscriber<? super QueryResponse<User>> subscriber, String token, Number page, Float longitude, Float latitude, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.querylocationuserlist.class).querylocationuserlist(token, page, longitude, latitude, criteria));
    }

    public void queryrelationlist(Subscriber<? super QueryResponse<UserRelation>> subscriber, String relation, String imId, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.queryrelationlist.class).queryrelationlist(relation, imId, token, page, criteria, order));
    }

    public void queryreplymelist(Subscriber<? super QueryResponse<Topic>> subscriber, Number page) {
        // Uses the token read here with only a page number.
        invokeRequest(subscriber, create(GroupAPI.queryreplymelist.class).queryreplymelist(ToolUtil.getToken(), page));
    }

    public void queryreportlist(Subscriber<? super QueryResponse<TopicLog>> subscriber, String token, Number page) {
        // The caller passes the token for the report list.
        invokeRequest(subscriber, create(GroupAPI.queryreportlist.class).queryreportlist(token, page));
    }

    public void queryrewardedlist(Subscriber<? super QueryResponse<TopicLog>> subscriber, String token, Number page) {
        invokeRequest(subscriber, create(GroupAPI.queryrewardedlist.class).queryrewardedlist(token, page));
    }

    public void queryrewardlist(Subscriber<? super QueryResponse<TopicLog>> subscriber, String token, Number page) {
        invokeRequest(subscriber, create(GroupAPI.queryrewardlist.class).queryrewardlist(token, page));
    }

    public void queryschoollist(Subscriber<? super QueryResponse<School>> subscriber, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.queryschoollist.class).queryschoollist(page, criteria, order));
    }

    public void querysectionsubscriberlist(Subscriber<? super QueryResponse<SectionSubscriber>> subscriber, String criteria, Number page, String order) {
        invokeRequest(subscriber, create(GroupAPI.querysectionsubscriberlist.class).querysectionsubscriberlist(ToolUtil.getToken(), criteria, page, order));
    }

    public void querysystemaction(Subscriber<? super DataResponse<SystemAction>> subscriber, String type) {
        invokeRequest(subscriber, create(GroupAPI.querysystemaction.class).querysystemaction(type));
    }

    public void querytopicgambitlist(Subscriber<? super QueryResponse<Topic>> subscriber, Number page, String order, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.querytopicgambitlist.class).querytopicgambitlist(ToolUtil.getToken(), page, order, criteria));
    }

    public void querytopiczanmelist(Subscriber<? super QueryResponse<TopicZan>> subscriber, Number page, String order, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.querytopiczanmelist.class).querytopiczanmelist(ToolUtil.getToken(), page, order, criteria));
    }

    public void queryuseraddresslist(Subscriber<? super QueryResponse<UserAddress>> subscriber, Number page, String order, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.queryuseraddresslist.class).queryuseraddresslist(ToolUtil.getToken(), page, order, criteria));
    }

    public void queryuserfriendapplicant(Subscriber<? super DataResponse<UserFriendApplicant>> subscriber, int aid) {
        // aid is a primitive int here, while most wrappers take Number.
        invokeRequest(subscriber, create(GroupAPI.queryuserfriendapplicant.class).queryuserfriendapplicant(ToolUtil.getToken(), aid));
    }

    public void queryuserlist(Subscriber<? super QueryResponse<User>> subscriber, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.queryuserlist.class).queryuserlist(token, page, criteria, order));
    }

    public void rankinglist(Subscriber<? super QueryResponse<User>> subscriber, Number type) {
        // type is passed as given after the token read here.
        invokeRequest(subscriber, create(GroupAPI.rankinglist.class).rankinglist(ToolUtil.getToken(), type));
    }

    public void readall(Subscriber<? super ApiResponse> subscriber, String action) {
        invokeRequest(subscriber, create(GroupAPI.readall.class).readall(ToolUtil.getToken(), action));
    }

    public void register(Subscriber<? super LoginResponse> subscriber, String invitation, String loginname, String password, String vc, Double longitude, Double latitude, String province, String city) {
        // Only the password is hashed; invitation, loginname and vc go as given.
        invokeRequest(subscriber, create(GroupAPI.Register.class).register(invitation, loginname, AppUtils.getMD5passwd(password), vc, longitude, latitude, province, city));
    }

    public void replaceMateModerator(Subscriber<? super DataResponse> subscriber, Number fid, String token, Number uid) {
        invokeRequest(subscriber, create(GroupAPI.replaceMateModerator.class).replaceMateModerator(fid, token, uid));
    }

    public void replacerelation(Subscriber<? super ApiResponse> subscriber, String relation, Number vs, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.replacerelation.class).replacerelation(relation, vs, token, id));
    }

    public void reportManage(Subscriber<? super QueryResponse<TopicReport>> subscriber, Number fid, String token, Number page, String criteria) {
        // Returns pages of TopicReport rows for a section id.
        invokeRequest(subscriber, create(GroupAPI.reportManage.class).reportManage(fid, token, page, criteria));
    }

    public void reportManageRe(Subscriber<? super DataResponse> subscriber, Number fid, String token, Number id, String remark) {
        // ReportOperationAdapter calls this with the report's section id, the current token, the
        // report id and the remark.
        invokeRequest(subscriber, create(GroupAPI.reportManageRe.class).reportManageRe(fid, token, id, remark));
    }

    public void reportPost(Subscriber<? super DataResponse<Topic>> subscriber, String reason, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.reportPost.class).reportPost(reason, token, id));
    }

    public void rewardPost(Subscriber<? super DataResponse<Topic>> subscriber, Number points, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.rewardPost.class).rewardPost(points, token, id));
    }

    public void searchFloorReplyList(Subscriber<? super QueryResponse<Topic>> subscriber, String token, Number tid, Number page, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.searchFloorReplyList.class).searchFloorReplyList(token, tid, page, criteria));
    }

    public void searchPostResponseList(Subscriber<? super QueryResponse<Topic>> subscriber, Number tid, String token, Number viewmode, Number page, String criteria) {
        invokeRequest(subscriber, create(GroupAPI.searchPostResponseList.class).searchPostResponseList(tid, token, viewmode, page, criteria));
    }

    public void searchResponse(Subscriber<? super DataResponse<UserLog>> subscriber, Number tid, String topic, Number rid, String token) {
        // Both the tid number and the topic string are forwarded as given.
        invokeRequest(subscriber, create(GroupAPI.searchResponse.class).searchResponse(tid, topic, rid, token));
    }

    public void searchResponseList(Subscriber<? super QueryResponse<Topic>> subscriber, Number page, String token) {
        invokeRequest(subscriber, create(GroupAPI.searchResponseList.class).searchResponseList(page, token));
    }

    public void searchSingelProps(Subscriber<? super ToolResponse> subscriber, String tool, String token) {
        invokeRequest(subscriber, create(GroupAPI.searchSingelProps.class).searchSingelProps(tool, token));
    }

    public void searchSmallPlate(Subscriber<? super QueryResponse<Section>> subscriber, Number cid, String token, String criteria, Number page, String order) {
        invokeRequest(subscriber, create(GroupAPI.searchSmallPlate.class).searchSmallPlate(cid, token, criteria, page, order));
    }

    public void searchThemeOrContentList(Subscriber<? super QueryResponse<Topic>> subscriber, Number fid, String token, Number page, String criteria, String order) {
        invokeRequest(subscriber, create(GroupAPI.searchThemeOrContentList.class).searchThemeOrContentList(fid, token, page, criteria, order));
    }

    public void setOptions(Subscriber<? super ApiResponse> subscriber, String options) {
        // The options string is sent as given with the token read here.
        invokeRequest(subscriber, create(GroupAPI.setOptions.class).setOptions(ToolUtil.getToken(), options));
    }

    public void setUserInfo(Subscriber<? super DataResponse> subscriber, String token, Number id, User user) {
        // The User is serialized to a JSON string with fastjson and sent as one parameter.
        invokeRequest(subscriber, create(GroupAPI.setUserInfo.class).setUserInfo(token, id, JSON.toJSONString(user)));
    }

    public void topManage(Subscriber<? super ApiResponse> subscriber, Number days, String token, String remark, Number id) {
        // days, token, remark and id are passed in the caller's order.
        invokeRequest(subscriber, create(GroupAPI.topManage.class).topManage(days, token, remark, id));
    }

    public void transferManage(Subscriber<? super ApiResponse> subscriber, Number fid, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.transferManage.class).transferManage(fid, token, id));
    }

    public void unClickLikePost(Subscriber<? super DataResponse<Topic>> subscriber, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.unClickLikePost.class).unClickLikePost(token, id));
    }

    public void unfavourPost(Subscriber<? super DataResponse<Topic>> subscriber, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.unfavourPost.class).unfavourPost(token, id));
    }

    public void unforbiddenManage(Subscriber<? super DataResponse> subscriber, Number uid, Number fid, String token) {
        invokeRequest(subscriber, create(GroupAPI.unforbiddenManage.class).unforbiddenManage(uid, fid, token));
    }

    public void updateuseraddress(Subscriber<? super DataResponse<UserAddress>> subscriber, String useraddress, Number id) {
        // The token read here sits between the address string and the id.
        invokeRequest(subscriber, create(GroupAPI.updateuseraddress.class).updateuseraddress(useraddress, ToolUtil.getToken(), id));
    }

    public void upuseraddress(Subscriber<? super DataResponse<UserAddress>> subscriber, Number vs, Number id) {
        // vs comes first, then the token read here, then id.
        invokeRequest(subscriber, create(GroupAPI.upuseraddress.class).upuseraddress(vs, ToolUtil.getToken(), id));
    }

    public void userOptions(Subscriber<? super DataResponse> subscriber, Number tid, String remarkName, Number nodisturbing, Number top, String token) {
        invokeRequest(subscriber, create(GroupAPI.userOptions.class).userOptions(tid, remarkName, nodisturbing, top, token));
    }

    public void userProps(Subscriber<? super DataResponse> subscriber, String tool, Number tid, Number fid, Number uid, String token) {
        invokeRequest(subscriber, create(GroupAPI.userProps.class).userProps(tool, tid, fid, uid, token));
    }

    public void userRelation(Subscriber<? super ApiResponse> subscriber, String relation, Number vs, String token, Number id) {
        invokeRequest(subscriber, create(GroupAPI.userRelation.class).userRelation(relation, vs, token, id));
    }

    public void verify(Subscriber<? super ApiResponse> subscriber, String tel, String type, String vc) {
        invokeRequest(subscriber, create(GroupAPI.Verify.class).verify(tel, type, vc));
    }

    public void voteAction(Subscriber<? super ApiResponse> subscriber, String token, Number id, Number tid) {
        // VoteAdapter calls this with the token, the option id and the topic id, in that order.
        invokeRequest(subscriber, create(GroupAPI.voteAction.class).voteAction(token, id, tid));
    }

    public void vsuser(Subscriber<? super DataResponse> subscriber, Number id, Number vs, String token, String remark) {
        invokeRequest(subscriber, create(GroupAPI.vsuser.class).vsuser(id, vs, token, remark));
    }

    public void vsuserForumadmin(Subscriber<? super QueryResponse<User>> subscriber, String token, Number page, String criteria, String order) {
        // The caller supplies the token here.
        invokeRequest(subscriber, create(GroupAPI.vsuserForumadmin.class).vsuserForumadmin(token, page, criteria, order));
    }

    public void weiboLogin(Subscriber<? super LoginResponse> subscriber, String weibo, String uid, Double longitude, Double latitude, String province, String city) {
        // The weibo credential and uid are sent together with location data.
        invokeRequest(subscriber, create(GroupAPI.weiboLogin.class).weiboLogin(weibo, uid, longitude, latitude, province, city));
    }

    public void weixinLogin(Subscriber<? super LoginResponse> subscriber, String weixin, Double longitude, Double latitude, String province, String city) {
        // The weixin credential is sent with location data and no token.
        invokeRequest(subscriber, create(GroupAPI.weixinLogin.class).weixinLogin(weixin, longitude, latitude, province, city));
    }
}
