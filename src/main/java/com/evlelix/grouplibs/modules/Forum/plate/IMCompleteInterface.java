/*
 * Callback reporting whether sending an ECMessage succeeded or failed.
 */
package com.evlelix.grouplibs.modules.Forum.plate;

import com.yuntongxun.ecsdk.ECMessage;

public interface IMCompleteInterface {
    void sendMessageComplete(ECMessage messag);

    void sendMessageFail();
}
