/*
 * Home activity that hosts three tabs through FragmentTabAdapter and shows the toolbar layout that
 * matches the current tab. onCreate requests any missing permissions, starts location, builds the
 * fragment list (forum, recognize, "my"), wires the toolbar buttons and creates the adapter. Each
 * later tab change sets the eye helper's mode. Toolbar clicks go through onClick to
 * RecognizeFragment or BBSFragment, and RecognizeFragment calls back through onModeToggle,
 * onModeEyeConnect and onModeEyeDisconnect to keep the toolbar's selected and enabled states in
 * line. A refused permission, or GPS being off on resume, opens a non-cancelable dialog whose
 * cancel button clears the helper context and finishes.
 */
package com.ralranix.ieye.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.activity.adapter.FragmentTabAdapter;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.fragments.BBSFragment;
import com.ralranix.ieye.fragments.MyFragment;
import com.ralranix.ieye.fragments.RecognizeFragment;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UMengUtil;
import com.ralranix.nvDemo.R;
import com.ralranix.nvDemo.nvmap.nvMap;

import java.util.ArrayList;
import java.util.List;

public class MainTabActivity extends EyeBaseActivity implements View.OnClickListener , RecognizeFragment.OnModeToggleListener {
    /**
     * Intent extra key for the starting tab index. When the extra is absent the default is 1, the
     * recognize tab.
     */
    public static final String Intent_MainActivity_Index = "Intent_MainActivity_Index";
    /**
     * Used as an index into fragments, so it must be 0, 1 or 2, or fragments.get throws.
     */
    private int checkedIndex;

    private TextView recognizeTextView;
    private TextView perceptiveTextView;

    private TextView bbs1TextView;
    private TextView bbs2TextView;
    private TextView bbs3TextView;
    private TextView bbs4TextView;

    private ImageView glassImageView;
    private ImageView cameraImageView;
    private RecognizeFragment recognizeFragment;
    private BBSFragment bbsFragment;

    private nvMap nvmap;

    /**
     * The trailing numbers are array positions. Only the entries that findDeniedPermissions
     * returns are actually requested.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,//0
            Manifest.permission.ACCESS_FINE_LOCATION,//1
            Manifest.permission.WRITE_EXTERNAL_STORAGE,//2
            Manifest.permission.READ_EXTERNAL_STORAGE,//3
            Manifest.permission.READ_PHONE_STATE,//4
            Manifest.permission.CAMERA,//5
            Manifest.permission.RECORD_AUDIO,//6
            Manifest.permission.READ_SMS//7
    };
    /**
     * A single request code for the whole needPermissions batch; onRequestPermissionsResult reacts
     * only to this code.
     */
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

    /**
     * The add order fixes the tab indexes: 0 is BBSFragment, 1 is RecognizeFragment and 2 is
     * MyFragment. The toolbar logic tests the type with instanceof rather than comparing indexes.
     */
    public List<BaseFragment> fragments = new ArrayList<>();

    private RadioGroup rgs;
    private FragmentTabAdapter tabAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The permission request is asynchronous, so the map init and location start below run
        // before the user has answered.
        checkPermissions(needPermissions);
        nvmap = nvMap.getInstance(this);
        nvmap.nvInit();
        nvmap.startLocation();

        // A caller can open a specific tab through the extra; without it, index 1 opens the
        // recognize tab.
        checkedIndex = getIntent().getIntExtra(Intent_MainActivity_Index, 1);
        findViewById(R.id.tab_rb_b).setVisibility(View.VISIBLE);
        rgs = findViewById(R.id.tabs_rg);

        //创建fragment
        bbsFragment = new BBSFragment();
        fragments.add(bbsFragment);
        recognizeFragment = new RecognizeFragment();
        fragments.add(recognizeFragment);
        fragments.add(new MyFragment());

        // Chooses the first toolbar with the same three-way rule the tab listener uses below, so
        // exactly one of the recognize, forum and normal layouts is visible.
        if(fragments.get(checkedIndex) instanceof RecognizeFragment){
            getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.VISIBLE);
            getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.GONE);
            getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.GONE);
        }else if(fragments.get(checkedIndex) instanceof BBSFragment){
            getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.GONE);
            getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.GONE);
            getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.VISIBLE);
        }else{
            getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.GONE);
            getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.VISIBLE);
            getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.GONE);
        }

        glassImageView = getToolbar().findViewById(R.id.btn_toggle_in);
        // Start-up state: camera input is selected and glasses input is not. onModeEyeConnect and
        // onModeEyeDisconnect swap the two later.
        glassImageView.setSelected(false);
        cameraImageView = getToolbar().findViewById(R.id.btn_toggle_in_camera);
        cameraImageView.setSelected(true);
        glassImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The glasses button passes 1 and the camera button passes 2 to the same fragment
                // method.
                recognizeFragment.toggleInput(1);
            }
        });
        cameraImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recognizeFragment.toggleInput(2);
            }
        });

        getToolbar().findViewById(R.id.btn_location).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                UMengUtil.INSTANCE.eventOnGetLocation(MainTabActivity.this);
                IEyeMapHelper.getInstance(MainTabActivity.this).startLocation();
            }
        });
        recognizeTextView = getToolbar().findViewById(R.id.recognize_mode_txt);
        // Recognize mode starts selected. onClick and the tab listener read these two selected
        // flags to decide the current mode.
        recognizeTextView.setSelected(true);
        perceptiveTextView = getToolbar().findViewById(R.id.perceptive_mode_txt);
        recognizeTextView.setOnClickListener(this);
        perceptiveTextView.setOnClickListener(this);

        bbs1TextView = getToolbar().findViewById(R.id.bbs1_txt);
        // The first forum starts highlighted; each forum branch in onClick keeps exactly one of
        // the four selected.
        bbs1TextView.setSelected(true);
        bbs2TextView = getToolbar().findViewById(R.id.bbs2_txt);
        bbs3TextView = getToolbar().findViewById(R.id.bbs3_txt);
        bbs4TextView = getToolbar().findViewById(R.id.bbs4_txt);
        bbs1TextView.setOnClickListener(this);
        bbs2TextView.setOnClickListener(this);
        bbs3TextView.setOnClickListener(this);
        bbs4TextView.setOnClickListener(this);

        // The adapter gets the fragment list, the container id, the radio group and the starting
        // index, and reports tab changes with the new index through the listener set below.
        tabAdapter = new FragmentTabAdapter(this, this, fragments, R.id.tab_content, rgs, checkedIndex);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // On returning to the recognize tab, the helper mode is restored from the toolbar:
                // PerceptiveMode if the perceptive text is selected, otherwise RecognitiveMode.
                // Both other tabs set UnKnow.
                if (fragments.get(index) instanceof RecognizeFragment) {
                    getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.VISIBLE);
                    getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.GONE);
                    getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.GONE);
                    if (perceptiveTextView.isSelected()) {
                        IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.PerceptiveMode);
                    } else {
                        IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.RecognitiveMode);
                    }
                } else if (fragments.get(index) instanceof BBSFragment) {
                    getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.GONE);
                    getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.GONE);
                    getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.VISIBLE);
                    UMengUtil.INSTANCE.eventOnBBSClick(MainTabActivity.this);
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                }else{
                    getToolbar().findViewById(R.id.toolbar_recognize_layout).setVisibility(View.GONE);
                    getToolbar().findViewById(R.id.toolbar_normal_layout).setVisibility(View.VISIBLE);
                    getToolbar().findViewById(R.id.toolbar_bbs_layout).setVisibility(View.GONE);
                    IEyePerceptiveHelper.getInstance().setMode(IEyePerceptiveHelper.Mode.UnKnow);
                }
            }
        });
        configAutoUpdate();
        checkNewVersion();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((RadioButton) rgs.getChildAt(tabAdapter.getLastTab())).setChecked(true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.root_layout;
    }

    /**
     * Time in milliseconds of the last back press that showed the toast. Starting at 0 means the
     * first press always shows it.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //两秒钟之内按返回键就退出Activity
        boolean r = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a press at t=10000 shows the toast and stores 10000. A press at 11500 (1500
            // ms later, not over 2000) clears the helper context and finishes. A press at 12500
            // would instead show the toast again. Either way r stays true, so the back key is
            // consumed.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.showLongToast(R.string.click_again_quit);
                exitTime = System.currentTimeMillis();
            } else {
                IEyePerceptiveHelper.getInstance().clearContext();
                finish();
            }
        } else {
            r = super.onKeyDown(keyCode, event);
        }

        return r;
    }

    @Override
    protected boolean isHome() {
        return true;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Checked on every resume, including the return from the location settings screen, so the
        // dialog comes back for as long as GPS stays off.
        if (!IEyeMapHelper.getGpsState(MainTabActivity.this)) {
            showMissingPermissionDialog(R.string.gps_setting, 1);
        }
    }

    /**
     * type 0 opens this app's details page and any other value opens location settings; the only
     * call here passes 1.
     */
    private void showMissingPermissionDialog(int resourceId, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(resourceId);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                IEyePerceptiveHelper.getInstance().clearContext();
                finish();
            }
        });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (type == 0) {
                    startAppSettings();
                } else {
                    startAppGpsSetting();
                }
            }
        });
        // With no way to dismiss the dialog, the user must either open settings or quit.
        builder.setCancelable(false);
        builder.show();
    }


    private void startAppGpsSetting() {
        Intent viewIntent =
                new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
        startActivity(viewIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Acts only when switching modes: tapping the mode that is already selected does
            // nothing. This branch updates the toolbar itself through onModeToggle(0) before it
            // toggles the fragment.
            case R.id.recognize_mode_txt:
                if (perceptiveTextView.isSelected()) {
                    onModeToggle(0);
                    recognizeFragment.toggleMode();
                }
                break;
            case R.id.perceptive_mode_txt:
                // The analytics event fires on every tap, even when perceptive mode is already
                // selected. Unlike the recognize branch, this one does not change the toolbar
                // selection itself; that happens only through onModeToggle.
                UMengUtil.INSTANCE.eventOnClickPerceptive(this);
                if (recognizeTextView.isSelected()) {
                    recognizeFragment.toggleMode();
                }
                break;
            case R.id.bbs1_txt:
                // The forum texts bbs1 to bbs4 map to toggleForum indexes 0 to 3. Each branch then
                // selects its own text and clears the other three.
                bbsFragment.toggleForum(0);
                bbs1TextView.setSelected(true);
                bbs2TextView.setSelected(false);
                bbs3TextView.setSelected(false);
                bbs4TextView.setSelected(false);
                break;
            case R.id.bbs2_txt:
                bbsFragment.toggleForum(1);
                bbs1TextView.setSelected(false);
                bbs2TextView.setSelected(true);
                bbs3TextView.setSelected(false);
                bbs4TextView.setSelected(false);
                break;
            case R.id.bbs3_txt:
                bbsFragment.toggleForum(2);
                bbs1TextView.setSelected(false);
                bbs2TextView.setSelected(false);
                bbs3TextView.setSelected(true);
                bbs4TextView.setSelected(false);
                break;
            case R.id.bbs4_txt:
                bbsFragment.toggleForum(3);
                bbs1TextView.setSelected(false);
                bbs2TextView.setSelected(false);
                bbs3TextView.setSelected(false);
                bbs4TextView.setSelected(true);
                break;
        }
    }



    /***** implement interface RecognizeFragment.OnModeToggleListener**/
    @Override
    public void onModeToggle(int mode) {
        // Mode 0 is recognize and mode 1 is perceptive; any other value changes nothing. The
        // camera input button is hidden while perceptive mode is selected.
        switch (mode) {
            case 0:
                recognizeTextView.setSelected(true);
                perceptiveTextView.setSelected(false);
                cameraImageView.setVisibility(View.VISIBLE);
                break;
            case 1:
                recognizeTextView.setSelected(false);
                perceptiveTextView.setSelected(true);
                cameraImageView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onModeEyeConnect() {
        // Once the eye connects, glasses input becomes selected and perceptive mode can be chosen;
        // onModeEyeDisconnect reverses all three settings.
        cameraImageView.setSelected(false);
        glassImageView.setSelected(true);
        perceptiveTextView.setEnabled(true);

    }

    @Override
    public void onModeEyeDisconnect() {
        cameraImageView.setSelected(true);
        glassImageView.setSelected(false);
        perceptiveTextView.setEnabled(false);

    }

    //Permission function implementation

    private void checkPermissions(String... permissions) {
        // The list is never null, so the size check alone decides whether the system dialog
        // appears. An empty list means nothing is requested and no result callback follows.
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList
                && needRequestPermissonList.size() > 0) {
            ActivityCompat.requestPermissions(this,
                    needRequestPermissonList.toArray(
                            new String[needRequestPermissonList.size()]),
                    MY_PERMISSIONS_REQUEST_LOCATION);
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : permissions) {
            // A permission is listed if it is not granted, or if the system says a rationale
            // should be shown, which follows an earlier denial.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                    this, perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Returns false at the first result that is not granted. An empty grantResults array
        // returns true, so no dialog is shown.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            Log.w("", "verifyPermissions init");
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Any single denial in the batch opens the dialog, without saying which permission was
        // refused.
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (!verifyPermissions(grantResults)) {
                showMissingPermissionDialog();
            }
        }
    }

    /**
     * Permission version of the dialog: the settings button always opens this app's details page
     * rather than location settings.
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.notifyTitle);
        builder.setMessage(R.string.notifyMsg);

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                IEyePerceptiveHelper.getInstance().clearContext();
                finish();
            }
        });

        builder.setPositiveButton(R.string.setting, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });

        builder.setCancelable(false);
        builder.show();
    }

    private void startAppSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI points the details screen at this app, where the user can grant the
        // missing permissions.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }

}
