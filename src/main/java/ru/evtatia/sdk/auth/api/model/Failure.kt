package ru.evtatia.sdk.auth.api.model

/**
 * Why a sign-in step could not go on.
 */
abstract class Failure

/**
 * The call itself failed: no answer, or an answer that can't be read.
 */
class TechnicalFailure : Failure()

/**
 * The social network gave no usable authorization.
 */
object SocialAccountAuthFailure : Failure()

/**
 * The server answered with an error.
 */
data class ApiMethodFailure(val error: ApiError) : Failure()
