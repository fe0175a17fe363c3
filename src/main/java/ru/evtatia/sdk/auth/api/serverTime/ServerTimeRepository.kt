package ru.evtatia.sdk.auth.api.serverTime

import java.time.OffsetDateTime

/**
 * The sign-in server's clock, which process expiry times are compared with.
 */
interface ServerTimeRepository {
    /**
     * Not suspending, so callers get an answer at once.
     */
    fun getCurrentDateTime(): OffsetDateTime
}
