/*
 * Picks the ad row layout; EXTENDED adds a media view.
 */
package app.ads.nativead

enum class NativeAdType {
    BASIC,
    EXTENDED
}
