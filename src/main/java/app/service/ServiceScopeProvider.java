package app.service;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * The dispatcher of the app-wide coroutine scope.
 */
public final class ServiceScopeProvider {
  public static CoroutineDispatcher provideScope() {
    return ServiceAccessor.INSTANCE.getService();
  }
}
