/*
 * Static helpers for a forum and group client. They format numbers, durations, file sizes and
 * dates; pick level, avatar and gender drawables; and read the signed-in user from DMGroupApp and
 * saved values from the "UserToken" preferences. Most network helpers pass an anonymous
 * BaseSubScriber to HttpMethods. Its onNext compares the response code with IResponseCode.RC_OK,
 * shows a toast, and then either fires a CompleteInterface callback or casts the context to
 * Activity to set a result and finish. Successful deletes and transfers set the public static
 * flags isDeleteRefresh or isDeleteReplyRefresh, which this class only ever sets to true. The
 * class also validates phone numbers, trims text, sizes a ListView, and turns URL spans into
 * clickable spans.
 */
package com.evlelix.grouplibs.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvator.enumrate.Gender;
import com.elvator.enumrate.ReportReason;
import com.elvator.enumrate.UserType;
import com.elvator.forum.entity.Topic;
import com.elvator.forum.entity.UserAction;
import com.elvator.group.entity.SystemAction;
import com.elvator.group.entity.User;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.BaseSubScriber;
import com.evlelix.grouplibs.common.baseapi.GroupAPI;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.dialog.DMInfoDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.modules.Forum.plate.CompleteInterface;
import com.evlelix.grouplibs.modules.Forum.plate.SystemPointsInterface;
import com.evlelix.grouplibs.modules.im.activity.ChattingMainActivity;
import com.evlelix.grouplibs.modules.im.databaseHelp.IMessageSqlManager;
import com.iflytek.cloud.RecognizerListener;
import com.mm.persistence.IResponseCode;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;
import com.mm.response.QueryResponse;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * All members are static, so the two date formatters and the two refresh flags are shared by every
 * caller in the process.
 */
public class ToolUtil {

    /**
     * Used only by formatTime, which prints minute precision in the form "2024-03-05 14:07".
     */
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Shared by parseToDateWithoutHM and formatTimeWithoutHM, so the same day pattern is used for
     * both parsing and formatting.
     */
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Sent by topManage as its first argument whenever vs is non-zero; vs == 0 sends 0 instead.
     */
    private static final int TOPDAYS_FINIAL = 10000;

    /**
     * Items per page; getIntentPage divides a floor number by this value to find the page that
     * holds it.
     */
    public final static int PAGESIZE = 20;

    /**
     * There are 18 level icons, indexed by rank - 1. getLevelDrawble clamps ranks outside 1..18
     * before it indexes, so no rank can go out of bounds.
     */
    private static int[] iconRscArray = new int[]{R.mipmap.icon_lv1,
            R.mipmap.icon_lv2, R.mipmap.icon_lv3, R.mipmap.icon_lv4,
            R.mipmap.icon_lv5, R.mipmap.icon_lv6, R.mipmap.icon_lv7,
            R.mipmap.icon_lv8, R.mipmap.icon_lv9, R.mipmap.icon_lv10,
            R.mipmap.icon_lv11, R.mipmap.icon_lv12, R.mipmap.icon_lv13,
            R.mipmap.icon_lv14, R.mipmap.icon_lv15, R.mipmap.icon_lv16,
            R.mipmap.icon_lv17, R.mipmap.icon_lv18};

    /**
     * Gray versions of iconRscArray, in the same order and with the same rank - 1 indexing, used
     * by getLevelDrawbleGray.
     */
    private static int[] iconGrayRscArray = new int[]{R.mipmap.icon_lv1_gray, R.mipmap.icon_lv2_gray,
            R.mipmap.icon_lv3_gray, R.mipmap.icon_lv4_gray,
            R.mipmap.icon_lv5_gray, R.mipmap.icon_lv6_gray,
            R.mipmap.icon_lv7_gray, R.mipmap.icon_lv8_gray,
            R.mipmap.icon_lv9_gray, R.mipmap.icon_lv10_gray,
            R.mipmap.icon_lv11_gray, R.mipmap.icon_lv12_gray,
            R.mipmap.icon_lv13_gray, R.mipmap.icon_lv14_gray,
            R.mipmap.icon_lv15_gray, R.mipmap.icon_lv16_gray,
            R.mipmap.icon_lv17_gray, R.mipmap.icon_lv18_gray};

    /**
     * 是否删帖重新加载数据标志位
     */
    public static boolean isDeleteRefresh = false;

    /**
     * 回复帖子时删除评论或帖
     */
    public static boolean isDeleteReplyRefresh = false;


    /**
     * 根据性别获取对应的图标
     */
    public static int getImageRscIdByGender(String gender){
        // Compares against the enum constant names, so only the exact strings "MALE" or "FEMALE"
        // match. Null, lower case or any other text falls through to the neutral head icon.
        return Gender.MALE.name().equals(gender) ? R.mipmap.head_m : Gender.FEMALE.name().equals(gender) ? R.mipmap.head_wm : R.mipmap.head;
    }


    /**
     * Returns true after a toast prompt when the text is null or empty. A true result therefore
     * means the search should not go ahead; whitespace-only text counts as non-empty here.
     */
    public static boolean searchEditNull(Context context, String searchTitle) {
        if (TextUtils.isEmpty(searchTitle)) {
            ToastUtils.info(context, "请先输入搜索内容");
            return true;
        } else {
            return false;
        }

    }

    /**
     * Any value other than MALE or FEMALE, null included, hides the ImageView with GONE and sets
     * no icon. The content description is the text a screen reader speaks for the icon.
     */
    public static void getIconShowByGender(ImageView image, Gender gender) {
        if (gender == Gender.MALE) {
            image.setImageResource(R.mipmap.icon_gender_m);
            image.setContentDescription("男");
        } else if (gender == Gender.FEMALE) {
            image.setImageResource(R.mipmap.icon_gender_wm);
            image.setContentDescription("女");
        } else {
            image.setVisibility(View.GONE);
        }
    }


    /**
     * 显示格式：<br>
     * 0.0k:当数据大于1000时<br>
     * 0.0w:当大于10000时<br>
     * 原值：当其他情况下<br>
     */
    public static String getFormatValue(long mal) {
        // Values below 1000, negatives included, are printed unchanged. Above that, ROUND_UP at
        // one decimal pushes any remainder up: 1234 becomes 1.234, which rounds to 1.3, giving
        // "1.3k". 25000 gives 2.5 and "2.5w".
        if (mal < 1000) {
            return String.valueOf(mal);
        } else if (mal < 10000) {
            BigDecimal bigDecimal = new BigDecimal(mal / 1000.0);
            double value = bigDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue();
            return String.format("%.1fk", value);
        } else {
            BigDecimal bigDecimal = new BigDecimal(mal / 10000.0);
            double value = bigDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue();
            return String.format("%.1fw", value);
        }
    }

    public static String getFileSize(long filesize) {
        // Bytes are converted to MiB and rounded up at one decimal. For example 1572864 bytes is
        // exactly 1.5, giving "1.5M". Any non-zero size under 0.1 MiB still shows "0.1M", and 0
        // shows "0.0M".
        BigDecimal bigDecimal = new BigDecimal(filesize / 1024.0 / 1024.0);
        double value = bigDecimal.setScale(1, BigDecimal.ROUND_UP).doubleValue();
        return String.format("%.1fM", value);
    }

    /**
     * Unlike the long overload, this one uses no BigDecimal, so %.1f rounds half-up: 1250 gives
     * "1.3k" and 1240 gives "1.2k". Below 1000 it prints the double as is, so 12 becomes "12.0".
     */
    public static String getFormatValue(double d) {
        return d < 1000 ? String.valueOf(d)
                : (d < 10000 ? String.format("%.1fk", d / 1000.0) : String.format("%.1fw", d / 10000.0));
    }

    /**
     * Expects a fraction, not a percentage: 0.1234f becomes 12.34, printed as "12.3%".
     */
    public static String formatPercent(float d) {
        return String.format("%.1f", d * 100) + "%";
    }

    public static Date parseToDateWithoutHM(String date) {
        Date dateValue = null;
        try {
            // The shared SimpleDateFormat is lenient by default, so out-of-range fields roll over
            // instead of failing. Text that cannot be parsed yields null after the stack trace is
            // printed.
            dateValue = dayFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateValue;
    }

    public static String formatTimeWithoutHM(Date date) {
        // A null date gives an empty string rather than an exception.
        if (date != null) {
            return dayFormat.format(date);
        } else
            return "";
    }

    /**
     * 格式化时间，显示格式：<br>
     * yyyy-MM-dd HH:mm
     */
    public static String formatTime(Date date) {
        if (date != null) {
            return minuteFormat.format(date);
        } else
            return "";
    }

    public static String formatTimeTask(int second) {
        // Hours are not wrapped at 24. For example 3725 gives 1 hour, 2 minutes and 5 seconds,
        // printed as "01:02:05", and 90000 gives "25:00:00".
        int hour = second / 3600;
        int min = second % 3600 / 60;
        int sec = second % 3600 % 60;
        return String.format("%02d:%02d:%02d", hour, min, sec);
    }

    // 投票还剩time
    public static String formatTimeVoteDays(int seconds) {
        // Splits the count into whole days, hours and minutes and drops leftover seconds: 90061
        // gives "1天1小时1分钟". The numbers are not zero-padded.
        int days = seconds / (24 * 60 * 60);
        int hours = (seconds % (24 * 60 * 60)) / (60 * 60);
        int minute = (seconds % (24 * 60 * 60)) % (60 * 60) / 60;
        return String.format("%s天%s小时%s分钟", days, hours, minute);
    }

    public static String formatTimeTaskOnlyMinute(int second) {
        // Whole hours are discarded, so only the remainder within the hour is shown: 3725 gives
        // "02:05".
        int min = second % 3600 / 60;
        int sec = second % 3600 % 60;
        return String.format("%02d:%02d", min, sec);
    }

    public static String formatMinuteSecondWithUnits(int second) {
        // Same split as formatTimeTaskOnlyMinute, with unit characters: 125 gives "02分05秒". Time
        // beyond an hour is dropped.
        int min = second % 3600 / 60;
        int sec = second % 3600 % 60;
        return String.format("%02d分%02d秒", min, sec);
    }

    public static String formatTimeDays(int second) {
        // Uses float division, then %.0f rounds half-up: 129600 seconds is 1.5 days and prints
        // "2天", and 43200 seconds is 0.5 and prints "1天".
        float day = second / 3600F / 24F;
        return String.format("%.0f天", day);
    }

    public static String formatScale(int num, int total) {
        // Returns the rounded percentage without a percent sign. For example 1 of 3 gives 33.33,
        // printed as "33".
        float f = num * 100F / total;
        return String.format("%.0f", f);
    }

    public static long daysToMillis(int days) {
        // The 24L literal makes the multiplication long from its first step, so 30 days
        // (2592000000 ms) does not overflow int.
        return days * 24L * 60 * 60 * 1000;

    }

    public static int getIntentPage(int floor) {
        // Computes a ceiling division by comparing the float quotient with the truncated int
        // quotient. Floor 20 gives page 1, floor 21 gives page 2, and floor 0 gives page 0.
        float num = floor / (float) PAGESIZE;
        int page = floor / PAGESIZE;
        if (num > page)
            page++;
        return page;
    }

    public static int getLevelDrawble(int rank) {
        // Ranks above 18 return the last icon and ranks below 1 return the first. Otherwise rank 5
        // reads index 4.
        if (rank > 18) {
            return R.mipmap.icon_lv18;
        } else if (rank < 1) { //等级小于1时
            return iconRscArray[0];
        } else
            return iconRscArray[rank - 1];
    }

    public static String getToken() {
        // Visitors get null, so every request built with getToken carries no session for them.
        return DMGroupApp.getClientUser().isVisitor() ? null : DMGroupApp.getClientUser().getToken();
    }

    public static int getUserId() {
        return DMGroupApp.getClientUser().getUserId();
    }

    public static String getUserImId(){
        return DMGroupApp.getClientUser().getImId();
    }

    public static int getIconByGender(Gender g){
        // A null gender, or any value other than MALE or FEMALE, gives the neutral head icon.
        return null == g ? R.mipmap.head : (g == Gender.MALE ? R.mipmap.head_m : g == Gender.FEMALE ? R.mipmap.head_wm : R.mipmap.head);
    }

    public static int getUserIcon(){
        // Same mapping as getIconByGender, applied to the signed-in user held by DMGroupApp.
        Gender g = DMGroupApp.getClientUser().getGender();
        return g == Gender.MALE ? R.mipmap.head_m : g == Gender.FEMALE ? R.mipmap.head_wm : R.mipmap.head;
    }

    public static int getLevelDrawbleGray(int rank) {
        // Same clamping as getLevelDrawble: ranks above 18 map to the last gray icon and ranks
        // below 1 to the first.
        if (rank > 18) {
            return R.mipmap.icon_lv18_gray;
        } else if (rank < 1) {
            return iconGrayRscArray[0];
        } else
            return iconGrayRscArray[rank - 1];
    }

    public static String getUserLogin(Context cx) {
        // Reads the "login" key of the private "UserToken" preferences and returns "" when it was
        // never stored.
        SharedPreferences sp = cx.getSharedPreferences(
                "UserToken", Context.MODE_PRIVATE);
        return sp.getString("login", "");
    }


    public static String getUserPassword(Context cx) {
        // Reads the "passWord" key from the same "UserToken" preferences and returns "" when it is
        // absent.
        SharedPreferences sp = cx.getSharedPreferences(
                "UserToken", Context.MODE_PRIVATE);
        return sp.getString("passWord", "");
    }

    public static void setUpdateVersion(Context cx, int version){
        SharedPreferences sp = cx.getSharedPreferences(
                "UserToken", Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a getUpdateVersion call right after sees the new value.
        sp.edit().putInt("update_version", version).apply();

    }
    public static int getUpdateVersion(Context cx){
        SharedPreferences sp = cx.getSharedPreferences(
                "UserToken", Context.MODE_PRIVATE);
        // Returns 0 when no version has been stored yet.
        return sp.getInt("update_version", 0);
    }

    public static int getSchoolId() {
        return DMGroupApp.getClientUser().getSchoolId();
    }

    public static boolean isAdmin() {
        // Only the ADMIN and SADMIN user types count; every other type, and a null type, returns
        // false.
        return UserType.ADMIN == DMGroupApp.getClientUser().getUt() || UserType.SADMIN == DMGroupApp.getClientUser().getUt();
    }

    /**
     * 服务响应中是否含有多页数据，若有则返回数据集中total的数量，若没有多页数据响应，则返回0
     */
    public static int hasPageTotal(QueryResponse response){
        return (response != null && response.getPage() != null) ? response.getPage().getTotal() : 0;
    }

    public static boolean isEdittextEmpty(String str) {
        return "".equals(str.replaceAll("　", "").trim());//全角空格也要过滤
    }

    /**
     * 帖子的点赞/取消赞
     */
    public static void clickLikePost(Context cx,
                                     CompleteInterface cI, int pid, boolean vs) {
        // vs is the current state, so true (already liked) sends the unlike request. The else
        // branch calls the private three-argument overload of the same name, not this method
        // again.
        if (vs) {//取消赞
            unClickLikePost(cx, cI, pid);
        } else {//赞
            clickLikePost(cx, cI, pid);
        }
    }

    /**
     * 赞某个帖
     */
    private static void clickLikePost(final Context ctx,
                                      final CompleteInterface completeInterface, int pid) {

        // On a network error, super.onError runs first, so BaseSubScriber's own handling happens
        // before the callback. In onNext, a refusal reports getCompleteError and adds the server's
        // result text to the toast.
        HttpMethods.getInstance().clickLikePost(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                completeInterface.getCompleteError();
                ToastUtils.error(ctx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
            	if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    completeInterface.getCompleteOk();
    	    		ToastUtils.ok(ctx, "已赞");
                } else {
                    completeInterface.getCompleteError();
    	    		ToastUtils.error(ctx, "点赞失败" + baseResponse.getResult());
                }
            }
            
        }, getToken(), pid);
    }

    /**
     * 取消赞赞某个帖
     */
    private static void unClickLikePost(final Context ctx,
                                        final CompleteInterface completeInterface, int pid) {
        // Mirrors the like request with the unlike endpoint. On failure the server text goes into
        // a warning toast instead of an error toast.
        HttpMethods.getInstance().unClickLikePost(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                completeInterface.getCompleteError();
                ToastUtils.error(ctx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    completeInterface.getCompleteOk();
                    ToastUtils.ok(ctx, "取消赞");
                } else {
                    completeInterface.getCompleteError();
                    ToastUtils.warn(ctx, "取消点赞失败" + baseResponse.getResult());
                }
            }
        }, getToken(), pid);
    }

    /**
     * 清理掉好友关系
     */
    public static void clearRelationShip(String userImId){
        // Deletes only the locally stored messages for that IM id; no request is sent from here.
        IMessageSqlManager.deleteUserMessage(userImId);
    }

    /**
     * 删除帖子、删除楼层
     * @param remark   理由
     * @param pid        删除帖子的Id 或者是楼层的Id
     * @param isDeleteResponce 是否是删除楼层  是的话删除后刷新界面，不是则删除之后关闭该删除界面
     */
    public static void deletePost_Finish(Context ctx, String remark, String sessionid,
                                         int pid, boolean isDeleteResponce) {

        // ctx must be an Activity, because onNext casts it. On success isDeleteRefresh is set;
        // deleting a floor keeps the screen open, while deleting a post returns RESULT_OK and
        // finishes it. Code 9217 gets its own message, and any other code shows the server's
        // result text.
        HttpMethods.getInstance().deleteThemeResponce(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                Activity activity = (Activity) ctx;
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    isDeleteRefresh = true;
                    if (isDeleteResponce) {
                        ToastUtils.ok_delayed(activity, "删除评论成功");
                    } else {
                        ToastUtils.ok_delayed(activity, "删除成功!");

                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    }


                } else if (baseResponse.getCode() == 9217) {
                    ToastUtils.error_delayed(activity, "精华帖不可删除，请先联系版主");
                } else {
                    ToastUtils.error_delayed(activity, "删除失败：" + baseResponse.getResult());
                }
            }
        }, remark, sessionid, pid);
    }

    public static void moderatorDeleteReply(Context ctx, int id, boolean isDeleteFinish) {
        // deletePlateManage receives this id, 0, two nulls and the token. getDeletepostManage uses
        // the same endpoint with a reason in the fourth position.
        HttpMethods.getInstance().deletePlateManage(new BaseSubScriber<ApiResponse>(ctx) {
            @Override
            public void onNext(ApiResponse baseResponse) {
                Activity activity = (Activity) ctx;

                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    // With isDeleteFinish the activity returns RESULT_OK with the boolean extra
                    // "isDelete" and closes. Otherwise it stays open and only isDeleteReplyRefresh
                    // is raised.
                    if (isDeleteFinish) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isDelete", true);

                        ToastUtils.ok_delayed(activity, "删除评论成功");
                        activity.setResult(Activity.RESULT_OK, mIntent);
                        activity.finish();
                    } else {
                        isDeleteReplyRefresh = true;
                        ToastUtils.ok_delayed(activity, "删除成功");
                    }
                } else {
                    ToastUtils.error_delayed(activity, "删除失败：" + baseResponse.getResult());
                }
            }

        }, id, 0, null, null, getToken());


    }

    /**
     * 收藏或取消收藏帖子
     */
    public static void collectPost(Context cx,
                                   CompleteInterface cI, int pid, boolean vs) {
        // vs true means the post is already favourited, so the call removes it; false adds it.
        if (vs) {
            unfavourPost(cx, cI, pid);
        } else {
            favourPost(cx, cI, pid);
        }
    }

    /**
     * 收藏帖子
     * @param pid               帖或楼层Id
     */
    private static void favourPost(final Context ctx,
                                   final CompleteInterface completeInterface, int pid) {

        // On success the toast is shown before getCompleteOk, the reverse of the like flow. A
        // refusal shows only the server's result text.
        HttpMethods.getInstance().favourPost(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                completeInterface.getCompleteError();
                ToastUtils.error(ctx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok(ctx, "已收藏");
                    completeInterface.getCompleteOk();
                } else {
                    completeInterface.getCompleteError();
                    ToastUtils.error(ctx, baseResponse.getResult());
                }
            }
        }, getToken(), pid);
    }

    /**
     * 取消收藏帖子
     */
    private static void unfavourPost(final Context ctx,
                                     final CompleteInterface completeInterface, int pid) {
        // Mirrors favourPost with the unfavour endpoint. A refusal uses a warning toast.
        HttpMethods.getInstance().unfavourPost(new BaseSubScriber<DataResponse<Topic>>(ctx){
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                completeInterface.getCompleteError();
                ToastUtils.error(ctx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    completeInterface.getCompleteOk();
                    ToastUtils.ok(ctx, "取消收藏");
                } else {
                    completeInterface.getCompleteError();
                    ToastUtils.warn(ctx, baseResponse.getResult());
                }
            }

        }, getToken(), pid);

    }

    /**
     * 加精，取消加精
     */
    public static void essenceMange(Context cx,
                                    CompleteInterface cI, int vs, Number id) {
        // vs is passed straight to the server, and the toast choice uses the same test: 0 cancels
        // the essence mark and any other value sets it. The callback fires after the toast on both
        // paths.
        HttpMethods.getInstance().essenceManage(new BaseSubScriber<ApiResponse>(cx) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                cI.getCompleteError();
                ToastUtils.error(cx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    if (vs == 0) {
                        ToastUtils.ok(cx, "取消加精成功");
                    } else {
                        ToastUtils.ok(cx, "加精成功");
                    }
                    cI.getCompleteOk();
                } else {
                    cI.getCompleteError();
                    ToastUtils.error(cx, baseResponse.getResult());
                }
            }

        }, vs, getToken(), null, id);

    }

    /**
     * 撤销或设置置顶
     */
    public static void topManage(Context cx,
                                 CompleteInterface cI, int vs, Number pid) {
        // vs == 0 sends 0 as the first argument, and any other vs sends TOPDAYS_FINIAL. A refusal
        // warns and reports getCompleteError.
        HttpMethods.getInstance().topManage(new BaseSubScriber<ApiResponse>(cx){
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                cI.getCompleteError();
                ToastUtils.error(cx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(ApiResponse baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    if (vs == 0) {
                        ToastUtils.ok(cx, "取消置顶成功");
                    } else {
                        ToastUtils.ok(cx, "置顶成功");
                    }
                    cI.getCompleteOk();
                } else {
                    cI.getCompleteError();
                    ToastUtils.warn(cx, baseResponse.getResult());
                }
            }
        }, vs == 0 ? 0 : TOPDAYS_FINIAL, getToken(), null, pid);
    }

    /**
     * 删除很多种
     *
     * @param reason 举报原因RC   删除默认传空
     */
    public static void getDeletepostManage(Context cx, int pid, String reason, Intent intent) {
        // The token is read once when the call is made, not when the response arrives.
        final String sessionid = ToolUtil.getToken();
        // There is no onError override, so network failures get only BaseSubScriber's default
        // handling and the activity stays open. On success the caller's intent, if any, is
        // returned with RESULT_OK before the activity finishes.
        HttpMethods.getInstance().deletePlateManage(new BaseSubScriber<ApiResponse>(cx) {
            @Override
            public void onNext(ApiResponse response) {
                Activity activity = (Activity) cx;
                if (response.getCode() == IResponseCode.RC_OK) {
                    ToolUtil.isDeleteRefresh = true;
                    if (intent != null) {
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                    }
                    activity.finish();
                    ToastUtils.ok_delayed(cx, "删除成功");

                } else {
                    ToastUtils.warn(cx, "删除失败：" + response.getResult());
                }
            }

        }, pid, 0, null, reason, sessionid);

    }

    /**
     * 管理员删除回复
     */
    public static void adminDeleteReply(final Context cx, int pid, boolean isDeleteFinish){
        // Sends ReportReason.ILLEGAL_TOPIC.name() with a null fourth argument to the admin
        // endpoint. When isDeleteFinish is false the activity stays open and neither refresh flag
        // is set.
        final String sessionid = ToolUtil.getToken();
        HttpMethods.getInstance().adminDeletePlateManage(new BaseSubScriber<ApiResponse>(cx) {
            @Override
            public void onNext(ApiResponse response) {
                Activity activity = (Activity) cx;
                if (response.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(cx, "删除成功");
                    if (isDeleteFinish){
                        Intent mIntent = new Intent();
                        mIntent.putExtra("isDelete", true);

                        activity.setResult(Activity.RESULT_OK, mIntent);


                        activity.finish();
                    }

                } else {
                    ToastUtils.warn(cx, "删除失败：" + response.getResult());
                }
            }

        }, pid, 0, ReportReason.ILLEGAL_TOPIC.name(), null, sessionid);

    }

    /**
     * Same flow as getDeletepostManage, but it uses the admin endpoint, sends ILLEGAL_TOPIC, and
     * passes the caller's reason alongside it.
     */
    public static void getAdminDeletepostManage(final Context cx, int pid, String reason, Intent intent) {
        final String sessionid = ToolUtil.getToken();
        HttpMethods.getInstance().adminDeletePlateManage(new BaseSubScriber<ApiResponse>(cx) {
            @Override
            public void onNext(ApiResponse response) {
                Activity activity = (Activity) cx;

                if (response.getCode() == IResponseCode.RC_OK) {
                    ToolUtil.isDeleteRefresh = true;
                    if (intent != null) {
                        activity.setResult(Activity.RESULT_OK, intent);
                    } else {
                        activity.setResult(Activity.RESULT_OK);
                    }

                    activity.finish();
                    ToastUtils.ok_delayed(cx, "删除成功");

                } else {
                    ToastUtils.warn(cx, "删除失败：" + response.getResult());

                }
            }
        }, pid, 0, ReportReason.ILLEGAL_TOPIC.name(), reason, sessionid);
    }

    /**
     * 转移帖子
     */

    public static void transPlate(final Context cx, int fid, int postId) {
        // fid is the destination passed to transferManage and postId the post being moved. Success
        // raises isDeleteRefresh, returns RESULT_OK and finishes the activity.
        final String sessionid = ToolUtil.getToken();
        HttpMethods.getInstance().transferManage(new BaseSubScriber<ApiResponse>(cx) {

            @Override
            public void onNext(ApiResponse response) {
                Activity activity = (Activity) cx;

                if (response.getCode() == IResponseCode.RC_OK) {
                    ToolUtil.isDeleteRefresh = true;

                    ToastUtils.ok_delayed(cx, "转移帖子成功！");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    ToastUtils.warn(cx, "转移帖子失败：" + response.getResult());

                }
            }

        }, fid, sessionid, postId);

    }

    /**
     * 打赏
     */
    public static void rewardPost(final Context ctx, int points,
                                  final Button bSure, int receiverid) {

        // Success finishes the activity and leaves bSure untouched, because the screen closes
        // anyway.
        HttpMethods.getInstance().rewardPost(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A network failure or a server refusal enables bSure again.
                bSure.setEnabled(true);
                ToastUtils.error(ctx, "网络故障，请检查是否联网！");
            }

            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                Activity activity = (Activity) ctx;
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(ctx, "已打赏");
                    activity.finish();
                } else if (baseResponse.getCode() == 9204) {
                    bSure.setEnabled(true);
                    ToastUtils.warn(ctx, "打赏失败：已经打赏过了");

                } else {
                    bSure.setEnabled(true);
                    ToastUtils.warn(ctx, "打赏失败：" + baseResponse.getResult());
                }
            }

        }, points, getToken(), receiverid);
    }

    /**
     * 举报帖子
     *
     * @param reason    RS
     */
    public static void reportPost(Context ctx, String reason,
                                  String sessionId, int pid) {
        // Uses the sessionId given by the caller rather than getToken. Success finishes the
        // activity; code 9203 and other failures only warn and keep it open.
        HttpMethods.getInstance().reportPost(new BaseSubScriber<DataResponse<Topic>>(ctx) {
            @Override
            public void onNext(DataResponse<Topic> baseResponse) {
                Activity activity = (Activity) ctx;
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok_delayed(ctx, "举报成功！感谢您的参与！");
                    activity.finish();
                } else if(baseResponse.getCode()==9203){
                	ToastUtils.warn(ctx,"您已举报过该内容，不可重复举报哦");
                }else {
                    ToastUtils.warn(ctx, "举报失败：" + baseResponse.getResult());
                }
            }
        }, reason, sessionId, pid);
    }


    // 注意：传入的UserAction是本地的UserAction，响应中会返回权威的积分配置表
    public static void getUserActionPoints(final UserAction action, final SystemPointsInterface pointsInterface) {
        // Plain Subscriber, not BaseSubScriber: on a network failure onError falls back to the
        // points held by the local UserAction, as a non-200 response does.
        HttpMethods.getInstance().querysystemaction(new Subscriber<DataResponse<SystemAction>>(){
            // Nothing to do here, because onNext or onError already delivers the result to
            // pointsInterface.
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Compares the cost's absolute value with the user's current points, so a signed
                // cost of -5 with 3 points fails. The signed value is what goes to getCompleteOk.
                int v = Math.abs(action.getPoints());
                if (v > DMGroupApp.getClientUser().getUser().getPoints()) {
                    pointsInterface.getCompleteError();
                } else {
                    pointsInterface.getCompleteOk(action.getPoints());
                }
            }

            @Override
            public void onNext(DataResponse<SystemAction> baseResponse) {
                // The server's points for action.name() take precedence over the local ones. For
                // example, a server value of -10 with 8 user points gives getCompleteError, while
                // with 10 points it gives getCompleteOk(-10).
                if(baseResponse.getCode() == IResponseCode.RC_OK){
                    int v = Math.abs(baseResponse.getObject().getPoints());
                    if (v > DMGroupApp.getClientUser().getUser().getPoints()) {
                        pointsInterface.getCompleteError();
                    } else {
                        pointsInterface.getCompleteOk(baseResponse.getObject().getPoints());
                    }
                }else {//假如积分配置表取不到，使用缺省的积分配置表
                    // Uses the same check as onError, with the local action's points.
                    int v = Math.abs(action.getPoints());
                    if (v > DMGroupApp.getClientUser().getUser().getPoints()) {
                        pointsInterface.getCompleteError();
                    } else {
                        pointsInterface.getCompleteOk(action.getPoints());
                    }
                }
            }
        }, action.name());
    }

    /**
     * 设置用户信息：毕业院校等
     *
     * @param schoolid 毕业院校
     * @param user   用户信息
     */
    public static void setUserInfo(final Context ctx, int schoolid, User user) {
        // Only toasts the outcome; there is no callback, so the caller learns nothing of success
        // or failure.
        final String sessionid = ToolUtil.getToken();
        HttpMethods.getInstance().setUserInfo(new BaseSubScriber<DataResponse>(ctx){
            @Override
            public void onNext(DataResponse baseResponse) {
                if (baseResponse.getCode() == IResponseCode.RC_OK) {
                    ToastUtils.ok(ctx, "设置毕业院校成功");
                } else {
                    ToastUtils.error(ctx, "设置毕业院校失败，"
                            + baseResponse.getResult());
                }

            }
        }, sessionid, schoolid, user);
    }


    /**
     * 获取对象实例的数据的长度
     */
    public static int sizeof(Object object) {

        // Null returns 0, a List returns its size and a String its length. Any other type returns
        // -1, so unsupported types can be told apart from empty ones.
        if (object == null) {

            return 0;

        }

        if (object instanceof List<?>) {

            return ((List<?>) object).size();

        }

        if (object instanceof String) {

            return ((String) object).length();

        }

        return -1;

    }

    /**
     * 默认处理的加载对话框
     */
    public static Dialog getLoadingDialog(Context context, String title){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so the root's layout params are not applied until
        // setContentView. An empty title keeps the layout's default text.
        View v = inflater.inflate(R.layout.dialog_loading, null);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        TextView matView = v.findViewById(R.id.loadingtips);
        if (!TextUtils.isEmpty(title)) {
            matView.setText(title);
        }
        loadingDialog.setCancelable(true);// 可以用“返回键”取消
        // The back key can cancel the dialog but a touch outside cannot. The caller still has to
        // call show().
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(v);// 设置布局
        return loadingDialog;
    }

    public static Dialog getLoadingDialog(Context context){
        // The default title uses full-width periods.
        return getLoadingDialog(context, "加载中．．．");
    }

    public static void toastShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * For example ("Guangdong", "Shenzhen") gives "Guangdong-Shenzhen", and a single non-empty
     * part is returned alone. When both parts are empty the result is null, not "".
     */
    public static String getLocation(String province, String city) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(province)) {
            sb.append(province);
        }

        if (!TextUtils.isEmpty(city)) {
            if (sb.length() > 0)
                sb.append("-");
            sb.append(city);

        }

        return sb.length() > 0 ? sb.toString() : null;
    }

    public static RequestBody toRequestBody(String value) {
        // Wraps the string as an OkHttp request body with a text/plain media type.
        MediaType mtp =   MediaType.parse("text/plain");
        return RequestBody.create(mtp, value);
    }

    /**
     * 语音识别
     */

    public static void speechUnderstander(RecognizerListener listener) {

        // A session still running is stopped before the new listener starts, so only the latest
        // listener receives results. DMGroupApp.mAsr must already be created.
        if (DMGroupApp.mAsr.isListening()) {
            DMGroupApp.mAsr.stopListening();
        }

        DMGroupApp.mAsr.startListening(listener);
    }


    /**
     * 设置ListView 的高度
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the layout params are left untouched.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Passing null as convertView makes the adapter create a fresh view for each item.
            // measure(0, 0) measures it with an UNSPECIFIED spec in both directions.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds the dividers between items. For example 3 items of 100 px with a 2 px divider give
        // 304; Math.max keeps an empty list at 0 instead of a negative divider count.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }


    // 电话校验
    public static boolean isPhoneLegal(String str) {
        // A number is accepted when any one of the four regional patterns matches the whole
        // string.
        return isChinaPhoneLegal(str) || isHKPhoneLegal(str) || isTWPhoneLegal(str) || isMacaoPhoneLegal(str);
    }

    /**
     * 大陆手机号码11位数，匹配格式：前三位固定格式+后8位任意数 此方法中前三位格式有： 13+任意数 15+除4的任意数 18+任意数 17+除9的任意数
     * 147
     */
    private static boolean isChinaPhoneLegal(String str) {
        // Requires exactly 11 digits with no country code, plus sign, spaces or hyphens. A null
        // argument throws in matcher(). For example "14712345678" matches and "14812345678" does
        // not.
        String regExp = "^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 香港电话：00852+8位数字
     */
    private static boolean isHKPhoneLegal(String str) {
        // The international prefix must be written as 00; "+852..." does not match. For example
        // "0085212345678" matches.
        String regExp = "^00852\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 台湾电话：00886+9位数字
     */
    private static boolean isTWPhoneLegal(String str) {
        String regExp = "^00886\\d{9}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 澳门电话：00853+8位数
     */
    private static boolean isMacaoPhoneLegal(String str) {
        String regExp = "^00853\\d{8}$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 座机验证函数
     */
    public static boolean isFixedPhoneLegal(String phone) {
        // Accepts an optional area code (0 plus 1 to 3 digits, with an optional hyphen), a local
        // number starting with 2 to 9, and an optional 1 to 4 digit extension. For example
        // "010-12345678" and "12345678" both match.
        String regExp = "^(0[0-9]{1,3}-?)?([2-9][0-9]{5,7})+(-?[0-9]{1,4})?$";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }



    /**
     * 点击用户头像，和他的对话
     */
    public static void talkToHim(final Context context, int hisUserId) {

        //打开进程对话框
        final Dialog dialog = getLoadingDialog(context, "获取对方信息");
        // The loading dialog is shown before the request and dismissed on both the error path and
        // the response path.
        dialog.show();

        // service.userQuery(hisUserId) builds the request that invokeRequest subscribes to with
        // the subscriber below.
        GroupAPI.JobInterface service = HttpMethods.getInstance().getJobInterface();
        HttpMethods.getInstance().invokeRequest(new BaseSubScriber<DataResponse<User>>(context) {
            // Created together with the subscriber and shared by both failure paths.
            DMInfoDialog infoDialog = new DMInfoDialog(context);
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                //关闭进程对话框
                dialog.dismiss();
                infoDialog.showInfoDialog(DMInfoDialog.ERRORDIALOG, "提交失败，请检查网络");
            }

            @Override
            public void onNext(DataResponse<User> response) {
                //关闭进程对话框
                dialog.dismiss();
                if (response.getCode() == IResponseCode.RC_OK) {
                    // The queried User goes into the "user" extra of the chat screen's intent.
                    Intent intent = new Intent(context, ChattingMainActivity.class);
                    intent.putExtra("user", response.getObject());
                    context.startActivity(intent);
                } else {
                    infoDialog.showInfoDialog(DMInfoDialog.ERRORDIALOG, response.getResult());
                }

            }



        }, service.userQuery(hisUserId));

    }

    /**
     * 帖子管理：封号或解除封号
     * @param uid
     * @param encard 0--封号，其他--解除封号
     *
     */
    public static void getVsuserManage(final Context ctx, String remark, int uid, int encard){

        final String sessionid = ToolUtil.getToken();

        HttpMethods.getInstance().vsuser(new BaseSubScriber<DataResponse>(ctx){
            @Override
            public void onNext(DataResponse response) {
                Activity activity = (Activity) ctx;

                //管理员督导操作封号或解封请求的返回
                if (response.getCode() == IResponseCode.RC_OK) {
                    // encard 0 (ban) returns RESULT_OK and closes the activity. Any other value
                    // (unban) only toasts and keeps it open.
                    if (encard == 0) {
                        ToastUtils.ok_delayed(activity, "封号成功");
                        activity.setResult(Activity.RESULT_OK);
                        activity.finish();
                    } else {

                        ToastUtils.ok(activity, "解除封号成功");
                    }
                } else {
                    ToastUtils.error(activity, response.getResult());
                }
            }

        }, uid, encard, sessionid, remark );
    }


    // 去掉首尾的全角、半角空格
    public static String trimAllSpace(String str) {
        // Null and empty strings are returned as they are.
        if (str == null || str.length() == 0) {
            return str;
        }
        int front = 0;
        while (front < str.length()
                && (str.charAt(front) == ' ' || str.charAt(front) == '　')) {
            front++;
        }
        int end = str.length() - 1;
        while (end >= 0 && (str.charAt(end) == ' ' || str.charAt(end) == '　')) {
            end--;
        }
        // When every character is a space, front reaches the length and end drops below 0, so the
        // result is "".
        if (front < str.length() && end >= 0) {
            return str.substring(front, end + 1);
        } else {
            return "";
        }
    }


    /**
     * @return 获取app版本号依据版本号来判断
     */
    public static int getVersionCode() {
        // Reads versionCode from the app's own PackageInfo and returns 0 if the package lookup
        // fails.
        PackageManager manager = DMGroupApp.getInstance().getAppContext().getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(DMGroupApp.getInstance().getAppContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

            return 0;
        }
    }


    /**
     * Each span holds its own URL plus the list of every URL in the same text, which all spans of
     * that text share.
     */
    private static class MyURLSpan extends ClickableSpan {
        private String mUrl;
        private LinkedList<String> mUrls;
        private Context cx;

        MyURLSpan(String url, LinkedList<String> urls, Context cx) {
            mUrl = url;
            mUrls = urls;
            this.cx = cx;
        }

        @Override
        public void onClick(View widget) {
            // With one link in the text it opens directly. With more, a dialog lists every link of
            // that text with the clicked span's link checked, and the left button opens the checked
            // link.
            if (mUrls.size() == 1) {
                Uri uri = Uri.parse(mUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                cx.startActivity(intent);
            } else {
                DMAlertDialog dmad = new DMAlertDialog(cx) {

                    @Override
                    public void onLeftClick() {
                        // The dialog closes first; getCheckedItem indexes mUrls, which has the
                        // same order as the array given to the dialog.
                        this.cancel();
                        Uri uri = Uri.parse(mUrls.get(getCheckedItem()));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        cx.startActivity(intent);
                    }

                    @Override
                    public void onRightClick() {
                        this.cancel();
                    }

                };
                String[] strings = new String[mUrls.size()];
                mUrls.toArray(strings);
                dmad.setTitle("请选择需要要跳转链接");
                // indexOf finds the first match, so when the same URL appears twice, clicking
                // either span preselects the first entry.
                dmad.setSingleChoiceItems(strings, mUrls.indexOf(mUrl));
                dmad.show();
            }

        }
    }

    public static void setLinkClickIntercept(TextView tv, Context cx) {
        // ClickableSpan clicks only reach onClick when the TextView has a LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = tv.getText();
        // Plain text that is not Spannable keeps its content; only the movement method changes.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) tv.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0)
                return;
            // The builder copies the text along with its existing spans, and MyURLSpan is laid
            // over each URLSpan's range.
            SpannableStringBuilder spannable = new SpannableStringBuilder(text);

            // The first pass collects every URL, in getSpans order, so each MyURLSpan can list all
            // the links of this text.
            LinkedList<String> myurls = new LinkedList<String>();
            for (URLSpan uri : urls) {
                String uriString = uri.getURL();
                myurls.add(uriString);
            }
            for (URLSpan uri : urls) {
                String uriString = uri.getURL();

                MyURLSpan myURLSpan = new MyURLSpan(uriString, myurls, cx);

                // SPAN_INCLUSIVE_EXCLUSIVE makes text inserted at the span's start join the span,
                // while text inserted at its end does not.
                spannable.setSpan(myURLSpan, sp.getSpanStart(uri),
                        sp.getSpanEnd(uri), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            tv.setText(spannable);
        }

    }

    /**
     * 数据变化的时候通知更新适配器
     */
    public static void getNotifyDataSetChangeList(List list, List<?> obList) {
        // The target is emptied before copying. If both arguments are the same list, clear()
        // empties the source too, so it ends up empty.
        list.clear();
        list.addAll(obList);
    }


}
