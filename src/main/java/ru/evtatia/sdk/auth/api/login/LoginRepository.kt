/*
 * Login calls to the sign-in server; each suspends and returns its response wrapped in Result.
 * chooseAccount, enterIdentifier and enterOauthCode act on a process id passed apart from the
 * request, while login carries the id inside its request along with the uid.
 */
package ru.evtatia.sdk.auth.api.login

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnrollmentRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.login.method.LoginResponse

/**
 * The sign-in server's login methods.
 */
interface LoginRepository {
    /**
     * The uid goes in the request. The answer is either the next LoginProcess or an ApiError.
     */
    suspend fun chooseAccount(processId: String, request: LoginChooseAccountRequest): Result<LoginChooseAccountResponse>

    suspend fun login(request: LoginEnrollmentRequest): Result<LoginResponse>

    suspend fun enterIdentifier(processId: String, request: LoginEnterIdentifierRequest): Result<LoginEnterIdentifierResponse>

    suspend fun enterOauthCode(processId: String, request: LoginEnterOauthCodeVkRequest): Result<LoginEnterOauthCodeResponse>
}
