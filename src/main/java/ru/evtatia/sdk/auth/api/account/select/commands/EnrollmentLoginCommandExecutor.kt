/*
 * Logs in with the enrollment uid and process id, records the account as linked in the shared
 * ResultData, then maps the login result to an ACTION.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginEnrollmentRequest

internal class EnrollmentLoginCommandExecutor<ACTION>(
    private val loginRepository: LoginRepository,
    private val resultData: ResultData
) : CommandExecutor<ACTION, EnrollmentLoginCommand<ACTION>> {

    override suspend fun execute(command: EnrollmentLoginCommand<ACTION>): ACTION {
        val response = loginRepository.login(
            request = LoginEnrollmentRequest(
                processId = command.processId,
                uid = command.uid
            )
        )
        // The linked status is written after the call returns, whether the response succeeded or
        // failed.
        resultData.oauthLinkStatus = OauthResult.OauthLinkStatus.ACCOUNT_LINKED
        return command.transform(response)
    }
}
