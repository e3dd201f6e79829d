/*
 * Parses a podcast feed's XML in the constructor with a namespace-aware pull parser, so the object
 * either has both fields set or construction throws FeedParseException. The root must be rss, and
 * direct children of the channel are picked out by depth. Each item is handed to readItem, which
 * reads it into a FeedEpisode. Parser and I/O errors are wrapped in FeedParseException, with the
 * cause kept.
 */
package app.feed

import android.util.Xml
import app.feed.exceptions.FeedParseException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.io.StringReader

/**
 * An RSS 2.0 podcast feed with its iTunes tags, read from the feed's XML: the channel's
 * description and its items.
 */
class FeedPodcast(xml: String) {

    val description: String
    val episodes: List<FeedEpisode>

    init {
        var channelDescription = ""
        val items = mutableListOf<FeedEpisode>()
        try {
            val parser = Xml.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
            parser.setInput(StringReader(xml))
            // Moves to the root start tag, skipping the prolog and whitespace. Other text before
            // the root raises XmlPullParserException, which is wrapped below.
            parser.nextTag()
            if (parser.name != "rss") {
                throw FeedParseException("Not an RSS feed: the root element is <${parser.name}>")
            }
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // Depth 3 is rss > channel > child, so only the channel's own children count. A
                // description nested inside an item sits at depth 4 and is skipped here. With
                // namespaces processed, an unprefixed tag has the empty namespace, so itunes tags
                // at this depth are skipped too.
                if (parser.eventType != XmlPullParser.START_TAG || parser.depth != 3 || parser.namespace.isNotEmpty()) {
                    continue
                }
                // A repeated channel description overwrites the earlier one, so the last one wins.
                // readItem consumes an item up to its end tag, so the loop resumes after it.
                when (parser.name) {
                    "description" -> channelDescription = parser.nextText().trim()
                    "item" -> items.add(readItem(parser))
                }
            }
        } catch (e: XmlPullParserException) {
            throw FeedParseException("Malformed feed: ${e.message}", e)
        } catch (e: IOException) {
            throw FeedParseException("Unreadable feed: ${e.message}", e)
        }
        description = channelDescription
        episodes = items
    }

    private fun readItem(parser: XmlPullParser): FeedEpisode {
        val values = mutableMapOf<String, String>()
        var enclosure: FeedEpisode.Enclosure? = null
        var image: String? = null
        // The item's own depth marks where it ends: the loop stops at the end tag at this same
        // depth, for example 3 for an item under rss > channel.
        val depth = parser.depth
        while (!(parser.next() == XmlPullParser.END_TAG && parser.depth == depth)) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val itunes = parser.namespace == ITUNES_NAMESPACE
            when {
                // The enclosure and itunes:image are read from attributes at any depth. An
                // enclosure without a url gives null, and a later match replaces an earlier one.
                parser.name == "enclosure" && !itunes ->
                    enclosure = parser.getAttributeValue(null, "url")?.let { FeedEpisode.Enclosure(it) }
                parser.name == "image" && itunes -> image = parser.getAttributeValue(null, "href")
                // Other direct children become trimmed text keyed by name, so itunes:duration is
                // stored under "itunes:duration". An element with child elements makes nextText
                // throw, which fails the whole feed. Deeper elements are ignored.
                parser.depth == depth + 1 -> values[(if (itunes) "itunes:" else "") + parser.name] = parser.nextText().trim()
            }
        }
        // ITunesInfo exists only when the item had an itunes:image or at least one direct itunes
        // child. A season or episode that is not an integer becomes null.
        val iTunesInfo = if (image != null || values.keys.any { it.startsWith("itunes:") }) {
            FeedEpisode.ITunesInfo(image, values["itunes:duration"], values["itunes:season"]?.toIntOrNull(),
                values["itunes:episode"]?.toIntOrNull())
        } else {
            null
        }
        return FeedEpisode(values["title"], values["pubDate"], enclosure, values["guid"], values["description"], iTunesInfo)
    }

    private companion object {
        const val ITUNES_NAMESPACE = "http://www.itunes.com/dtds/podcast-1.0.dtd"
    }
}
