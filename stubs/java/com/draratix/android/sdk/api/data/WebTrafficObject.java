/* Stand-in for the DraraTix SDK data (com.draratix.android.sdk.api.data.WebTrafficObject), written from its caller
 * (ThrowBoomerangRunnable, which reads it from JSON and passes it as a Parcelable extra): a web-traffic
 * offer, kept as its JSON text. */
package com.draratix.android.sdk.api.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WebTrafficObject implements Parcelable {
    private final String json;

    public WebTrafficObject(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    public static final Creator<WebTrafficObject> CREATOR = new Creator<WebTrafficObject>() {
        @Override
        public WebTrafficObject createFromParcel(Parcel in) {
            return new WebTrafficObject(in.readString());
        }

        @Override
        public WebTrafficObject[] newArray(int size) {
            return new WebTrafficObject[size];
        }
    };
}
