/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: loading puts a plain labelled view in it and reports it loaded. */
public class AdView extends FrameLayout {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private AdSize adSize;
  private String adUnitId;
  private AdListener adListener;
  private boolean destroyed;

  public AdView(Context context) {
    super(context);
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    handler.post(() -> {
      if (destroyed) {
        return;
      }
      if (adUnitId == null || adUnitId.isEmpty()) {
        if (adListener != null) {
          adListener.onAdFailedToLoad(new LoadAdError("No ad unit id"));
        }
        return;
      }
      // A fixed label replaces the ad the SDK would fetch.
      TextView label = new TextView(getContext());
      label.setText("Ad");
      label.setGravity(Gravity.CENTER);
      label.setTextColor(Color.BLACK);
      label.setBackgroundColor(Color.rgb(255, 224, 130));
      removeAllViews();
      addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
      if (adListener != null) {
        adListener.onAdLoaded();
      }
    });
  }

  public void destroy() {
    destroyed = true;
    removeAllViews();
  }

  /**
   * Does nothing here.
   */
  public void pause() {
  }

  public void resume() {
  }
}
