/*
 * Pairs the ad row type with the ad unit to request.
 */
package app.ads.nativead

data class NativeAdConfiguration(val nativeAdType: NativeAdType, val adUnit: String)
