/*
 * Carries no data: writeToParcel writes nothing and createFromParcel reads nothing, so each round
 * trip through a Parcel yields a new, empty instance.
 */
package com.vk.identity

import android.os.Parcel
import android.os.Parcelable

/** Where the identity list was asked for, handed to the identity screens in their arguments. */
class IdentityContext() : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {}

    /**
     * No file descriptors are inside.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdentityContext> {
            override fun createFromParcel(source: Parcel) = IdentityContext()

            override fun newArray(size: Int) = arrayOfNulls<IdentityContext>(size)
        }
    }
}
