package app.service

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Single access point for the dispatcher of the app-wide coroutine scope.
 */
object DispatcherAccessor {
    /**
     * Dispatchers.Default is a shared pool sized to the CPU cores, meant for CPU-bound work.
     */
    fun getDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default
}
