// Stand-in for the Sina Weibo SDK (sign-in and share service, not available here): a web page to share.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class WebpageObject implements Parcelable {

    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    private Bitmap thumb;

    public WebpageObject() {
    }

    /**
     * Keeps the bitmap itself and parcels it whole, unlike the Weibo SDK, which compresses it into
     * JPEG bytes held as thumbData.
     */
    public void setThumbImage(Bitmap bitmap) {
        thumb = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identify);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(actionUrl);
        dest.writeString(defaultText);
        dest.writeParcelable(thumb, flags);
    }

    public static final Creator<WebpageObject> CREATOR = new Creator<WebpageObject>() {
        @Override
        public WebpageObject createFromParcel(Parcel in) {
            WebpageObject o = new WebpageObject();
            o.identify = in.readString();
            o.title = in.readString();
            o.description = in.readString();
            o.actionUrl = in.readString();
            o.defaultText = in.readString();
            o.thumb = in.readParcelable(Bitmap.class.getClassLoader());
            return o;
        }

        @Override
        public WebpageObject[] newArray(int size) {
            return new WebpageObject[size];
        }
    };
}
