/*
 * Tests the select-account business logic together with its command processor. Each action goes
 * through a loop that runs the requested commands against a ScriptedServer until the logic asks
 * for no more. The tests expect each process type to call its own server method and show its
 * matching step. An expiry at or before server time should show the expire dialog without a call.
 * Processing errors should be retried up to the fifth call, failures should come back as
 * ShowFailure, and screen analytics should follow the process type.
 */
package ru.evtatia.sdk.auth.api.account.select

import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evtatia.sdk.auth.OauthResult
import ru.evtatia.sdk.auth.ResultData
import ru.evtatia.sdk.auth.analytics.AnalyticsEvent
import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.analytics.LoginChoiceAccount
import ru.evtatia.sdk.auth.analytics.MigrationChoiceAccount
import ru.evtatia.sdk.auth.analytics.RegistrationChoiceAccount
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.select.SelectAccount.Action
import ru.evtatia.sdk.auth.api.account.select.SelectAccount.Effect
import ru.evtatia.sdk.auth.api.account.select.commands.ChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentLoginCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.PasswordRecoveryChooseAccountCommandExecutor
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountAnalyticsLogger
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountBusinessLogic
import ru.evtatia.sdk.auth.api.account.select.impl.SelectAccountCommandProcessor
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.api.model.ApiMethodFailure
import ru.evtatia.sdk.auth.api.model.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.auth.api.model.PasswordRecoveryProcess
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse

class SelectAccountLogicTest {

    /**
     * Every run starts from this one state, and the tests vary the expiry in the actions rather
     * than here.
     */
    private val state = SelectAccount.State.Content(ProcessType.LOGIN, "p1", NOW.plusMinutes(5), emptyList())
    private val loginProcess = LoginProcess("login-2", NOW.plusMinutes(10))
    /**
     * Collects the events of every run within one test, in order.
     */
    private val events = mutableListOf<AnalyticsEvent>()
    /**
     * The enrollment login executor writes its link status here, and the first test reads it back.
     */
    private val resultData = ResultData()

    /** Feeds the action to the business logic, runs each command it asks for, and gives the effect. */
    private suspend fun run(server: ScriptedServer, action: Action): Effect? {
        val logic = SelectAccountBusinessLogic(server, SelectAccountAnalyticsLogger(object : AnalyticsLogger {
            override fun onNewEvent(event: AnalyticsEvent) {
                events += event
            }
        }))
        val processor = SelectAccountCommandProcessor(
            ChooseAccountCommandExecutor(server),
            EnrollmentCommandExecutor(server),
            EnrollmentLoginCommandExecutor(server, resultData),
            PasswordRecoveryChooseAccountCommandExecutor(server)
        )
        // The logic returns the next state, a command to run or null, and an effect. The loop
        // feeds each command's result back in as the next action until no command is left.
        var next = logic(state, action)
        while (next.second != null) next = logic(next.first, processor(next.second!!))
        // Every action must hand the state back unchanged, so the effect is the only outcome
        // checked.
        assertEquals(state, next.first)
        return next.third
    }

    /**
     * One second past server time by default, so the process is live; passing NOW makes it
     * expired.
     */
    private fun select(type: ProcessType, expireAt: java.time.OffsetDateTime = NOW.plusSeconds(1)) =
        Action.SelectAccount("u1", type, "p1", expireAt)

    @Test
    fun selectingAnAccountRunsTheCommandOfItsProcessType() = runTest {
        val login = ScriptedServer(Result.Success(LoginChooseAccountSuccessResponse(loginProcess)))
        assertEquals(Effect.ShowLoginStep(loginProcess), run(login, select(ProcessType.LOGIN)))
        assertEquals(listOf("chooseAccount p1 u1"), login.calls)

        val enrollment = ScriptedServer(Result.Success(LoginSuccessResponse(loginProcess)))
        assertEquals(Effect.ShowLoginStep(loginProcess), run(enrollment, select(ProcessType.ENROLLMENT)))
        assertEquals(listOf("login p1 u1"), enrollment.calls)
        // The enrollment login also records on resultData that the account was linked.
        assertEquals(OauthResult.OauthLinkStatus.ACCOUNT_LINKED, resultData.oauthLinkStatus)

        val recoveryProcess = PasswordRecoveryProcess("r2", NOW)
        val recovery = ScriptedServer(Result.Success(PasswordRecoveryChooseAccountResponse(recoveryProcess)))
        assertEquals(Effect.ShowPasswordRecoveryStep(recoveryProcess), run(recovery, select(ProcessType.PASSWORD_RECOVERY)))
        assertEquals(listOf("recoveryChooseAccount p1 u1"), recovery.calls)
    }

    @Test
    fun expiryAndOtherActions() = runTest {
        val server = ScriptedServer(Result.Fail(TechnicalFailure()))
        // An expireAt equal to the server time is already expired.
        assertEquals(Effect.ShowExpireDialog, run(server, select(ProcessType.LOGIN, NOW)))
        // Creating an account is checked for expiry the same way, and neither expired action
        // reaches the server.
        assertEquals(Effect.ShowExpireDialog, run(server, Action.CreateNewAccount(ProcessType.LOGIN, "p1", NOW)))
        assertTrue(server.calls.isEmpty())

        val migrate = Action.MigrateAccount("u1", ProcessType.LOGIN, "p1", NOW.minusDays(1))
        // Migration is expected to show its step even with an expiry a day past, passing the
        // action's fields through unchanged.
        assertEquals(Effect.ShowMigrationStep("u1", ProcessType.LOGIN, "p1", NOW.minusDays(1)), run(server, migrate))
        assertEquals(Effect.ResetProcess, run(server, Action.RestartProcess))
        assertNull(run(server, Action.SendAnalyticsForScreen(ProcessType.PASSWORD_RECOVERY)))

        // With a live expiry the select now reaches the server, whose only scripted answer is a
        // technical failure.
        val failed = run(server, select(ProcessType.LOGIN)) as Effect.ShowFailure
        assertTrue(failed.failure is TechnicalFailure)
        val refused = ScriptedServer(Result.Success(LoginChooseAccountErrorResponse(ErrorProcessingRequest(null))))
        // The single refusal answer repeats on each retry, so the failure is expected only after
        // the tries run out, wrapped as ApiMethodFailure.
        assertEquals(Effect.ShowFailure(ApiMethodFailure(ErrorProcessingRequest(null))), run(refused, select(ProcessType.LOGIN)))

        // MIGRATION is expected to be rejected with IllegalArgumentException when an account is
        // selected.
        val error = runCatching { run(server, select(ProcessType.MIGRATION)) }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }

    @Test
    fun creatingAnAccountRunsEnrollmentWithRetries() = runTest {
        val enrollmentProcess = EnrollmentProcess("e2", NOW)
        val busy = Result.Success(EnrollmentSuggestAccountContinueErrorResponse(ErrorProcessingRequest(1000)))
        // Two busy answers are followed by a success, so the third call ends the retries.
        val server = ScriptedServer(busy, busy, Result.Success(EnrollmentSuggestAccountContinueSuccessResponse(enrollmentProcess)))
        assertEquals(Effect.ShowEnrollmentStep(enrollmentProcess), run(server, Action.CreateNewAccount(ProcessType.LOGIN, "p1", NOW.plusDays(1))))
        assertEquals(3, server.calls.size)

        val alwaysBusy = ScriptedServer(busy)
        assertEquals(Effect.ShowFailure(ApiMethodFailure(ErrorProcessingRequest(1000))), run(alwaysBusy, Action.CreateNewAccount(ProcessType.ENROLLMENT, "p1", NOW.plusDays(1))))
        // With the busy answer repeating, the fifth call is the last try and its error becomes the
        // failure.
        assertEquals(5, alwaysBusy.calls.size)
    }

    @Test
    fun chooseAccountRetriesAProcessingErrorUpToTheFifthCall() = runTest {
        val busy = Result.Success(LoginChooseAccountErrorResponse(ErrorProcessingRequest(null)))
        val server = ScriptedServer(busy, busy, busy, busy, Result.Success(LoginChooseAccountSuccessResponse(loginProcess)))
        assertEquals(Effect.ShowLoginStep(loginProcess), run(server, select(ProcessType.LOGIN)))
        assertEquals(5, server.calls.size)
    }

    @Test
    fun analyticsFollowTheProcessTypeOfTheShownScreen() = runTest {
        val server = ScriptedServer(Result.Fail(TechnicalFailure()))
        // There are at least four process types but only three expected events, so one type sends
        // no screen event; the rest are expected in values() order.
        for (type in ProcessType.values()) run(server, Action.SendAnalyticsForScreen(type))
        assertEquals(listOf(LoginChoiceAccount, RegistrationChoiceAccount, MigrationChoiceAccount), events)
    }
}
