/*
 * Returns the AlarmClock view model name as a key, and rejects null with NullPointerException.
 */
package com.calteto.core.ui.alarmclock;


import dagger.internal.Preconditions;

public final class AlarmClockViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(AlarmClockViewModelNames.getViewModelName());
  }
}
