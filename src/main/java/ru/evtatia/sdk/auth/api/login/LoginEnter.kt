/*
 * The enter-identifier step's actions, and a CommandProcessor that runs a command and answers with
 * one of them: the next LoginProcess, or a Failure.
 */
package ru.evtatia.sdk.auth.api.login

import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.march.Command

/**
 * The enter-identifier step of the login.
 */
interface LoginEnter {

    sealed class Action {
        data class EnterIdentifierSuccess(val process: LoginProcess) : Action()
        data class LoginEnterFailure(val failure: Failure) : Action()
    }

    interface CommandProcessor {
        suspend operator fun invoke(command: Command<*, Action>): Action
    }
}
