/*
 * Checks that BillingSetupListener turns the store's setup response code into a BillingResult for
 * its callback: 0 becomes a success, and 3 an error that keeps the code and a fixed message.
 */
package billing

import android.app.Application
import app.clicks.BillingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingSetupListenerTest {
    private val results = ArrayList<BillingResult>()
    private val listener = BillingSetupListener { results.add(it) }

    @Test
    fun reportsTheStoreSetupAnswerToItsCallback() {
        // Code 0 is reported as a success.
        listener.onSetupFinished(0)
        // 3: the store's billing is unavailable; the code is kept in the error.
        listener.onSetupFinished(3)

        assertTrue(results[0].isSuccess)
        assertFalse(results[1].isSuccess)
        assertEquals(3, results[1].responseCode)
        // The message is fixed text and does not include the code.
        assertEquals("Error checking for billing v3 support.", results[1].message)
    }
}
