package com.calteto.core.ui.carmode;

import inject.Provider;

import checks.Preconditions;

/**
 * Supplies the car mode view model key, checked to be non-null.
 */
public final class CarModeViewModelKeyProvider implements Provider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeViewModelNames.getViewModelName());
  }
}
