/*
 * Checks that a WaterfallRequest decoded without "privacySettings" takes them from the current
 * ConsentSettings and that the unknown "extra" key is dropped. It also checks that serializing
 * with nulls writes back every property, including the filled-in settings and a null extraParams.
 */
package ir.tapsell.mediation.network.model

import consent.ConsentStatus
import ir.tapsell.core.moshi.MoshiFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import privacy.ConsentSettings

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class WaterfallRequestJsonTest {
    private val adapter = MoshiFactory().adapter<WaterfallRequest>(WaterfallRequest::class.java)

    @Test
    fun absentPrivacySettingsTakeTheCurrentConsentAndTheBodyWritesBack() {
        // Set before decoding, because the absent privacy settings are filled from this value.
        ConsentSettings.userConsentStatus = ConsentStatus.CONSENTED
        val request = adapter.fromJson("""{"connectionType":"Wifi","carrier":null,"extra":1}""")!!
        assertEquals(PrivacySettings(ConsentStatus.CONSENTED, false, null), request.privacySettings)
        assertNull(request.extraParams)
        // serializeNulls is needed so that the null carrier, installationSource and extraParams
        // appear in the output instead of being omitted.
        assertEquals(
            """{"connectionType":"Wifi","carrier":null,"privacySettings":{"userConsentStatus":"CONSENTED",""" +
                """"sdkConsentStatus":false,"installationSource":null},"extraParams":null}""",
            adapter.serializeNulls().toJson(request)
        )
    }
}
