/*
 * Returns the CarMode view model name as a key, and rejects null with NullPointerException.
 */
package com.calteto.core.ui.carmode;


import dagger.internal.Preconditions;

public final class CarModeViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModeViewModelNames.getViewModelName());
  }
}
