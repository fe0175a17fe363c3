package ru.evtatia.sdk.auth.api.model

import java.io.Serializable

/**
 * An account the user may sign in with; services are the names of the services it is used in.
 */
data class Account(
    val uid: String,
    val title: String,
    val logoUrl: String?,
    val services: List<String>,
    val migrationRequired: Boolean?
) : Serializable
