/*
 * Carries the uid and process id for logging in through enrollment, plus the mapping of the login
 * result to an ACTION.
 */
package ru.evtatia.sdk.auth.api.account.select.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.method.LoginResponse
import ru.evtatia.sdk.march.Command

internal class EnrollmentLoginCommand<ACTION>(
    val uid: String,
    val processId: String,
    override val transform: (Result<LoginResponse>) -> ACTION
) : Command<Result<LoginResponse>, ACTION>
