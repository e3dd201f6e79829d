/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
  private static FirebaseApp instance;
  private final Context applicationContext;

  private FirebaseApp(Context context) {
    applicationContext = context.getApplicationContext();
  }

  /** As without google-services values: no default app exists in this process. */
  public static synchronized FirebaseApp getInstance() {
    if (instance == null) {
      throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
    }
    return instance;
  }

  public Context getApplicationContext() {
    return applicationContext;
  }
}
