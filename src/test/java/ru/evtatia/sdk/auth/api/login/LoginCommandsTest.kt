/*
 * Checks that the login-enter commands turn scripted server answers into actions or results, and
 * that retries and input checks behave as expected. Each test gives a ScriptedServer one answer
 * and runs an executor against it, wrapped in LoginEnterCommandProcessor for the identifier step.
 * It then reads the server's calls list to see how many requests were made and with which
 * arguments. runTest's virtual clock lets the waits between retries be measured through
 * currentTime without real delays.
 */
package ru.evtatia.sdk.auth.api.login

import kotlinx.coroutines.test.currentTime
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.select.NOW
import ru.evtatia.sdk.auth.api.account.select.ScriptedServer
import ru.evtatia.sdk.auth.api.login.commands.EnterIdentifierCommand
import ru.evtatia.sdk.auth.api.login.commands.EnterIdentifierCommandExecutor
import ru.evtatia.sdk.auth.api.login.impl.LoginEnterCommandProcessor
import ru.evtatia.sdk.auth.api.login.impl.transformEnterIdentifier
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterIdentifierSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginEnterOauthCodeSuccessResponse
import ru.evtatia.sdk.auth.api.model.ApiMethodFailure
import ru.evtatia.sdk.auth.api.model.ErrorProcessingRequest
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.auth.api.model.SocialAccountAuthFailure
import ru.evtatia.sdk.auth.api.model.TechnicalFailure
import ru.evtatia.sdk.auth.loading.commands.EnterOauthCodeVkCommand
import ru.evtatia.sdk.auth.loading.commands.EnterOauthCodeVkCommandExecutor
import ru.evtatia.sdk.auth.loading.commands.LoginVkCommand

class LoginCommandsTest {

    /**
     * Process carried by the success answers, so equality of the returned action also shows the
     * process was passed through unchanged.
     */
    private val process = LoginProcess("login-2", NOW)

    /**
     * Wires processor over executor over the given server and runs one identifier step for process
     * id p1; the server logs it as "enterIdentifier p1 user@mail", with the id before the
     * identifier.
     */
    private suspend fun enter(server: ScriptedServer): LoginEnter.Action =
        LoginEnterCommandProcessor(EnterIdentifierCommandExecutor(server))(
            EnterIdentifierCommand("user@mail", "p1", ::transformEnterIdentifier)
        )

    @Test
    fun enteringAnIdentifierGivesTheNextProcess() = runTest {
        val server = ScriptedServer(Result.Success(LoginEnterIdentifierSuccessResponse(process)))
        assertEquals(LoginEnter.Action.EnterIdentifierSuccess(process), enter(server))
        assertEquals(listOf("enterIdentifier p1 user@mail"), server.calls)
    }

    @Test
    fun enterIdentifierRetriesAfterTheWaitAndReturnsTheFifthAnswer() = runTest {
        // The server returns this processing error on every call. After five calls the last answer
        // comes back wrapped in ApiMethodFailure, and the 800 of virtual time checked below equals
        // four gaps of 200 between five calls.
        val busy = Result.Success(LoginEnterIdentifierErrorResponse(ErrorProcessingRequest(200)))
        val server = ScriptedServer(busy)
        assertEquals(LoginEnter.Action.LoginEnterFailure(ApiMethodFailure(ErrorProcessingRequest(200))), enter(server))
        assertEquals(5, server.calls.size)
        assertEquals(800, currentTime)

        val failure = TechnicalFailure()
        // A Fail from the server comes back as the same failure inside LoginEnterFailure.
        assertEquals(LoginEnter.Action.LoginEnterFailure(failure), enter(ScriptedServer(Result.Fail(failure))))
        val error = runCatching {
            // A command of a kind this processor does not handle makes it throw
            // IllegalStateException instead of producing an action.
            LoginEnterCommandProcessor(EnterIdentifierCommandExecutor(server))(LoginVkCommand<LoginEnter.Action> { LoginEnter.Action.LoginEnterFailure(failure) })
        }.exceptionOrNull()
        assertTrue(error is IllegalStateException)
    }

    /**
     * Builds a VK code command for process p1 with a redirect URL and uuid by default, so each
     * case can null out just one of them; the transform returns the result as it is.
     */
    private fun vk(code: String?, redirectUrl: String? = "https://example.org/cb", uuid: String? = "id") =
        EnterOauthCodeVkCommand<Any>("p1", code, "state", redirectUrl, uuid) { it }

    @Test
    fun vkCodeIsSentOrFailsBeforeAnyCall() = runTest {
        val server = ScriptedServer(Result.Success(LoginEnterOauthCodeSuccessResponse(process)))
        val executor = EnterOauthCodeVkCommandExecutor<Any>(server)
        assertEquals(Result.Success(LoginEnterOauthCodeSuccessResponse(process)), executor.execute(vk("code")))
        assertEquals(listOf("enterOauthCode p1 code"), server.calls)

        // A missing code, redirect URL or uuid each yields SocialAccountAuthFailure, and the call
        // count staying at 1 shows none of these reached the server.
        for (command in listOf(vk(null), vk("code", redirectUrl = null), vk("code", uuid = null))) {
            assertEquals(Result.Fail(SocialAccountAuthFailure), executor.execute(command))
        }
        assertEquals(1, server.calls.size)
    }

    @Test
    fun vkRetriesEveryProcessingErrorThenFailsTechnically() = runTest {
        // Every answer is a processing error, here with no wait value; the executor stops after
        // five calls and reports a TechnicalFailure rather than the server's error.
        val server = ScriptedServer(Result.Success(LoginEnterOauthCodeErrorResponse(ErrorProcessingRequest(null))))
        val result = EnterOauthCodeVkCommandExecutor<Any>(server).execute(vk("code"))
        assertTrue((result as Result.Fail).value is TechnicalFailure)
        assertEquals(5, server.calls.size)
    }
}
