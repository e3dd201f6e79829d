/*
 * Assigns the given PlaybackConnection to the activity's mediaSessionConnection field, which must
 * not be private.
 */
package com.calteto.core.ui.miniplayer;

import app.playback.PlaybackConnection;

public final class MiniPlayerFieldInjector {
  public static void injectField(MiniPlayerActivity miniPlayerActivity,
      PlaybackConnection field) {
    miniPlayerActivity.mediaSessionConnection = field;
  }
}
