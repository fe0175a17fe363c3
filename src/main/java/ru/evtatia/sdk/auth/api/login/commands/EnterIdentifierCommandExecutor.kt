/*
 * Sends an identifier to the login repository and retries while the server answers with a
 * processing error. The final result goes to the command's transform.
 */
package ru.evtatia.sdk.auth.api.login.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class EnterIdentifierCommandExecutor<ACTION>(
    private val loginRepository: LoginRepository
) : CommandExecutor<ACTION, EnterIdentifierCommand<ACTION>> {

    override suspend fun execute(command: EnterIdentifierCommand<ACTION>): ACTION {
        var attempt = 1
        while (attempt < 6) {
            val result = loginRepository.enterIdentifier(
                command.processId,
                LoginEnterIdentifierRequest(command.value)
            )
            // A processing error on attempts 1 to 4 waits and then retries. On attempt 5 this
            // condition fails, so that error reaches transform unchanged. This makes at most five
            // calls with four waits.
            if ((result.value() as? LoginEnterIdentifierErrorResponse)?.error is ErrorProcessingRequest &&
                attempt < 5
            ) {
                // delay takes milliseconds, so retryAfter is used as a millisecond count. A
                // missing retryAfter gives 0, so the next attempt starts at once.
                delay(
                    ((result.value() as? LoginEnterIdentifierErrorResponse)?.error as? ErrorProcessingRequest)
                        ?.retryAfter?.toLong() ?: 0L
                )
                attempt += 1
            } else {
                return command.transform(result)
            }
        }
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
