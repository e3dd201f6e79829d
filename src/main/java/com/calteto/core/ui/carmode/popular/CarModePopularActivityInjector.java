/*
 * Implemented by the activity component; CarModePopularActivityBase casts to it to inject.
 */
package com.calteto.core.ui.carmode.popular;

public interface CarModePopularActivityInjector {
  void injectEntryCarModePopular(CarModePopularActivity carModePopularActivity);
}
