/*
 * Assigns the given PlaybackConnection to the mediaSessionConnection field of
 * CarModePopularActivity, nothing more.
 */
package com.calteto.core.ui.carmode.popular;

import app.playback.PlaybackConnection;

public final class CarModePopularFieldInjector {
  public static void injectField(CarModePopularActivity activity,
      PlaybackConnection field) {
    activity.mediaSessionConnection = field;
  }
}
