package app.service

import g7.f1_2
import g7.l0_2

/**
 * Single access point for the l0_2 service; callers never reach f1_2 directly.
 */
object ServiceAccessor {
    fun getService(): l0_2 = f1_2.a()
}
