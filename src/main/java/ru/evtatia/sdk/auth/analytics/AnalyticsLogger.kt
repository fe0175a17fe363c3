package ru.evtatia.sdk.auth.analytics

/**
 * Receives the sign-in's analytics events; the host hands it in.
 */
interface AnalyticsLogger {
    fun onNewEvent(event: AnalyticsEvent)
}

/**
 * Sealed: every event is one of the objects declared in this file.
 */
sealed class AnalyticsEvent

object LoginChoiceAccount : AnalyticsEvent()

object RegistrationChoiceAccount : AnalyticsEvent()

object MigrationChoiceAccount : AnalyticsEvent()
