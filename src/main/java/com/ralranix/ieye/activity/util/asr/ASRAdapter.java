/*
 * Speech recogniser contract: prepare it once, then listen and report each result through a
 * callback.
 */
package com.ralranix.ieye.activity.util.asr;

import com.ralranix.ieye.activity.BaseActivity;
import com.ralranix.ieye.network.IFeedBack;

public interface ASRAdapter {

    void init();

    void listener(IFeedBack iFeedBack, BaseActivity activity);

}
