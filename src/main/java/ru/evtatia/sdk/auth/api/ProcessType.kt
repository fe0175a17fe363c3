package ru.evtatia.sdk.auth.api

/**
 * The kind of sign-in process a screen belongs to.
 */
enum class ProcessType {
    /**
     * Saved in screen arguments by name, so renaming a constant breaks restoring saved ones.
     */
    LOGIN,
    ENROLLMENT,
    PASSWORD_RECOVERY,
    MIGRATION
}
