/*
 * Carries a mini app's id and title across Parcel boundaries; both fields are final and set only
 * by the constructor.
 */
package com.dalsaza.lite.data;

import android.os.Parcel;
import android.os.Parcelable;

/** A mini app of the network. */
public class ApiApplication implements Parcelable {
    public final int id;
    public final String title;

    public ApiApplication(int id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, id then title, must match the read order in CREATOR, or the fields are
        // read from the wrong slots.
        dest.writeInt(id);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<ApiApplication> CREATOR = new Creator<ApiApplication>() {
        @Override
        public ApiApplication createFromParcel(Parcel in) {
            return new ApiApplication(in.readInt(), in.readString());
        }

        @Override
        public ApiApplication[] newArray(int size) {
            return new ApiApplication[size];
        }
    };
}
