/*
 * Collects a name and a description for a new forum section and submits them to the server.
 * Tapping either row opens ModeratorNewPlateEditActivity with a plateEdit extra of 1 or 2 and a
 * matching request code, and onActivityResult copies the returned string into a field and its
 * label. The publish button checks both fields, disables itself and sends them with the user's
 * token through HttpMethods.newPlate; the subscriber re-enables it and reports the server's code.
 * Drafts that the edit screen keeps in the "UserToken" preferences are removed on success and on
 * back.
 */
package com.evlelix.grouplibs.modules.Forum.moderator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.baseapi.HttpMethods;
import com.evlelix.grouplibs.common.toast.ToastUtils;
import com.evlelix.grouplibs.common.utils.ToolUtil;
import com.mm.persistence.IResponseCode;
import com.mm.response.DataResponse;

import rx.Subscriber;

/**
 * 申请新版块页面
 */
public class ModeratorNewPlateActivity extends SimpleActivity {

    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    @BindView(R.id.common_toolbar_icon2)
    ImageView commonToolbarIcon2;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.icon_moderator_platename)
    TextView iconModeratorPlatename;
    @BindView(R.id.layout_moderator_platename)
    RelativeLayout layoutModeratorPlatename;
    @BindView(R.id.icon_hot_replies_textview)
    TextView iconHotRepliesTextview;
    @BindView(R.id.layout_moderator_platecontent)
    RelativeLayout layoutModeratorPlatecontent;
    @BindView(R.id.operation_publish_plate)
    Button operationPublishPlate;

    /**
     * Both stay null until the edit screen returns a value, so publishing stays blocked until each
     * row has been confirmed once.
     */
    private String plateName; // 版块名称
    private String plateContent; // 版块介绍
    /**
     * Request codes that onActivityResult uses to decide which field the returned intent fills.
     */
    private final int REQUESTCODE_PLATENAME = 1, REQUESTCODE_PLATECONTENT = 2; // 请求码

    @Override
    protected int getContentView() {
        return R.layout.activity_moderator_new_plate;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        commonToolbarTitle.setText(R.string.moderator_new_plate);
        setTitle(R.string.moderator_new_plate);
        // Empties the toolbar's own title so the heading shown comes only from commonToolbarTitle.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
    }

    @OnClick({R.id.common_toolbar_icon, R.id.layout_moderator_platename, R.id.layout_moderator_platecontent, R.id.operation_publish_plate})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_toolbar_icon:
                onBackPressed();
                break;
            case R.id.layout_moderator_platename:
                Intent intentPlateName = new Intent(this, ModeratorNewPlateEditActivity.class);
                // The extra selects the edit mode: 1 edits the name and 2 edits the description;
                // the edit screen treats any value other than 2 as the name.
                intentPlateName.putExtra("plateEdit",1);
                startActivityForResult(intentPlateName, REQUESTCODE_PLATENAME);
                break;
            case R.id.layout_moderator_platecontent:
                Intent intentPlateContent = new Intent(this, ModeratorNewPlateEditActivity.class);
                intentPlateContent.putExtra("plateEdit",2);
                startActivityForResult(intentPlateContent, REQUESTCODE_PLATECONTENT);
                break;
            case R.id.operation_publish_plate:
                // The name is checked before the description, so with both missing only the name
                // prompt shows.
                if (plateName==null || TextUtils.isEmpty(plateName)){
                    ToastUtils.info(this,"请填写好版块名称！");
                }else if (plateContent==null||TextUtils.isEmpty(plateContent)){
                    ToastUtils.info(this,"请填写好版块介绍！");
                }else{
                    // Disabled while the request is in flight so repeated taps cannot send the
                    // section twice; onCompleted or onError turns it back on.
                    operationPublishPlate.setEnabled(false);
                    String Token = ToolUtil.getToken();
                    HttpMethods.getInstance().newPlate(new Subscriber<DataResponse>() {
                        @Override
                        public void onCompleted() {
                            operationPublishPlate.setEnabled(true);
                        }

                        @Override
                        public void onError(Throwable e) {
                            operationPublishPlate.setEnabled(true);
                            ToastUtils.error(ModeratorNewPlateActivity.this,"网络故障，请检查是否联网！");
                        }

                        @Override
                        public void onNext(DataResponse response) {
                            // On success the drafts are dropped so the next new-section flow
                            // starts blank, then the screen closes. Codes 9401 and 9402 each get a
                            // fixed message, and any other code shows the server's result text; in
                            // these cases the screen stays open for another try.
                            if (response.getCode() == IResponseCode.RC_OK){
                                // 清空保存的版块名称及版块内容
                                SharedPreferences spSave = getSharedPreferences("UserToken", MODE_PRIVATE);
                                SharedPreferences.Editor editor = spSave.edit();
                                editor.remove("PlateEditTitle");
                                editor.remove("PlateEditContent");
                                editor.apply();

                                ToastUtils.ok_delayed(ModeratorNewPlateActivity.this,"新建版块成功！快去发帖吧");
                                finish();
                            }else if (response.getCode()==9401){
                                ToastUtils.error(ModeratorNewPlateActivity.this,"5级以上用户才可以新建版块，快去成长攻略看看怎么获取成长值吧");
                            }
                            else if (response.getCode()==9402){
                                ToastUtils.error(ModeratorNewPlateActivity.this,"您已达到最多可担任版主的数量，不能再多了哦");
                            }
                            else {
                                ToastUtils.error(ModeratorNewPlateActivity.this,response.getResult());
                            }
                        }
                    },plateName,plateContent,Token);
                }
                break;
            default:break;
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving this screen discards both drafts saved by the edit screen so they do not
        // reappear in a later flow.
        SharedPreferences spSave = getSharedPreferences("UserToken", MODE_PRIVATE);
        SharedPreferences.Editor editor = spSave.edit();
        editor.remove("PlateEditTitle");
        editor.remove("PlateEditContent");
        editor.apply();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit screen sends no intent, so data is null and the current values are
        // kept; resultCode is not checked.
        if (data != null) {
            switch (requestCode) {
                case REQUESTCODE_PLATENAME:
                    // The key must match the edit screen's PLATEEDITTITLE constant, or plateName
                    // would be set to null.
                    plateName=data.getStringExtra("PlateEditTitle");
                    iconModeratorPlatename.setText(plateName);
                    break;
                case REQUESTCODE_PLATECONTENT:
                    plateContent=data.getStringExtra("PlateEditContent");
                    iconHotRepliesTextview.setText(plateContent);
                    break;
                default:
                    break;
            }
        }
    }
}
