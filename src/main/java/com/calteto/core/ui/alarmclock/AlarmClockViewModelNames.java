/*
 * Supplies the fixed class-name string that the key provider returns.
 */
package com.calteto.core.ui.alarmclock;

public final class AlarmClockViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.alarmclock.AlarmClockActivityViewModel";
  }
}
