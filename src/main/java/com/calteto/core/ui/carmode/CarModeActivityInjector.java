/*
 * Implemented by the activity component; CarModeActivityBase casts to it to inject.
 */
package com.calteto.core.ui.carmode;

public interface CarModeActivityInjector {
  void injectEntryCarMode(CarModeActivity carModeActivity);
}
