/*
 * Rate-limits actions per key using the uptime clock. tryAcquire succeeds the first time for a
 * key, then again only once more than the interval has passed since the last success. Refused
 * attempts do not move the window. reset forgets a key, so its next attempt succeeds.
 */
package app.helpers

import android.os.SystemClock
import androidx.collection.ArrayMap
import java.util.concurrent.TimeUnit

class KeyedCooldown<KEY>(
    timeout: Int,
    timeUnit: TimeUnit
) {
    private val intervalMillis = timeUnit.toMillis(timeout.toLong())
    private val timestamps = ArrayMap<KEY, Long>()

    private val currentUptime: Long
        get() = SystemClock.uptimeMillis()

    @Synchronized
    fun reset(key: KEY) {
        timestamps.remove(key)
    }

    @Synchronized
    fun tryAcquire(key: KEY): Boolean {
        val last = timestamps[key]
        val now = currentUptime
        return when {
            last == null -> {
                timestamps[key] = now
                true
            }

            // The test is strict: with a 500 ms interval and a last success at 1000, a call at
            // 1500 fails, while one at 1501 succeeds and restarts the window.
            now - last > intervalMillis -> {
                timestamps[key] = now
                true
            }

            else -> false
        }
    }
}
