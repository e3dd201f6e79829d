/*
 * Parcelable podcast episode that also builds display strings: an info line made of season and
 * episode tags followed by the publish date, and a short duration built from a colon-separated
 * string. Parceling writes the episode's own fields and then hands the same parcel to Podcast, so
 * the reader must keep this exact order and finish with Podcast.CREATOR.
 */
package com.calteto.core.domain

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Episode(
        var id: Long, var title: String, var description: String, var image: String,
        var url: String, var pubDate: Date, var duration: String, var seasonNumber: Int,
        var episodeNumber: Int, var podcast: Podcast) : Parcelable {

    /**
     * Zero means absent: season 2, episode 5 gives "S2 E5 · " plus the date, and with both at zero
     * only the date remains.
     */
    val info: String get() {
        val episodeInfo = StringBuilder()
        if (seasonNumber != 0) {
            episodeInfo.append("S$seasonNumber ")
        }
        if (episodeNumber != 0) {
            episodeInfo.append("E$episodeNumber")
        }
        if (episodeInfo.isNotEmpty()) {
            episodeInfo.append(" · ")
        }
        episodeInfo.append(publishDate)
        return episodeInfo.toString()
    }

    /**
     * Returns null for an empty duration. "01:05:30" gives "1h 5m", "45:10" gives "45m" and "90"
     * gives "90s". Any other part count also falls to the seconds branch and uses only the first
     * part.
     */
    val durationFormatted: String? get() {
        var formattedDuration: String? = null
        if (duration.isNotEmpty()) {
            val durationSplit = duration.split(":")
            formattedDuration = when (durationSplit.size) {
                // trimStart removes every leading zero; a part that was all zeros shows as "0",
                // so "00:30" gives "0m".
                2 -> durationSplit[0].trimStart('0').ifEmpty { "0" } + "m"
                3 -> durationSplit[0].trimStart('0').ifEmpty { "0" } + "h " +
                        durationSplit[1].trimStart('0').ifEmpty { "0" } + "m"
                else -> durationSplit[0].trimStart('0').ifEmpty { "0" } + "s"
            }
        }
        return formattedDuration
    }

    val publishDate: String get() {
        val sdfPattern = "dd MMMM yyyy"
        // The month name follows the device's default locale, and a new formatter is built on
        // every call.
        return SimpleDateFormat(sdfPattern, Locale.getDefault()).format(pubDate)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Episode> {
            // The non-null assertions throw if any string was written as null; pubDate is read
            // back as a Serializable.
            override fun createFromParcel(parcel: Parcel) = Episode(parcel.readLong(), parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                    parcel.readSerializable() as Date, parcel.readString()!!, parcel.readInt(),
                    parcel.readInt(), Podcast.CREATOR.createFromParcel(parcel))
            override fun newArray(size: Int) = arrayOfNulls<Episode>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeLong(id)
            writeString(title)
            writeString(description)
            writeString(image)
            writeString(url)
            writeSerializable(pubDate)
            writeString(duration)
            writeInt(seasonNumber)
            writeInt(episodeNumber)
            // Podcast goes last, matching createFromParcel, which reads it after the episode's own
            // fields.
            podcast.writeToParcel(dest, flags)
        }
    }
}
