/*
 * Creates one FirebaseAnalytics from the Firebase app's application context on first use, with
 * double-checked locking, and lets callers read or replace that shared instance directly.
 */
package app.analytics

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.app

object FirebaseAnalyticsHolder {
  @Volatile
  private var instance: FirebaseAnalytics? = null

  private val lock = Any()

  fun getInstance(): FirebaseAnalytics? = instance

  fun setInstance(instance: FirebaseAnalytics?) {
    this.instance = instance
  }

  fun getAnalytics(firebase: Firebase): FirebaseAnalytics {
    // The unlocked check skips the lock once an instance exists, and the second check under the
    // lock stops two threads from both creating one.
    if (instance == null) {
      synchronized(lock) {
        if (getInstance() == null) {
          setInstance(
            FirebaseAnalytics.getInstance(firebase.app.applicationContext),
          )
        }
      }
    }

    return instance!!
  }
}
