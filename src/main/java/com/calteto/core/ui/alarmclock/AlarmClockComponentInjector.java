package com.calteto.core.ui.alarmclock;

import com.google.gson.Gson;

public final class AlarmClockComponentInjector {
  /**
   * Sets the activity's gson field from the given holder; no null check.
   */
  public static void injectComponentManager(AlarmClockActivity prmcompManager,
                                            Gson prmcompHolder) {
    prmcompManager.gson = prmcompHolder;
  }
}
