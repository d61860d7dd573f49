/*
 * SessionBridge is one adapter class that plays many unrelated callback roles. Each constructor
 * pairs an integer type with a target object, and every method casts target to the kind its role
 * needs. The roles include feature-list lookups, a consent map, an atomically updated coroutine
 * state, measurement session timing and web-message routing. Calling a method on a bridge built
 * for another role fails with ClassCastException. In the measurement role, checkForeground and
 * onSessionTick both lead into startSession, which clears the pending flag they set.
 */
package app.session

import app.collections.Checks

import app.render.AppMeasurementContext
import app.render.DelayedHandlerTask
import app.render.ConsentType
import app.render.ConsentValue

import app.coroutine.CoroutineState
import app.coroutine.FlowSource
import app.coroutine.Active
import app.coroutine.Cancelled
import app.coroutine.Completed
import app.coroutine.Initial

import app.bridge7.CallbackAdapter

import app.actionbar.ActionBarHost
import app.boundary.BoundaryCasts
import app.concurrent.CompleterHandle
import app.concurrent.PlayerStateListener
import app.config.FlagConfig
import app.datastore.TransformAction
import app.errors.UnexpectedStateException
import app.flow.DataStream
import app.flow.StateCell
import app.futures.ChainedFuture
import app.futures.FutureListener
import app.futures.Futures2
import app.imaging.BitmapListener
import app.menu.MenuItemClickListener
import app.menu.MenuModel
import app.messaging.MessagePort
import app.provider.AppBridge
import app.provider.BridgeProvider
import app.provider.ContextHolder
import app.state.ValueHolder
import app.symbols.Unset
import app.webmessage.MessageHandler
import app.webmessage.MessagePayload

import app.fragment.FragmentManagerState

import app.encoder.EncoderBuffer
import app.encoder.RecordingSession

import app.results.ActivityResultData
import app.results.ResultCallback

import android.app.ActivityManager
import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.webkit.WebView

import androidx.camera.core.impl.A0_2
import androidx.media3.common.util.Assertions

import com.facebook.react.bridge.Promise
import com.faizal.OtpVerify.OtpVerifyModule
import com.google.android.gms.tasks.OnFailureListener

import io.sentry.D1_2
import io.sentry.S_2
import io.sentry.protocol.B_2
import io.sentry.protocol.D_2
import io.sentry.protocol.i_2
import io.sentry.protocol.v_2
import io.sentry.t_2
import io.sentry.transport.q_2

import java.lang.reflect.InvocationHandler
import java.util.ArrayList
import java.util.Collections
import java.util.EnumMap

import kotlin.jvm.functions.Function2

import org.chromium.support_lib_boundary.IsomorphicObjectBoundaryInterface
import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface

class SessionBridge : WebMessageListenerBoundaryInterface, BridgeProvider, PlayerStateListener, FlowSource, ResultCallback, FutureListener, S_2,
    MenuItemClickListener, OnFailureListener, BitmapListener {
  /**
   * Role tag set by each constructor; only toString reads it, building the consent string when it
   * is 8 and falling back to Object.toString otherwise.
   */
  @JvmField
  val type: Int
  /**
   * The object every method casts to its own expected kind; nothing checks that it matches type
   * before the cast.
   */
  @JvmField
  val target: Any
  /**
   * Stores target and type as given, with no check that they belong together.
   */
  constructor(target: Any, type: Int) {
    this.type = type
    this.target = target
  }

  /**
   * The collector is wrapped in a TransformAction with null and 0 before delegation, so the
   * target's flow receives the wrapper, not the raw function.
   */
  override suspend fun collectFlow(function: Function2<Any?, Any?, Any?>): Any? {
    return (this.target as FlowSource).collectFlow(TransformAction(function, null, 0))
  }

  /**
   * Forwards to the target's w, so b and c give identical results for the same event.
   */
  override fun b(event: i_2): v_2 {
    return (this.target as D1_2).w(event)
  }

  override fun c(event: i_2): v_2 {
    return (this.target as D1_2).w(event)
  }

  /**
   * Linear scan that matches c itself or any subtype; an empty list gives false.
   */
  fun hasFeatureOf(c: Class<*>): Boolean {
    for (f in this.target as ArrayList<A0_2>) {
      if (c.isAssignableFrom(f.javaClass)) {
        return true
      }
    }
    return false
  }

  /**
   * Takes the last pending request and routes the result to the fragment whose who it names; with
   * no pending request or no matching fragment, it logs a warning and drops the result.
   */
  override fun deliverActivityResult(value: Any?) {
    val result = value as ActivityResultData
    val state = target as FragmentManagerState
    val pendingResult = state.pendingRequests.pollLast()
    if (pendingResult == null) {
      Log.w("FragmentManager", "No Activities were started for result for $this")
      return
    }
    val pendingFragmentWho = pendingResult.who
    val requestCode = pendingResult.requestCode
    val fragment = state.store.findFragment(pendingFragmentWho)
    if (fragment == null) {
      Log.w("FragmentManager", "Activity result delivered for unknown Fragment $pendingFragmentWho")
      return
    }
    fragment.dispatchResult(requestCode, result.resultCode, result.data)
  }

  /**
   * Unlike hasFeatureOf, this needs an exact class match, so a subclass of c is not returned; the
   * first match in list order wins.
   */
  fun findFeature(c: Class<*>): A0_2? {
    for (f in this.target as ArrayList<A0_2>) {
      val cls = f.javaClass
      if (cls == c) {
        return f
      }
    }
    return null
  }

  /**
   * Forwards to the target's q, unlike b and c, which go to w.
   */
  override fun g(event: i_2): v_2 {
    return (this.target as D1_2).q(event)
  }

  override val data: DataStream
    get() = (this.target as FlowSource).data

  /**
   * Stamps the buffer, submits it, then routes the outcome of its future back to this bridge
   * through a CallbackAdapter run on the session's executor.
   */
  override fun onSuccess(result: Any?) {
    val recordingSession = target as RecordingSession
    val buffer = result as EncoderBuffer
    val timeUs = io.sentry.hints.j_2.n()

    // Terminated is checked before each write, so a buffer submitted or canceled in between is
    // refused rather than altered.
    if (buffer.terminated.get()) throw IllegalStateException("The buffer is submitted or canceled.")
    // Negative timestamps are rejected before any field is written.
    Checks.checkArgument(timeUs >= 0L)
    buffer.timestampUs = timeUs
    if (buffer.terminated.get()) throw IllegalStateException("The buffer is submitted or canceled.")
    buffer.timestampSet = true
    buffer.submit()

    Futures2.addCallback(
      Futures2.wrapFuture(buffer.future),
      CallbackAdapter(this, 22),
      recordingSession.executor,
    )
  }

  /**
   * Advertises exactly these two feature names and no others.
   */
  override fun getSupportedFeatures(): Array<String> {
    return arrayOf(
      "WEB_MESSAGE_LISTENER",
      "WEB_MESSAGE_ARRAY_BUFFER",
    )
  }

  override fun onMenuItemClicked(menu: MenuModel, item: MenuItem): Boolean {
    return false
  }

  /**
   * Returns a new list of every element assignable to c, in list order; it is empty when none
   * match.
   */
  fun findAllFeatures(c: Class<*>): ArrayList<A0_2> {
    val list = ArrayList<A0_2>()
    for (f in this.target as ArrayList<A0_2>) {
      if (c.isAssignableFrom(f.javaClass)) {
        list.add(f)
      }
    }
    return list
  }

  /**
   * The cell holds Unset.NONE when no value was set; that sentinel is mapped to null here.
   */
  fun getCurrentState(): CoroutineState? {
    val s = this@SessionBridge.target as StateCell
    val unset = Unset.NONE
    val value = StateCell.valueUpdater.get(s)
    return (if (value == unset) null else value) as CoroutineState?
  }

  /**
   * Returns null when liveStacks is empty; otherwise it first adds the current thread to the
   * caller's map, so the map is changed. A thread is flagged when it is the current thread or its
   * id is in filterIds, but only while detectDeadlocks is false. With detectDeadlocks true, no
   * thread is flagged.
   */
  fun snapshotThreads(liveStacks: MutableMap<Thread, Array<StackTraceElement>>, filterIds: ArrayList<Long>?, detectDeadlocks: Boolean, addThreadAttachment: Boolean): ArrayList<D_2>? {
    val currentThread = Thread.currentThread()
    if (liveStacks.isNotEmpty()) {
      val t = ArrayList<D_2>()
      if (!liveStacks.containsKey(currentThread)) liveStacks[currentThread] = currentThread.stackTrace
      for ((thread, stack) in liveStacks) {
        val filterThread = thread == currentThread && !detectDeadlocks || filterIds != null && filterIds.contains(thread.id) && !detectDeadlocks
        val sentryThread = D_2()
        sentryThread.c = thread.name
        sentryThread.b = thread.priority
        sentryThread.a = thread.id
        sentryThread.g = thread.isDaemon
        sentryThread.d = thread.state.name
        sentryThread.e = filterThread
        if (addThreadAttachment) {
          // Stack frames are converted only when addThreadAttachment is set; a null or empty
          // result leaves the thread without a stack.
          val extractors = (this.target as t_2).a(stack, false)
          if (!extractors.isNullOrEmpty()) {
            val stacktraceInterfaces = B_2(extractors)
            stacktraceInterfaces.c = true
            sentryThread.i = stacktraceInterfaces
          }
        }
        t.add(sentryThread)
      }
      return t
    }
    return null
  }

  /**
   * Any failure, including a target that is not a Context, yields null instead of throwing.
   */
  fun getDensityDpi(): Int? {
    return runCatching {
      (target as Context).resources.displayMetrics.densityDpi
    }.getOrNull()
  }

  /**
   * Unlike getDensityDpi, failures here propagate to the caller.
   */
  fun getScreenSize(): Point {
    val point = Point()
    val displayMetrics = (target as Context).resources.displayMetrics
    point.set(displayMetrics.widthPixels, displayMetrics.heightPixels)
    return point
  }

  /**
   * One-shot: a second call fails checkState because the completer is already set.
   */
  override fun chainFuture(completer: CompleterHandle): Any {
    val f = target as ChainedFuture
    Checks.checkState("The result can only set once!", f.completer == null)
    f.completer = completer
    return "FutureChain[$f]"
  }

  /**
   * If the overflow menu is already showing, the panel is reported closed. Otherwise it is opened
   * only when onPreparePanel with 0 and null returns true.
   */
  override fun onPanelMenuOpened(menu: MenuModel) {
    val f = target as ActionBarHost
    val callback = f.windowCallback
    if (f.toolbarWrapper.toolbar.isOverflowMenuShowing()) {
      callback.onPanelClosed(108, menu)
    } else if (callback.onPreparePanel(0, null, menu)) {
      callback.onMenuOpened(108, menu)
    }
  }

  /**
   * The promise is rejected with the same exception, so the JavaScript caller sees the failure
   * that was logged.
   */
  override fun onFailure(e: Exception) {
    val tag = OtpVerifyModule.c()
    Log.e(tag, "Could not start sms listener", e)
    (target as Promise).reject(e)
  }

  /**
   * Wraps each boundary port in a MessagePort, builds a payload, then passes it with a PeerHandle
   * for the reply proxy to the target MessageHandler.
   */
  override fun onPostMessage(view: WebView, message: InvocationHandler, sourceOrigin: Uri, isMainFrame: Boolean, replyProxy: InvocationHandler) {
    val messageBoundaryInterface = BoundaryCasts.castTo(
      WebMessageBoundaryInterface::class.java, message,
    ) as WebMessageBoundaryInterface
    val boundaryInterfacePorts: Array<InvocationHandler> = messageBoundaryInterface.getPorts()
    // The ports are wrapped here and handed on with the payload.
    val ports: Array<MessagePort?> = arrayOfNulls<MessagePort>(boundaryInterfacePorts.size)
    for (i in boundaryInterfacePorts.indices) {
      val messagePort = MessagePort()
      messagePort.boundary = BoundaryCasts.castTo(
        WebMessagePortBoundaryInterface::class.java, boundaryInterfacePorts[i],
      ) as WebMessagePortBoundaryInterface
      ports[i] = messagePort
    }

    // With the payload feature, the payload type decides the form; without it, the message data is
    // used directly.
    val payload: MessagePayload? =
      if (WebViewFeatures.PAYLOAD_FEATURE.isSupported()) {
        val messagePayloadBoundaryInterface =
          BoundaryCasts.castTo(
            WebMessagePayloadBoundaryInterface::class.java,
            messageBoundaryInterface.getMessagePayload(),
          ) as WebMessagePayloadBoundaryInterface

        // Type 0 carries a string and type 1 an array buffer; any other type gives null, and the
        // message is then not delivered.
        when (messagePayloadBoundaryInterface.getType()) {
          0 ->
            MessagePayload(messagePayloadBoundaryInterface.getAsString(), ports)

          1 ->
            MessagePayload(messagePayloadBoundaryInterface.getAsArrayBuffer(), ports)

          else -> null
        }
      } else {
        MessagePayload(messageBoundaryInterface.getData(), ports)
      }

    if (payload != null) {
      val boundaryInterfaceReplyProxy: IsomorphicObjectBoundaryInterface =
        BoundaryCasts.castTo(
          JsReplyProxyBoundaryInterface::class.java,
          replyProxy,
        ) as JsReplyProxyBoundaryInterface
      // The lambda builds a PeerHandle around the reply proxy when getOrCreatePeer asks for one.
      val replyProxyPeer = boundaryInterfaceReplyProxy.getOrCreatePeer {
        PeerHandle(boundaryInterfaceReplyProxy)
      } as PeerHandle
      (target as MessageHandler).onPostMessage(view, payload, sourceOrigin, isMainFrame, replyProxyPeer)
    }
  }

  fun onBitmapReady(bitmap: Bitmap) {}

  /**
   * Retries until compareAndSet succeeds, so a concurrent writer between read and write forces a
   * fresh decision. Completed and Initial are replaced, Cancelled is kept, and Active keeps the
   * higher version. For example, Active version 3 with a new version 5 writes the new state, while
   * a new version 2 rewrites version 3 unchanged.
   */
  fun updateState(newState: CoroutineState) {
    val flow = this@SessionBridge.target as StateCell
    var _state: Any?
    var _state_delta: Any?
    do {
      _state_delta = Unset.NONE
      _state = StateCell.valueUpdater.get(flow)
      if (_state == _state_delta) _state = null
      val currentState = _state as CoroutineState?
      val delta =
        if (currentState is Completed) {
          newState
        } else if (currentState == Initial) {
          newState
        } else if (currentState is Active) {
          if (newState.version > currentState.version) newState else currentState
        } else if (currentState is Cancelled) {
          currentState
        } else { throw UnexpectedStateException(23) }
      // The sentinel is restored so compareAndSet compares against the value actually read.
      if (_state == null) _state = _state_delta
      if (delta != null) _state_delta = delta
    } while (!flow.compareAndSet(_state, _state_delta))
  }

  /**
   * Acts only after a timeout: it marks a session pending and starts one only when the process
   * importance equals 100. Otherwise the flag stays set for the next onSessionTick.
   */
  fun checkForeground() {
    val task = target as DelayedHandlerTask
    task.checkOnThread()
    val measurement = task.host as AppMeasurementContext
    AppMeasurementContext.ensureStore(measurement.prefs)
    val currentTimeMillis = System.currentTimeMillis()
    if (measurement.prefs.hasTimedOut(currentTimeMillis)) {
      AppMeasurementContext.ensureStore(measurement.prefs)
      measurement.prefs.sessionPending.set(true)
      val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
      ActivityManager.getMyMemoryState(runningAppProcessInfo)
      val importance = runningAppProcessInfo.importance
      if (importance == 100) {
        AppMeasurementContext.ensureLogger(measurement.logging)
        measurement.logging.verbose.log("Detected application was in foreground")
        startSession(System.currentTimeMillis())
      }
    }
  }

  /**
   * The timeout is checked before lastActiveTime is overwritten with timeMillis. A session then
   * starts if one is pending, whether from this tick or an earlier call.
   */
  fun onSessionTick(timeMillis: Long) {
    val task = target as DelayedHandlerTask
    task.checkOnThread()
    task.checkInitialized()
    val measurement = task.host as AppMeasurementContext
    val prefs = measurement.prefs
    AppMeasurementContext.ensureStore(prefs)
    val timedOut = prefs.hasTimedOut(timeMillis)
    if (timedOut) {
      AppMeasurementContext.ensureStore(prefs)
      prefs.sessionPending.set(true)
      measurement.sessionTracker().onTimeout()
    }
    AppMeasurementContext.ensureStore(prefs)
    prefs.lastActiveTime.set(timeMillis)
    if (prefs.sessionPending.get()) {
      startSession(timeMillis)
    }
  }

  /**
   * For type 8, produces "1" followed by one code per ConsentType in enum order; a missing entry
   * counts as UNSET.
   */
  override fun toString(): String {
    when (type) {
      8 -> {
        val builder = StringBuilder("1")
        for (consentType in ConsentType.values()) {
          var consent: ConsentValue? = (target as EnumMap<ConsentType, ConsentValue>).get(consentType)
          if (consent == null) {
            consent = ConsentValue.UNSET
          }
          builder.append(consent.code())
        }
        val string: String = builder.toString()
        return string
      }
    }
    return super.toString()
  }

  /**
   * Maps -30 to TCF, -20 and 0 to API, -10 to MANIFEST, and 30 to INITIALIZATION. Any other value,
   * such as 10, stores UNSET and overwrites an earlier entry.
   */
  fun setConsent(consentType: ConsentType, i: Int) {
    var value: ConsentValue = ConsentValue.UNSET
    when (i) {
      -30 -> {
        value = ConsentValue.TCF
      }
      -20, 0 -> {
        value = ConsentValue.API
      }
      -10 -> {
        value = ConsentValue.MANIFEST
      }
      30 -> {
        value = ConsentValue.INITIALIZATION
      }
    }
    (target as EnumMap<ConsentType, ConsentValue>)[consentType] = value
  }

  /**
   * Does nothing when measurement is disabled, which leaves the pending flag as it was. Otherwise
   * it records the start, logs the _s event and clears the flag.
   */
  fun startSession(timeMillis: Long) {
    val task = target as DelayedHandlerTask
    task.checkOnThread()
    val measurement = task.host as AppMeasurementContext
    val enabled = measurement.isEnabled()
    if (enabled) {
      val prefs = measurement.prefs
      AppMeasurementContext.ensureStore(prefs)
      prefs.lastActiveTime.set(timeMillis)
      val elapsedRealtime = SystemClock.elapsedRealtime()
      val logging = measurement.logging
      AppMeasurementContext.ensureLogger(logging)
      logging.verbose.logValue(elapsedRealtime, "Session started, time")
      // Whole seconds by integer division: 12_345_678 ms gives 12_345.
      val seconds = timeMillis / 1000
      val events = measurement.events
      AppMeasurementContext.ensureComponent(events)
      events.setProperty(timeMillis, seconds, "auto", "_sid")
      AppMeasurementContext.ensureStore(prefs)
      prefs.sessionStart.set(seconds)
      prefs.sessionPending.set(false)
      val bundle = Bundle()
      bundle.putLong("_sid", seconds)
      AppMeasurementContext.ensureComponent(events)
      events.logEvent(timeMillis, bundle, "auto", "_s")
      // TextUtils.isEmpty treats null and "" alike, so either skips the _ssr event.
      val extra = prefs.extraValue.get()
      if (!TextUtils.isEmpty(extra)) {
        val bundle2 = Bundle()
        bundle2.putString("_ffr", extra)
        AppMeasurementContext.ensureComponent(events)
        events.logEvent(timeMillis, bundle2, "auto", "_ssr")
      }
    }
  }

  /**
   * Unlike setConsent, the value is stored exactly as given.
   */
  fun setConsentState(consentType: ConsentType, value: ConsentValue) {
    (target as EnumMap<ConsentType, ConsentValue>)[consentType] = value
  }

  /**
   * The target's context must be an Application; each call builds a new AppBridge.
   */
  override fun createBridge(): Any {
    val application = (target as ContextHolder).context as Application
    return AppBridge(application)
  }

  companion object {
    @JvmField
    var instance: SessionBridge? = null

    /**
     * Joins simple class names with " | ", for example "FooQuirk | BarQuirk"; an empty list gives
     * "".
     */
    @JvmStatic
    fun joinSimpleNames(bridge: SessionBridge): String {
      val list = ArrayList<String>()
      for (f in bridge.target as ArrayList<A0_2>) {
        list.add(f.javaClass.simpleName)
      }
      return list.joinToString(" | ")
    }
  }

  /**
   * Reports the failure to the recording session with code 0 and the original throwable.
   */
  override fun onFailure(t: Throwable) {
    (target as RecordingSession).reportError(
            "Unable to acquire InputBuffer.", 0, t)
  }

  constructor(config: FlagConfig) {
    this.type = 5

    this.target = ValueHolder(false)
  }

  /**
   * The list is copied, so later changes to elements do not reach target.
   */
  constructor(elements: List<Any?>) {
    this.type = 16

    this.target = ArrayList(elements)
  }

  constructor(features: ArrayList<A0_2>) {
    this.type = 4

    // The list itself is kept, so later changes to features show through it.
    this.target = features
  }

  /**
   * The entries are copied into a fresh EnumMap, so later consent changes here leave the caller's
   * map untouched.
   */
  constructor(map: EnumMap<ConsentType, ConsentValue>) {
    this.type = 8

    val enumMap = EnumMap<ConsentType, ConsentValue>(
      ConsentType::class.java,
    )
    this.target = enumMap
    (this.target as EnumMap<ConsentType, ConsentValue>).putAll(map)
  }

  constructor(context: Context) {
    this.type = 18

    this.target = context
  }

  /**
   * 10 gives a StateCell starting at Initial, 24 a q_2, and 29 a plain object plus a main-looper
   * Handler. Any other value gives an empty consent map; for example, 8 makes toString return "1"
   * followed by only UNSET codes.
   */
  constructor(i: Int) {
    this.type = i
    if (i != 10) {
      if (i != 24) {
        if (i != 29) {
          this.target = EnumMap<ConsentType, ConsentValue>(
            ConsentType::class.java,
          )
        } else {
          this.target = Any()
          // The handler is not kept.
          Handler(Looper.getMainLooper(), com.bumptech.glide.load.resource.gif.d_2(this, 2))
        }
      } else {
        this.target = q_2()
      }
    } else {
      this.target = StateCell(Initial)
    }
  }

  constructor(n: Notification) {
    this.type = 15

    // A null notification throws before target is set.
    this.target = Assertions.checkNotNull(n)
  }
}
