package ru.evtatia.sdk.auth

/**
 * What the sign-in gathers for its host while it runs.
 */
class ResultData {
    /**
     * Null until a step sets it.
     */
    var oauthLinkStatus: OauthResult.OauthLinkStatus? = null
}
