/*
 * Implemented by the activity component; CarModeEpisodeActivityBase casts to it to inject.
 */
package com.calteto.core.ui.carmode.episode;

public interface CarModeEpisodeActivityInjector {
  void injectEntryCarModeEpisode(CarModeEpisodeActivity carModeEpisodeActivity);
}
