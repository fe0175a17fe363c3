/*
 * Gson reads the url field into SbpConfirmationDataResponse and ignores the extra type field, so
 * the result equals a response built from the url alone.
 */
package ru.evtatia.sdk.kassa.payments.api.model.confirmationdata

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class SbpConfirmationDataResponseTest {
    @Test
    fun readsTheUrlFromJson() {
        val response = Gson().fromJson("""{"url":"https://qr.example/pay/1","type":"sbp"}""", SbpConfirmationDataResponse::class.java)
        assertEquals(SbpConfirmationDataResponse("https://qr.example/pay/1"), response)
    }
}
