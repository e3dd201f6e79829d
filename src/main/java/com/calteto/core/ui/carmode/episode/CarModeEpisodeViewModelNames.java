/*
 * Supplies the fixed class-name string that the key provider returns.
 */
package com.calteto.core.ui.carmode.episode;

public final class CarModeEpisodeViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.carmode.episode.CarModeEpisodeActivityViewModel";
  }
}
