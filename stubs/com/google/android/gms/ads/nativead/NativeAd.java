/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** A native ad carrying plain text assets and no image. */
public class NativeAd {
  private final String headline;
  private final String body;
  private final String callToAction;

  public NativeAd(String headline, String body, String callToAction) {
    this.headline = headline;
    this.body = body;
    this.callToAction = callToAction;
  }

  public String getHeadline() {
    return headline;
  }

  public String getBody() {
    return body;
  }

  public String getCallToAction() {
    return callToAction;
  }

  /**
   * Always null here, unlike the SDK when the ad has an icon.
   */
  public Image getIcon() {
    return null;
  }

  /** Holds nothing to release. */
  public void destroy() {
  }

  public abstract static class Image {
    public abstract Drawable getDrawable();

    public abstract Uri getUri();
  }

  public interface OnNativeAdLoadedListener {
    void onNativeAdLoaded(NativeAd ad);
  }
}
