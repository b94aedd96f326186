/*
 * Shows one stored mail identified by intent extras, lets the user delete it, and opens social
 * friend-request mails for handling. onCreate checks the id and category, then starts an
 * asynchronous load whose result fills the title, time and content views. Tapping the content of a
 * friend-request mail fetches the request and either opens FriendApplicationActivity or shows why
 * not. Delete asks for confirmation in a dialog before sending the delete request. Each request is
 * tracked in one CompositeSubscription that onDestroy clears, so callbacks stop once the screen is
 * gone.
 */
package com.evlelix.grouplibs.modules.personalcenter.mails;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvator.common.ExceptionEngine;
import com.elvator.enumrate.MailCategory;
import com.elvator.group.entity.UserFriendApplicant;
import com.elvator.group.entity.UserFriendApplicantStatus;
import com.elvator.group.entity.UserMail;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.dialog.DMAlertDialog;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.im.activity.FriendApplicationActivity;
import com.evlelix.grouplibs.modules.personalcenter.data.DataManager;
import com.mm.response.ApiResponse;
import com.mm.response.DataResponse;

import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MailDetailActivity extends SimpleActivity {
    /**
     * Callers must supply a non-negative int under KEY_MAIL_ID and a Serializable MailCategory
     * under KEY_MAIL_CATEGORY.
     */
    public static final String KEY_MAIL_ID = "MailId";
    public static final String KEY_MAIL_CATEGORY = "MailCategory";

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.mail_detail_delete)
    Button mDelBtn;
    @BindView(R.id.mail_detail_title)
    TextView mTitle;
    @BindView(R.id.mail_detail_time)
    TextView mTimestamp;
    @BindView(R.id.mail_detail_content)
    TextView mContent;

    private int mUserMailId;
    /**
     * Read once in onCreate, then reused both to decide whether the content is clickable and as
     * the category argument of the delete request.
     */
    private MailCategory mMailCategory;

    private CompositeSubscription mCompositeSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_detail);
        ButterKnife.bind(this);

        commonToolbar.setTitle("");
        commonToolbarTitle.setText("站内信详情");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setContentDescription("返回");

        // Requests started here are added to this set so that onDestroy can cancel them together.
        mCompositeSubscription = new CompositeSubscription();
        // -1 marks a missing id, so 0 and above pass the check below; a missing category arrives
        // as null.
        mUserMailId = getIntent().getIntExtra(KEY_MAIL_ID, -1);
        mMailCategory = (MailCategory) getIntent().getSerializableExtra(KEY_MAIL_CATEGORY);
        // The subscription set is created before this check so that onDestroy, which still runs
        // after finish(), has a non-null set to clear.
        if (mUserMailId < 0 || mMailCategory == null) {
            ToastUtils.error(this, "没有正确传递参数");
            finish();
            return;
        }

        qureyUserMail(mUserMailId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes each pending request, so no callback writes to the views of a
        // destroyed activity.
        mCompositeSubscription.clear();
    }

    private void initUI(UserMail userMail) {
        mTitle.setText(userMail.getTitle());
        // The creation date is passed through ToolUtil.formatTime and prefixed with a label.
        mTimestamp.setText("通知时间：" + ToolUtil.formatTime(userMail.getCdate()));

        changeUIAndClickForApplication(userMail);
    }

    private void changeUIAndClickForApplication(final UserMail userMail) {
        if (userMail != null && userMail.getContent() != null) {
            //判断是否好友申请，在此基础上满足其他条件的才显示特殊内容
            String content = "通知内容：" + userMail.getContent();
            mContent.setText(content);
            // The content becomes clickable only when all three hold: the screen was opened for
            // the SOCIAL category, the mail's class name is "UserFriendApplicant", and its uid is
            // non-zero. Any other mail shows plain text.
            if (MailCategory.SOCIAL == mMailCategory && "UserFriendApplicant".equals(userMail.getClazz())
                    && userMail.getUid() != 0) {
                mContent.requestFocus();
                mContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // aid is read from the mail at click time and passed as the request id.
                        getUserMessage(userMail.getAid());
                    }
                });
            }
        }
        else {
            mContent.setText("通知内容：");
        }
    }

    /**
     * Looks up the friend request by aid and acts on the outcome. A 200 response with an UNTREATED
     * request opens FriendApplicationActivity with the applicant and the aid. A different status,
     * a missing object, a non-200 code or a transport error each show a toast instead.
     */
    private void getUserMessage(final int aid) {
        Subscriber<DataResponse<UserFriendApplicant>> subscriber =
                new Subscriber<DataResponse<UserFriendApplicant>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.error(MailDetailActivity.this, "网络故障，请检查是否联网！");
                    }

                    @Override
                    public void onNext(DataResponse<UserFriendApplicant> userFriendApplicantDataResponse) {
                        if (200 == userFriendApplicantDataResponse.getCode()) {
                            UserFriendApplicant userFriendApplicant = userFriendApplicantDataResponse.getObject();
                            if (null != userFriendApplicant) {
                                UserFriendApplicantStatus status = userFriendApplicant.getStatus();
                                if (UserFriendApplicantStatus.UNTREATED == status) {
                                    Intent intent = new Intent(MailDetailActivity.this, FriendApplicationActivity.class);
                                    intent.putExtra("user", userFriendApplicant.getApplicntUser());
                                    intent.putExtra("aid", aid);
                                    MailDetailActivity.this.startActivity(intent);
                                } else {
                                    ToastUtils.info(MailDetailActivity.this, "该消息已处理，请勿重复处理");
                                }
                            } else {
                                ToastUtils.info(MailDetailActivity.this, "没有找到此条好友申请记录");
                            }
                        } else {
                            ToastUtils.error(MailDetailActivity.this, userFriendApplicantDataResponse.getResult());
                        }
                    }
                };
        // The subscriber is added to the set before it is handed to HttpMethods, so leaving the
        // screen unsubscribes it even while the request is running.
        mCompositeSubscription.add(subscriber);
        HttpMethods.getInstance().
                queryuserfriendapplicant(subscriber, aid);
    }

    @OnClick(R.id.common_toolbar_icon)
    public void backPressed(View view) {
        onBackPressed();
    }

    @OnClick(R.id.mail_detail_delete)
    public void deleteUserMail() {
        // Failures while building or showing the dialog are logged and swallowed, leaving the
        // screen as it was.
        try {
            DMAlertDialog alterDialog = new DMAlertDialog(this) {
                @Override
                public void onLeftClick() {
                    // 删除按钮点击事件
                    this.onBackPressed();
                    // The left button is the destructive one; deletion starts only from here,
                    // after the user confirms.
                    delUserMail(mMailCategory, mUserMailId);
                }

                @Override
                public void onRightClick() {
                    // 取消按钮点击事件
                    this.onBackPressed();
                }
            };
            alterDialog.setDialogContent("删除后不可恢复，确定继续删除吗？");
            alterDialog.setTitle("温馨提示");
            alterDialog.setLeftButtonText("删除");
            alterDialog.setRigthbuttonText("取消");
            alterDialog.setLeftButtonColor(R.color.warn);
            alterDialog.setRightButtonColor(R.color.link);
            alterDialog.show();
        } catch (Exception e) {
            UtilLog.e(e.toString(), e);
        }
    }

    /**
     * 查询指定的用户邮件
     *
     * @param id The ID of the UserMail.
     */
    private void qureyUserMail(final int id) {
        // Loading runs on the io scheduler and results arrive on the main thread, since initUI
        // writes to views.
        Subscription s = DataManager.getInstance().queryUserMail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UserMail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // ExceptionEngine turns the throwable into a message for the toast; initUI
                        // is not called, so the views keep their layout contents.
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(MailDetailActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(UserMail apiResponse) {
                        initUI(apiResponse);
                    }
                });

        mCompositeSubscription.add(s);
    }

    /**
     * 删除指定的用户邮件
     *
     * @param id The ID of the UserMail.
     */
    private void delUserMail(final MailCategory category, final int id) {
        Subscription s = DataManager.getInstance().deleteUserMail(category, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ApiResponse>() {
                    // Success is reported on completion rather than per item, so the empty onNext
                    // ignores the response body.
                    @Override
                    public void onCompleted() {
                        ToastUtils.ok(MailDetailActivity.this, "已删除此条站内信");
                        // Disabling the button blocks another delete of the same mail while the
                        // screen closes.
                        mDelBtn.setEnabled(false);
                        onBackPressed();
                    }

                    @Override
                    public void onError(Throwable e) {
                        String errMsg = ExceptionEngine.getErrorMsg(e);
                        ToastUtils.error(MailDetailActivity.this, errMsg);
                    }

                    @Override
                    public void onNext(ApiResponse apiResponse) {
                    }
                });

        mCompositeSubscription.add(s);
    }
}
