/*
 * Implemented by the activity component; CarModeFavoritesActivityBase casts to it to inject.
 */
package com.calteto.core.ui.carmode.favorites;

public interface CarModeFavoritesActivityInjector {
  void injectEntryCarModeFavorites(CarModeFavoritesActivity carModeFavoritesActivity);
}
