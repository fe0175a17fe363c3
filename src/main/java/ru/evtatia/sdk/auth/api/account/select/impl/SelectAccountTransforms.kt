/*
 * These functions turn a command's Result into the next screen action. A Result.Fail always
 * becomes ShowFailure, carrying its failure value as it is. A Result.Success is unpacked by
 * response subtype: success responses pass their process object on, and error responses are
 * converted with toFailure. The business logic pairs each function with one command.
 */
package ru.evtatia.sdk.auth.api.account.select.impl

import ru.evtatia.sdk.auth.api.Result
import ru.evtatia.sdk.auth.api.account.select.SelectAccount
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueErrorResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueResponse
import ru.evtatia.sdk.auth.api.enrollment.method.EnrollmentSuggestAccountContinueSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountErrorResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountResponse
import ru.evtatia.sdk.auth.api.login.method.LoginChooseAccountSuccessResponse
import ru.evtatia.sdk.auth.api.login.method.LoginResponse
import ru.evtatia.sdk.auth.api.login.method.LoginSuccessResponse
import ru.evtatia.sdk.auth.api.model.toFailure
import ru.evtatia.sdk.auth.api.passwordRecovery.method.PasswordRecoveryChooseAccountResponse

/**
 * This transform is for ChooseAccountCommand in the LOGIN process. A server error body still
 * arrives as Result.Success, so it must be turned into ShowFailure here rather than being handled
 * as a failure.
 */
internal fun chooseAccountTransform(result: Result<LoginChooseAccountResponse>): SelectAccount.Action = when (result) {
    is Result.Success -> when (result.value) {
        is LoginChooseAccountSuccessResponse -> SelectAccount.Action.SelectAccountSuccess(result.value.process)
        is LoginChooseAccountErrorResponse -> SelectAccount.Action.ShowFailure(result.value.error.toFailure())
    }
    is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
}

/**
 * This transform is for the create-new-account path. A success yields EnrollmentSuccess, which the
 * reducer turns into the enrollment step effect.
 */
internal fun enrollmentTransform(result: Result<EnrollmentSuggestAccountContinueResponse>): SelectAccount.Action = when (result) {
    is Result.Success -> when (result.value) {
        is EnrollmentSuggestAccountContinueSuccessResponse -> SelectAccount.Action.EnrollmentSuccess(result.value.process)
        is EnrollmentSuggestAccountContinueErrorResponse -> SelectAccount.Action.ShowFailure(result.value.error.toFailure())
    }
    is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
}

/**
 * This transform is for an enrollment process that picks an existing account. It yields the same
 * SelectAccountSuccess as the login path, so both lead to the login step.
 */
internal fun loginTransform(result: Result<LoginResponse>): SelectAccount.Action = when (result) {
    is Result.Success -> when (result.value) {
        is LoginSuccessResponse -> SelectAccount.Action.SelectAccountSuccess(result.value.process)
    }
    is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
}

/**
 * Any Result.Success counts as success without checking the response subtype, and its process is
 * passed straight into PasswordRecoverySelectAccountSuccess.
 */
internal fun passwordRecoveryChooseAccountTransform(result: Result<PasswordRecoveryChooseAccountResponse>): SelectAccount.Action = when (result) {
    is Result.Success -> {
        SelectAccount.Action.PasswordRecoverySelectAccountSuccess(result.value.process)
    }
    is Result.Fail -> SelectAccount.Action.ShowFailure(result.value)
}
