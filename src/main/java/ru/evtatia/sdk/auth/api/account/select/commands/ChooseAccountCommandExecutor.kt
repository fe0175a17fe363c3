/*
 * Sends the chosen account to the login repository and maps the outcome to an ACTION. It calls
 * again while the server answers with a still-processing error. Each attempt builds a fresh
 * request from the command's uid and processId.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class ChooseAccountCommandExecutor<ACTION>(
    private val loginApiRepository: LoginRepository
) : CommandExecutor<ACTION, ChooseAccountCommand<ACTION>> {

    override suspend fun execute(command: ChooseAccountCommand<ACTION>): ACTION {
        // Retries while the server reports that the request is still being processed
        var count = 1
        while (count < 6) {
            val response = loginApiRepository.chooseAccount(
                processId = command.processId,
                request = LoginChooseAccountRequest(uid = command.uid)
            )
            val error = (response.value() as? LoginChooseAccountErrorResponse)?.error
            // Attempts are counted from 1, and only attempts 1 to 4 may retry. At most five calls
            // are made, and the fifth response is returned whatever it holds.
            if (error is ErrorProcessingRequest && count < 5) {
                // retryAfter is taken as milliseconds, and when it is absent the next call follows
                // at once.
                delay(error.retryAfter?.toLong() ?: 0)
                count++
            } else {
                return command.transform(response)
            }
        }
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
