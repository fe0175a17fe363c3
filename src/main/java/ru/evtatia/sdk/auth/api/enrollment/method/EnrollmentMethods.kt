/*
 * The two outcomes of continuing enrollment with a suggested account: the next EnrollmentProcess,
 * or an ApiError.
 */
package ru.evtatia.sdk.auth.api.enrollment.method

import ru.evtatia.sdk.auth.api.model.ApiError
import ru.evtatia.sdk.auth.api.model.EnrollmentProcess

/**
 * Sealed, so a when over it covers exactly these two cases.
 */
sealed class EnrollmentSuggestAccountContinueResponse

data class EnrollmentSuggestAccountContinueSuccessResponse(val process: EnrollmentProcess) :
    EnrollmentSuggestAccountContinueResponse()

data class EnrollmentSuggestAccountContinueErrorResponse(val error: ApiError) :
    EnrollmentSuggestAccountContinueResponse()
