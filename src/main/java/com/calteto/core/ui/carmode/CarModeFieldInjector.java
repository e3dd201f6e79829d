/*
 * Assigns the given PlaybackConnection to CarModeActivity's mediaSessionConnection field, nothing
 * more.
 */
package com.calteto.core.ui.carmode;

import app.playback.PlaybackConnection;

public final class CarModeFieldInjector {
  public static void injectField(CarModeActivity activity,
      PlaybackConnection field) {
    activity.mediaSessionConnection = field;
  }
}
