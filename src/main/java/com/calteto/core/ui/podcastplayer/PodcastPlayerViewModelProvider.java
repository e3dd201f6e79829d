package com.calteto.core.ui.podcastplayer;

import providers.Provider;
import checks.Preconditions;

/**
 * Supplies the podcast player view model key, failing fast if it is null.
 */
public final class PodcastPlayerViewModelProvider implements Provider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(PodcastPlayerViewModelKey.viewModelClassName());
  }
}
