/*
 * Describes a radio station with its streams and favorite flag, and flattens it into a Parcel.
 * writeToParcel writes the id, three strings, a stream count, each Stream through Stream's own
 * writeToParcel, and then the flag. createFromParcel reads in that same order and uses the count
 * to know how many Stream records follow.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Radio(
    val id: Long,
    val title: String,
    val description: String,
    val image: String?,
    val streams: List<Stream>,
    val isFavorite: Boolean
): Parcelable {
    companion object CREATOR : Parcelable.Creator<Radio> {
        override fun createFromParcel(parcel: Parcel): Radio {
            val id = parcel.readLong()
            val title = parcel.readString()!!
            val description = parcel.readString()!!
            // image may be null, so it is read without !!. A null written by writeString reads
            // back as null.
            val image = parcel.readString()
            val streamsSize = parcel.readInt()
            val streams = ArrayList<Stream>(streamsSize)
            for (index in 0 until streamsSize)
                streams.add(Stream.createFromParcel(parcel))
            val isFavorite = parcel.readInt() != 0
            return Radio(id, title, description, image, streams, isFavorite)
        }

        override fun newArray(size: Int): Array<Radio?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeString(title)
        out.writeString(description)
        out.writeString(image)
        out.writeInt(streams.size)
        streams.forEach { it.writeToParcel(out, flags) }
        // The flag is written as 1 or 0 because Parcel has no boolean write here; it is read back
        // as nonzero.
        out.writeInt(if(isFavorite) 1 else 0)
    }

}
