/*
 * Supplies the fixed class-name string that the favorites key provider returns.
 */
package com.calteto.core.ui.carmode.favorites;

public final class CarModeFavoritesViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.carmode.favorites.CarModeFavoritesActivityViewModel";
  }
}
