/*
 * Returns the key named by PodcastPlayerViewModelNames and throws NullPointerException when that
 * name is null.
 */
package com.calteto.core.ui.podcastplayer;

import dagger.internal.Preconditions;

public final class PodcastPlayerViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(PodcastPlayerViewModelNames.getViewModelName());
  }
}
