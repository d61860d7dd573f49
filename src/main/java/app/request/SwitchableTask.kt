/*
 * Holds two unrelated jobs that reuse the same constructor fields under different casts, so each
 * instance suits only one of them. apply raises the use count of a settable camera surface, wraps
 * the given output Surface in a SurfaceOutputImpl, links it as that surface's consumer, and lowers
 * the count again when the output closes. loadWaterfall stores a waterfall under the request id,
 * registers one or several request states, points every resulting id at the promise holder in
 * manager.pendingRequests, and only then calls requestAd.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.request

import ads.core.AppStatusParser
import android.app.Activity
import android.view.Surface
import androidx.camera.core.impl.DeferrableSurface.SurfaceClosedException
import adtypes.AdEventListener2
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceOutputImpl
import app.mediation2.AdRequestManager
import app.mediation2.MediationAdRequest
import app.support3.RandomIds
import androidx.camera.core.SurfaceOutput.CameraInputInfo
import com.google.common.util.concurrent.ListenableFuture
import ir.tapsell.core.internal.TapsellException
import ir.tapsell.mediation.ConnectionType
import ir.tapsell.mediation.MediationRequestManager
import ir.tapsell.mediation.NetworkList
import ir.tapsell.mediation.PromiseHolder
import ir.tapsell.mediation.RequestStateTracker
import ir.tapsell.mediation.SubRequestState
import ir.tapsell.mediation.Waterfall2
import ir.tapsell.mediation.adnetwork.AdNetwork
import ir.tapsell.mediation.ad.request.state.InvalidRequestStateError
import ir.tapsell.mediation.ad.waterfall.Waterfall
import ir.tapsell.mediation.adnetwork.AdNetworkAdConfig

/**
 * The four fields are cast to different types in each method, and kind means something different
 * in each. In apply it is passed to SurfaceOutputImpl; in loadWaterfall it is the number of requests.
 */
class SwitchableTask(val kind: Int, val owner: Any, val request: Any, val target: Any?, val handler: Any) :
  AsyncFunction<Any, Any> {

  override fun apply(t: Any?): ListenableFuture<Any> {
    // These casts throw ClassCastException when the instance was built with loadWaterfall's field
    // types.
    val owner = owner as SurfaceEdge
    val surface = request as SurfaceEdge.SettableSurface
    val firstHandle = target as CameraInputInfo
    val secondHandle = handler as CameraInputInfo?
    val outputSurface = t as Surface
    // If the use count can't be raised (SurfaceClosedException), the error comes back as a failed future and nothing is linked to the
    // surface.
    try {
      surface.incrementUseCount()
    } catch (exception: SurfaceClosedException) {
      return Futures.immediateFailedFuture(exception)
    }
    var surfaceStateHolder = SurfaceOutputImpl(outputSurface, owner.targets, kind, owner.streamSpec.resolution, firstHandle, secondHandle, owner.sensorToBufferTransform)
    // Releases the use count taken above once the output's close future completes; without this
    // listener the surface would stay counted as in use. The direct executor runs the release on
    // whichever thread completes that future.
    surfaceStateHolder.closeFuture.addListener({ surface.decrementUseCount() }, CameraXExecutors.directExecutor())
    // A surface session accepts only one entry, so a second apply on the same session fails
    // setConsumer's check ("Consumer can only be linked once.").
    surface.setConsumer(surfaceStateHolder)
    // The future is already complete, so the caller's chain continues without waiting.
    return Futures.immediateFuture(surfaceStateHolder)
  }

  fun loadWaterfall(waterfall: Waterfall) {
    var ids : Iterable<String>
    val manager = owner as AdRequestManager
    val remoteConfig = request as MediationAdRequest
    val currentActivity =  target as Activity?
    val promiseHolder = handler as PromiseHolder
    val id = remoteConfig.id
    // Stored before any registration, so the waterfall stays under this id even if a later step
    // throws.
    manager.waterfalls.put(id, waterfall)
    val requestStateHolder: RequestStateTracker = manager.requestStateHolder
    val zoneId: String = remoteConfig.zoneId
    val adType: AdEventListener2 = remoteConfig.adType
    val waterfallId: String = waterfall.id
    val adNetworkConfigs: Iterable<AdNetworkAdConfig> = waterfall.waterfall
    val adNetworks = ArrayList<AdNetwork.Name>()
    for (config in adNetworkConfigs) {
      adNetworks.add(config.adNetwork)
    }
    val connectionType: ConnectionType = manager.networkInfoHelper.getConnectionType()
    val appId: String = AppStatusParser.getAppId(manager.dispatcher)
    // kind is the request count. A count of 1 registers the request under its own id, and 2 or
    // more registers kind fresh ids as sub-requests grouped under the parent id. For example, kind
    // 3 creates three UUIDs and stores a NetworkList of three SubRequestState under id. It then
    // maps the promise holder to the three UUIDs but not to id.
    when (kind) {
      1 -> {
        requestStateHolder.requestStateHolder.registerRequest(
          id, zoneId, adType, waterfallId, adNetworks, connectionType, appId
        )
        ids = listOf(id)
      }
      else -> {
        // A count of 0 or a negative count throws here, before any request state is registered.
        if (kind < 2) {
          throw TapsellException("Invalid request count was provided: $kind")
        }
        val requestIds: MutableList<String> = ArrayList(kind)
        // The counter value is discarded; the loop only repeats kind times.
        val iterator: IntIterator = IntProgression.fromClosedRange(1, kind, 1).iterator()
        while (iterator.hasNext()) {
          iterator.nextInt()
          requestIds.add(RandomIds.randomUuid())
        }
        for (requestId in requestIds) {
          requestStateHolder.requestStateHolder.registerRequest(
            requestId, zoneId, adType, waterfallId, adNetworks, connectionType, appId
          )
        }
        val pendingRequests: MutableMap<String, NetworkList> =
          requestStateHolder.pendingRequests
        val subRequests: ArrayList<SubRequestState> = ArrayList(requestIds.size)
        val iterator3: Iterator<String> = requestIds.iterator()
        while (iterator3.hasNext()) {
          val subRequestId: String = iterator3.next()
          val waterfallStateHolder: MediationRequestManager =
            requestStateHolder.requestStateHolder
          // Reads back the state stored under each new id. A missing entry throws
          // InvalidRequestStateError, and a value that is not a Waterfall2 throws
          // ClassCastException.
          val subRequestState = waterfallStateHolder.waterfalls[subRequestId] as Waterfall2?
          if (subRequestState != null) {
            subRequests.add(SubRequestState(subRequestId, subRequestState))
          } else {
            throw InvalidRequestStateError("Could not find a sub request's state.")
          }
        }
        pendingRequests[id] = NetworkList(subRequests)
        ids = requestIds
      }
    }
    val iterator4: Iterator<String> = ids.iterator()
    while (iterator4.hasNext()) {
      manager.pendingRequests.put(iterator4.next(), promiseHolder)
    }
    // Called last, after the waterfall, the request states and the promise mappings are all in
    // place.
    manager.requestAd(remoteConfig, currentActivity)
  }
}
