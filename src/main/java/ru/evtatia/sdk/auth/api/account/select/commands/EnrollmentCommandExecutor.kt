/*
 * Asks the enrollment repository to continue the suggested-account step and maps the outcome to an
 * ACTION. It calls again after the server's retryAfter wait while the server reports that the
 * request is still being processed.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class EnrollmentCommandExecutor<ACTION>(
    private val enrollmentApiRepository: EnrollmentRepository
) : CommandExecutor<ACTION, EnrollmentCommand<ACTION>> {

    override suspend fun execute(command: EnrollmentCommand<ACTION>): ACTION {
        // Retries while the server reports that the request is still being processed
        (1..5).forEach {
            val response = enrollmentApiRepository.suggestAccount(processId = command.enrollmentProcessId)
            val error = (response.value() as? EnrollmentSuggestAccountContinueErrorResponse)?.error
            if (error is ErrorProcessingRequest && it < 5) {
                delay(error.retryAfter?.toLong() ?: 0)
            } else {
                return command.transform(response)
            }
        }
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
