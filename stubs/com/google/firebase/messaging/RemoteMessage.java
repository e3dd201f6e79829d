/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase.messaging;

import android.os.Bundle;

/** A message as delivered: its notification payload sits under the gcm.n. keys of the bundle. */
public final class RemoteMessage {
  private final Bundle bundle;

  public RemoteMessage(Bundle bundle) {
    this.bundle = bundle;
  }

  public Notification getNotification() {
    if (bundle.getString("gcm.n.title") == null && bundle.getString("gcm.n.body") == null) {
      return null;
    }
    return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
  }

  public static final class Notification {
    private final String title;
    private final String body;

    Notification(String title, String body) {
      this.title = title;
      this.body = body;
    }

    public String getTitle() {
      return title;
    }

    public String getBody() {
      return body;
    }
  }
}
