package ru.evtatia.sdk.auth.stub

import java.time.Duration
import java.time.OffsetDateTime
import java.util.UUID
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.enrollment.EnrollmentRepository
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse
import ru.evtatia.sdk.auth.api.login.LoginRepository
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountRequest
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnrollmentRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierRequest
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeVkRequest
import ru.evtatia.sdk.auth.api.login.method.LoginResponse
import ru.evtatia.sdk.auth.api.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.ApiError
import ru.evtatia.sdk.auth.api.model.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.auth.api.model.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.passwordRecovery.PasswordRecoveryRepository
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountRequest
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository

/**
 * Stand-in for the sign-in server, which can't be had here. It keeps accounts and processes in
 * memory and answers each call from them: a process that is unknown or expired, or an account the
 * process doesn't offer, is an error (UnknownEntity); a known one moves on to a new process of the
 * next step, which lives for processLifetime.
 */
class InMemorySignInServer(
    private val clock: () -> OffsetDateTime = { OffsetDateTime.now() },
    private val processLifetime: Duration = Duration.ofMinutes(10)
) : LoginRepository, EnrollmentRepository, PasswordRecoveryRepository, ServerTimeRepository {

    /** What the server answers about a process or an account it doesn't know. */
    data class UnknownEntity(val what: String) : ApiError()

    private class Process(val type: ProcessType, val expireAt: OffsetDateTime, val accounts: List<Account>)

    private val processes = mutableMapOf<String, Process>()

    /** Opens a process offering these accounts and gives its id. */
    fun startProcess(type: ProcessType, accounts: List<Account>): String = newProcess(type, accounts)

    fun expireAt(processId: String): OffsetDateTime? = processes[processId]?.expireAt

    private fun newProcess(type: ProcessType, accounts: List<Account>): String {
        val id = UUID.randomUUID().toString()
        processes[id] = Process(type, clock().plus(processLifetime), accounts)
        return id
    }

    /** The next process of a live process with this account, or the error that stops it. */
    private fun next(processId: String, uid: String?, nextType: ProcessType): Pair<String, OffsetDateTime>? {
        val process = processes[processId]?.takeIf { it.expireAt.isAfter(clock()) } ?: return null
        val accounts = if (uid == null) process.accounts else process.accounts.filter { it.uid == uid }.ifEmpty { return null }
        val id = newProcess(nextType, accounts)
        return id to processes.getValue(id).expireAt
    }

    private fun unknown(processId: String, uid: String?) = UnknownEntity(if (uid == null) "process $processId" else "process $processId or account $uid")

    override suspend fun chooseAccount(processId: String, request: LoginChooseAccountRequest): Result<LoginChooseAccountResponse> =
        Result.Success(next(processId, request.uid, ProcessType.LOGIN)
            ?.let { (id, expireAt) -> LoginChooseAccountSuccessResponse(LoginProcess(id, expireAt)) }
            ?: LoginChooseAccountErrorResponse(unknown(processId, request.uid)))

    /** A login's only answer is success: an unknown process or account fails the call itself. */
    override suspend fun login(request: LoginEnrollmentRequest): Result<LoginResponse> =
        next(request.processId, request.uid, ProcessType.LOGIN)
            ?.let { (id, expireAt) -> Result.Success(LoginSuccessResponse(LoginProcess(id, expireAt))) }
            ?: Result.Fail(TechnicalFailure())

    override suspend fun enterIdentifier(processId: String, request: LoginEnterIdentifierRequest): Result<LoginEnterIdentifierResponse> {
        val uid = processes[processId]?.accounts?.firstOrNull { it.title == request.identifier }?.uid ?: request.identifier
        return Result.Success(next(processId, uid, ProcessType.LOGIN)
            ?.let { (id, expireAt) -> LoginEnterIdentifierSuccessResponse(LoginProcess(id, expireAt)) }
            ?: LoginEnterIdentifierErrorResponse(unknown(processId, request.identifier)))
    }

    override suspend fun enterOauthCode(processId: String, request: LoginEnterOauthCodeVkRequest): Result<LoginEnterOauthCodeResponse> =
        Result.Success(next(processId, null, ProcessType.LOGIN)
            ?.let { (id, expireAt) -> LoginEnterOauthCodeSuccessResponse(LoginProcess(id, expireAt)) }
            ?: LoginEnterOauthCodeErrorResponse(unknown(processId, null)))

    override suspend fun suggestAccount(processId: String): Result<EnrollmentSuggestAccountContinueResponse> =
        Result.Success(next(processId, null, ProcessType.ENROLLMENT)
            ?.let { (id, expireAt) -> EnrollmentSuggestAccountContinueSuccessResponse(EnrollmentProcess(id, expireAt)) }
            ?: EnrollmentSuggestAccountContinueErrorResponse(unknown(processId, null)))

    /** The response has no error form: an unknown process or account fails the call itself. */
    override suspend fun chooseAccount(
        passwordRecoveryAccountSelectProcessId: String,
        request: PasswordRecoveryChooseAccountRequest
    ): Result<PasswordRecoveryChooseAccountResponse> =
        next(passwordRecoveryAccountSelectProcessId, request.uid, ProcessType.PASSWORD_RECOVERY)
            ?.let { (id, expireAt) -> Result.Success(PasswordRecoveryChooseAccountResponse(PasswordRecoveryProcess(id, expireAt))) }
            ?: Result.Fail(TechnicalFailure())

    override fun getCurrentDateTime(): OffsetDateTime = clock()
}
