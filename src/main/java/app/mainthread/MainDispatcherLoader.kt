@file:JvmName("MainDispatcherLoader")

package app.mainthread

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

/**
 * Null when building the handler throws, so callers must handle a missing main dispatcher.
 */
@JvmField
val mainDispatcher: MainDispatcher? =
    runCatching { HandlerDispatcher(Looper.getMainLooper().createHandler(true)) }.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

@VisibleForTesting
fun Looper.createHandler(async: Boolean): Handler {
    // Below API 16, or when async is not requested, a plain handler is returned.
    if (!async || Build.VERSION.SDK_INT < 16) return Handler(this)
    // From API 28 the public createAsync factory exists and is looked up reflectively.
    if (Build.VERSION.SDK_INT >= 28) {
        val method = Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
        return method.invoke(null, this) as Handler
    }

    // Older APIs fall back to the hidden three-argument constructor, and to a plain handler if it
    // is absent.
    return try {
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java,
            Handler.Callback::class.java,
            Boolean::class.javaPrimitiveType,
        )
        constructor.newInstance(this, null, true)
    } catch (e: NoSuchMethodException) {
        Handler(this)
    }
}
