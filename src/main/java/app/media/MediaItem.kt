/*
 * Holds one playable radio station or podcast episode with its stream URLs, artwork reference and
 * the PendingIntents for opening and sharing it, and lets it cross process boundaries as a
 * Parcelable. writeToParcel and the private creator must agree on field order. equals and hashCode
 * cover the same eight fields, so equal items hash alike.
 */
package app.media

import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable

class MediaItem(
    val id: Long,
    val type: MediaType,
    val title: String,
    val description: String,
    val urls: List<String>,
    val image: String?,
    val actionPendingIntent: PendingIntent?,
    val sharePendingIntent: PendingIntent?) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    override fun describeContents() = 0

    /**
     * Two items are equal only when every field matches, with the PendingIntents compared through
     * their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MediaItem

        if (id != other.id) return false
        if (type != other.type) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (urls != other.urls) return false
        if (image != other.image) return false
        if (actionPendingIntent != other.actionPendingIntent) return false
        if (sharePendingIntent != other.sharePendingIntent) return false

        return true
    }

    /**
     * Combines the same fields that equals checks using the usual multiply-by-31 scheme, with 0
     * for null optional fields, so equal items always produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + urls.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (actionPendingIntent?.hashCode() ?: 0)
        result = 31 * result + (sharePendingIntent?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        // The enum is stored by its name and restored with valueOf when read.
        parcel.writeString(type.name)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeStringList(urls)
        parcel.writeString(image)
        parcel.writeParcelable(actionPendingIntent, flags)
        parcel.writeParcelable(sharePendingIntent, flags)
    }

    override fun toString(): String {
        return "MediaItem(id=$id, type=$type, title=$title, description=$description, " +
                "urls=$urls, image=$image, actionPendingIntent=$actionPendingIntent, " +
                "sharePendingIntent=$sharePendingIntent)"
    }

    private class MediaItemCreator : Parcelable.Creator<MediaItem> {
        /**
         * Reads fields in exactly the order writeToParcel writes them. Title and description must
         * come back as non-null strings because they are cast to String.
         */
        override fun createFromParcel(parcel: Parcel) = MediaItem(
            id = parcel.readLong(),
            type = MediaType.valueOf(parcel.readString() as String),
            title = parcel.readString() as String,
            description = parcel.readString() as String,
            urls = parcel.createStringArrayList() as List<String>,
            image = parcel.readString(),
            actionPendingIntent = parcel.readParcelable(MediaItem::class.java.classLoader),
            sharePendingIntent = parcel.readParcelable(MediaItem::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<MediaItem?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for a Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MediaItem> = MediaItemCreator()
    }
}
