/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service Firebase Cloud Messaging hands its messages to; no messages arrive here by themselves. */
public abstract class FirebaseMessagingService extends Service {
  public void onMessageReceived(RemoteMessage message) {
  }

  public void onNewToken(String token) {
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
