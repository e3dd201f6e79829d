package com.calteto.core.ui.miniplayer;

import providers.Provider;
import checks.Preconditions;

/**
 * Supplies the mini player view model key, failing fast if it is null.
 */
public final class MiniPlayerViewModelProvider implements Provider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(MiniPlayerViewModelKey.viewModelClassName());
  }
}
