package app.service;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The dispatcher of the app-wide coroutine scope.
 */
public final class DefaultDispatcherProvider {
  /**
   * Static form for Java callers; the Kotlin object decides which dispatcher is used.
   */
  public static CoroutineDispatcher provideDefaultDispatcher() {
    return DispatcherAccessor.INSTANCE.getDefaultDispatcher();
  }
}
