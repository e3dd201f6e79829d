/*
 * Pairs a stream URL with an integer quality and writes both to a Parcel, URL first. Radio embeds
 * Streams by calling these methods directly, so changing the fields or their order here also
 * changes Radio's parcel layout.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Stream(val url: String, val quality: Int): Parcelable {

    companion object CREATOR : Parcelable.Creator<Stream> {
        override fun createFromParcel(parcel: Parcel) = Stream(
            parcel.readString()!!,
            parcel.readInt()
        )

        override fun newArray(size: Int): Array<Stream?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeInt(quality)
    }

    override fun describeContents(): Int  = 0

}
