/*
 * Holds an operation's outcome as either a success value or a Failure, and ifSuccessful chains a
 * next step that runs only on success.
 */
package ru.evtatia.sdk.auth.api

import ru.evtatia.sdk.auth.api.model.Failure

sealed class Result<out T : Any> {

    data class Success<T : Any>(
        val value: T
    ) : Result<T>()

    data class Fail(
        val value: Failure
    ) : Result<Nothing>()

    fun <O : Any> ifSuccessful(block: (T) -> Result<O>): Result<O> = when (this) {
        is Success -> block(value)
        is Fail -> Fail(value)
    }

    fun isSuccessful(): Boolean =
        this::class == Success::class

    /**
     * Returns either payload untyped, so callers check isSuccessful before casting.
     */
    fun value(): Any = when (this) {
        is Success -> value
        is Fail -> value
    }
}
