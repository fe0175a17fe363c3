/*
 * Requests and responses for the login calls. Each response is sealed, as either a success
 * carrying the next LoginProcess or an error carrying an ApiError; LoginResponse has only a
 * success case.
 */
package ru.evtatia.sdk.auth.api.login.method

import ru.evtatia.sdk.auth.api.model.ApiError
import ru.evtatia.sdk.auth.api.model.LoginProcess

data class LoginChooseAccountRequest(val uid: String)

sealed class LoginChooseAccountResponse

data class LoginChooseAccountSuccessResponse(val process: LoginProcess) : LoginChooseAccountResponse()

data class LoginChooseAccountErrorResponse(val error: ApiError) : LoginChooseAccountResponse()

/**
 * Unlike the other requests, this one carries the process id itself, since LoginRepository.login
 * takes no separate id.
 */
data class LoginEnrollmentRequest(val processId: String, val uid: String)

sealed class LoginResponse

data class LoginSuccessResponse(val process: LoginProcess) : LoginResponse()

data class LoginEnterIdentifierRequest(val identifier: String)

sealed class LoginEnterIdentifierResponse

data class LoginEnterIdentifierSuccessResponse(val process: LoginProcess) : LoginEnterIdentifierResponse()

data class LoginEnterIdentifierErrorResponse(val error: ApiError) : LoginEnterIdentifierResponse()

/**
 * Sent to enterOauthCode together with the process id.
 */
data class LoginEnterOauthCodeVkRequest(
    val code: String,
    val state: String,
    val redirectUrl: String,
    val uuid: String
)

sealed class LoginEnterOauthCodeResponse

data class LoginEnterOauthCodeSuccessResponse(val process: LoginProcess) : LoginEnterOauthCodeResponse()

data class LoginEnterOauthCodeErrorResponse(val error: ApiError) : LoginEnterOauthCodeResponse()
