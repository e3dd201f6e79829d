/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads;

public final class AdSize {
  private final int width;
  private final int height;

  private AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** A banner as wide as asked and at most maxHeight dp high. */
  public static AdSize getInlineAdaptiveBannerAdSize(int width, int maxHeight) {
    return new AdSize(width, Math.min(maxHeight, Math.max(50, width * 15 / 100)));
  }
}
