package ir.tapsell.mediation.billboard

import adtypes.AdEventListener2
import app.core.ContextHolder
import holders.CallbackBundle
import ir.tapsell.mediation.billboard.ad.load.AdRequest
import kotlin.jvm.internal.Ref
import loading.PlacementLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import placements.PlacementCache
import java.util.LinkedList

/** A billboard load's answer: its ads go to the ad store and fill the ids in order; ids left over fail. */
class BillboardLoadAnswerTest {
    @Test
    fun loadedAdsAreStoredAndFillTheIdsInOrderTheRestFailWithNoFill() {
        val heard = mutableListOf<String>()
        val listener = object : h {
            override fun b(requestId: String?, message: String) { heard += "$requestId failed: $message" }
            override fun d(requestId: String?, adId: String) { heard += "$requestId filled: $adId" }
        }
        val pending = Ref.IntRef().apply { element = 3 }
        val loader = PlacementLoader(ContextHolder(), PlacementCache())
        val answer = x1(0, pending, CallbackBundle(LinkedList(listOf("r1", "r2", "r3")), 17, listener), loader, AdRequest.Interstitial("zone"))

        answer(listOf("a1", "a2").map { AdPlacement(it, AdEventListener2.INTERSTITIAL, emptyList(), emptyList(), emptyList()) })

        assertEquals(listOf("r1 filled: a1", "r2 filled: a2", "r3 failed: No fill"), heard)
        assertEquals(listOf("a1", "a2"), loader.placements.placements.keys.toList())
        assertEquals(0, pending.element)
    }
}
