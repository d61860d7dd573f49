/*
 * Checks that PurchaseManager asks the store for purchases only when an activity resumes after a
 * long pause. The test grants the billing permissions, installs the store package and routes
 * bindService for its BillingService component to a StoreBillingService instance, which records
 * each package it is queried for. It then drives one activity through a short pause and resume,
 * and a long one, by back-dating the pause time the manager recorded.
 */
package ir.tapsell.sdk

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.pm.PackageInfo
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storeapps.StoreBillingService
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchaseManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun purchasesAreCheckedAtTheStoreOnlyAfterALongPause() {
        shadowOf(app).grantPermissions("com.android.vending.BILLING", "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.farsitel.bazaar" })
        val store = StoreBillingService()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName("com.farsitel.bazaar", "BillingService"), store)
        val manager = PurchaseManager(app)
        assertTrue(PurchaseManager.isBillingAvailable(manager))
        // Runs the work posted to the main looper, such as the service binding's callbacks, before
        // any activity event happens.
        shadowOf(Looper.getMainLooper()).idle()

        val activity = Robolectric.buildActivity(Activity::class.java).setup()
        // A pause followed at once by a resume is a short pause, and the sleep gives any query
        // time to arrive before the empty check.
        activity.pause().resume()
        Thread.sleep(200)
        assertTrue(store.queriedPackages.isEmpty())

        activity.pause()
        @Suppress("UNCHECKED_CAST")
        val paused = PurchaseManager.getLastPausedTimes(manager) as HashMap<String, Long>
        // The map is keyed by the activity's local class name; moving its pause 6 s into the past
        // makes the next resume see a 6 s pause.
        paused[activity.get().localClassName] = Date().time - 6_000
        activity.resume()
        val end = System.currentTimeMillis() + 5_000
        // Polls every 20 ms for up to 5 s, because the query comes in asynchronously after the
        // resume.
        while (store.queriedPackages.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(listOf(app.packageName), store.queriedPackages)
    }
}
