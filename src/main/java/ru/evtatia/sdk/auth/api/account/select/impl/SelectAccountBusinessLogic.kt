/*
 * Reducer for the account-selection screen. Each state and action pair returns the same state
 * together with at most one command to run or one effect for the screen; every branch shown keeps
 * the state as it is. Selecting or creating an account first checks the action's expiry against
 * server time. Valid requests become commands, and their results come back through the transforms
 * as success or failure actions. Those actions are then turned into step, failure or reset
 * effects. The optional analytics logger sees every action before it is reduced.
 */
package ru.evtatia.sdk.auth.api.account.select.impl

import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.select.SelectAccount
import ru.evtatia.sdk.auth.api.account.select.commands.ChooseAccountCommand
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentCommand
import ru.evtatia.sdk.auth.api.account.select.commands.EnrollmentLoginCommand
import ru.evtatia.sdk.auth.api.account.select.commands.PasswordRecoveryChooseAccountCommand
import ru.evtatia.sdk.auth.api.serverTime.ServerTimeRepository
import ru.evtatia.sdk.march.Command
import ru.evtatia.sdk.march.Next

internal class SelectAccountBusinessLogic(
    private val serverTimeRepository: ServerTimeRepository,
    private val analyticsLogger: SelectAccount.AnalyticsLogger? = null
) : SelectAccount.BusinessLogic {

    override fun invoke(
        state: SelectAccount.State,
        action: SelectAccount.Action
    ): Triple<SelectAccount.State, Command<*, SelectAccount.Action>?, SelectAccount.Effect?> {
        // This call runs before the action is reduced and gets the incoming state, so it sees the
        // state the action arrived in, whatever the reducer returns.
        analyticsLogger?.invoke(state, action)

        return when (state) {
            is SelectAccount.State.Content -> when (action) {
                is SelectAccount.Action.SelectAccount ->
                    if (action.expireAt.isAfter(serverTimeRepository.getCurrentDateTime())) {
                        Next.command(state, selectAccountCommand(action))
                    } else {
                        Next.effect(state, SelectAccount.Effect.ShowExpireDialog)
                    }

                is SelectAccount.Action.CreateNewAccount ->
                    if (action.expireAt.isAfter(serverTimeRepository.getCurrentDateTime())) {
                        // Creating a new account always runs EnrollmentCommand, whatever the
                        // process type. enrollmentTransform maps its result back to
                        // EnrollmentSuccess or ShowFailure.
                        Next.command(
                            state, EnrollmentCommand(
                                action.processId,
                                ::enrollmentTransform
                            )
                        )
                    } else {
                        Next.effect(state, SelectAccount.Effect.ShowExpireDialog)
                    }

                is SelectAccount.Action.SelectAccountSuccess -> {
                    // This and the following success and failure actions are command results fed
                    // back through the transforms. Each becomes a single screen effect with no
                    // further command.
                    Next.effect(
                        state,
                        SelectAccount.Effect.ShowLoginStep(action.loginProcess)
                    )
                }
                is SelectAccount.Action.EnrollmentSuccess -> {
                    Next.effect(
                        state,
                        SelectAccount.Effect.ShowEnrollmentStep(action.enrollmentProcess)
                    )
                }
                is SelectAccount.Action.ShowFailure -> {
                    Next.effect(
                        state, SelectAccount.Effect.ShowFailure(action.failure)
                    )
                }
                is SelectAccount.Action.RestartProcess -> {
                    Next.effect(state, SelectAccount.Effect.ResetProcess)
                }
                is SelectAccount.Action.MigrateAccount -> {
                    Next.effect(
                        state, SelectAccount.Effect.ShowMigrationStep(
                            action.uid, action.processType,
                            action.processId, action.expireAt
                        )
                    )
                }
                is SelectAccount.Action.PasswordRecoverySelectAccountSuccess -> {
                    Next.effect(
                        state, SelectAccount.Effect.ShowPasswordRecoveryStep(
                            action.passwordRecoveryProcess
                        )
                    )
                }
                else -> Next.state(state)
            }
        }
    }

    /**
     * Builds the command for the action's process type. Each command carries the transform that
     * turns its server result into the next action. An ENROLLMENT process that picks an existing
     * account runs a login command, not an enrollment.
     */
    private fun selectAccountCommand(action: SelectAccount.Action.SelectAccount): Command<*, SelectAccount.Action> {
        return when (action.processType) {
            ProcessType.LOGIN -> {
                ChooseAccountCommand(action.uid, action.processId, ::chooseAccountTransform)
            }
            ProcessType.ENROLLMENT -> {
                EnrollmentLoginCommand(action.uid, action.processId, ::loginTransform)
            }
            ProcessType.PASSWORD_RECOVERY -> {
                PasswordRecoveryChooseAccountCommand(
                    action.uid,
                    action.processId,
                    ::passwordRecoveryChooseAccountTransform
                )
            }
            else -> {
                // MIGRATION and every other unlisted type have no command, so a SelectAccount
                // action for them throws here, inside the reducer.
                throw IllegalArgumentException("no command for process ${action.processType}")
            }
        }
    }
}
