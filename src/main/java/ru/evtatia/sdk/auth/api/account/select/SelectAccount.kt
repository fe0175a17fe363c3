/*
 * Declares the select-account step as a state, action and effect contract. BusinessLogic takes the
 * current State and an Action and returns the next State, an optional Command and an optional
 * Effect. CommandProcessor runs such a Command and answers with an Action, the type BusinessLogic
 * takes in turn. Effects are one-off outputs such as navigation or a failure message.
 */
package ru.evtatia.sdk.auth.api.account.select

import java.time.OffsetDateTime
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.model.Account
import ru.evtatia.sdk.auth.api.model.EnrollmentProcess
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.LoginProcess
import ru.evtatia.sdk.auth.api.model.PasswordRecoveryProcess
import ru.evtatia.sdk.march.Command

/**
 * The select-account step: the user picks one of the process's accounts or creates a new one.
 */
interface SelectAccount {

    sealed class State {
        /**
         * The only State subclass. The fragment builds it from its arguments and copies
         * processType, processId and expireAt into each action a row sends.
         */
        data class Content(
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime,
            val accounts: List<Account>
        ) : State()
    }

    sealed class Action {
        /**
         * Both this and MigrateAccount name an account by uid. They differ only in which row
         * callback of the adapter sends them.
         */
        data class SelectAccount(
            val uid: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Action()

        data class CreateNewAccount(
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Action()

        data class MigrateAccount(
            val uid: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Action()

        /**
         * Dispatched once, as the first action, when the fragment's view is created.
         */
        data class SendAnalyticsForScreen(val processType: ProcessType) : Action()
        data class SelectAccountSuccess(val loginProcess: LoginProcess) : Action()
        data class EnrollmentSuccess(val enrollmentProcess: EnrollmentProcess) : Action()
        data class PasswordRecoverySelectAccountSuccess(val passwordRecoveryProcess: PasswordRecoveryProcess) : Action()
        data class ShowFailure(val failure: Failure) : Action()
        /**
         * Dispatched by the OK button of the expire dialog.
         */
        object RestartProcess : Action()
    }

    sealed class Effect {
        data class ShowLoginStep(val loginProcess: LoginProcess) : Effect()
        data class ShowEnrollmentStep(val enrollmentProcess: EnrollmentProcess) : Effect()
        data class ShowPasswordRecoveryStep(val passwordRecoveryProcess: PasswordRecoveryProcess) : Effect()
        /**
         * Carries the same fields as MigrateAccount. The fragment bundles the three process fields
         * into a Process for Router.showMigrationStep.
         */
        data class ShowMigrationStep(
            val uid: String,
            val processType: ProcessType,
            val processId: String,
            val expireAt: OffsetDateTime
        ) : Effect()

        data class ShowFailure(val failure: Failure) : Effect()
        object ShowExpireDialog : Effect()
        object ResetProcess : Effect()
    }

    interface BusinessLogic {
        operator fun invoke(state: State, action: Action): Triple<State, Command<*, Action>?, Effect?>
    }

    interface CommandProcessor {
        suspend operator fun invoke(command: Command<*, Action>): Action
    }

    interface AnalyticsLogger {
        operator fun invoke(state: State, action: Action)
    }
}
