/*
 * Wraps the personal-center HTTP endpoints as Rx Observables. Each response is reduced to what the
 * caller needs: the response itself, a single object, a list or a Paginate. Every public method
 * gets a Retrofit service through api() and sends the request. It then pipes the result through
 * checked, object, items, itemsOrEmpty, page or asApiResponse, and these turn an unaccepted code
 * into a DmException error. Only itemsOrEmpty also accepts 700. The class keeps no state, so its
 * methods can be called in any order.
 */
package com.evlelix.grouplibs.modules.personalcenter.data;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.elvator.common.DmException;
import com.elvator.forum.entity.Section;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.elvator.group.entity.UserMail;
import com.elvator.group.entity.UserMission;
import com.elvator.group.entity.UserOption;
import com.elvator.group.entity.UserSign;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.baseapi.GroupAPI;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.entity.LocationParameter;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.LoginResponse;
import com.mm.response.QueryResponse;
import com.mm.response.ToolResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;
import rx.functions.Func1;

/**
 * 个人中心的网络数据：每个方法返回一个 Observable，服务器返回的 code 不是 200 时以
 * DmException(code, result) 结束。线程由订阅方指定（subscribeOn / observeOn）。
 * 密码由 DataManager 转成 MD5 后传进来。
 */
public class RemoteDataSource {

    /**
     * The only code that checked() treats as success.
     */
    private static final int CODE_OK = 200;

    /**
     * 查询没有数据
     */
    private static final int CODE_NO_DATA = 700;

    /**
     * GroupAPI 中没有的个人中心接口（本机服务器提供，见 remote-endpoints）
     */
    interface PersonalCenterAPI {

        /** 今天修改昵称的记录 */
        @FormUrlEncoded
        @POST("api/user/queryaliaslist.do")
        Observable<QueryResponse<UserLog>> queryAliasList(@Field("token") String token);

        /** 已领取的经验、积分任务 */
        @FormUrlEncoded
        @POST("api/user/querymissionlist.do")
        Observable<QueryResponse<UserMission>> queryMissionList(@Field("token") String token);

        /** 经验、积分记录 */
        @FormUrlEncoded
        @POST("api/user/querypointloglist.do")
        Observable<QueryResponse<UserLog>> queryPointLogList(@Field("token") String token, @Field("page") Number page);

        /** 登录记录 */
        @FormUrlEncoded
        @POST("api/user/queryloginloglist.do")
        Observable<QueryResponse<UserLog>> queryLoginLogList(@Field("token") String token, @Field("page") Number page);

        /** 每日签到 */
        @FormUrlEncoded
        @POST("api/user/sign.do")
        Observable<DataResponse<UserLog>> sign(@Field("token") String token);

        /** 签到天数 */
        @FormUrlEncoded
        @POST("api/user/querysign.do")
        Observable<DataResponse<UserSign>> querySign(@Field("token") String token);

        /** 完成任务（如 INVITATION） */
        @FormUrlEncoded
        @POST("api/user/submitmission.do")
        Observable<DataResponse<UserLog>> submitMission(@Field("mission") String mission, @Field("token") String token);

        /** 一封站内信，读取后即为已读 */
        @FormUrlEncoded
        @POST("api/user/querymail.do")
        Observable<DataResponse<UserMail>> queryMail(@Field("token") String token, @Field("id") Number id);

        /**
         * The response carries only a code and a result, so success shows only as the absence of
         * an error.
         */
        @FormUrlEncoded
        @POST("api/user/deletemail.do")
        Observable<ApiResponse> deleteMail(@Field("token") String token, @Field("id") Number id);

        /** 修改密码（新旧密码均为 MD5）；603 原密码错误 */
        @FormUrlEncoded
        @POST("api/auth/changepwd.do")
        Observable<ApiResponse> changePwd(@Field("password") String password, @Field("token") String token, @Field("oldpassword") String oldPassword);

        /** 绑定手机（密码为 MD5） */
        @FormUrlEncoded
        @POST("api/auth/bind.do")
        Observable<ApiResponse> bind(@Field("tel") String tel, @Field("vc") String vc, @Field("token") String token, @Field("password") String password);

        /**
         * Sends the token as a form field, like every call in this interface.
         */
        @FormUrlEncoded
        @POST("api/auth/logout.do")
        Observable<ApiResponse> logout(@Field("token") String token);

        /** 登录用户自己的资料，服务器按 token 找到用户 */
        @FormUrlEncoded
        @POST("api/user/query.do")
        Observable<DataResponse<User>> queryMe(@Field("token") String token);
    }

    public RemoteDataSource(Context context) {
    }

    /**
     * Generic, so GroupAPI's nested interfaces and PersonalCenterAPI go through the same Retrofit.
     */
    private static <S> S api(Class<S> service) {
        // 每次都取，服务器地址改过之后 HttpMethods 会换一个 Retrofit
        return HttpMethods.getInstance().getRetrofit().create(service);
    }

    private static PersonalCenterAPI personalCenterAPI() {
        return api(PersonalCenterAPI.class);
    }

    /**
     * code 不是 200 时抛出 DmException
     */
    private static <R extends ApiResponse> Observable<R> checked(Observable<R> observable) {
        // An exception thrown inside map reaches the subscriber as onError, so downstream
        // operators see only code 200. Example: code 603 from changePwd arrives as
        // DmException(603, result).
        return observable.map(new Func1<R, R>() {
            @Override
            public R call(R response) {
                if (response.getCode() != CODE_OK) {
                    throw new DmException(response.getCode(), response.getResult());
                }
                return response;
            }
        });
    }

    private static <T> Observable<T> object(Observable<DataResponse<T>> observable) {
        // Checks the code first and then unwraps the payload. If getObject() is null on a 200
        // response, null is emitted.
        return checked(observable).map(new Func1<DataResponse<T>, T>() {
            @Override
            public T call(DataResponse<T> response) {
                return response.getObject();
            }
        });
    }

    /**
     * 条目列表；没有数据（700）时为空列表
     */
    private static <T> Observable<List<T>> itemsOrEmpty(Observable<QueryResponse<T>> observable) {
        // Does not go through checked(), because 700 must pass. For 200 or 700 a null item list
        // becomes a new empty list, and any other code becomes DmException.
        return observable.map(new Func1<QueryResponse<T>, List<T>>() {
            @Override
            public List<T> call(QueryResponse<T> response) {
                if (response.getCode() == CODE_NO_DATA || response.getCode() == CODE_OK) {
                    return response.getItems() == null ? new ArrayList<T>() : response.getItems();
                }
                throw new DmException(response.getCode(), response.getResult());
            }
        });
    }

    private static <T> Observable<List<T>> items(Observable<QueryResponse<T>> observable) {
        // Unlike itemsOrEmpty, this treats 700 as an error. Only a 200 response with null items
        // gives an empty list.
        return checked(observable).map(new Func1<QueryResponse<T>, List<T>>() {
            @Override
            public List<T> call(QueryResponse<T> response) {
                return response.getItems() == null ? new ArrayList<T>() : response.getItems();
            }
        });
    }

    private static <T> Observable<Paginate<T>> page(Observable<QueryResponse<T>> observable) {
        // Paginate's constructor accepts null items and a null page, so a 200 response with
        // neither gives an empty Paginate with a default Pagination.
        return checked(observable).map(new Func1<QueryResponse<T>, Paginate<T>>() {
            @Override
            public Paginate<T> call(QueryResponse<T> response) {
                return new Paginate<>(response.getItems(), response.getPage());
            }
        });
    }

    private static Observable<ApiResponse> asApiResponse(Observable<? extends ApiResponse> observable) {
        // The cast lets a service whose declared response is any ApiResponse subtype share
        // checked() and come out typed as ApiResponse.
        return checked(observable.cast(ApiResponse.class));
    }

    /************************************用户信息************************************/

    /**
     * 用户资料；id 为 0 时（只有 token 的用户，如 iEye 登录后交来的）按 token 取登录用户自己的
     */
    public Observable<User> getUserInfo(int id) {
        // Any id of 0 or below takes the token path, not only 0.
        if (id <= 0) {
            return object(personalCenterAPI().queryMe(ToolUtil.getToken()));
        }
        // A positive id looks the user up by id, and no token is sent.
        return object(api(GroupAPI.queryUserMessage.class).queryUserMessage(id));
    }

    /**
     * 修改用户资料，返回修改后的资料（服务器没有带回时为提交的资料）
     */
    public Observable<User> setUserInfo(int id, String token, final User user) {
        // Serialises the whole User to JSON with fastjson and sends it as one form value along
        // with the token and id.
        return checked(api(GroupAPI.setUserInfo.class).setUserInfo(token, id, JSON.toJSONString(user)))
                .map(new Func1<DataResponse, User>() {
                    @Override
                    public User call(DataResponse response) {
                        // The raw DataResponse yields an untyped object. A User is returned as it
                        // is, and null falls back to the submitted user. Anything else, such as a
                        // parsed JSON map, is written back to JSON text and parsed as a User.
                        Object object = response.getObject();
                        if (object instanceof User) {
                            return (User) object;
                        }
                        return object == null ? user : JSON.parseObject(JSON.toJSONString(object), User.class);
                    }
                });
    }

    public Observable<User> register(String invitation, String loginName, String pwdMd5, String vc) {
        // Location is read from app-wide state at call time and sent as longitude, latitude,
        // province and city.
        LocationParameter location = DMGroupApp.getInstance().getLocationParameter();
        return checked(api(GroupAPI.Register.class).register(invitation, loginName, pwdMd5, vc,
                location.getLongitude(), location.getLatitude(), location.getProvince(), location.getCity()))
                .map(new Func1<LoginResponse, User>() {
                    @Override
                    public User call(LoginResponse response) {
                        // Only the user is passed on, and the rest of the login response is
                        // dropped.
                        return response.getUser();
                    }
                });
    }

    public Observable<ApiResponse> requestBindPhoneVerifyCode(String phone, String sn) {
        // Uses the purpose "BIND", the same value that verify() sends.
        return checked(api(GroupAPI.Verifycode.class).getVerifycode(phone, "BIND", sn, null));
    }

    public Observable<ApiResponse> verify(String phone, String vc) {
        return checked(api(GroupAPI.Verify.class).verify(phone, "BIND", vc));
    }

    public Observable<ApiResponse> changePwd(String newPwdMd5, String token, String oldPwdMd5) {
        // Both passwords arrive already hashed, and this method only forwards them.
        return checked(personalCenterAPI().changePwd(newPwdMd5, token, oldPwdMd5));
    }

    public Observable<ApiResponse> bind(String phone, String vc, String token, String pwdMd5) {
        return checked(personalCenterAPI().bind(phone, vc, token, pwdMd5));
    }

    public Observable<ApiResponse> logout(String token) {
        return checked(personalCenterAPI().logout(token));
    }

    public Observable<ApiResponse> setOption(String token, UserOption option) {
        // Sends the option as a one-element JSON array, not as a bare object.
        return checked(api(GroupAPI.setOptions.class).setOptions(token,
                JSON.toJSONString(Collections.singletonList(option))));
    }

    /*************************************积分、经验****************************************/

    /**
     * 今天修改昵称的记录；没有时为空列表（服务器按 token 确定用户）
     */
    public Observable<List<UserLog>> getTodayAliasRecords(String token, int uid) {
        // Only the token reaches the server. A day with no records gives an empty list rather than
        // an error.
        return itemsOrEmpty(personalCenterAPI().queryAliasList(token));
    }

    /**
     * 已领取的任务；一个也没有时以 DmException(700) 结束
     */
    public Observable<List<UserMission>> getMissionList(String token, int uid) {
        return items(personalCenterAPI().queryMissionList(token));
    }

    public Observable<Paginate<UserLog>> getExpPointRecords(String token, int page, int uid) {
        // Sends page as a form field. The Paginate holds only that page, and the caller appends it
        // to what it already has.
        return page(personalCenterAPI().queryPointLogList(token, page));
    }

    public Observable<Paginate<UserLog>> getLoginRecords(String token, int page, int uid) {
        return page(personalCenterAPI().queryLoginLogList(token, page));
    }

    public Observable<UserLog> userSign(String token) {
        // Emits the UserLog that comes back for the sign-in. A refusal arrives as DmException
        // carrying the server's code.
        return object(personalCenterAPI().sign(token));
    }

    public Observable<UserSign> getSignState(String token) {
        return object(personalCenterAPI().querySign(token));
    }

    public Observable<UserLog> submitMission(String mission, String token) {
        return object(personalCenterAPI().submitMission(mission, token));
    }

    /**
     * 道具信息（如补签卡 SIGN）
     */
    public Observable<ToolResponse> getToolInfo(String tool, String token) {
        // Emits the whole ToolResponse after the code check, and callers read the tool data from
        // it.
        return checked(api(GroupAPI.searchSingelProps.class).searchSingelProps(tool, token));
    }

    /**
     * 对自己使用道具
     */
    public Observable<ApiResponse> useTool(String tool, int uid, String token) {
        // Sends null for the two middle arguments. uid and token identify the user.
        return asApiResponse(api(GroupAPI.userProps.class).userProps(tool, null, null, uid, token));
    }

    /**********************************消息***********************************/

    public Observable<Paginate<UserMail>> queryUserMailList(String token, String criteria, int page) {
        // Passes criteria through unchanged as the server-side filter. The null argument is left
        // unset.
        return page(api(GroupAPI.queryUserMailList.class).queryUserMailList(page, criteria, null, token));
    }

    /**
     * 全部未读的站内信；没有时为空列表
     */
    public Observable<List<UserMail>> queryUnreadMailList(String token) {
        // Sends page -1 with a filter on readed = 0. An empty result stays a list and does not
        // become an error.
        return itemsOrEmpty(api(GroupAPI.queryUserMailList.class).queryUserMailList(-1, "{alias}.readed = 0", null, token));
    }

    public Observable<UserMail> queryUserMail(String token, int id) {
        // Emits the single mail after the code check.
        return object(personalCenterAPI().queryMail(token, id));
    }

    public Observable<ApiResponse> deleteUserMail(String token, int id) {
        // Completes with the ApiResponse once the server returns 200.
        return checked(personalCenterAPI().deleteMail(token, id));
    }

    /******************************************版块*************************************/

    public Observable<Paginate<Section>> querySectionList(String criteria, String token, int page) {
        // Sends token, criteria and page, and leaves the two null arguments unset.
        return page(api(GroupAPI.searchSmallPlate.class).searchSmallPlate(null, token, criteria, page, null));
    }
}
