/*
 * Supplies the filter-result view-model name and throws if the name is null.
 */
package com.calteto.core.ui.filterresult;

import dagger.internal.Preconditions;

public final class FilterResultViewModelKeyProvider {
  public static String getViewModelKey() {
    return Preconditions.checkNotNullFromProvides(FilterResultViewModelNames.getViewModelName());
  }
}
