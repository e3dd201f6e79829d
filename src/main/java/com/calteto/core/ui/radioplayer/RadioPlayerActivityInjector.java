package com.calteto.core.ui.radioplayer;

/**
 * Implemented by the activity component to fill the members of RadioPlayerActivity.
 */
public interface RadioPlayerActivityInjector {
  /**
   * The cast in inject() depends on the activity component implementing this.
   */
  void injectEntryRadioPlayer(RadioPlayerActivity entryPoint);
}
