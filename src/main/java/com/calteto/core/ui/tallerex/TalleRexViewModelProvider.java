package com.calteto.core.ui.tallerex;

import dagger.internal.Preconditions;

/**
 * Supplies the podcast details view model key, failing fast if it is null.
 */
public final class TalleRexViewModelProvider {
  public static String viewModelClassName() {
    return Preconditions.checkNotNullFromProvides(TalleRexViewModelKey.viewModelClassName());
  }
}
