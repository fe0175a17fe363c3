package ru.evtatia.sdk.march

/**
 * A piece of work the business logic asks for; transform turns its result T into the next action.
 */
interface Command<T, ACTION> {
    /**
     * Called with the command's result to give the action the loop dispatches next.
     */
    val transform: (T) -> ACTION
}
