package com.calteto.core.ui.carmode;

import app.playback.PlaybackConnection;

public final class CarModeComponentInjector {
  /**
   * Sets the activity's mediaSessionConnection from the given connection; no null check.
   */
  public static void injectComponentManager(CarModeActivity prmcompManager,
                                            PlaybackConnection prmcompHolder) {
    prmcompManager.mediaSessionConnection = prmcompHolder;
  }
}
