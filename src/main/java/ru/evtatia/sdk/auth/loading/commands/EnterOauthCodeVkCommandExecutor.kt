/*
 * Submits a VK OAuth code to the login repository and retries while the server reports a
 * processing error. The outcome passes through the command's transform.
 */
package ru.evtatia.sdk.auth.loading.commands

import kotlinx.coroutines.delay
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.SocialAccountAuthFailure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure

internal class EnterOauthCodeVkCommandExecutor<ACTION>(
    private val loginRepository: LoginRepository
) : CommandExecutor<ACTION, EnterOauthCodeVkCommand<ACTION>> {

    override suspend fun execute(
        command: EnterOauthCodeVkCommand<ACTION>
    ): ACTION {
        // A missing code, redirectUrl or uuid ends with SocialAccountAuthFailure before any
        // request is sent. Past this check, the three values are smart-cast to non-null.
        if (command.code == null || command.redirectUrl == null || command.uuid == null) {
            return command.transform(Result.Fail(SocialAccountAuthFailure))
        }
        var attempt = 1
        while (attempt < 6) {
            val result = loginRepository.enterOauthCode(
                command.processId,
                LoginEnterOauthCodeVkRequest(
                    command.code,
                    command.state,
                    command.redirectUrl,
                    command.uuid
                )
            )
            // This condition has no attempt cap, unlike the identifier executor, so every
            // processing error retries. That allows up to five calls and five waits.
            if ((result.value() as? LoginEnterOauthCodeErrorResponse)?.error is ErrorProcessingRequest
            ) {
                // retryAfter is taken as milliseconds, and null means the retry starts at once.
                delay(
                    ((result.value() as? LoginEnterOauthCodeErrorResponse)?.error as? ErrorProcessingRequest)
                        ?.retryAfter?.toLong() ?: 0L
                )
                attempt += 1
            } else {
                return command.transform(result)
            }
        }
        // Reached only after five processing errors in a row. The last error is replaced by
        // TechnicalFailure.
        return command.transform(Result.Fail(TechnicalFailure()))
    }
}
