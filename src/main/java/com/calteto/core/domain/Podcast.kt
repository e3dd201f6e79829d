/*
 * Holds one podcast's id, names, feed URL, two artwork URLs and description as mutable fields, and
 * lets Android pass it between components in a Parcel. writeToParcel writes the fields in
 * declaration order, and CREATOR reads them back in that same order.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Podcast(
        var id: Long,
        var artistName: String,
        var collectionName: String,
        var feedUrl: String,
        var artworkUrl100: String,
        var artworkUrl600: String,
        var description: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Podcast> {
        override fun createFromParcel(parcel: Parcel): Podcast {
            // Reads must match the write order exactly. Every string is non-null when written, so
            // a !! fails only on a parcel that writeToParcel did not produce.
            return Podcast(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Podcast?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(artistName)
        out.writeString(collectionName)
        out.writeString(feedUrl)
        out.writeString(artworkUrl100)
        out.writeString(artworkUrl600)
        out.writeString(description)
    }

    override fun describeContents(): Int {
        return 0
    }
}
