/*
 * Holds the one enrollment call: suggestAccount takes a process id and returns its response
 * wrapped in Result.
 */
package ru.evtatia.sdk.auth.api.enrollment

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueResponse

/**
 * The sign-in server's enrollment methods.
 */
interface EnrollmentRepository {
    suspend fun suggestAccount(processId: String): Result<EnrollmentSuggestAccountContinueResponse>
}
