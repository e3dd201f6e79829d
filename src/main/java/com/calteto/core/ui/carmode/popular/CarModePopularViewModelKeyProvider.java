/*
 * Returns the CarModePopular view model name as a key, and rejects null with NullPointerException.
 */
package com.calteto.core.ui.carmode.popular;


import dagger.internal.Preconditions;

public final class CarModePopularViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(CarModePopularViewModelNames.getViewModelName());
  }
}
