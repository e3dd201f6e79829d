/* Stand-in for the Google Mobile Ads SDK, which is not served at a version with these calls: only the
 * members the app calls, written from its callers. No ad network is reached. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class RequestConfiguration {
  private final List<String> testDeviceIds;

  private RequestConfiguration(List<String> testDeviceIds) {
    this.testDeviceIds = testDeviceIds;
  }

  public static final class Builder {
    private List<String> testDeviceIds = Collections.emptyList();

    public Builder setTestDeviceIds(List<String> ids) {
      testDeviceIds = new ArrayList<>(ids);
      return this;
    }

    public RequestConfiguration build() {
      return new RequestConfiguration(Collections.unmodifiableList(testDeviceIds));
    }
  }
}
