/*
 * Routes LoginEnter commands to their executors. EnterIdentifierCommand is the only type handled.
 */
package ru.evtatia.sdk.auth.api.login.impl

import ru.evtatia.sdk.auth.api.login.LoginEnter
import ru.evtatia.sdk.auth.api.account.select.commands.CommandExecutor
import ru.evtatia.sdk.auth.api.login.commands.EnterIdentifierCommand
import ru.evtatia.sdk.march.Command

internal class LoginEnterCommandProcessor(
    private val enterIdentifierCommandExecutor: CommandExecutor<LoginEnter.Action, EnterIdentifierCommand<LoginEnter.Action>>
) : LoginEnter.CommandProcessor {

    override suspend fun invoke(command: Command<*, LoginEnter.Action>): LoginEnter.Action {
        // Any other command type throws IllegalStateException through error(). Each new command
        // type therefore needs its own branch and executor here.
        return when (command) {
            is EnterIdentifierCommand -> enterIdentifierCommandExecutor.execute(command)
            else -> error("can't execute command $command")
        }
    }
}
