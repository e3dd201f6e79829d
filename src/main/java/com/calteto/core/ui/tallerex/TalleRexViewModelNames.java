/*
 * Holds the fully qualified class name of the TalleRex view model.
 */
package com.calteto.core.ui.tallerex;

public final class TalleRexViewModelNames {
  public static String getViewModelName() {
    return "com.calteto.core.ui.tallerex.TalleRexActivityViewModel";
  }
}
