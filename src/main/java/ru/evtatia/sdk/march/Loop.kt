package ru.evtatia.sdk.march

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Runs a screen's logic: each action goes through the business logic, whose new state is shown and
 * whose effect is handed on; its command runs on the scope, and the action it ends in goes round
 * again.
 */
class Loop<STATE, ACTION, EFFECT>(
    initialState: STATE,
    private val businessLogic: (STATE, ACTION) -> Triple<STATE, Command<*, ACTION>?, EFFECT?>,
    private val commandProcessor: suspend (Command<*, ACTION>) -> ACTION,
    private val scope: CoroutineScope,
    private val showState: (STATE) -> Unit,
    private val showEffect: (EFFECT) -> Unit
) {
    var state: STATE = initialState
        private set

    fun dispatch(action: ACTION) {
        val (newState, command, effect) = businessLogic(state, action)
        // Stored before showing, so a dispatch from showState or showEffect starts from the new
        // state.
        state = newState
        showState(newState)
        effect?.let(showEffect)
        // The resulting action is dispatched from the coroutine, so showState runs wherever the
        // scope's dispatcher puts it.
        command?.let { scope.launch { dispatch(commandProcessor(it)) } }
    }
}
