/*
 * Checks OneShotServiceConnection's awaitBinder. After onServiceConnected, the first call returns
 * the connected binder and a second call throws IllegalStateException. With no connection, a
 * connection built with 10 returns null.
 */
package io.callavan.sdk

import android.app.Application
import android.content.ComponentName
import android.os.Binder
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OneShotServiceConnectionTest {
    private val name = ComponentName("pkg", "Service")

    @Test
    fun handsOverTheBoundServiceOnce() {
        val connection = OneShotServiceConnection(1000)
        val binder = Binder()
        connection.onServiceConnected(name, binder)

        // The binder handed over is the very one connected, not a copy.
        assertSame(binder, connection.awaitBinder())
        assertThrows(IllegalStateException::class.java) { connection.awaitBinder() }
    }

    @Test
    fun givesNullWhenNoServiceConnectsInTime() {
        assertNull(OneShotServiceConnection(10).awaitBinder())
    }
}
