package com.calteto.core.ui.carmode.favorites;

import inject.Provider;

import checks.Preconditions;

/**
 * Supplies the car mode favorites view model key, checked to be non-null.
 */
public final class CarModeFavoritesViewModelKeyProvider implements Provider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeFavoritesViewModelNames.getViewModelName());
  }
}
