/*
 * Holds the one password recovery call, which chooses an account for a process.
 */
package ru.evtatia.sdk.auth.api.passwordRecovery

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountRequest
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse

/**
 * The sign-in server's password recovery methods.
 */
interface PasswordRecoveryRepository {
    /**
     * Takes the process id and a request naming the uid. The answer, wrapped in Result, carries
     * the next PasswordRecoveryProcess.
     */
    suspend fun chooseAccount(
        passwordRecoveryAccountSelectProcessId: String,
        request: PasswordRecoveryChooseAccountRequest
    ): Result<PasswordRecoveryChooseAccountResponse>
}
