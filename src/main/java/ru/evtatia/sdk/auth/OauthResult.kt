package ru.evtatia.sdk.auth

/**
 * What the sign-in tells its host about a social account.
 */
object OauthResult {
    /**
     * ACCOUNT_LINKED is the only status; anything else stays null in ResultData.
     */
    enum class OauthLinkStatus {
        ACCOUNT_LINKED
    }
}
