/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads;

public class AdError {
  private final String message;

  /**
   * The SDK's AdError also takes a code and a domain.
   */
  public AdError(String message) {
    this.message = message;
  }
}
