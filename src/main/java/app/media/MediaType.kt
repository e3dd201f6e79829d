/*
 * Kinds of media an item can hold; loadBitmap returns null for INVALID.
 */
package app.media

enum class MediaType {
    RADIO, PODCAST, INVALID
}
