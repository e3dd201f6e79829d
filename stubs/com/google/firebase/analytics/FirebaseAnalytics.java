/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/** Logs each event with its parameters to the log, under the tag FirebaseAnalytics. */
public final class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

  /**
   * Ignores the context and always returns one shared instance.
   */
  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  public void logEvent(String name, Bundle params) {
    StringBuilder text = new StringBuilder(name);
    if (params != null) {
      for (String key : params.keySet()) {
        text.append(' ').append(key).append('=').append(params.get(key));
      }
    }
    Log.i("FirebaseAnalytics", text.toString());
  }
}
