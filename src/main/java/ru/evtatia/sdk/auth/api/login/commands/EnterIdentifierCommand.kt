/*
 * Carries one identifier-entry request: the entered value, its process id, and the transform that
 * turns the repository result into an ACTION.
 */
package ru.evtatia.sdk.auth.api.login.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.march.Command

internal class EnterIdentifierCommand<ACTION>(
    val value: String,
    val processId: String,
    override val transform: (Result<LoginEnterIdentifierResponse>) -> ACTION
) : Command<Result<LoginEnterIdentifierResponse>, ACTION>
