package ru.evtatia.sdk.auth.api.model

import java.time.OffsetDateTime

/**
 * The login process the server moved on to.
 */
data class LoginProcess(val id: String, val expireAt: OffsetDateTime)

/**
 * The enrollment process the server moved on to.
 */
data class EnrollmentProcess(val id: String, val expireAt: OffsetDateTime)

/**
 * The password recovery process the server moved on to.
 */
data class PasswordRecoveryProcess(val id: String, val expireAt: OffsetDateTime)
