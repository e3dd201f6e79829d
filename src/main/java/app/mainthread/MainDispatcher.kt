package app.mainthread

import app.coroutines.BaseMainDispatcher
import app.coroutines.DispatcherSupport

/**
 * Sealed, so every main dispatcher subtype is declared in this module.
 */
sealed class MainDispatcher : BaseMainDispatcher(), DispatcherSupport
