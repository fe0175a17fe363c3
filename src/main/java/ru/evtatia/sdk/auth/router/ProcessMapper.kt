package ru.evtatia.sdk.auth.router

import java.time.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.auth.api.model.PasswordRecoveryProcess

/**
 * A process as the sign-in's screens take it: its type, id and expiry time.
 */
data class Process(val type: ProcessType, val id: String, val expireAt: OffsetDateTime)

/**
 * Turns the processes the server answers with into the processes the screens take.
 */
class ProcessMapper {
    /**
     * Each overload sets the type from the argument's class; id and expiry pass unchanged.
     * Migration has no overload; its Process is built from the effect's fields.
     */
    fun map(process: LoginProcess) = Process(ProcessType.LOGIN, process.id, process.expireAt)

    fun map(process: EnrollmentProcess) = Process(ProcessType.ENROLLMENT, process.id, process.expireAt)

    fun map(process: PasswordRecoveryProcess) = Process(ProcessType.PASSWORD_RECOVERY, process.id, process.expireAt)
}
