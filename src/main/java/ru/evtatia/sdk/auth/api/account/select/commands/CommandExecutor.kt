package ru.evtatia.sdk.auth.api.account.select.commands

/**
 * Runs one kind of command and gives the action its result turns into.
 */
interface CommandExecutor<ACTION, COMMAND> {
    /**
     * Suspends while the command runs and returns the action to dispatch next.
     */
    suspend fun execute(command: COMMAND): ACTION
}
