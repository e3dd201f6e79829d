package com.calteto.core.ui.carmode.episode;

import app.playback.PlaybackConnection;

public final class CarModeEpisodeComponentInjector {
  /**
   * Sets the episode activity's mediaSessionConnection from the given connection; no null check.
   */
  public static void injectComponentManager(CarModeEpisodeActivity prmcompManager,
                                            PlaybackConnection prmcompHolder) {
    prmcompManager.mediaSessionConnection = prmcompHolder;
  }
}
