/*
 * Entry point the component is cast to for mini-player activity injection.
 */
package com.calteto.core.ui.miniplayer;

public interface MiniPlayerActivityInjector {
  void injectEntryMiniPlayer(MiniPlayerActivity miniPlayerActivity);
}
