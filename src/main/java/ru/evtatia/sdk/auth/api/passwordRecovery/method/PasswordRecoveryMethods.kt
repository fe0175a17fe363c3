/*
 * The chosen uid sent for password recovery, and the next process the server answers with.
 */
package ru.evtatia.sdk.auth.api.passwordRecovery.method

import ru.evtatia.sdk.auth.api.model.PasswordRecoveryProcess

data class PasswordRecoveryChooseAccountRequest(val uid: String)

data class PasswordRecoveryChooseAccountResponse(val process: PasswordRecoveryProcess)
