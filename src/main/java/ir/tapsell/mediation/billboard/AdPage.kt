package ir.tapsell.mediation.billboard

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import cache.ComponentCache
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.ads.br
import com.google.android.gms.internal.measurement.K1_2
import common.BrHolder
import common.TriggerRegistrarFactory
import app.storage.ServiceLocator
import ir.tapsell.core.CoreComponentImpl
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import app.device.PlatformHelper2
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime
import singletons.CacheHolder
import java.util.Objects

/**
 * Equality and hashCode use only adId and tag, so pages sharing that pair collapse in sets and
 * maps even if position or times differ.
 */
class AdPage(
    val tag: String,
    val adId: String,
    val viewables: List<BillboardElement>,
    val position: Int,
    val startTime: TriggerTime,
    val config: PauseLayout?,
    val completeTime: TriggerTime,
) {

    var completed: Boolean = false
    val timer: TriggerRegistrar
    val adRepository: Y7_2
    val sharedTracker: ComponentCache
    val loader: br

    init {
        // Construction throws TapsellException when no billboard component is registered.
        val component = ServiceLocator.getComponent(BillboardComponent::class.java)
            ?: throw TapsellException("Unable to find billboard component in ad page")
        timer = TriggerRegistrarFactory.create()
        adRepository = (component as BillboardComponentImpl).getStateNotifier()
        sharedTracker = obtainCache()
        // The first page creates the loader in BrHolder; every later page reuses that same
        // instance.
        if (BrHolder.instance == null) {
            val context: Context = (K1_2.c as CoreComponentImpl).context()
            BrHolder.instance = br(context, obtainCache())
        }
        loader = BrHolder.instance!!
    }

    // Creates the shared cache on first use
    private fun obtainCache(): ComponentCache {
        // Every page, and the loader built above, shares the one instance kept in CacheHolder.
        if (CacheHolder.instance == null) {
            val context: Context = (K1_2.c as CoreComponentImpl).context()
            CacheHolder.instance = ComponentCache(context, 17, TriggerRegistrarFactory.create())
        }
        return CacheHolder.instance!!
    }

    fun attachToLayout(layout: ConstraintLayout) {
        val platformHelper = PlatformHelper2.instance
        // A page with null config registers no triggers. Each appear and dismiss time gets its own
        // trigger under this page's adId.
        config?.run {
            appearTime.forEach {
                timer.registerTrigger(it, adId, platformHelper, com.applovin.impl.H0_2(this@AdPage, 23, this, layout))
            }
            dismissTime.forEach {
                timer.registerTrigger(it, adId, platformHelper, io.sentry.android.core.O_2(this@AdPage, 21, this))
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val flag = if (other is AdPage) {
            adId == other.adId && tag == other.tag
        } else {
            false
        }
        return flag
    }

    override fun hashCode(): Int = Objects.hash(adId, tag)

}
