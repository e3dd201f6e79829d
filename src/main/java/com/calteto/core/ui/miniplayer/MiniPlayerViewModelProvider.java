package com.calteto.core.ui.miniplayer;

import dagger.internal.Preconditions;

/**
 * Supplies the mini player view model key, failing fast if it is null.
 */
public final class MiniPlayerViewModelProvider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(MiniPlayerViewModelKey.viewModelClassName());
  }
}
