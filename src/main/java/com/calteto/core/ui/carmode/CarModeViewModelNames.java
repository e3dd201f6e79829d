/*
 * Supplies the fixed class-name string that the key provider returns.
 */
package com.calteto.core.ui.carmode;

public final class CarModeViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.carmode.CarModeActivityViewModel";
  }
}
