/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
  public void onAdLoaded(InterstitialAd ad) {
  }

  public void onAdFailedToLoad(LoadAdError error) {
  }
}
