/*
 * Lazily created singleton that forwards init and listener calls to whichever ASRAdapter was set
 * last, and does nothing while none is set.
 */
package com.ralranix.ieye.activity.util.asr;

import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.network.IFeedBack;

public class IEyeASRHelper {

    private static IEyeASRHelper instance;
    private ASRAdapter asrAdapter;

    private IEyeASRHelper() {
    }

    public static IEyeASRHelper getInstance() {
        if (instance == null) {
            instance = new IEyeASRHelper();
        }
        return instance;
    }

    public void setIttsAdapter(ASRAdapter asrAdapter) {
        this.asrAdapter = asrAdapter;
    }

    /**
     * Run this before listener, because XFASR.listener uses the recogniser that its init creates.
     */
    public void init() {
        if (asrAdapter != null) {
            asrAdapter.init();
        }
    }

    public void listener(IFeedBack iFeedBack, BaseActivity activity) {
        if (asrAdapter != null) {
            asrAdapter.listener(iFeedBack, activity);
        }
    }

}
