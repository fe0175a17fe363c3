/*
 * Maps an identifier-entry result to a LoginEnter action. Its signature fits the transform of
 * EnterIdentifierCommand<LoginEnter.Action>.
 */
package ru.evtatia.sdk.auth.api.login.impl

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.LoginEnter
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.api.model.toFailure

internal fun transformEnterIdentifier(
    result: Result<LoginEnterIdentifierResponse>
): LoginEnter.Action = when (result) {
    is Result.Success -> when (val value = result.value) {
        is LoginEnterIdentifierSuccessResponse -> {
            LoginEnter.Action.EnterIdentifierSuccess(value.process)
        }
        is LoginEnterIdentifierErrorResponse -> {
            // An error response arrives inside Result.Success, so it is converted with toFailure
            // and reported through the same failure action as a Fail.
            LoginEnter.Action.LoginEnterFailure(
                failure = value.error.toFailure()
            )
        }
    }
    is Result.Fail -> {
        // A Fail already holds the failure, which is passed on unchanged.
        LoginEnter.Action.LoginEnterFailure(
            failure = result.value
        )
    }
}
