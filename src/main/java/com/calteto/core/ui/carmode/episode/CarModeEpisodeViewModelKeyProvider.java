/*
 * Returns the CarModeEpisode view model name as a key, and rejects null with NullPointerException.
 */
package com.calteto.core.ui.carmode.episode;


import dagger.internal.Preconditions;

public final class CarModeEpisodeViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeEpisodeViewModelNames.getViewModelName());
  }
}
