/*
 * Entry point the component is cast to for podcast-player activity injection.
 */
package com.calteto.core.ui.podcastplayer;

public interface PodcastPlayerActivityInjector {
  void injectEntryPodcastPlayer(PodcastPlayerActivity podcastPlayerActivity);
}
