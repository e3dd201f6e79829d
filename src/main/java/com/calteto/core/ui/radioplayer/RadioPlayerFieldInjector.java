/*
 * Assigns the given PlaybackConnection to the mediaSessionConnection field of RadioPlayerActivity,
 * nothing more.
 */
package com.calteto.core.ui.radioplayer;

import app.playback.PlaybackConnection;

public final class RadioPlayerFieldInjector {
  public static void injectField(RadioPlayerActivity radioPlayerActivity, PlaybackConnection field) {
    radioPlayerActivity.mediaSessionConnection = field;
  }
}
