/*
 * Implemented by the activity component; AlarmClockActivityBase casts to it to inject.
 */
package com.calteto.core.ui.alarmclock;

public interface AlarmClockActivityInjector {
  void injectEntryAlarmClock(AlarmClockActivity alarmClockActivity);
}
