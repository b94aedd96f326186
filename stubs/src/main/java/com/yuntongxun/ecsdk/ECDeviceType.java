// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): the kind of device a user is signed in on.
package com.yuntongxun.ecsdk;

public enum ECDeviceType {
    ANDROID_PHONE, ANDROID_PAD, IPAD, IPHONE, PC, WEB, UN_KNOW
}
