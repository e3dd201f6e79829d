package com.calteto.core.ui.alarmclock;

import common.ComponentHolder;

public final class AlarmClockComponentInjector {
  /**
   * Sets the activity's gson field from the given holder; no null check.
   */
  public static void injectComponentManager(AlarmClockActivity prmcompManager,
                                            ComponentHolder prmcompHolder) {
    prmcompManager.gson = prmcompHolder;
  }
}
