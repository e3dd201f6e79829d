/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads.nativead;

public final class NativeAdOptions {
  private final boolean returnUrlsForImageAssets;

  private NativeAdOptions(boolean returnUrlsForImageAssets) {
    this.returnUrlsForImageAssets = returnUrlsForImageAssets;
  }

  public static final class Builder {
    private boolean returnUrlsForImageAssets;

    public Builder setReturnUrlsForImageAssets(boolean value) {
      returnUrlsForImageAssets = value;
      return this;
    }

    public NativeAdOptions build() {
      return new NativeAdOptions(returnUrlsForImageAssets);
    }
  }
}
