/*
 * Hands AlarmClockActivity its Gson instance by assigning its gson field.
 */
package com.calteto.core.ui.alarmclock;

import com.google.gson.Gson;

public final class AlarmClockFieldInjector {
  public static void injectField(AlarmClockActivity activity,
      Gson field) {
    activity.gson = field;
  }
}
