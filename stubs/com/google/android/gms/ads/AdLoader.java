/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads one native ad with plain text assets, or fails without an ad unit id. */
public final class AdLoader {
  private final Builder builder;

  private AdLoader(Builder builder) {
    this.builder = builder;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (builder.adUnitId == null || builder.adUnitId.isEmpty()) {
        if (builder.adListener != null) {
          builder.adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
        }
        return;
      }
      if (builder.nativeAdListener != null) {
        // Every load gives this fixed ad; the SDK fetches one.
        builder.nativeAdListener.onNativeAdLoaded(new NativeAd("Sponsored", "An advertisement", "Open"));
      }
      if (builder.adListener != null) {
        builder.adListener.onAdLoaded();
      }
    });
  }

  public static final class Builder {
    private final String adUnitId;
    private NativeAd.OnNativeAdLoadedListener nativeAdListener;
    private AdListener adListener;

    public Builder(Context context, String adUnitId) {
      this.adUnitId = adUnitId;
    }

    public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
      nativeAdListener = listener;
      return this;
    }

    public Builder withAdListener(AdListener listener) {
      adListener = listener;
      return this;
    }

    /**
     * Options are ignored here.
     */
    public Builder withNativeAdOptions(NativeAdOptions options) {
      return this;
    }

    public AdLoader build() {
      return new AdLoader(this);
    }
  }
}
