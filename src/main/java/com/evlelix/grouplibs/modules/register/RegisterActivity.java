/*
 * Shows one step of the registration or password-reset flow per activity instance. The step is
 * chosen by the VIEWTYPE int extra, and the matching step class inflates its view into
 * registerLayoutMain. RegisterPhone and RegisterSetPass move forward by starting a new
 * RegisterActivity with the next view type and carrying phone, invitation or password as extras,
 * so the back stack holds one activity per step. The "forgetpass" boolean extra switches the texts
 * to reset-password wording and is handed to every step. Steps cast their Activity to
 * RegisterActivity to toggle the loading overlay through showRegisterProgress.
 */
package com.evlelix.grouplibs.modules.register;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.R;
import com.evlelix.grouplibs.common.activity.SimpleActivity;
import com.evlelix.grouplibs.common.utils.UtilLog;
import com.evlelix.grouplibs.modules.register.ui.RegisterPhone;
import com.evlelix.grouplibs.modules.register.ui.RegisterSetPass;
import com.evlelix.grouplibs.modules.register.ui.RegisterSuccess;
import com.evlelix.grouplibs.modules.register.ui.RegisterVerifyCode;

public class RegisterActivity extends SimpleActivity  {
    /**
     * Intent extra key that selects the step; its values are the REGISTERVIEWTYPE_* constants
     * below.
     */
    public static final String VIEWTYPE = "ViewType";
    public static final String KEY_PHONE = "KeyPhone";
    public static final String KEY_VERIFYCODE = "KeyVerifyCode";
    public static final String KEY_PASSWORD = "KeyPassword";
    public static final String KEY_INVITATION = "KeyInvitation";
    public static final int REGISTERVIEWTYPE_PHONE = 1;
    public static final int REGISTERVIEWTYPE_VERIFYCODE = 2;
    public static final int REGISTERVIEWTYPE_SETPASS = 3;
    public static final int REGISTERVIEWTYPE_SUCCESS = 4;
    /**
     * Stays 0 until initView reads the intent; the back-icon handler compares it against
     * REGISTERVIEWTYPE_SUCCESS.
     */
    private int currViewType = 0;
    private View mainView;

    /**
     * Overwritten by each activity that runs initView, so getInstance returns the most recently
     * initialized step, or null before any has run.
     */
    private static RegisterActivity instance;

    public static RegisterActivity getInstance(){
        return instance;
    }

    @BindView(R.id.register_loading_progressbar)
    LinearLayout registerLoadingProgressbar;
    @BindView(R.id.register_layout_main)
    LinearLayout registerLayoutMain;
    @BindView(R.id.common_toolbar)
    Toolbar commonToolbar;
    @BindView(R.id.common_toolbar_icon)
    ImageView commonToolbarIcon;
    @BindView(R.id.common_toolbar_title)
    TextView commonToolbarTitle;
    private boolean forgetPass;

    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }


    @Override
    protected void initView() {
        super.initView();
        // Must run before initToolBar and initUI, which both use the bound views.
        ButterKnife.bind(this);
        instance = this;
        // A missing extra falls back to 1, the phone-entry step.
        currViewType = getIntent().getIntExtra(VIEWTYPE,1);
        UtilLog.d("Enter into initView with currViewType:"+currViewType);
        // Read with a literal key rather than a KEY_ constant; RegisterPhone writes the same
        // literal.
        forgetPass = getIntent().getBooleanExtra("forgetpass",false);
        initToolBar();
        initUI();
    }


    /**
     * 显示注册进度
     * @param show
     */
    public void showRegisterProgress(boolean show){
        // GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
        registerLoadingProgressbar.setVisibility(show?View.VISIBLE:View.GONE);
    }


    /**
     * 初始化界面
     */
    private void  initUI()
    {
        if(mainView==null) {
            switch (currViewType) {
                case REGISTERVIEWTYPE_PHONE:
                    // Only the step's view is kept; the step object binds its own click handlers
                    // to that view while it is being constructed.
                    mainView = new RegisterPhone(this,registerLayoutMain,forgetPass).getContentView();
                    break;
                case REGISTERVIEWTYPE_VERIFYCODE:
                    mainView = new RegisterVerifyCode(this,registerLayoutMain,getIntent(),forgetPass).getContentView();
                    break;
                case REGISTERVIEWTYPE_SETPASS:
                    mainView = new RegisterSetPass(this,registerLayoutMain,getIntent(),forgetPass).getContentView();
                    break;
                case REGISTERVIEWTYPE_SUCCESS:
                    mainView = new RegisterSuccess(this,registerLayoutMain,getIntent(),forgetPass).getContentView();
                    break;
                default:
                    break;
            }
        }
        // Step views are inflated with attachToRoot false, so they are attached to the container
        // here.
        registerLayoutMain.addView(mainView);
    }



    /**
     * init toolbar
     */
    private void initToolBar() {
        if(forgetPass){
            commonToolbarTitle.setText("重置密码");
            setTitle("重置密码界面");
        }else{
            commonToolbarTitle.setText(R.string.register_title);
        }

        // Blanks the toolbar's built-in title so that only commonToolbarTitle's text is shown.
        commonToolbar.setTitle("");
        commonToolbarIcon.setImageResource(R.mipmap.icon_return);
        commonToolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the success step, back goes through DMGroupApp.finishActivityclass with
                // RegisterActivity.class; on any other step, finish() just returns to the previous
                // step's activity.
                if(currViewType==REGISTERVIEWTYPE_SUCCESS){
                    DMGroupApp.getInstance().finishActivityclass(RegisterActivity.class);
                }else {
                    finish();
                }
            }
        });
        setSupportActionBar(commonToolbar);
    }


}
