package com.calteto.core.ui.podcastplayer;

import dagger.internal.Preconditions;

/**
 * Supplies the podcast player view model key, failing fast if it is null.
 */
public final class PodcastPlayerViewModelProvider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(PodcastPlayerViewModelKey.viewModelClassName());
  }
}
