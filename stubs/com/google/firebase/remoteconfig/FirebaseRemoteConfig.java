/* Stand-in for Firebase, which is not served in a form that runs here: only the members the app calls,
 * written from its callers. No Firebase project or server is reached. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its values in memory: the defaults the app sets, and the values of the last activated
 * fetch. There is no Remote Config server here, so a fetch fails and activating changes nothing.
 */
public final class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private final Map<String, Object> defaults = new HashMap<>();
  private final Map<String, Object> fetched = new HashMap<>();
  private final Map<String, Object> active = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
    defaults.clear();
    defaults.putAll(values);
    return Tasks.forResult(null);
  }

  public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
    return Tasks.forException(new IOException("No Remote Config server is reachable"));
  }

  public synchronized Task<Boolean> activate() {
    boolean changed = !fetched.isEmpty();
    active.putAll(fetched);
    fetched.clear();
    return Tasks.forResult(changed);
  }

  public synchronized double getDouble(String key) {
    // An active value that fails to parse gives 0.0 here; the SDK then tries the default.
    Object value = active.containsKey(key) ? active.get(key) : defaults.get(key);
    if (value instanceof Number) {
      return ((Number) value).doubleValue();
    }
    if (value instanceof String) {
      try {
        return Double.parseDouble((String) value);
      } catch (NumberFormatException e) {
        return 0.0;
      }
    }
    return 0.0;
  }
}
