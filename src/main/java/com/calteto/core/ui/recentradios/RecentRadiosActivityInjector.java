package com.calteto.core.ui.recentradios;

/**
 * Implemented by the activity component to fill the members of RecentRadiosActivity.
 */
public interface RecentRadiosActivityInjector {
  /**
   * The cast in inject() depends on the activity component implementing this.
   */
  void injectEntryRecentRadios(RecentRadiosActivity entryPoint);
}
