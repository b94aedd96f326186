// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a video call's picture size (voice calls only here).
package com.yuntongxun.ecsdk;

public class VideoRatio {
}
