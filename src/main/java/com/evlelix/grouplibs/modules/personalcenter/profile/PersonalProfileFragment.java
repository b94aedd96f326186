/*
 * Shows the signed-in user's profile and lets the user edit its fields through child activities
 * started for a result. Each row click packs the value currently on screen into an Intent.
 * Placeholder text such as "请设置" or "请选择" is translated back to "empty" or a default first.
 * onActivityResult then either updates the view directly (nickname, signature, phone) or hands the
 * value to the presenter (birthday, gender, area). The presenter reports back through the View
 * callbacks. The hosting activity must be PersonalProfileActivity, because the result callbacks
 * hide its loading overlay.
 */
package com.evlelix.grouplibs.modules.personalcenter.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.enumrate.Gender;
import com.elvator.enumrate.Level;
import com.elvator.group.entity.User;
import com.elvator.group.entity.UserLog;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.modules.personalcenter.SingleEditActivity;
import com.evlelix.grouplibs.modules.personalcenter.account.BindingPhoneActivity;
import com.evlelix.grouplibs.modules.personalcenter.area.SelectAreaActivity;
import com.evlelix.grouplibs.modules.personalcenter.birth.SelectBirthActivity;
import com.evlelix.grouplibs.modules.personalcenter.gender.SelectGenderActivity;
import com.evlelix.grouplibs.modules.personalcenter.mylevel.PersonalLevelActivity;
import com.evlelix.grouplibs.modules.personalcenter.receiptaddress.ReceiptAddress;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 个人信息界面
 */
public class PersonalProfileFragment extends Fragment implements PersonalProfileContact.View {

    /**
     * Must be injected through setPresenter before onResume, since onResume calls it
     * unconditionally.
     */
    private PersonalProfileContact.Presenter mPresenter;

    /**
     * A resolved color value, used for placeholder text.
     */
    private int mColorHint;
    /**
     * Holds a style resource id, not a color; it is passed only to setTextAppearance.
     */
    private int mColorTitleBlack;

    // 各界面回调状态码
    public static final int REQ_ALIAS_NAME = 100;
    public static final int REQ_PERSON_SIGNATURE = 101;
    public static final int REQ_BIRTH_DAY = 102;
    public static final int REQ_GENDER = 103;
    public static final int REQ_AREA = 104;
    public static final int REQ_BIND_PHONE = 105;

    // 单位：秒
    private static final long PER_MONTH = 30*24*3600;

    /**
     * Tapping this row opens the level screen (see displayMyLevel).
     */
    @BindView(R.id.title_row)
    RelativeLayout mTitleRow;

    @BindView(R.id.head_image)
    ImageView mHeadImage;

    // 用户昵称
    @BindView(R.id.nick_name)
    TextView mNickName;

    // 用户等级
    @BindView(R.id.level)
    ImageView mLevel;

    /**
     * Shows "圈号：" followed by the group id; inviteFriend strips that prefix to recover the raw id.
     */
    @BindView(R.id.group_no)
    TextView mGroupNo;

    // 圈龄
    @BindView(R.id.group_age_row)
    RelativeLayout mGroupAgeRow;

    @BindView(R.id.group_age)
    TextView mGroupAge;

    // 个人昵称
    @BindView(R.id.alias_row)
    RelativeLayout mAliasRow;

    @BindView(R.id.alias_hint)
    TextView mAliasHint;

    // 性别
    @BindView(R.id.gender_row)
    RelativeLayout mGenderRow;

    @BindView(R.id.gender)
    TextView mGender;

    // 出生日期
    @BindView(R.id.birth_row)
    RelativeLayout mBirthRow;

    @BindView(R.id.birth)
    TextView mBirth;

    // 区域
    @BindView(R.id.area_row)
    RelativeLayout mAreaRow;

    @BindView(R.id.area)
    TextView mArea;

    // 绑定手机
    @BindView(R.id.bind_phone_row)
    RelativeLayout mBindPhoneRow;

    @BindView(R.id.binded_phone)
    TextView mBindedPhone;

    // 个性签名
    @BindView(R.id.signature_row)
    RelativeLayout mSignatureRow;

    @BindView(R.id.signature)
    TextView mSignature;

    @BindView(R.id.receipt_address_rl)
    RelativeLayout mReceiptAddressRl;

    @BindView(R.id.receipt_address)
    TextView mReceiptAddress;

    /**
     * Takes no arguments; the presenter is attached afterwards through setPresenter.
     */
    public static PersonalProfileFragment newInstance() {
        return new PersonalProfileFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mColorHint = getResources().getColor(R.color.hintText);
        // Stores the style id itself, not a color resolved from it.
        mColorTitleBlack = R.style.textcolor;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_personal_info, container, false);
        // Binding fills every @BindView field and wires the @OnClick methods, so the visibility
        // changes below must come after it.
        ButterKnife.bind(this, root);
        // For admins the nickname, signature and receipt-address rows are hidden, so their click
        // handlers cannot fire.
        if(ToolUtil.isAdmin()){
            mSignatureRow.setVisibility(View.GONE);
            mAliasRow.setVisibility(View.GONE);
            mReceiptAddressRl.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribing on every resume reloads data each time the user returns from a child editor;
        // unsubscribing on pause keeps callbacks from arriving while the fragment is hidden.
        mPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unsubscribe();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is acted on; a cancelled editor leaves the displayed value untouched.
        if (requestCode == REQ_ALIAS_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                // The nickname and signature editors return their text in "Result", and the view
                // is updated locally without a presenter call.
                final String alias = data.getStringExtra("Result");
                showOk("昵称修改成功！");
                updateAlias(alias);
            }
        } else if (requestCode == REQ_PERSON_SIGNATURE) {
            if (resultCode == Activity.RESULT_OK) {
                final String sig = data.getStringExtra("Result");
                updateSignature(sig);
                showOk("个性签名修改成功!");
                MobclickAgent.onEvent(getContext(), "signature_text", "个性签名-文字");
            }
        } else if (requestCode == REQ_BIRTH_DAY) {
            if (resultCode == Activity.RESULT_OK) {
                final Date date = (Date) data.getSerializableExtra("BirthDate");
                // Birthday, gender and area go through the presenter, which refreshes the view
                // through its callbacks.
                mPresenter.updateBirthDay(date);
            }
        } else if (requestCode == REQ_GENDER) {
            if (resultCode == Activity.RESULT_OK) {
                // If the extra is missing, the gender falls back to SECRET's ordinal, matching the
                // ordinal encoding used by reqGender.
                final int genderInt = data.getIntExtra("Gender", Gender.SECRET.ordinal());
                final Gender gender = Gender.fromInt(genderInt);
                mPresenter.updateGender(gender);
            }
        } else if (requestCode == REQ_AREA) {
            if (resultCode == Activity.RESULT_OK) {
                final String province = data.getStringExtra("Province");
                String city = data.getStringExtra("City");
                // A null or empty city becomes a single space, so updateArea always receives a
                // non-empty city.
                if(TextUtils.isEmpty(city)){
                    city = " ";
                }
                mPresenter.updateArea(province, city);
            }
        } else if (requestCode == REQ_BIND_PHONE) {
            if (resultCode == Activity.RESULT_OK) {
                final String phone = data.getStringExtra("ChangedPhone");
                mBindedPhone.setText(phone);
                // Shows the new phone at once, with no presenter call.
                ToastUtils.ok(getActivity(), "绑定手机:" + phone);
            }
        }
    }

    @OnClick(R.id.alias_row)
    public void onClickAlias(View view) {
        String content = mAliasHint.getText().toString();
        // The placeholder is turned into an empty string so that the editor starts blank instead
        // of showing "请设置".
        if (TextUtils.equals(content, "请设置")) {
            content = "";
        }
        final Intent intent = new Intent(getActivity(), SingleEditActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("Title", "昵称");
        intent.putExtra("EditHint", "每日可免费修改一次昵称哦");
        intent.putExtra("EditContent", content);
        // The nickname is capped at 16 characters; the signature editor below uses 30.
        intent.putExtra("MaxCharNumber", 16);
        intent.putExtra("Label", "保存");
        startActivityForResult(intent, REQ_ALIAS_NAME);
    }

    @OnClick(R.id.signature_row)
    public void onClickPersonSignature(View view) {
        String signature = mSignature.getText().toString();
        if (TextUtils.equals(signature, "请设置")) {
            signature = "";
        }
        final Intent intent = new Intent(getActivity(), SingleEditActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("Title", "个性签名");
        intent.putExtra("EditHint", "请设置个性签名，认识更多朋友吧");
        intent.putExtra("EditContent", signature);
        intent.putExtra("MaxCharNumber", 30);
        intent.putExtra("Label", "保存");
        startActivityForResult(intent, REQ_PERSON_SIGNATURE);
    }

    @OnClick(R.id.birth_row)
    public void reqBirthDay(View view) {
        final Intent intent = new Intent(getActivity(), SelectBirthActivity.class);
        final String dateStr = mBirth.getText().toString();
        Date date;
        // With no birthday set, the picker opens at the current date; otherwise the displayed text
        // is parsed back into a Date.
        if (TextUtils.equals(dateStr, "请选择")) {
            date = new Date(System.currentTimeMillis());
        } else {
            date = ToolUtil.parseToDateWithoutHM(dateStr);
        }
        intent.putExtra("BirthDate", date);
        startActivityForResult(intent, REQ_BIRTH_DAY);
    }

    @OnClick(R.id.gender_row)
    public void reqGender(View view) {
        final Intent intent = new Intent(getActivity(), SelectGenderActivity.class);
        final String genderStr = mGender.getText().toString();
        int gender;
        // Gender is recovered from the displayed text: "男" is checked first, then "女", and
        // anything else, such as "保密", maps to SECRET.
        if (genderStr.indexOf("男") > -1) {
            gender = Gender.MALE.ordinal();
        } else if (genderStr.indexOf("女") > -1) {
            gender = Gender.FEMALE.ordinal();
        } else {
            gender = Gender.SECRET.ordinal();
        }
        intent.putExtra("Gender", gender);
        startActivityForResult(intent, REQ_GENDER);
    }

    @OnClick(R.id.area_row)
    public void reqArea(View view) {
        final Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
        startActivityForResult(intent, REQ_AREA);
    }

    @OnClick(R.id.bind_phone_row)
    public void reqBindPhone() {
        final String phone = mBindedPhone.getText().toString();
        // The "请绑定" placeholder is sent as an empty OrigPhone.
        final String origPhone = (TextUtils.equals(phone, "请绑定") ? "" : phone);
        final Intent intent = new Intent(getActivity(), BindingPhoneActivity.class);
        intent.putExtra("OrigPhone", origPhone);
        startActivityForResult(intent, REQ_BIND_PHONE);
    }

    @OnClick(R.id.title_row)
    public void displayMyLevel(final View view) {
        final Intent intent = new Intent(getActivity(), PersonalLevelActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.receipt_address_rl)
    public void fillInReceiptAddress(){
        MobclickAgent.onEvent(getActivity(),"Receipt_Address");
        Intent intent=new Intent(getActivity(), ReceiptAddress.class);
        startActivity(intent);

    }


    @OnClick(R.id.invite_friend)
    public void inviteFriend(){
        Intent intent=new Intent(getActivity(), InviteFriendActivity.class);
        // Removing the prefix recovers the id; for example, "圈号：12345" becomes "12345".
        String groupId = mGroupNo.getText().toString().replace("圈号：", "");
        intent.putExtra("GroupId",groupId);
        startActivity(intent);
        MobclickAgent.onEvent(getContext(), "invite_friend", "邀请好友来玩点明圈-分享");
    }


    @Override
    public void setPresenter(PersonalProfileContact.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showError(String errMsg) {
        setLoadingIndicator(false);
        // The cast requires the host to be PersonalProfileActivity; any other host throws
        // ClassCastException.
        ToastUtils.error(getActivity(), errMsg);
        ((PersonalProfileActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showWarn(String warnMsg) {
        setLoadingIndicator(false);
        ToastUtils.warn(getActivity(), warnMsg);
        ((PersonalProfileActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showOk(final String msg) {
        ((PersonalProfileActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
        // The overlay hides immediately, but the toast appears 500 ms later on the main thread.
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        ToastUtils.ok(getActivity(), msg);
                    }
                });
    }

    @Override
    public void showUserInfo(final User userInfo) {
        // Each helper fills one row from the same User; the loading overlay is hidden only after
        // all of them finish.
        updateUserTitle(userInfo);
        updateGroupAge(userInfo);
        updateAlias(userInfo.getNickname());
        updateGender(userInfo);
        updateBirth(userInfo);
        updateArea(userInfo);
        updateBindedPhone(userInfo);
        updateSignature(userInfo.getSignature());
        ((PersonalProfileActivity) getActivity()).dialogLoading.setVisibility(View.GONE);
    }

    @Override
    public void showUserLog(final UserLog userLog) {
        final int exp = userLog.getExp();
        final int points = userLog.getPoints();
        String hint = "";
        // Only positive amounts are mentioned; for example, exp 5 and points 10 produce the
        // combined message, and exp 0 with points 10 produces the points-only message.
        if (exp > 0 && points > 0) {
            hint = "签到成功！" + exp + "成长值 " + points + "积分均已到账！";
        } else if (exp > 0) {
            hint = "签到成功！" + exp + "成长值已到账！";
        } else if (points > 0) {
            hint = "签到成功！" + points + "积分已到账！";
        } else {
            hint = "签到成功！";
        }
        showOk(hint);
        // The analytics event fires only when exactly 100 points were granted.
        if(points==100) {
            MobclickAgent.onEvent(getContext(), "first_sign", "首次注册签到-立即签到成功");
        }
    }

    private void updateSignature(String signature) {
        // An empty value shows the placeholder in hint color; the click handlers look for this
        // exact placeholder text to detect "unset".
        if (TextUtils.isEmpty(signature)) {
            mSignature.setTextColor(mColorHint);
            mSignature.setText("请设置");
        } else {
            // Restores the normal style, overriding the hint color set earlier.
            mSignature.setTextAppearance(getActivity(), mColorTitleBlack);
            mSignature.setText(signature);
        }
    }

    private void updateBindedPhone(User userInfo) {
        // The bound phone comes from the login field of User.
        final String phone = userInfo.getLogin();
        if (TextUtils.isEmpty(phone)) {
            mBindedPhone.setTextColor(mColorHint);
            mBindedPhone.setText("请绑定");
        } else {
            mBindedPhone.setText(phone);
            mBindedPhone.setTextAppearance(getActivity(), mColorTitleBlack);
        }
    }

    private void updateArea(User userInfo) {
        final String province = userInfo.getProvince();
        if (TextUtils.isEmpty(province)) {
            mArea.setTextColor(mColorHint);
            mArea.setText("请选择");
        } else {
            // Province and city are joined by a single space.
            mArea.setText(province + " " + userInfo.getCity());
            mArea.setTextAppearance(getActivity(), mColorTitleBlack);
        }
    }

    private void updateBirth(User userInfo) {
        final Date date = userInfo.getBirthday();
        // A null date or an empty formatted string falls through to the "请选择" placeholder, which
        // reqBirthDay checks for.
        if(date != null) {
            final String birth = ToolUtil.formatTimeWithoutHM(date);
            if(!TextUtils.isEmpty(birth)) {
                mBirth.setText(birth);
                mBirth.setTextAppearance(getActivity(), mColorTitleBlack);
                return;
            }
        }
        mBirth.setTextColor(mColorHint);
        mBirth.setText("请选择");
    }

    private void updateGender(User userInfo) {
        String gender = "";
        // Always uses the normal style, because every gender value, including unknown ones,
        // produces visible text.
        mGender.setTextAppearance(getActivity(), mColorTitleBlack);
        switch (userInfo.getGender()) {
            case MALE:   // 男
                gender = "男";
                break;

            case FEMALE:   // 女
                gender = "女";
                break;

            case SECRET:
            default:
                gender = "保密";
                break;
        }
        mGender.setText(gender);
    }

    private void updateAlias(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            mAliasHint.setTextColor(mColorHint);
            mAliasHint.setText("请设置");
        } else {
            mAliasHint.setTextAppearance(getActivity(), mColorTitleBlack);
            mAliasHint.setText(nickname);
        }
    }

    private void updateUserTitle(User userInfo) {
        // An unmatched gender leaves the previously set avatar unchanged.
        switch (userInfo.getGender()) {
            case MALE:   // 男
                mHeadImage.setImageResource(R.mipmap.head_m);
                break;

            case FEMALE:   // 女
                mHeadImage.setImageResource(R.mipmap.head_wm);
                break;

            case SECRET:
                mHeadImage.setImageResource(R.mipmap.head);
                break;

            default:
                break;
        }
        mNickName.setText(userInfo.getNickname());

        // Level is derived from experience and drives both the badge drawable and its content
        // description.
        final int level = Level.getLevelFromExp(userInfo.getExp());
        mLevel.setImageResource(ToolUtil.getLevelDrawble(level));
        mLevel.setContentDescription("等级：" + level);

        mGroupNo.setText("圈号：" + userInfo.getGroupid());
    }

    private static final int THOUSAND = 1000;
    private void updateGroupAge(User userInfo) {
        // Elapsed time is measured against HttpMethods.sLastReceivedMillis instead of the device
        // clock, then converted to seconds; a negative result shows an error text and a toast.
        final long groupDateInSecond = (HttpMethods.sLastReceivedMillis - userInfo.getCdate().getTime()) / THOUSAND;
        if (groupDateInSecond < 0) {
            mGroupAge.setText("圈龄计算出错！");
            Toast.makeText(getActivity(), "圈龄计算出错！", Toast.LENGTH_SHORT).show();
        } else if (groupDateInSecond < PER_MONTH) {
            mGroupAge.setText("不满一个月");
        } else {
            // Months are counted as 30-day blocks; for example, 400 days = 34,560,000 s, which is
            // 13 whole months, giving 1 year and 1 month, shown as "1年1个月".
            final int monthsum = (int)(groupDateInSecond / PER_MONTH);
            final int year = monthsum / 12;
            final int month = monthsum % 12;
            if(year == 0) {
                if(month == 0) {
                    mGroupAge.setText("不满一个月");
                } else {
                    mGroupAge.setText("" + month + "个月");
                }
            } else {
                if(month == 0) {
                    mGroupAge.setText("" + year + "年");
                } else {
                    mGroupAge.setText("" + year + "年" + month + "个月");
                }
            }
        }
    }
}
