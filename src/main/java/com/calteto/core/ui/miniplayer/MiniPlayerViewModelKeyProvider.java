/*
 * Returns the key named by MiniPlayerViewModelNames and throws NullPointerException when that name
 * is null.
 */
package com.calteto.core.ui.miniplayer;

import dagger.internal.Preconditions;

public final class MiniPlayerViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(MiniPlayerViewModelNames.getViewModelName());
  }
}
