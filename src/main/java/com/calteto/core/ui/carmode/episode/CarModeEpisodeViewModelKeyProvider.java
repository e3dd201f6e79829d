package com.calteto.core.ui.carmode.episode;

import inject.Provider;

import checks.Preconditions;

/**
 * Supplies the car mode episode view model key, checked to be non-null.
 */
public final class CarModeEpisodeViewModelKeyProvider implements Provider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeEpisodeViewModelNames.getViewModelName());
  }
}
