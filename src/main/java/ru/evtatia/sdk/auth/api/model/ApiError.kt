package ru.evtatia.sdk.auth.api.model

/**
 * An error the sign-in server answers with instead of a result.
 */
abstract class ApiError

/**
 * The server is still processing the request: ask again after retryAfter milliseconds.
 */
data class ErrorProcessingRequest(val retryAfter: Int?) : ApiError()

/**
 * Any server error becomes an ApiMethodFailure wrapping the error as it is.
 */
fun ApiError.toFailure(): Failure = ApiMethodFailure(this)
