/*
 * Runs the commands returned by the business logic. Each command is matched by its concrete class
 * and handed to the executor for that class. The call suspends until that executor finishes, then
 * returns the action it produced, which then goes back into the reducer as the next action. One
 * executor is injected for each of the four command kinds that the business logic builds.
 */
package ru.evtatia.sdk.auth.api.account.select.impl

import ru.evtatia.sdk.auth.api.account.select.SelectAccount
import ru.evtatia.sdk.auth.api.account.select.commands.ChooseAccountCommand
import ru.evtatia.sdk.auth.api.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentCommand
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentLoginCommand
import ru.evtatia.sdk.auth.api.account.select.commands.PasswordRecoveryChooseAccountCommand
import ru.evtatia.sdk.march.Command

internal class SelectAccountCommandProcessor(
    private val chooseAccountCommandExecutor: CommandExecutor<SelectAccount.Action,
        ChooseAccountCommand<SelectAccount.Action>>,
    private val enrollmentCommandExecutor: CommandExecutor<SelectAccount.Action,
        EnrollmentCommand<SelectAccount.Action>>,
    private val enrollmentLoginCommandExecutor: CommandExecutor<SelectAccount.Action,
        EnrollmentLoginCommand<SelectAccount.Action>>,
    private val passwordRecoveryChooseAccountCommandExecutor:
        CommandExecutor<SelectAccount.Action, PasswordRecoveryChooseAccountCommand<SelectAccount.Action>>

) : SelectAccount.CommandProcessor {
    override suspend fun invoke(command: Command<*, SelectAccount.Action>): SelectAccount.Action {
        // Generic type arguments are erased at runtime, so each is-check only tests the class, and
        // the cast to the SelectAccount.Action form is unchecked. It holds only because every
        // command is built with a transform that returns SelectAccount.Action.
        @Suppress("UNCHECKED_CAST")
        return when (command) {
            is ChooseAccountCommand<*> -> {
                chooseAccountCommandExecutor.execute(command as ChooseAccountCommand<SelectAccount.Action>)
            }
            is EnrollmentCommand<*> -> {
                enrollmentCommandExecutor.execute(command as EnrollmentCommand<SelectAccount.Action>)
            }
            is EnrollmentLoginCommand<*> -> {
                enrollmentLoginCommandExecutor.execute(command as EnrollmentLoginCommand<SelectAccount.Action>)
            }
            is PasswordRecoveryChooseAccountCommand<*> -> {
                // A command of any other class reaches error() and throws IllegalStateException.
                // Each new command type therefore needs its own executor and its own branch here.
                passwordRecoveryChooseAccountCommandExecutor.execute(command as PasswordRecoveryChooseAccountCommand<SelectAccount.Action>)
            }
            else -> error("can't execute command $command")
        }
    }
}
