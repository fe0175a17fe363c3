package ru.evtatia.sdk.auth.router

/**
 * Takes the sign-in to its next screen; the host hands it in.
 */
interface Router {
    /**
     * The next step of a login, enrollment or password recovery.
     */
    fun showStep(process: Process)

    /**
     * Takes the account's uid with the process built from ShowMigrationStep's fields.
     */
    fun showMigrationStep(uid: String, process: Process)

    /**
     * The process expired: the sign-in starts over.
     */
    fun resetProcess()
}
