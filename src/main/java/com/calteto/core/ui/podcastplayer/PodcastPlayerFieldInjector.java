/*
 * Assigns the given PlaybackConnection to the activity's mediaSessionConnection field, which must
 * be visible within this package.
 */
package com.calteto.core.ui.podcastplayer;

import app.playback.PlaybackConnection;

public final class PodcastPlayerFieldInjector {
  public static void injectField(PodcastPlayerActivity podcastPlayerActivity,
      PlaybackConnection field) {
    podcastPlayerActivity.mediaSessionConnection = field;
  }
}
