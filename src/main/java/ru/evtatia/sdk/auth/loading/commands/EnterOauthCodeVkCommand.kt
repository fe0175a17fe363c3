/*
 * Holds a VK OAuth code submission for one login process, plus the transform that turns the
 * repository result into an ACTION.
 */
package ru.evtatia.sdk.auth.loading.commands

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.march.Command

internal class EnterOauthCodeVkCommand<ACTION>(
    val processId: String,
    val code: String?,
    val state: String,
    val redirectUrl: String?,
    val uuid: String?,
    override val transform: (Result<LoginEnterOauthCodeResponse>) -> ACTION
) : Command<Result<LoginEnterOauthCodeResponse>, ACTION>
