/*
 * A scripted fake of the sign-in server for tests. One object serves the login, enrollment,
 * password-recovery and server-time repositories. It answers each suspend call with the next
 * result from its list and logs the call as a text of its name and arguments. Tests compare those
 * texts with the calls they expect. The clock always reads NOW, so each expiry check compares
 * against one fixed instant.
 */
package ru.evtatia.sdk.auth.api.account.select

import java.time.OffsetDateTime
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnrollmentRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.login.method.LoginResponse
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountRequest
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository

/**
 * The fixed server time. Tests build their expiry times as offsets from it.
 */
val NOW: OffsetDateTime = OffsetDateTime.parse("2026-01-01T10:00:00Z")

/** Answers each call with the next scripted answer (the last one repeats) and records the calls. */
class ScriptedServer(vararg answers: Result<*>) :
    LoginRepository, EnrollmentRepository, PasswordRecoveryRepository, ServerTimeRepository {
    private val answers = answers.toList()
    val calls = mutableListOf<String>()

    // Answers are kept untyped, so this cast can't be checked: each test must script the result
    // type that the called method returns.
    @Suppress("UNCHECKED_CAST")
    private fun <T : Any> answer(call: String): Result<T> {
        calls += call
        // The call count after recording picks the answer. With three answers, calls one to three
        // get answers 0 to 2, and every later call gets answer 2 again. An empty script throws on
        // the first call.
        return answers[minOf(calls.size, answers.size) - 1] as Result<T>
    }

    override suspend fun chooseAccount(processId: String, request: LoginChooseAccountRequest): Result<LoginChooseAccountResponse> =
        answer("chooseAccount $processId ${request.uid}")

    override suspend fun login(request: LoginEnrollmentRequest): Result<LoginResponse> =
        answer("login ${request.processId} ${request.uid}")

    override suspend fun enterIdentifier(processId: String, request: LoginEnterIdentifierRequest): Result<LoginEnterIdentifierResponse> =
        answer("enterIdentifier $processId ${request.identifier}")

    override suspend fun enterOauthCode(processId: String, request: LoginEnterOauthCodeVkRequest): Result<LoginEnterOauthCodeResponse> =
        answer("enterOauthCode $processId ${request.code}")

    override suspend fun suggestAccount(processId: String): Result<EnrollmentSuggestAccountContinueResponse> =
        answer("suggestAccount $processId")

    // This overload logs under recoveryChooseAccount, so tests can tell it apart from the login
    // chooseAccount.
    override suspend fun chooseAccount(
        passwordRecoveryAccountSelectProcessId: String,
        request: PasswordRecoveryChooseAccountRequest
    ): Result<PasswordRecoveryChooseAccountResponse> =
        answer("recoveryChooseAccount $passwordRecoveryAccountSelectProcessId ${request.uid}")

    override fun getCurrentDateTime(): OffsetDateTime = NOW
}
