/*
 * Declares the client's HTTP endpoints as Retrofit service interfaces nested in a stateless holder
 * class, one interface per call except the JobInterface group. A caller obtains an implementation
 * by passing one of these interface types to a configured Retrofit instance, then subscribes to
 * the returned RxJava 1 Observable; that sends a POST to the relative path, resolved against the
 * instance's base URL, and converts the body into the declared response type. Most calls send
 * form-encoded fields named by their @Field annotations. The voice and plain new-topic calls and
 * the shop create and update calls instead send a multipart body that the caller builds in full.
 * No state is shared and no call order is imposed; calls that take a token receive it as an
 * argument each time.
 */
package com.evlelix.grouplibs.common.baseapi;

import com.elvator.enumrate.ForbiddenReason;
import com.elvator.forum.entity.Category;
import com.elvator.forum.entity.Section;
import com.elvator.forum.entity.SectionCare;
import com.elvator.forum.entity.SectionForbidden;
import com.elvator.forum.entity.SectionForbiddenLog;
import com.elvator.forum.entity.SectionSubscriber;
import com.elvator.forum.entity.SectionTraffic;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.TopicLog;
import com.elvator.forum.entity.TopicReport;
import com.elvator.forum.entity.TopicZan;
import com.elvator.group.entity.CommodityIntegral;
import com.elvator.group.entity.ExchangeLog;
import com.elvator.group.entity.Intention;
import com.elvator.group.entity.IntentionApplicant;
import com.elvator.group.entity.Misc;
import com.elvator.group.entity.Recruitment;
import com.elvator.group.entity.RecruitmentApplicant;
import com.elvator.group.entity.School;
import com.elvator.group.entity.Shop;
import com.elvator.group.entity.SystemAction;
import com.elvator.group.entity.UpdateInfo;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserAddress;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserOption;
import com.elvator.group.entity.UserRelation;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.LoginResponse;
import com.mm.response.QueryResponse;
import com.mm.response.ToolResponse;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Holds no fields and its constructor does nothing; it only groups the nested interfaces, which
 * are implicitly static and so are referenced as GroupAPI.name with no instance.
 */
public class GroupAPI {
    public GroupAPI() {
    }

    /**
     * Returns the payload as a raw Map, so the keys and value types of the index response are not
     * checked at compile time and have to be read by key at the call site.
     */
    public interface firstPageInterface {
        @FormUrlEncoded
        @POST("api/forum/index_3_1_0.do")
        Observable<DataResponse<Map>> firstPageInterface(@Field("token") String token);
    }

    public interface querytopicgambitlist {
        /**
         * Takes order before criteria, unlike queryschoollist and several other list calls that
         * take criteria first. Both are Strings, so swapping them still compiles and sends each
         * value under the other field name.
         */
        @FormUrlEncoded
        @POST("api/forum/querytopicgambitlist.do")
        Observable<QueryResponse<Topic>> querytopicgambitlist(@Field("token") String token, @Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria
        );
    }

    public interface choicenesstopic {
        /**
         * Posts under api/forumadmin rather than api/forum. The vs value, like every Number field
         * in this class, is written as a string, which by default is its toString form, so an
         * Integer 1 sends 1 but a Double 1.0 sends 1.0.
         */
        @FormUrlEncoded
        @POST("api/forumadmin/choicenesstopic.do")
        Observable<ApiResponse> choicenesstopic(@Field("token") String token, @Field("tid") Number tid, @Field("vs") Number vs
        );
    }

    public interface attentiontopic {
        /**
         * Declares the raw DataResponse type, so the payload type is unchecked; it sends the same
         * tid and vs pair as choicenesstopic, but to the api/forum path and with a different
         * response type.
         */
        @FormUrlEncoded
        @POST("api/forum/attentiontopic.do")
        Observable<DataResponse> attentiontopic(@Field("token") String token, @Field("tid") Number tid, @Field("vs") Number vs
        );
    }

    public interface querytopicchoicenesslist {
        /**
         * Sends only the token and declares no page field, so this call has no way to ask for a
         * later page; querysectioncarelist below has the same shape.
         */
        @FormUrlEncoded
        @POST("api/forum/querytopicchoicenesslist.do")
        Observable<QueryResponse<Topic>> querytopicchoicenesslist(@Field("token") String token
        );
    }

    public interface querysectioncarelist {
        @FormUrlEncoded
        @POST("api/forum/querysectioncarelist.do")
        Observable<QueryResponse<SectionCare>> querysectioncarelist(@Field("token") String token
        );
    }

    public interface queryoftensectionlist {
        @FormUrlEncoded
        @POST("api/forum/queryoftensectionlist.do")
        Observable<QueryResponse<SectionTraffic>> queryoftensectionlist(@Field("token") String token, @Field("page") Number page
        );
    }

    public interface rankinglist {
        /**
         * The type field is a Number here but a String in queryAnnouncementInfo and
         * querysystemaction, so each call site has to pass the matching Java type.
         */
        @FormUrlEncoded
        @POST("api/forum/rankinglist.do")
        Observable<QueryResponse<User>> rankinglist(@Field("token") String token, @Field("type") Number type
        );
    }

    public interface upuseraddress {
        /**
         * Puts vs before token and id, unlike most calls here that start with token. Argument
         * order matters only to callers, since every body field is sent under its own name.
         */
        @FormUrlEncoded
        @POST("api/integral/upuseraddress.do")
        Observable<DataResponse<UserAddress>> upuseraddress(@Field("vs") Number vs, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface updateuseraddress {
        /**
         * The whole address goes as one String field, so the caller serializes the UserAddress
         * before the call. This variant adds the id of the record to change; newuseraddress sends
         * none.
         */
        @FormUrlEncoded
        @POST("api/integral/updateuseraddress.do")
        Observable<DataResponse<UserAddress>> updateuseraddress(@Field("useraddress") String useraddress, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface newuseraddress {
        /**
         * Same single-string address field as updateuseraddress, with no id field.
         */
        @FormUrlEncoded
        @POST("api/integral/newuseraddress.do")
        Observable<DataResponse<UserAddress>> newuseraddress(@Field("useraddress") String useraddress, @Field("token") String token
        );
    }

    public interface queryuseraddresslist {
        /**
         * Another list call with order before criteria, matching querytopicgambitlist, so callers
         * should check the argument order when copying a call from another list.
         */
        @FormUrlEncoded
        @POST("api/integral/queryuseraddresslist.do")
        Observable<QueryResponse<UserAddress>> queryuseraddresslist(@Field("token") String token, @Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria
        );
    }

    public interface userOptions {
        /**
         * The interface name differs from its path, api/user/updaterelation.do. The nodisturbing
         * and top values are Numbers, so either may be null and is then omitted from the body.
         */
        @FormUrlEncoded
        @POST("api/user/updaterelation.do")
        Observable<DataResponse> userOptions(@Field("tid") Number tid, @Field("remarkName") String remarkName, @Field("nodisturbing") Number nodisturbing, @Field("top") Number top, @Field("token") String token
        );
    }

    public interface checkUpdate {
        /**
         * Sends no token, and version is a primitive int, so it is always present; passing 310,
         * for example, posts version=310.
         */
        @FormUrlEncoded
        @POST("api/update/checkupdate.do")
        Observable<DataResponse<UpdateInfo>> checkUpdate(@Field("version") int version
        );
    }

    public interface dmcloudLogin {
        /**
         * Like the other login calls it returns LoginResponse and sends longitude and latitude as
         * Double plus province and city; any of these four that is null is left out of the body.
         */
        @FormUrlEncoded
        @POST("api/auth/logincloud.do")
        Observable<LoginResponse> dmcloudLogin(@Field("cloudtoken") String cloudtoken, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface weixinLogin {
        /**
         * Same location fields as dmcloudLogin, with the login value carried in a field named
         * weixin.
         */
        @FormUrlEncoded
        @POST("api/auth/weixinlogin.do")
        Observable<LoginResponse> weixinLogin(@Field("weixin") String weixin, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface weiboLogin {
        /**
         * Differs from qqLogin and weixinLogin in also sending a uid String alongside the weibo
         * value.
         */
        @FormUrlEncoded
        @POST("api/auth/weibologin.do")
        Observable<LoginResponse> weiboLogin(@Field("weibo") String weibo, @Field("uid") String uid, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface qqLogin {
        @FormUrlEncoded
        @POST("api/auth/qqlogin.do")
        Observable<LoginResponse> qqLogin(@Field("qq") String qq, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface queryschoollist {
        /**
         * Needs no token. Its arguments run page, criteria, order, matching queryUserMailList and
         * queryVersionInfoList but not querytopicgambitlist.
         */
        @FormUrlEncoded
        @POST("api/user/queryschoollist.do")
        Observable<QueryResponse<School>> queryschoollist(@Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface setOptions {
        /**
         * All options go as one String field, so the caller serializes them; the result is an
         * ApiResponse rather than a DataResponse.
         */
        @FormUrlEncoded
        @POST("api/user/options.do")
        Observable<ApiResponse> setOptions(@Field("token") String token, @Field("options") String options
        );
    }

    public interface queryOptionsList {
        @FormUrlEncoded
        @POST("api/user/queryoptionlist.do")
        Observable<QueryResponse<UserOption>> queryOptionsList(@Field("token") String token
        );
    }

    public interface queryAnnouncementInfo {
        /**
         * Posts to api/update/license.do despite the interface name, and shares the Misc payload
         * type with queryFunctionIntroduction, which posts to note.do without the type field.
         */
        @FormUrlEncoded
        @POST("api/update/license.do")
        Observable<DataResponse<Misc>> queryAnnouncementInfo(@Field("token") String token, @Field("type") String type
        );
    }

    public interface queryFunctionIntroduction {
        @FormUrlEncoded
        @POST("api/update/note.do")
        Observable<DataResponse<Misc>> queryFunctionIntroduction(@Field("token") String token
        );
    }

    public interface queryUserMailList {
        /**
         * The token comes last here, after page, criteria and order, so a call copied from a
         * token-first list will not line up.
         */
        @FormUrlEncoded
        @POST("api/user/querymaillist.do")
        Observable<QueryResponse<UserMail>> queryUserMailList(@Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order, @Field("token") String token
        );
    }

    public interface queryVersionInfoList {
        /**
         * Sends no token, only the paging and filter fields.
         */
        @FormUrlEncoded
        @POST("api/update/querylist.do")
        Observable<QueryResponse<UpdateInfo>> queryVersionInfoList(@Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface queryUserMessage {
        /**
         * Sends only an id and no token, to the same api/user/query.do path as
         * JobInterface.userQuery. This one takes a Number id, which may be null, where userQuery
         * takes an int.
         */
        @FormUrlEncoded
        @POST("api/user/query.do")
        Observable<DataResponse<User>> queryUserMessage(@Field("id") Number id
        );
    }

    public interface userRelation {
        /**
         * Declares exactly the same path, fields and response type as replacerelation, so either
         * interface produces an identical request.
         */
        @FormUrlEncoded
        @POST("api/user/relation.do")
        Observable<ApiResponse> userRelation(@Field("relation") String relation, @Field("vs") Number vs, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface handlefriend {
        @FormUrlEncoded
        @POST("api/user/handlefriend.do")
        Observable<ApiResponse> handlefriend(@Field("aid") Number aid, @Field("vs") Number vs, @Field("token") String token
        );
    }

    public interface queryuserfriendapplicant {
        /**
         * The aid value is a primitive int here and is always sent, while handlefriend takes aid
         * as a Number that may be null and so may be omitted.
         */
        @FormUrlEncoded
        @POST("api/user/queryuserfriendapplicant.do")
        Observable<DataResponse<UserFriendApplicant>> queryuserfriendapplicant(@Field("token") String token, @Field("aid") int aid
        );
    }

    public interface applicantfriendList {
        /**
         * Posts to queryapplicantlist.do; the interface name differs from the path.
         */
        @FormUrlEncoded
        @POST("api/user/queryapplicantlist.do")
        Observable<QueryResponse<UserFriendApplicant>> applicantfriendList(@Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface applicantfriend {
        @FormUrlEncoded
        @POST("api/user/applicantfriend.do")
        Observable<ApiResponse> applicantfriend(@Field("source") String source, @Field("token") String token, @Field("id") Number id, @Field("remark") String remark
        );
    }

    public interface querylocationuserlist {
        /**
         * Longitude and latitude are Float here but Double on the login calls. A Float holds about
         * seven significant digits, so a value like 121.473701 is sent with fewer decimals than a
         * Double would carry.
         */
        @FormUrlEncoded
        @POST("api/user/querynearbylist.do")
        Observable<QueryResponse<User>> querylocationuserlist(@Field("token") String token, @Field("page") Number page, @Field("longitude") Float longitude, @Field("latitude") Float latitude, @Field("criteria") String criteria
        );
    }

    public interface queryuserlist {
        @FormUrlEncoded
        @POST("api/user/querylist.do")
        Observable<QueryResponse<User>> queryuserlist(@Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    /**
     * Groups every shop, recruitment, intent and applicant call, plus one user lookup, into one
     * interface, so a single Retrofit create call yields all of them. Its ids and page numbers are
     * primitive ints, which cannot be null and are always sent; a page of 0, for instance, goes
     * out as page=0 rather than being left out.
     */
    public interface JobInterface {
        @FormUrlEncoded
        @POST("api/shop/querylist.do")
        Observable<QueryResponse<Shop>> shopQuerylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo);

        @FormUrlEncoded
        @POST("api/shop/delete.do")
        Observable<ApiResponse> shopDelete(
                @Field("token") String  token,
                @Field("id") int id);

        @Multipart
        @POST("api/shop/create.do")
        Observable<DataResponse<Shop>> shopCreate(
                @PartMap() Map<String,RequestBody> map
        );

        /**
         * Built the same way as shopCreate, with no fields declared outside the map.
         */
        @Multipart
        @POST("api/shop/update.do")
        Observable<DataResponse<Shop>> shopUpdate(
                @PartMap() Map<String,RequestBody> map
        );

        /**
         * Shares its field set of token, vs, closecause and id with intentStatusUpdate and
         * recruitStatusUpdate; only the path prefix and the payload type differ.
         */
        @FormUrlEncoded
        @POST("api/shop/closestatus.do")
        Observable<DataResponse<Shop>> shopUpdateStatus(
                @Field("token") String  token,
                @Field("vs") int vs,
                @Field("closecause") int closecause,
                @Field("id") int id
        );

        /**
         * Lives under api/recruit, while queryralistpersonal sends the same fields under
         * api/intent. Both return RecruitmentApplicant pages and take no order field.
         */
        @FormUrlEncoded
        @POST("api/recruit/queryralistcompany.do")
        Observable<QueryResponse<RecruitmentApplicant>> queryralistcompany(
                @Field("token") String token,
                @Field("criteria") String criteria,
                @Field("page") int page
        );

        /**
         * Posts to the same queryapplylist.do path as recruitQueryApplylist. The two differ only
         * in sending intentUserId here and recruitUserId there, so the interface method chosen
         * decides which filter the body carries.
         */
        @FormUrlEncoded
        @POST("api/recruit/queryapplylist.do")
        Observable<QueryResponse<RecruitmentApplicant>> recruitQueryIApplylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo,
                @Field("intentUserId") int intentUserId
        );

        @FormUrlEncoded
        @POST("api/intent/queryralistpersonal.do")
        Observable<QueryResponse<RecruitmentApplicant>> queryralistpersonal(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("page") int pageNo
        );

        /**
         * Mirrors queryialistcompany, which posts the same fields under api/recruit; both return
         * IntentionApplicant pages.
         */
        @FormUrlEncoded
        @POST("api/intent/queryialistpersonal.do")
        Observable<QueryResponse<IntentionApplicant>> queryialistpersonal(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("page") int pageNo
        );

        @FormUrlEncoded
        @POST("api/intent/query.do")
        Observable<DataResponse<Intention>> intentQuery(
                @Field("token") String  token,
                @Field("id") int id
        );

        /**
         * Same path as queryUserMessage but with a primitive int id, so an id is always sent.
         */
        @FormUrlEncoded
        @POST("api/user/query.do")
        Observable<DataResponse<User>> userQuery(
                @Field("id") int id
        );

        @FormUrlEncoded
        @POST("api/intent/create.do")
        Observable<DataResponse<Intention>> intentCreate(
                @Field("token") String  token,
                @Field("intent") String intent
        );

        @FormUrlEncoded
        @POST("api/intent/update.do")
        Observable<DataResponse<Intention>> intentUpdate(
                @Field("token") String  token,
                @Field("intent") String intent,
                @Field("id") int id
        );

        @FormUrlEncoded
        @POST("api/intent/closestatus.do")
        Observable<DataResponse<Intention>> intentStatusUpdate(
                @Field("token") String  token,
                @Field("vs") int vs,
                @Field("closecause") int closecause,
                @Field("id") int id
        );

        @FormUrlEncoded
        @POST("api/intent/querylist.do")
        Observable<QueryResponse<Intention>> intentQuerylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int page
        );

        @FormUrlEncoded
        @POST("api/intent/invite.do")
        Observable<ApiResponse> intentInvite(
                @Field("token") String  token,
                @Field("recruitId") int recruitId,
                @Field("id") int id
        );

        @FormUrlEncoded
        @POST("api/intent/queryinvitelist.do")
        Observable<QueryResponse<IntentionApplicant>> intentQueryInvitelist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo,
                @Field("intentUserId") int intentUserId
        );

        @FormUrlEncoded
        @POST("api/intent/delete.do")
        Observable<ApiResponse> intentDelete(
                @Field("token") String  token,
                @Field("id") int id
        );

        @FormUrlEncoded
        @POST("api/intent/accept.do")
        Observable<ApiResponse> interviewAccept(
                @Field("token") String  token,
                @Field("id") int id
        );

        /**
         * Same path as intentQueryInvitelist, but sends recruitUserId where that method sends
         * intentUserId; the rest of the fields match.
         */
        @FormUrlEncoded
        @POST("api/intent/queryinvitelist.do")
        Observable<QueryResponse<IntentionApplicant>> intentQueryIInvitelist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo,
                @Field("recruitUserId") int recruitUserId
        );

        @FormUrlEncoded
        @POST("api/recruit/closestatus.do")
        Observable<DataResponse<Recruitment>> recruitStatusUpdate(
                @Field("token") String  token,
                @Field("vs") int vs,
                @Field("closecause") int closecause,
                @Field("id") int id
        );

        /**
         * The Java parameter id is sent under the field name rid, and the report text goes as one
         * String field.
         */
        @FormUrlEncoded
        @POST("api/recruit/reportcreate.do")
        Observable<ApiResponse> recruitReport(
                @Field("token") String  token,
                @Field("report") String report,
                @Field("rid") int id
        );

        @FormUrlEncoded
        @POST("api/recruit/queryapplylist.do")
        Observable<QueryResponse<RecruitmentApplicant>> recruitQueryApplylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo,
                @Field("recruitUserId") int recruitUserId
        );

        /**
         * Sends intentId next to id. Both are primitive ints, so a caller always has to supply
         * some int value for each.
         */
        @FormUrlEncoded
        @POST("api/recruit/apply.do")
        Observable<ApiResponse> recruitApply(
                @Field("token") String  token,
                @Field("intentId") int intentId,
                @Field("id") int id);

        @FormUrlEncoded
        @POST("api/recruit/queryialistcompany.do")
        Observable<QueryResponse<IntentionApplicant>> queryialistcompany(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("page") int pageNo
        );

        @FormUrlEncoded
        @POST("api/recruit/querymylist.do")
        Observable<QueryResponse<Recruitment>> recruitQueryMylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo
        );

        @FormUrlEncoded
        @POST("api/recruit/querylist.do")
        Observable<QueryResponse<Recruitment>> recruitQuerylist(
                @Field("token") String  token,
                @Field("criteria") String criteria,
                @Field("order") String order,
                @Field("page") int pageNo
        );

        @FormUrlEncoded
        @POST("api/recruit/query.do")
        Observable<DataResponse<Recruitment>> recruitQuery(
                @Field("token") String  token,
                @Field("id") int id
        );
        @FormUrlEncoded
        @POST("api/recruit/delete.do")
        Observable<ApiResponse> recruitDelete(
                @Field("token") String  token,
                @Field("id") int id
        );


        /**
         * The recruitment goes as one String field, as in intentUpdate. createRecruitment below
         * sends the int shopid where this method sends the record id.
         */
        @FormUrlEncoded
        @POST("api/recruit/update.do")
        Observable<DataResponse<Recruitment>> recruitUpdate
                (@Field("token") String  token,
                 @Field("recruit") String recruit,
                 @Field("id") int id
                );
        @FormUrlEncoded
        @POST("api/recruit/create.do")
        Observable<DataResponse<Recruitment>> createRecruitment
                (@Field("token") String  token,
                 @Field("recruit") String recruit,
                 @Field("shopid") int shopid
                 );
    }


    /**
     * Same path, fields and response as userRelation.
     */
    public interface replacerelation {
        @FormUrlEncoded
        @POST("api/user/relation.do")
        Observable<ApiResponse> replacerelation(@Field("relation") String relation, @Field("vs") Number vs, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface queryreplymelist {
        @FormUrlEncoded
        @POST("api/forum/queryreplymelist.do")
        Observable<QueryResponse<Topic>> queryreplymelist(@Field("token") String token, @Field("page") Number page
        );
    }

    public interface queryrelationlist {
        /**
         * Has the widest filter set of the list calls, adding relation and imId Strings before
         * token; either may be null and is then omitted.
         */
        @FormUrlEncoded
        @POST("api/user/queryrelationlist.do")
        Observable<QueryResponse<UserRelation>> queryrelationlist(@Field("relation") String relation, @Field("imId") String imId, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface unforbiddenManage {
        /**
         * Returns the raw DataResponse, so the payload is untyped, as it is for forbiddenManage,
         * reportManageRe and replaceMateModerator.
         */
        @FormUrlEncoded
        @POST("api/moderator/unforbidden.do")
        Observable<DataResponse> unforbiddenManage(@Field("uid") Number uid, @Field("fid") Number fid, @Field("token") String token
        );
    }

    public interface forbiddenManage {
        /**
         * The reason field is a ForbiddenReason enum. Retrofit turns it into a string, by default
         * with toString, so the wire value follows the enum's string form. The days value is a
         * Number that may be null.
         */
        @FormUrlEncoded
        @POST("api/moderator/forbidden.do")
        Observable<DataResponse> forbiddenManage(@Field("uid") Number uid, @Field("fid") Number fid, @Field("reason") ForbiddenReason reason, @Field("days") Number days, @Field("token") String token
        );
    }

    public interface queryforbiddenlist {
        /**
         * Puts fid first, before token, unlike the forum list calls that lead with token.
         */
        @FormUrlEncoded
        @POST("api/moderator/queryforbiddenlist.do")
        Observable<QueryResponse<SectionForbidden>> queryforbiddenlist(@Field("fid") Number fid, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface reportManageRe {
        /**
         * Posts to handlereport.do; the remark String may be null and is then left out.
         */
        @FormUrlEncoded
        @POST("api/moderator/handlereport.do")
        Observable<DataResponse> reportManageRe(@Field("fid") Number fid, @Field("token") String token, @Field("id") Number id, @Field("remark") String remark
        );
    }

    public interface replaceMateModerator {
        /**
         * Posts to api/moderator/vice.do; the interface name differs from the path.
         */
        @FormUrlEncoded
        @POST("api/moderator/vice.do")
        Observable<DataResponse> replaceMateModerator(@Field("fid") Number fid, @Field("token") String token, @Field("uid") Number uid
        );
    }

    public interface transferManage {
        @FormUrlEncoded
        @POST("api/moderator/transfer.do")
        Observable<ApiResponse> transferManage(@Field("fid") Number fid, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface vsuserForumadmin {
        /**
         * Sends the same four fields as queryuserlist but to api/forumadmin/queryuserlist.do
         * instead of api/user/querylist.do, so the two interfaces reach different endpoints.
         */
        @FormUrlEncoded
        @POST("api/forumadmin/queryuserlist.do")
        Observable<QueryResponse<User>> vsuserForumadmin(@Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface vsuser {
        /**
         * Sends id, vs, token and remark; a null remark is dropped from the body.
         */
        @FormUrlEncoded
        @POST("api/forumadmin/vsuser.do")
        Observable<DataResponse> vsuser(@Field("id") Number id, @Field("vs") Number vs, @Field("token") String token, @Field("remark") String remark
        );
    }

    public interface topManage {
        /**
         * Sends days as a Number with a remark and the id; the result carries no payload type.
         */
        @FormUrlEncoded
        @POST("api/moderator/top.do")
        Observable<ApiResponse> topManage(@Field("days") Number days, @Field("token") String token, @Field("remark") String remark, @Field("id") Number id
        );
    }

    public interface essenceManage {
        /**
         * Same field layout as topManage, with vs in place of days.
         */
        @FormUrlEncoded
        @POST("api/moderator/essence.do")
        Observable<ApiResponse> essenceManage(@Field("vs") Number vs, @Field("token") String token, @Field("remark") String remark, @Field("id") Number id
        );
    }

    public interface adminDeletePlateManage {
        /**
         * Sends the same five fields as deletePlateManage, but under api/forumadmin rather than
         * api/moderator.
         */
        @FormUrlEncoded
        @POST("api/forumadmin/vstopic.do")
        Observable<ApiResponse> adminDeletePlateManage(@Field("tid") Number tid, @Field("vs") Number vs, @Field("reason") String reason, @Field("remark") String remark, @Field("token") String token
        );
    }

    public interface deletePlateManage {
        @FormUrlEncoded
        @POST("api/moderator/vstopic.do")
        Observable<ApiResponse> deletePlateManage(@Field("tid") Number tid, @Field("vs") Number vs, @Field("reason") String reason, @Field("remark") String remark, @Field("token") String token
        );
    }

    public interface applyClosePlate {
        /**
         * Posts to closesection.do with vs and id, while applyDeletePlate posts only id and token
         * to deletesection.do.
         */
        @FormUrlEncoded
        @POST("api/moderator/closesection.do")
        Observable<ApiResponse> applyClosePlate(@Field("vs") Number vs, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface applyDeletePlate {
        @FormUrlEncoded
        @POST("api/moderator/deletesection.do")
        Observable<ApiResponse> applyDeletePlate(@Field("id") Number id, @Field("token") String token
        );
    }

    public interface reportManage {
        /**
         * Queries api/moderator/queryreportlist.do and returns TopicReport, unlike the api/forum
         * queryreportlist call, which returns TopicLog.
         */
        @FormUrlEncoded
        @POST("api/moderator/queryreportlist.do")
        Observable<QueryResponse<TopicReport>> reportManage(@Field("fid") Number fid, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria
        );
    }

    public interface newPlate {
        /**
         * Posts to createsection.do and returns the raw DataResponse.
         */
        @FormUrlEncoded
        @POST("api/moderator/createsection.do")
        Observable<DataResponse> newPlate(@Field("name") String name, @Field("description") String description, @Field("token") String token
        );
    }

    public interface userProps {
        /**
         * Sends the tool name with tid, fid and uid; any of the three Number values that is null
         * is omitted from the body.
         */
        @FormUrlEncoded
        @POST("api/tool/use.do")
        Observable<DataResponse> userProps(@Field("tool") String tool, @Field("tid") Number tid, @Field("fid") Number fid, @Field("uid") Number uid, @Field("token") String token
        );
    }

    public interface searchSingelProps {
        /**
         * The only call here whose result is a ToolResponse rather than one of the general
         * response wrappers.
         */
        @FormUrlEncoded
        @POST("api/tool/query.do")
        Observable<ToolResponse> searchSingelProps(@Field("tool") String tool, @Field("token") String token
        );
    }


    public interface queryrewardedlist {
        /**
         * Differs from queryrewardlist only by path, queryrewardedlist.do against
         * queryrewardlist.do; both return TopicLog pages.
         */
        @FormUrlEncoded
        @POST("api/forum/queryrewardedlist.do")
        Observable<QueryResponse<TopicLog>> queryrewardedlist(@Field("token") String token, @Field("page") Number page
        );
    }

    public interface queryrewardlist {
        @FormUrlEncoded
        @POST("api/forum/queryrewardlist.do")
        Observable<QueryResponse<TopicLog>> queryrewardlist(@Field("token") String token, @Field("page") Number page
        );
    }

    public interface queryreportlist {
        /**
         * Posts under api/forum, unlike the moderator reportManage call, and returns TopicLog
         * rather than TopicReport.
         */
        @FormUrlEncoded
        @POST("api/forum/queryreportlist.do")
        Observable<QueryResponse<TopicLog>> queryreportlist(@Field("token") String token, @Field("page") Number page
        );
    }

    public interface queryforbiddenloglist {
        /**
         * Returns SectionForbiddenLog pages, whereas queryforbiddenlist under api/moderator
         * returns SectionForbidden.
         */
        @FormUrlEncoded
        @POST("api/forum/queryforbiddenloglist.do")
        Observable<QueryResponse<SectionForbiddenLog>> queryforbiddenloglist(@Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface queryfriendpostlist {
        /**
         * Posts to queryfriendlist.do; the interface name differs from the path.
         */
        @FormUrlEncoded
        @POST("api/forum/queryfriendlist.do")
        Observable<QueryResponse<Topic>> queryfriendpostlist(@Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface queryactionedtopiclist2 {
        /**
         * Same path and fields as queryactionedtopiclist, but the response is converted into
         * TopicLog instead of Topic, so the interface chosen decides how the same body is read.
         */
        @FormUrlEncoded
        @POST("api/forum/queryactionedtopiclist.do")
        Observable<QueryResponse<TopicLog>> queryactionedtopiclist2(@Field("action") String action, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface clearVisit {
        /**
         * Sends only the token and returns an ApiResponse with no payload type.
         */
        @FormUrlEncoded
        @POST("api/forum/clearvisit.do")
        Observable<ApiResponse> clearVisit(@Field("token") String token
        );
    }

    public interface querytopiczanmelist {
        /**
         * Posts to querytopiczanlist.do, and takes order before criteria.
         */
        @FormUrlEncoded
        @POST("api/forum/querytopiczanlist.do")
        Observable<QueryResponse<TopicZan>> querytopiczanmelist(@Field("token") String token, @Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria
        );
    }

    public interface queryactionedtopiclist {
        @FormUrlEncoded
        @POST("api/forum/queryactionedtopiclist.do")
        Observable<QueryResponse<Topic>> queryactionedtopiclist(@Field("action") String action, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface querysystemaction {
        /**
         * Sends only a type String and no token.
         */
        @FormUrlEncoded
        @POST("api/update/querysystemaction.do")
        Observable<DataResponse<SystemAction>> querysystemaction(@Field("type") String type
        );
    }

    public interface reportPost {
        /**
         * Returns DataResponse of Topic, as do the rewardPost, favourPost and like calls.
         */
        @FormUrlEncoded
        @POST("api/forum/report.do")
        Observable<DataResponse<Topic>> reportPost(@Field("reason") String reason, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface rewardPost {
        /**
         * The points value is a Number written as a string, so an Integer 10 sends points=10 while
         * a Double 10.0 sends points=10.0.
         */
        @FormUrlEncoded
        @POST("api/forum/reward.do")
        Observable<DataResponse<Topic>> rewardPost(@Field("points") Number points, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface unfavourPost {
        /**
         * Mirrors favourPost: same token and id fields, different path.
         */
        @FormUrlEncoded
        @POST("api/forum/unfavour.do")
        Observable<DataResponse<Topic>> unfavourPost(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface favourPost {
        @FormUrlEncoded
        @POST("api/forum/favour.do")
        Observable<DataResponse<Topic>> favourPost(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface readall {
        /**
         * Sends the token and an action String and returns an ApiResponse.
         */
        @FormUrlEncoded
        @POST("api/forum/readall.do")
        Observable<ApiResponse> readall(@Field("token") String token, @Field("action") String action
        );
    }

    public interface queryReplyIsRead {
        /**
         * The body is converted straight into a Map of String to Boolean rather than one of the
         * response wrappers used elsewhere, so there is no status wrapper around it.
         */
        @FormUrlEncoded
        @POST("api/forum/queryread.do")
        Observable<Map<String, Boolean>> queryReplyIsRead(@Field("token") String token, @Field("action") String action
        );
    }

    public interface unClickLikePost {
        /**
         * Sends the same two fields as clickLikePost but to unzan.do.
         */
        @FormUrlEncoded
        @POST("api/forum/unzan.do")
        Observable<DataResponse<Topic>> unClickLikePost(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface clickLikePost {
        /**
         * Same path, fields and response as clickbleLikePost, so the two produce identical
         * requests.
         */
        @FormUrlEncoded
        @POST("api/forum/zan.do")
        Observable<DataResponse<Topic>> clickLikePost(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface clickbleLikePost {
        @FormUrlEncoded
        @POST("api/forum/zan.do")
        Observable<DataResponse<Topic>> clickbleLikePost(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface deleteThemeResponce {
        /**
         * Posts to api/forum/delete.do with an optional remark; the result is typed as
         * DataResponse of Topic.
         */
        @FormUrlEncoded
        @POST("api/forum/delete.do")
        Observable<DataResponse<Topic>> deleteThemeResponce(@Field("remark") String remark, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface searchPostResponseList {
        /**
         * Posts to topic.do with tid, viewmode, page and criteria; the viewmode value may be null
         * and is then omitted.
         */
        @FormUrlEncoded
        @POST("api/forum/topic.do")
        Observable<QueryResponse<Topic>> searchPostResponseList(@Field("tid") Number tid, @Field("token") String token, @Field("viewmode") Number viewmode, @Field("page") Number page, @Field("criteria") String criteria
        );
    }

    public interface searchResponse {
        /**
         * Posts a reply to replytopic.do despite the interface name. The reply goes as one String
         * topic field with tid and rid, and the result is a UserLog.
         */
        @FormUrlEncoded
        @POST("api/forum/replytopic.do")
        Observable<DataResponse<UserLog>> searchResponse(@Field("tid") Number tid, @Field("topic") String topic, @Field("rid") Number rid, @Field("token") String token
        );
    }

    public interface searchFloorReplyList {
        /**
         * Posts to floor.do and returns Topic pages for the given tid.
         */
        @FormUrlEncoded
        @POST("api/forum/floor.do")
        Observable<QueryResponse<Topic>> searchFloorReplyList(@Field("token") String token, @Field("tid") Number tid, @Field("page") Number page, @Field("criteria") String criteria
        );
    }

    public interface searchResponseList {
        /**
         * Puts page before token, and posts to queryreplylist.do.
         */
        @FormUrlEncoded
        @POST("api/forum/queryreplylist.do")
        Observable<QueryResponse<Topic>> searchResponseList(@Field("page") Number page, @Field("token") String token
        );
    }

    public interface exchange {
        /**
         * Sends aid and id and returns the resulting ExchangeLog.
         */
        @FormUrlEncoded
        @POST("api/integral/exchange.do")
        Observable<DataResponse<ExchangeLog>> exchange(@Field("aid") Number aid, @Field("token") String token, @Field("id") Number id
        );
    }

    public interface queryexchangeloglist {
        /**
         * Takes order before criteria, as does querycommodityintegrallist.
         */
        @FormUrlEncoded
        @POST("api/integral/queryexchangeloglist.do")
        Observable<QueryResponse<ExchangeLog>> queryexchangeloglist(@Field("token") String token, @Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria
        );
    }

    public interface querycommodityintegrallist {
        @FormUrlEncoded
        @POST("api/integral/querycommodityintegrallist.do")
        Observable<QueryResponse<CommodityIntegral>> querycommodityintegrallist(@Field("token") String token, @Field("page") Number page, @Field("order") String order, @Field("criteria") String criteria
        );
    }

    public interface applytopicactivity {
        /**
         * Sends token and id and returns an ApiResponse.
         */
        @FormUrlEncoded
        @POST("api/forum/applytopicactivity.do")
        Observable<ApiResponse> applytopicactivity(@Field("token") String token, @Field("id") Number id
        );
    }

    public interface voteAction {
        /**
         * Sends both id and tid; either Number may be null and is then left out.
         */
        @FormUrlEncoded
        @POST("api/forum/vote.do")
        Observable<ApiResponse> voteAction(@Field("token") String token, @Field("id") Number id, @Field("tid") Number tid
        );
    }

    public interface publishNewVoicePost {
        /**
         * Multipart like publishNewPost, so the caller puts every field, including any token, into
         * the map; the result is a UserLog.
         */
        @Multipart
        @POST("api/forum/newtopicvoice.do")
        Observable<DataResponse<UserLog>> publishNewVoicePost(
                @PartMap() Map<String, RequestBody> map);
    }

    public interface publishNewVotePost {
        /**
         * Unlike the voice and plain new-topic calls, this one is form-encoded, with the topic
         * serialized into one String field.
         */
        @FormUrlEncoded
        @POST("api/forum/newtopicvote.do")
        Observable<DataResponse<UserLog>> publishNewVotePost(@Field("token") String token, @Field("fid") Number fid, @Field("topic") String topic
        );
    }

    public interface publishNewPost {
        /**
         * Built the same way as publishNewVoicePost but posts to newtopic.do.
         */
        @Multipart
        @POST("api/forum/newtopic.do")
        Observable<DataResponse<UserLog>> publishNewPost(
                @PartMap() Map<String, RequestBody> map);

    }

    public interface queryPlateSection {
        /**
         * Returns a single Section for the given fid.
         */
        @FormUrlEncoded
        @POST("api/forum/querysection.do")
        Observable<DataResponse<Section>> queryPlateSection(@Field("fid") Number fid, @Field("token") String token
        );
    }

    public interface queryHotTopicList {
        /**
         * Puts page before token.
         */
        @FormUrlEncoded
        @POST("api/forum/queryhottopiclist.do")
        Observable<QueryResponse<Topic>> queryHotTopicList(@Field("page") Number page, @Field("token") String token
        );
    }

    public interface searchSmallPlate {
        /**
         * Filters sections by cid as well as criteria, and takes page before order.
         */
        @FormUrlEncoded
        @POST("api/forum/querysectionlist.do")
        Observable<QueryResponse<Section>> searchSmallPlate(@Field("cid") Number cid, @Field("token") String token, @Field("criteria") String criteria, @Field("page") Number page, @Field("order") String order
        );
    }

    public interface addsubscriber {
        /**
         * Same fields as deletesubscriber, differing only in path.
         */
        @FormUrlEncoded
        @POST("api/forum/addsubscriber.do")
        Observable<ApiResponse> addsubscriber(@Field("token") String token, @Field("fid") Number fid
        );
    }

    public interface deletesubscriber {
        @FormUrlEncoded
        @POST("api/forum/deletesubscriber.do")
        Observable<ApiResponse> deletesubscriber(@Field("token") String token, @Field("fid") Number fid
        );
    }

    public interface querysectionsubscriberlist {
        /**
         * Takes criteria before page and order.
         */
        @FormUrlEncoded
        @POST("api/forum/querysectionsubscriberlist.do")
        Observable<QueryResponse<SectionSubscriber>> querysectionsubscriberlist(@Field("token") String token, @Field("criteria") String criteria, @Field("page") Number page, @Field("order") String order
        );
    }

    public interface searchThemeOrContentList {
        /**
         * Posts to querytopiclist.do with fid; the interface name differs from the path.
         */
        @FormUrlEncoded
        @POST("api/forum/querytopiclist.do")
        Observable<QueryResponse<Topic>> searchThemeOrContentList(@Field("fid") Number fid, @Field("token") String token, @Field("page") Number page, @Field("criteria") String criteria, @Field("order") String order
        );
    }

    public interface querycategorylist {
        /**
         * Sends a versions field, plural, while checkUpdate sends version.
         */
        @FormUrlEncoded
        @POST("api/forum/querycategorylist.do")
        Observable<QueryResponse<Category>> querycategorylist(@Field("token") String token, @Field("versions") Number versions
        );
    }

    public interface Verify {
        /**
         * Sends tel, type and vc with no token and returns an ApiResponse.
         */
        @FormUrlEncoded
        @POST("api/auth/verify.do")
        Observable<ApiResponse> verify(@Field("tel") String tel, @Field("type") String type, @Field("vc") String vc
        );
    }


    public interface Register {
        /**
         * Sends eight fields and returns a LoginResponse like the login calls; null location
         * values are omitted.
         */
        @FormUrlEncoded
        @POST("api/auth/register.do")
        Observable<LoginResponse> register(@Field("invitation") String invitation, @Field("loginname") String loginname, @Field("password") String password, @Field("vc") String vc, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface forgetPass {
        /**
         * Posts to reset.do and returns a LoginResponse.
         */
        @FormUrlEncoded
        @POST("api/auth/reset.do")
        Observable<LoginResponse> forgetPass(@Field("tel") String tel, @Field("password") String password, @Field("vc") String vc
        );
    }

    public interface LoginVC {
        /**
         * Same location fields as Login, with vc in place of password.
         */
        @FormUrlEncoded
        @POST("api/auth/loginvc.do")
        Observable<LoginResponse> loginVc(@Field("loginname") String loginname, @Field("vc") String vc, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }

    public interface Verifycode {
        /**
         * The interface and method names differ, Verifycode and getVerifycode; it sends tel, type,
         * sn and invitation.
         */
        @FormUrlEncoded
        @POST("api/auth/verifycode.do")
        Observable<ApiResponse> getVerifycode(@Field("tel") String tel, @Field("type") String type, @Field("sn") String sn, @Field("invitation") String invitation
        );
    }


    public interface setUserInfo {
        /**
         * The whole user goes as one String field, so it is serialized before the call; the result
         * is an untyped DataResponse.
         */
        @FormUrlEncoded
        @POST("api/user/update.do")
        Observable<DataResponse> setUserInfo(@Field("token") String token, @Field("id") Number id, @Field("user") String user
        );
    }

    public interface Login {
        /**
         * Sends loginname and password with the four location fields; a null location value is
         * left out of the body.
         */
        @FormUrlEncoded
        @POST("api/auth/login.do")
        Observable<LoginResponse> login(@Field("loginname") String loginname, @Field("password") String password, @Field("longitude") Double longitude, @Field("latitude") Double latitude, @Field("province") String province, @Field("city") String city
        );
    }
}
