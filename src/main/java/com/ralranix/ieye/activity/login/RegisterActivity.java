/*
 * Drives a four-screen sign-up wizard inside one container. Each press of the next button
 * increments step and replaces the content fragment, pushing it on the back stack. The step
 * fragments report input through the listener callbacks, which fill the shared user object and
 * enable the button. Back navigation pops one fragment and decrements step, so step must stay
 * equal to the back-stack depth. The user is kept in the saved state, and only the final fragment
 * receives all of it; steps two and three get just the gender.
 */
package com.ralranix.ieye.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.activity.LawActivity;
import com.ralranix.ieye.activity.login.fragment.RegisterGenderFragment;
import com.ralranix.ieye.activity.login.fragment.RegisterStep2Fragment;
import com.ralranix.ieye.activity.login.fragment.RegisterStep3Fragment;
import com.ralranix.ieye.activity.login.fragment.RegisterStep4Fragment;
import com.ralranix.ieye.model.User;
import com.ralranix.nvDemo.R;

/**
 * 注册界面Activity
 * <p>
 * 注册步骤
 * <p>
 * 　1.选择性别
 * <p>
 * <p>
 * 　2.输入个人信息（昵称，紧急联系电话）
 * <p>
 * <p>
 * 　3.输入个人资料
 * <p>
 * <p>
 * 　4.完成注册
 */

public class RegisterActivity extends BaseActivity implements RegisterGenderFragment.OnGenderChangedListener,
        RegisterStep2Fragment.OnStep2ChangedListener, RegisterStep3Fragment.OnStep3ChangedListener {

    /**
     * Number of forward moves taken, from 0 on the gender screen to 3 on the final screen;
     * onCreate and onBackPressed keep it equal to the back-stack entry count.
     */
    private int step = 0;
    /**
     * Collects the answers from each step's callback; replaced by the saved copy when the activity
     * is recreated.
     */
    private User user;

    @BindView(R.id.register_title_tv)
    TextView registerTitleTv;
    @BindView(R.id.next_btn)
    AppCompatButton nextBtn;
    @BindView(R.id.register_content_tv)
    TextView registerContentTv;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle(R.string.register);
        user = new User();
        // On recreation the fragment manager restores the shown fragment and back stack itself, so
        // step is re-derived from the stack depth and the method returns before adding a second
        // gender fragment.
        if (savedInstanceState != null) {
            step = getSupportFragmentManager().getBackStackEntryCount();
            User savedUser = (User) savedInstanceState.getSerializable("RegisterActivity_User");
            if (savedUser != null) {
                user = savedUser;
            }
            return;
        }
        // The gender screen is added without addToBackStack, which is why popping back to it
        // leaves a count of 0.
        getSupportFragmentManager().beginTransaction().add(R.id.content_layout, new RegisterGenderFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("RegisterActivity_User", user);
    }

    /**
     * 切换界面
     */
    @OnClick(R.id.next_btn)
    public void onViewClicked() {
        // Incremented before the checks, so a press on the gender screen lands in the step 1
        // branch; the button is hidden once step reaches 3.
        step++;
        if (step == 1) {//第一步 选择性别
            // Stays disabled until the next screen's callback reports usable input, e.g.
            // onStep2ChangedListener with both fields non-empty.
            nextBtn.setEnabled(false);
            // 进入第二步 输入个人信息
            Fragment fragment = new RegisterStep2Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("RegisterStep2Fragment_Gender", user.getGender());
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, fragment)
                    .addToBackStack("RegisterStep2Fragment")
                    .commitAllowingStateLoss();
            registerTitleTv.setText(R.string.your_info);
        } else if (step == 2) {//第二步  输入个人信息
            nextBtn.setEnabled(false);
            //进入第三步 输入个人资料
            Fragment fragment = new RegisterStep3Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("RegisterStep3Fragment_Gender", user.getGender());
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, fragment)
                    .addToBackStack("RegisterStep3Fragment")
                    .commitAllowingStateLoss();
            registerTitleTv.setText(R.string.your_info);

        } else if (step == 3) {//第三步 输入个人资料
            // 进入第四步
            nextBtn.setVisibility(View.GONE);
            registerTitleTv.setText(R.string.register_info);
            registerContentTv.setText(Html.fromHtml(getResources().getString(R.string.aggremnt)));

            registerContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(RegisterActivity.this, LawActivity.class));
                }
            });
            Fragment fragment = new RegisterStep4Fragment();
            Bundle bundle = new Bundle();
            // The whole user, with gender, nickname, emergency phone, height and birthday gathered
            // so far, goes to the final fragment.
            bundle.putSerializable("RegisterStep4Fragment_User", user);
            fragment.setArguments(bundle);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.content_layout, fragment)
                    .addToBackStack("RegisterStep4Fragment")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 性别选择后回调
     *
     * @param gender
     *            性别
     */
    @Override
    public void onGenderChanged(int gender) {
        nextBtn.setEnabled(true);
        user.setGender(gender);
    }

    /**
     * 返回上一步
     */
    @OnClick(R.id.back_iv)
    public void onViewBackClicked() {
        onBackPressed();
    }

    @Override
    public void onStep2ChangedListener(String nickName, String ePhone) {
        // Both nickname and emergency phone must be non-empty to continue; the values are stored
        // even when one is empty, so user mirrors the latest input.
        if(!TextUtils.isEmpty(nickName)&&!TextUtils.isEmpty(ePhone)){
            nextBtn.setEnabled(true);
        }else{
            nextBtn.setEnabled(false);
        }
        user.setEmergencyPhone(ePhone);
        user.setNickName(nickName);
    }

    @Override
    public void onStep3Changed(float height, String birthday) {
        nextBtn.setEnabled(true);
        user.setUserHeight(height);
        user.setBirthday(birthday);
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The decrement mirrors the pop so step still equals the remaining depth; popping from
            // the final screen gives step 2.
            step--;
            getSupportFragmentManager().popBackStack();
            // Leaving the final screen restores the button and plain tip and drops the agreement
            // click handler set in onViewClicked.
            if (step < 3) {
                nextBtn.setVisibility(View.VISIBLE);
                registerContentTv.setText(R.string.register_tip);
                registerContentTv.setOnClickListener(null);
            }
            if (step == 2) {
                registerTitleTv.setText(R.string.your_info);
            } else if (step == 1) {
                registerTitleTv.setText(R.string.your_info);
            } else if (step == 0) {
                registerTitleTv.setText(R.string.your_gender);
            }
        } else {
            // With nothing on the stack the user is on the gender screen, so back leaves the
            // activity.
            super.onBackPressed();
        }
    }
}
