/*
 * Assigns the given PlaybackConnection to the mediaSessionConnection field of
 * CarModeFavoritesActivity, nothing more.
 */
package com.calteto.core.ui.carmode.favorites;

import app.playback.PlaybackConnection;

public final class CarModeFavoritesFieldInjector {
  public static void injectField(CarModeFavoritesActivity activity,
      PlaybackConnection field) {
    activity.mediaSessionConnection = field;
  }
}
