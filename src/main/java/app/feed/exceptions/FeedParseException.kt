package app.feed.exceptions

/** The document is not an RSS feed, or one of its values cannot be read. */
class FeedParseException(message: String, cause: Throwable? = null) : Exception(message, cause)
