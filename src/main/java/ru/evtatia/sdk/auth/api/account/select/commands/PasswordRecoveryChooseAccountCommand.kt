/*
 * Carries the uid of the account picked during password recovery and its process id, plus the
 * mapping of the result to an ACTION.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.march.Command

internal class PasswordRecoveryChooseAccountCommand<ACTION>(
    val uid: String,
    val processId: String,
    override val transform: (Result<PasswordRecoveryChooseAccountResponse>) -> ACTION
) : Command<Result<PasswordRecoveryChooseAccountResponse>, ACTION>
