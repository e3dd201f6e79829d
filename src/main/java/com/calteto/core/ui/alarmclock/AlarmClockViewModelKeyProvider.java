package com.calteto.core.ui.alarmclock;

import inject.Provider;

import checks.Preconditions;

/**
 * Supplies the alarm clock view model key, checked to be non-null.
 */
public final class AlarmClockViewModelKeyProvider implements Provider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNull(AlarmClockViewModelNames.getViewModelName());
  }
}
