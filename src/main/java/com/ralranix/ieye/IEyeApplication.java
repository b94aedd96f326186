package com.ralranix.ieye;

import com.evlelix.grouplibs.DMGroupApp;
import com.iflytek.cloud.SpeechUtility;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.ralranix.ieye.activity.util.asr.IEyeASRHelper;
import com.ralranix.ieye.activity.util.asr.XFASR;
import com.ralranix.ieye.activity.util.location.AMapHelper;
import com.ralranix.ieye.activity.util.location.IEyeMapHelper;
import com.ralranix.ieye.activity.util.tts.IEyeTTSHelper;
import com.ralranix.ieye.activity.util.tts.XFTTS;
import com.ralranix.ieye.util.PreferenceUtil;
import com.ralranix.ieye.util.UpdateLanguageUtils;
import com.ralranix.nvDemo.BuildConfig;
import com.ralranix.nvDemo.R;

import io.realm.Realm;

/**
 * The program's Application, and the forum library's DMGroupApp too. At start it registers with
 * iFlytek and sets up speech output and input, location, the store of recognition results, the
 * logger and the saved language.
 */
public class IEyeApplication extends DMGroupApp {

    /**
     * iFlytek registration. Recognizers and synthesizers are created after it, DMGroupApp's voice
     * input included, so it comes before super.onCreate().
     */
    private static final String XF_PARAMS = "appid=YOUR_APP_ID,force_login=true";

    /**
     * Kotlin reads IEyeApplication.context and Java calls getContext(); both are this instance.
     */
    public static IEyeApplication context;

    public static IEyeApplication getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        context = this;
        SpeechUtility.createUtility(this, XF_PARAMS);
        super.onCreate();

        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());
        Realm.init(this);

        // The language picked in settings; until one is picked, the one the resources show.
        UpdateLanguageUtils.updateLanguage(PreferenceUtil.getString("PreferenceLanguage", getResources().getString(R.string.language)));

        // The voices in settings (R.array.people) are iFlytek's.
        IEyeTTSHelper.getInstance().setIttsAdapter(new XFTTS(this));
        IEyeTTSHelper.getInstance().init();
        IEyeASRHelper.getInstance().setIttsAdapter(new XFASR(this));
        IEyeASRHelper.getInstance().init();
        // The first getInstance keeps its context, so every screen gets the one holding this.
        IEyeMapHelper.getInstance(this).setLocationAdapter(new AMapHelper());
    }

    /**
     * Factor by which the glasses' frames are scaled down for processing.
     */
    public float getScalRatio() {
        return BuildConfig.scale;
    }
}
