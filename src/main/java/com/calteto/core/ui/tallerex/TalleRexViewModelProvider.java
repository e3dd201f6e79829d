package com.calteto.core.ui.tallerex;

import providers.Provider;
import checks.Preconditions;

/**
 * Supplies the podcast details view model key, failing fast if it is null.
 */
public final class TalleRexViewModelProvider implements Provider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(TalleRexViewModelKey.viewModelClassName());
  }
}
