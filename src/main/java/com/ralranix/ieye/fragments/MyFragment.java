/*
 * Shows the user's profile and device settings and lets the user change them. The user is cached
 * as JSON under PreferenceUserInfo, and refreshUserInfo draws the nickname, height and device from
 * that cache and from the perceptive helper. Every successful network reply rewrites the cache
 * before the views are refreshed. onResume fetches the profile each time the screen comes back and
 * passes the returned token to the group library client. Height changes go through updateHeight:
 * it sends the cached user with the new height to the server and stores the confirmed height. Its
 * caller's callback then regenerates options, calls NativePart.reInit and speaks the new height.
 * The audio type and the mid switch are stored as preferences, and each change makes the
 * perceptive helper reload its audio strategy.
 */
package com.ralranix.ieye.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.evlelix.grouplibs.DMGroupApp;
import com.evlelix.grouplibs.common.entity.ClientUser;
import com.ralranix.ieye.BaseFragment;
import com.ralranix.ieye.activity.MyDeviceListActivity;
import com.ralranix.ieye.activity.ProfileActivity;
import com.ralranix.ieye.activity.SettingActivity;
import com.ralranix.ieye.activity.util.IEyePerceptiveHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.model.User;
import com.ralranix.ieye.network.IFeedBack;
import com.ralranix.ieye.network.NetResult;
import com.ralranix.ieye.network.request.GetProfileRequest;
import com.ralranix.ieye.network.request.UpdateProfileRequest;
import com.ralranix.ieye.util.IEyeHelper;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.ToastUtil;
import com.ralranix.ieye.util.UMengUtil;
import com.ralranix.nvDemo.NativePart;
import com.ralranix.nvDemo.R;

public class MyFragment extends BaseFragment {

    /**
     * Released in onDestroyView; the bound view fields can only be used between onCreateView and
     * that point.
     */
    private Unbinder unbinder;

    @BindView(R.id.setting_nickname_tv)
    TextView settingNicknameTv;
    @BindView(R.id.setting_height_tv)
    TextView settingHeightTv;

    @BindView(R.id.setting_device_tv)
    TextView settingDeviceTv;
    @BindView(R.id.setting_type_tv)
    TextView settingTypeTv;
    @BindView(R.id.mid_switch)
    SwitchCompat midSwitch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshUserInfo();
        // PreferenceAudioType holds an index into R.array.audio_types and defaults to 0.
        settingTypeTv.setText(getResources().getStringArray(R.array.audio_types)[PreferenceUtil.getInt("PreferenceAudioType",
                0)]);

        // The switch defaults to on when nothing is stored. The listener is attached after
        // setChecked, so restoring the stored value neither writes it back nor reloads the audio
        // config.
        midSwitch.setChecked(PreferenceUtil.getBoolean("PreferenceMid", true));
        midSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUtil.commitBoolean("PreferenceMid", isChecked);
                IEyePerceptiveHelper.getInstance().refreshAudioStrategyConfig();
            }
        });

        setTitle(getmActivity().getResources().getString(R.string.mine));
    }

    private void refreshUserInfo() {
        // Without a cached user, the nickname and height views keep their current text.
        if (!TextUtils.isEmpty(PreferenceUtil.getString("PreferenceUserInfo", ""))) {
            User user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User.class);
            // An empty nickname falls back to the phone number.
            if (!TextUtils.isEmpty(user.getNickName())) {
                settingNicknameTv.setText(user.getNickName());
            } else {
                settingNicknameTv.setText(user.getUserPhone());
            }

            // The stored height is divided by 10 to get centimetres; for example, 1723 becomes
            // 172.3 and prints as "172 cm".
            settingHeightTv.setText(String.format("%.0f cm", user.getUserHeight() / 10f));
        }

        // The device text appears as serial(firmware) only when both values are known; otherwise
        // it is cleared.
        if (!TextUtils.isEmpty(IEyePerceptiveHelper.getInstance().getFwVersion()) && !TextUtils.isEmpty
                (IEyePerceptiveHelper.getInstance().getSerialNum())) {
            settingDeviceTv.setText(IEyePerceptiveHelper.getInstance().getSerialNum() + "(" + IEyePerceptiveHelper.getInstance().getFwVersion() + ")");
        } else {
            settingDeviceTv.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reply may arrive after the view is gone. The cache and client are updated either
        // way, but the views are refreshed only while getView() is non-null.
        GetProfileRequest getProfileRequest = new GetProfileRequest(PreferenceUtil.getString("PreferenceAccessToken", ""), new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                if (netResult.isSuccess()) {
                    User user = (User) netResult.getObject();
                    PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));

                    ClientUser clientUser = new ClientUser();
                    clientUser.setToken(user.getDmqToken());
                    DMGroupApp.getInstance().setClient(clientUser);
                    if (getView() != null) {
                        refreshUserInfo();
                    }
                }
            }
        });
        getProfileRequest.doRequest();
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.setting_device_layout, R.id.setting_setting_layout, R.id.setting_nickname_layout,
            R.id.setting_height_layout, R.id.voice_speed_layout, R.id.setting_type_layout, R.id.setting_height_add_btn, R.id.setting_height_minus_btn})
    public void onButterKnifeViewClicked(View view) {

        switch (view.getId()) {
            case R.id.setting_nickname_layout:
                Intent intent = new Intent(getmActivity(), ProfileActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_height_layout:
                // The activity's setHeight receives the stored height and a callback. On success
                // it follows the same steps as the +/- buttons, except for the spoken
                // announcement.
                getmActivity().setHeight(true, PreferenceUtil.getInt("PreferenceHeight",
                        0), new IFeedBack() {
                    @Override
                    public void feedBack(NetResult netResult) {
                        if (netResult.isSuccess()) {
                            IEyeHelper.INSTANCE.generateOption(getmActivity());
                            NativePart.reInit();
                            PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString((User)
                                    netResult.getObject()));
                            refreshUserInfo();
                        }
                    }
                });
                break;

            case R.id.setting_height_add_btn:
                User user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User
                        .class);
                if (user == null) {
                    break;
                }
                // Converts to centimetres, with an upper limit of 250 cm. For example, a stored
                // 1700 gives 170.0 and leads to updateHeight(171.0).
                float height = user.getUserHeight() / 10f;
                if (height >= 250) {
                    ToastUtil.showShortToast(R.string.max_height);
                } else {
                    updateHeight(height + 1, new IFeedBack() {
                        @Override
                        public void feedBack(NetResult netResult) {
                            if (netResult.isSuccess()) {
                                IEyeHelper.INSTANCE.generateOption(getmActivity());
                                NativePart.reInit();
                                User user = (User) netResult.getObject();
                                PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
                                refreshUserInfo();
                                // Speaks the height the server confirmed, cut down to whole
                                // centimetres.
                                IEyeTTSHelper.getInstance().nvSpeak(String.format("%s %d cm", getResources().getString(R.string.cur_height), (int) (user.getUserHeight() / 10f)));
                            }
                        }
                    });
                }
                break;
            case R.id.setting_height_minus_btn:
                User storedUser = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo",
                        ""), User.class);
                if (storedUser == null) {
                    break;
                }

                float userHeight = storedUser.getUserHeight() / 10f;
                // The lower limit is 70 cm; at 70.0 or below, no request is sent.
                if (userHeight <= 70) {
                    ToastUtil.showShortToast(R.string.min_height);
                } else {
                    updateHeight(userHeight - 1, new IFeedBack() {
                        @Override
                        public void feedBack(NetResult netResult) {
                            if (netResult.isSuccess()) {
                                IEyeHelper.INSTANCE.generateOption(getmActivity());
                                NativePart.reInit();
                                User user = (User) netResult.getObject();
                                PreferenceUtil.commitString("PreferenceUserInfo", JSON.toJSONString(user));
                                refreshUserInfo();
                                IEyeTTSHelper.getInstance().nvSpeak(String.format("%s %d cm", getResources().getString(R.string.cur_height), (int) (user.getUserHeight() / 10f)));
                            }
                        }
                    });
                }
                break;
            case R.id.voice_speed_layout:
                try {
                    // Opens the system text-to-speech settings; the catch stops the tap from
                    // crashing the app when that screen cannot be started.
                    Intent viewIntent = new Intent("com.android.settings.TTS_SETTINGS");
                    startActivity(viewIntent);
                    UMengUtil.INSTANCE.eventOnTTSSetting(getmActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.setting_type_layout:

                // The current index preselects the matching row in the dialog.
                int audioTypeIndex = PreferenceUtil.getInt("PreferenceAudioType", 0);
                new MaterialDialog.Builder(getmActivity())
                        .title(R.string.audio_type)
                        .items(R.array.audio_types)
                        .itemsCallbackSingleChoice(audioTypeIndex, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                PreferenceUtil.commitInt("PreferenceAudioType", which);
                                IEyePerceptiveHelper.getInstance().refreshAudioStrategyConfig();
                                // Reads back the index just committed, so the label matches what
                                // was stored.
                                settingTypeTv.setText(getResources().getStringArray(R.array.audio_types)[PreferenceUtil.getInt("PreferenceAudioType", 0)]);
                                // Returning true accepts the selection.
                                return true;
                            }
                        })
                        .positiveText(R.string.ok)
                        .show();
                break;
            case R.id.setting_device_layout:
                Intent intent1 = new Intent(getmActivity(), MyDeviceListActivity.class);
                startActivity(intent1);
                break;
            case R.id.setting_setting_layout:
                Intent intent2 = new Intent(getmActivity(), SettingActivity.class);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }


    /**
     * item is in centimetres and is multiplied by 10 to get stored units, so 171 becomes 1710. The
     * user is read again from the cache, so its other fields go to the server unchanged.
     */
    private void updateHeight(final float item, final IFeedBack iFeedBack) {
        User user = JSON.parseObject(PreferenceUtil.getString("PreferenceUserInfo", ""), User
                .class);
        user.setUserHeight(item * 10);
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(PreferenceUtil.getString("PreferenceAccessToken", ""), user, new IFeedBack() {
            @Override
            public void feedBack(NetResult netResult) {
                // On success, PreferenceHeight gets the confirmed height in stored units and then
                // the caller's callback runs. On failure, only a toast is shown and the callback
                // is not called.
                if (netResult.isSuccess()) {
                    PreferenceUtil.commitInt("PreferenceHeight", (int) ((User) netResult.getObject())
                            .getUserHeight());

                    if (iFeedBack != null) {
                        iFeedBack.feedBack(netResult);
                    }
                } else {
                    ToastUtil.showLongToast(R.string.network_error);
                }
            }
        });
        updateProfileRequest.doRequest();
    }
}
