/*
 * Picks one of three string resources by the kind of failure and reads it from the given context.
 */
package ru.evtatia.sdk.auth.utils

import android.content.Context
import ru.evtatia.sdk.auth.R
import ru.evtatia.sdk.auth.api.model.ApiMethodFailure
import ru.evtatia.sdk.auth.api.model.Failure
import ru.evtatia.sdk.auth.api.model.SocialAccountAuthFailure

/**
 * The message a failure is shown with.
 */
class ResourceMapper(private val context: Context) {
    /**
     * Any failure other than ApiMethodFailure and SocialAccountAuthFailure, TechnicalFailure
     * included, gets the technical message.
     */
    fun map(failure: Failure): CharSequence = context.getText(
        when (failure) {
            is ApiMethodFailure -> R.string.auth_failure_server
            // Matched by equality, not by type, because SocialAccountAuthFailure is an object.
            SocialAccountAuthFailure -> R.string.auth_failure_social_account
            else -> R.string.auth_failure_technical
        }
    )
}
