package com.vk.dto.identity;

import android.os.Parcel;
import android.os.Parcelable;

/** The contacts (phones, emails, addresses) the user keeps to share with mini apps, as the API's JSON. */
public class IdentityCardData implements Parcelable {
    public final String json;

    public IdentityCardData(String json) {
        this.json = json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(json);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IdentityCardData> CREATOR = new Creator<IdentityCardData>() {
        @Override
        public IdentityCardData createFromParcel(Parcel in) {
            return new IdentityCardData(in.readString());
        }

        @Override
        public IdentityCardData[] newArray(int size) {
            return new IdentityCardData[size];
        }
    };
}
