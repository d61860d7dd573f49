package app.request

import ads.core.AppStatusParser
import android.app.Activity
import android.view.Surface
import androidx.camera.core.impl.c0_2
import app.ads.AdEventListener2
import app.collections.BackgroundExecutors
import app.collections.Checks
import app.collections.singletonList2
import app.futures.AsyncFunction2
import app.futures.FailedFuture
import app.futures.Futures2
import app.mediation2.AdRequestManager
import app.storage.RemoteConfig
import app.support3.RandomIds
import app.task.TaskHandle
import app.util.CollectionUtils2
import com.google.android.gms.internal.measurement.s_2
import com.google.common.util.concurrent.ListenableFuture
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.c_2
import ir.tapsell.mediation.d_2
import ir.tapsell.mediation.e_2
import ir.tapsell.mediation.f_2
import ir.tapsell.mediation.m_2
import ir.tapsell.mediation.n_2
import ir.tapsell.mediation.v_2
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

/**
 * The four fields are cast to different types in each method, and kind means something different
 * in each. In apply it is passed to SurfaceEntry; in loadWaterfall it is the number of requests.
 */
class SwitchableTask(val kind: Int, val owner: Any, val request: Any, val target: Any, val handler: Any) :
  AsyncFunction2 {

  override fun apply(t: Any): ListenableFuture<*> {
    val owner = owner as MeasurementStore
    val surface = request as SurfaceSession
    val firstHandle = target as TaskHandle
    val secondHandle = handler as TaskHandle
    val outputSurface = t as Surface
    // If prepare throws c0_2, the error comes back as a failed future and nothing is linked to the
    // surface.
    try {
      surface.prepare()
    } catch (exception: c0_2) {
      return FailedFuture(exception, 1)
    }
    var surfaceStateHolder = SurfaceEntry(outputSurface, kind, owner.dimensions.size, firstHandle, secondHandle)
    // The release listener is registered before the entry is linked to the surface session.
    surfaceStateHolder.releaseState.future.addListener(SessionListener(surface, 1), BackgroundExecutors.background())
    // A surface session accepts only one entry, so a second apply on the same session fails this
    // check.
    Checks.check("Consumer can only be linked once.", surface.surfaceEntry == null)
    surface.surfaceEntry = surfaceStateHolder
    return Futures2.immediateFuture(surfaceStateHolder)
  }

  fun loadWaterfall(waterfall: Waterfall) {
    var ids : Iterable<String>
    val manager = owner as AdRequestManager
    val remoteConfig = request as RemoteConfig
    val currentActivity =  target as Activity
    val promiseHolder = handler as v_2
    val id = remoteConfig.id as String
    // The waterfall is stored under the config id before any sub-request is registered, so it
    // stays stored even if a later step throws.
    manager.waterfalls.put(id, waterfall)
    val requestStateHolder: f_2 = manager.requestStateHolder
    val zoneId: String = remoteConfig.zoneId as String
    val adType: AdEventListener2 = remoteConfig.adType as AdEventListener2
    val waterfallId: String = waterfall.a
    val adNetworkConfigs: Iterable<AdNetworkAdConfig> = waterfall.d
    // There is one network per config, in waterfall order.
    val adNetworks: MutableList<Any?> = ArrayList(CollectionUtils2.sizeOf(adNetworkConfigs))
    for (config in adNetworkConfigs) {
      adNetworks.add(config.a)
    }
    val connectionType: c_2 = manager.networkInfoHelper.currentConnectionType
    val appId: String = AppStatusParser.getAppId(manager.dispatcher)
    // A kind of 1 registers the config id itself. A kind of 2 or more creates that many new ids.
    // Anything below 1 throws.
    when (kind) {
      1 -> {
        requestStateHolder.a.b(
          id, zoneId, adType, waterfallId, adNetworks, connectionType, appId
        )
        ids = singletonList2(id)
      }
      else -> {
        if (kind < 2) {
          throw TapsellException(s_2.m(kind, "Invalid request count was provided: "))
        }
        // For example, a kind of 3 creates three random ids, registers each one, then groups them
        // under the config id.
        val requestIds: MutableList<String> = ArrayList(CollectionUtils2.sizeOf(IntProgression.fromClosedRange(1, kind, 1)))
        val iterator: IntIterator = IntProgression.fromClosedRange(1, kind, 1).iterator()
        while (iterator.hasNext()) {
          iterator.nextInt()
          requestIds.add(RandomIds.randomUuid())
        }
        for (requestId in requestIds) {
          requestStateHolder.a.b(
            requestId, zoneId, adType, waterfallId, adNetworks, connectionType, appId
          )
        }
        val pendingRequests: MutableMap<String, d_2> =
          requestStateHolder.b
        val subRequests: MutableList<e_2> = ArrayList(
          CollectionUtils2.sizeOf(
            requestIds
          )
        )
        val iterator3: Iterator<String> = requestIds.iterator()
        while (iterator3.hasNext()) {
          val subRequestId: String = iterator3.next()
          val waterfallStateHolder: n_2 =
            requestStateHolder.a
          // Every generated id must have state right after registration, or the whole load fails.
          val subRequestState = waterfallStateHolder.b[subRequestId] as m_2?
          if (subRequestState != null) {
            subRequests.add(e_2(subRequestId, subRequestState))
          } else {
            throw InvalidRequestStateError("Could not find a sub request's state.")
          }
        }
        pendingRequests[id] = d_2(subRequests)
        // From here on only the generated ids get promise holders, not the config id.
        ids = requestIds
      }
    }
    // Every id shares the same promise holder.
    val iterator4: Iterator<String> = ids.iterator()
    while (iterator4.hasNext()) {
      manager.promiseHolders.put(iterator4.next(), promiseHolder)
    }
    // The request starts only after all state and promise holders are recorded.
    manager.requestAd(remoteConfig, currentActivity)
  }
}
