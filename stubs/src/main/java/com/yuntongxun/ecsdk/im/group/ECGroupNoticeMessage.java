// Stand-in for the Yuntongxun IM/VoIP SDK (cloud service, not available here): a group notice, sent by the server.
package com.yuntongxun.ecsdk.im.group;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupNoticeMessage implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<ECGroupNoticeMessage> CREATOR = new Creator<ECGroupNoticeMessage>() {
        @Override
        public ECGroupNoticeMessage createFromParcel(Parcel in) {
            return new ECGroupNoticeMessage();
        }

        @Override
        public ECGroupNoticeMessage[] newArray(int size) {
            return new ECGroupNoticeMessage[size];
        }
    };
}
