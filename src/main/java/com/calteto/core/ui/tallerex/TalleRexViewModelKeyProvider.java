/*
 * Returns the key from TalleRexViewModelNames and throws NullPointerException when it is null.
 */
package com.calteto.core.ui.tallerex;

import dagger.internal.Preconditions;

public final class TalleRexViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(TalleRexViewModelNames.getViewModelName());
  }
}
