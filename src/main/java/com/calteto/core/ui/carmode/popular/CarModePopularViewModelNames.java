/*
 * Supplies the fixed class-name string that the key provider returns.
 */
package com.calteto.core.ui.carmode.popular;

public final class CarModePopularViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.carmode.popular.CarModePopularActivityViewModel";
  }
}
