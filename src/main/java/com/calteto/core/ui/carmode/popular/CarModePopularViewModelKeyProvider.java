package com.calteto.core.ui.carmode.popular;

import inject.Provider;

import checks.Preconditions;

/**
 * Supplies the car mode popular view model key, checked to be non-null.
 */
public final class CarModePopularViewModelKeyProvider implements Provider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModePopularViewModelNames.getViewModelName());
  }
}
