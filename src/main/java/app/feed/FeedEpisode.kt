package app.feed

import app.feed.exceptions.FeedParseException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** One item of a podcast feed. */
class FeedEpisode(
    val title: String?,
    private val pubDateText: String?,
    val enclosure: Enclosure?,
    val guid: String?,
    private val descriptionText: String?,
    val iTunesInfo: ITunesInfo?
) {
    /** The RFC 822 publish date, or null when the item has none or it does not parse. */
    val pubDate: Date?
        get() = pubDateText?.let { text ->
            RFC_822_FORMATS.firstNotNullOfOrNull { pattern ->
                try {
                    // A new SimpleDateFormat is built per attempt because instances are not
                    // thread-safe. Locale.US lets English day and month names parse under any
                    // device locale.
                    SimpleDateFormat(pattern, Locale.US).parse(text)
                } catch (e: ParseException) {
                    null
                }
            }
        }

    /** The item's description; an item whose description is missing altogether is malformed. */
    val description: String?
        get() = descriptionText ?: throw FeedParseException("The item has no description")

    class Enclosure(val url: String) {
        override fun toString() = url
    }

    class ITunesInfo(val image: String?, val duration: String?, val seasonNumber: Int?, val episodeNumber: Int?)

    private companion object {
        /**
         * The patterns are tried in order and the first one that parses wins. Text that matches
         * none gives a null date, not an exception.
         */
        val RFC_822_FORMATS = listOf("EEE, dd MMM yyyy HH:mm:ss Z", "dd MMM yyyy HH:mm:ss Z", "EEE, dd MMM yyyy HH:mm Z", "EEE, dd MMM yyyy HH:mm:ss zzz")
    }
}
