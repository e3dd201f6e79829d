package com.calteto.core.ui.carmode.favorites;

import app.playback.PlaybackConnection;

public final class CarModeFavoritesComponentInjector {
  /**
   * Sets the favorites activity's mediaSessionConnection from the given connection; no null check.
   */
  public static void injectComponentManager(CarModeFavoritesActivity prmcompManager,
                                            PlaybackConnection prmcompHolder) {
    prmcompManager.mediaSessionConnection = prmcompHolder;
  }
}
