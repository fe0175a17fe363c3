/*
 * Sends an analytics event for the account-selection screen. It does so only when the screen shows
 * content and receives SendAnalyticsForScreen. The process type picks the login, registration or
 * migration choice event, which is passed to the shared logger. Other process types, states and
 * actions log nothing.
 */
package ru.evtatia.sdk.auth.api.account.select.impl

import ru.evtatia.sdk.auth.analytics.AnalyticsLogger
import ru.evtatia.sdk.auth.analytics.LoginChoiceAccount
import ru.evtatia.sdk.auth.analytics.MigrationChoiceAccount
import ru.evtatia.sdk.auth.analytics.RegistrationChoiceAccount
import ru.evtatia.sdk.auth.api.ProcessType
import ru.evtatia.sdk.auth.api.account.select.SelectAccount

internal class SelectAccountAnalyticsLogger(
    private val analyticsLogger: AnalyticsLogger
) : SelectAccount.AnalyticsLogger {
    override fun invoke(state: SelectAccount.State, action: SelectAccount.Action) {
        // Both checks must hold, so the business logic can pass every action here unfiltered and
        // only the screen-analytics request in the content state produces an event.
        if (state is SelectAccount.State.Content &&
            action is SelectAccount.Action.SendAnalyticsForScreen
        ) {
            when (action.processType) {
                ProcessType.LOGIN -> {
                    analyticsLogger.onNewEvent(LoginChoiceAccount)
                }
                ProcessType.ENROLLMENT -> {
                    analyticsLogger.onNewEvent(RegistrationChoiceAccount)
                }
                ProcessType.MIGRATION -> {
                    analyticsLogger.onNewEvent(MigrationChoiceAccount)
                }
                else -> {
                    // nop
                }
            }
        }
    }
}
