/*
 * Returns the CarModeFavorites view model name as a key, and rejects null with
 * NullPointerException.
 */
package com.calteto.core.ui.carmode.favorites;


import dagger.internal.Preconditions;

public final class CarModeFavoritesViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeFavoritesViewModelNames.getViewModelName());
  }
}
