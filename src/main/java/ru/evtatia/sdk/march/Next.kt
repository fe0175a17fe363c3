package ru.evtatia.sdk.march

/**
 * Builds what a business logic returns for one action: the new state, with a command to run or an
 * effect to hand on when there is one.
 */
object Next {
    /**
     * A business logic returns one of these, and none of them carries both a command and an
     * effect.
     */
    fun <STATE, ACTION, EFFECT> state(state: STATE): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
        Triple(state, null, null)

    fun <STATE, ACTION, EFFECT> effect(state: STATE, effect: EFFECT): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
        Triple(state, null, effect)

    fun <STATE, ACTION, EFFECT> command(state: STATE, command: Command<*, ACTION>): Triple<STATE, Command<*, ACTION>?, EFFECT?> =
        Triple(state, command, null)
}
