/*
 * Entry point the component is cast to for TalleRex activity injection.
 */
package com.calteto.core.ui.tallerex;

public interface TalleRexActivityInjector {
  void injectEntryTalleRex(TalleRexActivity talleRexActivity);
}
