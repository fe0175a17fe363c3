/*
 * Gson reads a JSON object's "url" key into this class's non-null url property.
 */
package ru.evtatia.sdk.kassa.payments.api.model.confirmationdata

import com.google.gson.annotations.SerializedName

internal data class SbpConfirmationDataResponse(
    @SerializedName("url") val url: String
)
