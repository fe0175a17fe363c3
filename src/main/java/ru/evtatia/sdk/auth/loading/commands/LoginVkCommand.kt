/*
 * Carries no input beyond a transform from a LoginResponse result to an ACTION.
 */
package ru.evtatia.sdk.auth.loading.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.method.LoginResponse
import ru.evtatia.sdk.march.Command

internal class LoginVkCommand<ACTION>(
    override val transform: (Result<LoginResponse>) -> ACTION
) : Command<Result<LoginResponse>, ACTION>
