/*
 * Registers one request with MediationRequestManager, sets the states of its two waterfall entries
 * by hand and checks the result createResult builds from them: the summed latency, the errors
 * taken from failed entries and one fill status for each entry.
 */
package ir.tapsell.mediation

import adtypes.AdEventListener2
import app.support3.Duration
import ir.tapsell.mediation.adnetwork.AdNetwork
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediationRequestManagerTest {
    @Test
    fun anUnfilledWaterfallSumsLatenciesAndKeepsEachActiveNetworksFailure() {
        // activeNetworks is a shared collection; both networks are marked active so their entries
        // count in the result.
        AdNetworkDescriptors.activeNetworks.addAll(listOf(AdNetwork.Name.Admob, AdNetwork.Name.Legacy))
        val manager = MediationRequestManager()
        manager.registerRequest("r1", "z1", AdEventListener2.REWARDED, "w1",
            arrayListOf(AdNetwork.Name.Admob, AdNetwork.Name.Legacy), ConnectionType.Wifi, "c1")
        // registerRequest creates the waterfall under the request id, with one entry per network
        // in the order given.
        val waterfall = manager.waterfalls.getValue("r1")
        waterfall.entries[0].state = FailedState("no fill", Duration(120, TimeUnit.MILLISECONDS), emptyList())
        waterfall.entries[1].state = FilledState(Duration(80, TimeUnit.MILLISECONDS), emptyList())
        val result = manager.createResult("r1", manager.requestInfos.getValue("r1"), waterfall)
        assertFalse(result.filled)
        // The latency is the sum over the entries: 120 ms + 80 ms = 200 ms.
        assertEquals(200L, result.responseLatency.toMillis())
        // Only the failed entry contributes an error, keyed by its network with the FailedState
        // message.
        assertEquals(mapOf(AdNetwork.Name.Admob to "no fill"), result.adNetworkErrors)
        assertEquals(listOf(FillStatus.FAILED, FillStatus.FILLED), result.waterfallResult.map { it.status })
    }
}
