package com.calteto.core.ui.carmode.popular;

import app.playback.PlaybackConnection;

public final class CarModePopularComponentInjector {
  /**
   * Sets the popular activity's mediaSessionConnection from the given connection; no null check.
   */
  public static void injectComponentManager(CarModePopularActivity prmcompManager,
                                            PlaybackConnection prmcompHolder) {
    prmcompManager.mediaSessionConnection = prmcompHolder;
  }
}
