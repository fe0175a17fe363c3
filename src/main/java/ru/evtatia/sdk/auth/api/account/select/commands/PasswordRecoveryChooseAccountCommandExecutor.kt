/*
 * Sends the account chosen during password recovery to the repository in a single call, with no
 * retry, and maps the result to an ACTION.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountRequest

internal class PasswordRecoveryChooseAccountCommandExecutor<ACTION>(
    private val passwordRecoveryRepository: PasswordRecoveryRepository
) : CommandExecutor<ACTION, PasswordRecoveryChooseAccountCommand<ACTION>> {

    override suspend fun execute(command: PasswordRecoveryChooseAccountCommand<ACTION>): ACTION {
        // The command's processId is passed as the account-selection process id for password
        // recovery.
        val response = passwordRecoveryRepository.chooseAccount(
            passwordRecoveryAccountSelectProcessId = command.processId,
            request = PasswordRecoveryChooseAccountRequest(uid = command.uid)
        )
        return command.transform(response)
    }
}
