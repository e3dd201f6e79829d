/*
 * Assigns the given PlaybackConnection to the mediaSessionConnection field of
 * CarModeEpisodeActivity, nothing more.
 */
package com.calteto.core.ui.carmode.episode;

import app.playback.PlaybackConnection;

public final class CarModeEpisodeFieldInjector {
  public static void injectField(CarModeEpisodeActivity activity,
      PlaybackConnection field) {
    activity.mediaSessionConnection = field;
  }
}
