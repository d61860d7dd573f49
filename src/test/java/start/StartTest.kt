package start

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.test.runner.lifecycle.ApplicationLifecycleCallback
import androidx.test.runner.lifecycle.ApplicationLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.ApplicationStage
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.collections.ConfigProvider
import app.collections.ReportLocator
import app.storage.ServiceLocator
import com.facebook.react.ReactApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.defaults.StandInReactHost
import di.CorePrefsProvider
import di.TaskSchedulerProvider
import ir.tapsell.clock.NtpConfig
import ir.tapsell.clock.SessionComponentFactory
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration
import logging.Log2
import logging.LogEvent
import logging.Logger2
import me.wellatra.app.MainActivity
import mediator.Mediator
import me.wellatra.app.MainApplication
import ntp.NtpSyncTask
import ir.tapsell.mediation.billboard.ad.FullScreenAdActivity
import ir.tapsell.sdk.ServerUrlProvider
import legacyserver.LegacyAdServer
import ntpserver.NtpServer
import org.devio.rn.splashscreen.SplashScreen
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowLog
import com.google.android.gms.ads.AdService
import org.robolectric.shadows.ShadowNetworkCapabilities
import sdkserver.SdkServer
import sentryserver.SentryServer
import standin.BillboardServer
import services.TapsellStorage
import taskdefs.OneTimeTasks

/**
 * The start command (README, "Start"): the app as Android starts it, then the calls of a file
 * (-Dcalls=path, by default the calls.txt beside this file) played as JavaScript would make them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {
    private var failures = 0
    /** The promises handed to the calls and not yet answered, and each answer ("Module.method promise reject"). */
    private val unanswered = java.util.concurrent.atomic.AtomicInteger()
    private val answers = java.util.concurrent.CopyOnWriteArrayList<String>()
    private val server = SdkServer()
    private val ntp = NtpServer()
    private val sentry = SentryServer()
    /** The billboard network's ad server: an ad in the first zone of each ad type (the second ones it leaves to the other networks). */
    private val billboard = BillboardServer().apply { (1..5).forEach { zones["tapsell-%024d".format(it * 100 + 1)] = "http://127.0.0.1/landing" } }
    /** The legacy SDK's ad server: a rewarded video in every zone. */
    private val legacy = LegacyAdServer().apply { anyZone = JSONObject().put("type", "VIDEO").put("title", "Legacy ad").put("videoUrl", "http://127.0.0.1/ad.mp4").put("rewarded", true) }

    /** The device and process as Android gives them to the app before Application.onCreate (held here: the registry holds it weakly). */
    private val beforeOnCreate = ApplicationLifecycleCallback { app, stage ->
        if (stage != ApplicationStage.PRE_ON_CREATE) return@ApplicationLifecycleCallback
        // The device's network is up; WorkManager's CONNECTED also asks it to be validated, which Robolectric's is not.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) })
        // The ad SDK's log, printed; its base URL setting, pointed at the stand-in.
        Log2.loggers.add(object : Logger2 {
            override fun dispatch(event: LogEvent) = println("ad SDK: ${event.level} ${event.tags.joinToString { it.value }}: ${event.message} ${event.extras}${event.throwable?.let { " $it" } ?: ""}")
        })
        // The remote config as stored: the server, the crash reports and a short session end trigger; the NTP hosts: the stand-ins.
        TapsellStorage(app).putString("tapsell_config", JSONObject(mapOf("apiBaseUrl" to server.baseUrl, "envelopeUrl" to sentry.envelopeUrl,
            "dsn" to "key@127.0.0.1/1", "sentryLogLevel" to "ERROR", "endSessionTriggerTime" to 1000, "mediationReportInterval" to 1000)).toString())
        NtpConfig.ntpServers.run { clear(); add(ntp.host) }
        // The billboard's own stored config: its ad and event servers, the stand-in.
        TapsellStorage(app).putString("billboard-config", JSONObject(mapOf("serveApiBaseUrl" to billboard.url, "eventApiBaseUrl" to billboard.url)).toString())
        // Android names the process after the package when the manifest names none; Robolectric's parse leaves it null
        // (filled only on the package manager's copy, a separate one once the application has meta-data), and WorkManager
        // runs work only in the default process.
        app.applicationInfo.processName = app.packageName
        // Android creates the manifest's content providers now; Robolectric does not.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!.sortedByDescending { it.initOrder }.forEach {
            val provider = Class.forName(it.name).getDeclaredConstructor().apply { isAccessible = true }.newInstance() as ContentProvider
            provider.attachInfo(app, it)
            ShadowContentResolver.registerProviderInternal(it.authority, provider)
        }
        // Android gives each app a folder of native libraries; the app's has none on the JVM.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.path
    }

    @Test
    fun start() {
        server.start(); ntp.start(); sentry.start(); legacy.start(); billboard.start()
        // The mediation backend (the same server): the manifest's app key has two zones of each ad type that the SDK's waterfalls
        // hold (WaterfallResponse has no APP_OPEN), e.g. 000000000000000000000401 (REWARDED).
        listOf("BANNER", "INTERSTITIAL", "NATIVE", "REWARDED", "PRE_ROLL").forEachIndexed { type, name ->
            (1..2).forEach { server.mediation.addZone(mediationAppKey, "%020d%02d%02d".format(0, type + 1, it), name) }
        }
        // An interstitial zone whose waterfall holds AdMob only.
        server.mediation.addZone(mediationAppKey, admobZone, "INTERSTITIAL", "Admob")
        // A rewarded and a native zone whose waterfalls hold Legacy only.
        server.mediation.addZone(mediationAppKey, legacyZones[0], "REWARDED", "Legacy")
        server.mediation.addZone(mediationAppKey, legacyZones[1], "NATIVE", "Legacy")
        println("mediation zones of $mediationAppKey: ${server.mediation.zones[mediationAppKey]}")
        // AdMob (the AdMob SDK's ad service stand-in) fills every unit but the second interstitial zone's.
        AdService.failLoads("admob-$noFillZone", AdService.ERROR_CODE_NO_FILL, "No fill.")
        // Nor has the legacy ad server an ad in that zone's Legacy zone.
        legacy.zones["legacy-$noFillZone"] = java.util.concurrent.CopyOnWriteArrayList()
        // The billboard network's config, under the app key the mediation stand-in gives it.
        billboard.configs["tapsell-$mediationAppKey"] = JSONObject().put("maxStoredEventsCount", 1500)
        // The legacy SDK's base URL setting, pointed at its stand-in.
        ServerUrlProvider.setBaseUrl(legacy.baseUrl)
        println("stand-ins: ad SDK server ${server.baseUrl}, NTP ${ntp.host}, crash reports ${sentry.envelopeUrl}, legacy ad server ${legacy.baseUrl}, billboard ad server ${billboard.url}")
        try { run() } finally { server.stop(); ntp.stop(); sentry.stop(); legacy.stop(); billboard.stop() }
    }

    private fun run() {
        ApplicationLifecycleMonitorRegistry.getInstance().addLifecycleCallback(beforeOnCreate)
        val app = RuntimeEnvironment.getApplication()
        println("started: ${app.javaClass.name}")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        idle()
        println("resumed: ${activity.javaClass.name} (${activity.lifecycle.currentState})")
        val host = (app as ReactApplication).reactHost as StandInReactHost
        println("modules: ${host.context.nativeModules.joinToString { it.name }}")
        println("splash shown: ${SplashScreen.dialog?.isShowing == true}")
        save("MainActivity", activity.window.decorView)
        SplashScreen.dialog?.let { save("splash", it.window!!.decorView) }
        // The user id that the SDK's start fetched, then the config fetch that follows it (run through the SDK's scheduler).
        waitFor { CorePrefsProvider.get().id.isNotEmpty() }
        val userId = CorePrefsProvider.get().id
        println("ad SDK user id stored: $userId (given by the stand-in: ${userId in server.userIds[app.packageName].orEmpty()})")
        // The clock: the Mediator's start ran the first sync against the stand-in.
        val clock = ServiceLocator.get(SessionComponentFactory::class.java)!!.getSession()
        waitFor { clock.lastResponse != null }
        println("clock synced at the start against ${NtpConfig.ntpServers}: offset ${clock.lastResponse?.offsetMs} ms")
        // The Mediator: registered from the manifest's key, then the ad networks' configs and the zones' default waterfalls fetched from the stand-in and stored.
        val waterfalls = ServiceLocator.get(Mediator::class.java)!!.networkComponent.waterfalls
        waitFor { ConfigProvider.getAdNetworkMediator().store.isNotEmpty() && waterfalls.size == server.mediation.zones[mediationAppKey]!!.size }
        println("mediator registered: ${ServiceLocator.services.keys.contains("Mediator")}, app key ${ServiceLocator.mediationAppKey}")
        println("ad-network configs stored: ${ConfigProvider.getAdNetworkMediator().store.joinToString { "${it.name} (key ${it.key})" }}")
        waterfalls.values.toList().forEach { println("default waterfall stored: zone ${it.zoneId} ${it.type}: ${it.waterfall.joinToString { c -> "${c.adNetwork} ${c.zoneId}" }}") }
        // An ad request (as the JavaScript bridge makes it): its fill report is queued, then posted to the stand-in when the report interval ends.
        ir.tapsell.mediation.Tapsell.requestRewardedAd("000000000000000000000401", reply("Tapsell.requestRewardedAd promise"))
        // The AdMob zone's request: filled through the AdMob adapter (its ad service stand-in loads an ad for each unit).
        ir.tapsell.mediation.Tapsell.requestInterstitialAd(admobZone, reply("Tapsell.requestInterstitialAd promise"))
        val reports = { server.mediation.reports[mediationAppKey].orEmpty().toList() }
        waitFor(step = 1000) { reports().map { it.getString("zoneId") }.containsAll(listOf("000000000000000000000401", admobZone)) }
        reports().forEach { println("mediation stand-in got report: ${it.getString("type")} zone ${it.getString("zoneId")} ${it.getString("adNetwork")} ${it.getString("result")} (id ${it.getString("id")})") }
        println("reports still queued: ${ReportLocator.reportComponent.reports.size}")
        // The Legacy zones: a rewarded ad filled and shown through the legacy adapter; a native ad filled by it and shown to
        // JavaScript, whose impression and click come back through RNLegacy.
        legacy.addAd("legacy-${legacyZones[1]}", JSONObject().put("type", "IMAGE").put("title", "Legacy native").put("description", "A native ad")
            .put("portraitStaticImageUrl", "http://127.0.0.1/p.png").put("clickUrl", "http://127.0.0.1/c"))
        ir.tapsell.mediation.Tapsell.requestRewardedAd(legacyZones[0], reply("Legacy rewarded promise"))
        waitFor { "Legacy rewarded promise" in resolved }
        ir.tapsell.mediation.Tapsell.showRewardedAd(resolved["Legacy rewarded promise"].toString())
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity?.let { println("  started: $it ${it.extras?.keySet()?.associateWith { k -> it.extras!!.get(k) }}") }
        ir.tapsell.mediation.Tapsell.requestNativeAd(legacyZones[1], reply("Tapsell.requestNativeAd promise"))
        waitFor { "Tapsell.requestNativeAd promise" in resolved }
        val nativeId = resolved["Tapsell.requestNativeAd promise"] as String?
        ir.tapsell.mediation.Tapsell.showNativeAd(nativeId.toString())
        waitFor { host.sent.any { "onLegacyNativeAdShow" in it } }
        call(host, "RNLegacy onNativeAdImpression \"$nativeId\"")
        call(host, "RNLegacy onNativeAdClick \"$nativeId\"")
        waitFor { legacy.events.values.any { "clicked" in it } }
        legacy.requests.forEach { println("legacy ad server got: ${it.method} ${it.path}") }
        println("legacy ad server's ad events: ${legacy.events}")
        billboard.requests.forEach { println("billboard ad server got a load: ${it.getJSONObject("request")} app ${it.getString("appId")}") }
        val billboardConfig = JSONObject(TapsellStorage(app).getString("billboard-config", "{}"))
        println("billboard config stored: $billboardConfig")
        // Sessions: the user leaves MainActivity past the end trigger, then comes back.
        controller.pause()
        val endDetector = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("tapsell_session_end_detector").get() }
        waitFor(step = 20) { endDetector().any { it.state.isFinished } }
        controller.resume()
        val sessionNumber = { app.getSharedPreferences("tapsell_store", 0).getInt("user_session_number", -1) }
        waitFor { sessionNumber() == 1 }
        println("session number stored: ${sessionNumber()}")
        // A crash in the SDK's code: a sync on a stopped clock throws on its thread.
        clock.ntpService.state.set(NtpSyncTask.State.STOPPED)
        Thread { clock.sync() }.apply { start() }.join()
        waitFor { sentry.envelopes.isNotEmpty() }
        // The operator turns the periodic report on: the next config fetch brings it, and the report goes out.
        server.sdkConfig.putAll(mapOf("sentryReportEnabled" to true, "sentryReportInterval" to 900_000))
        TaskSchedulerProvider.get().scheduleOnce(OneTimeTasks.configFetch)
        val report = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("tapsell_sentry_report").get() }
        waitFor { report().isNotEmpty() }
        // Its first run comes an interval less its flex (10 minutes) after it was queued, on this machine's clock: that time passes for it.
        val id = report().single().id.toString()
        Thread { WorkManagerImpl.getInstance(app).workDatabase.workSpecDao().run { setLastEnqueueTime(id, getWorkSpec(id)!!.lastEnqueueTime - 600_000) } }.apply { start() }.join()
        waitFor(step = 60_000) { sentry.envelopes.any { it.event.optString("message") == "Sentry Report" } }
        server.requests.forEach { println("ad SDK server got: ${it.method} ${it.path} (user-id: ${it.headers["user-id"] ?: "none"})") }
        val events = sentry.envelopes.map { it.event }
        events.forEach { event ->
            val thrown = event.optJSONObject("exception")?.getJSONArray("values")?.getJSONObject(0)
            val frames = thrown?.getJSONObject("stacktrace")?.getJSONArray("frames")?.let { f -> (f.length() - 1 downTo maxOf(0, f.length() - 3)).map { f.getJSONObject(it) } }
            println("crash reports got: ${event.optString("level")} ${event.optString("message")}" + (thrown?.let { " ${it.getString("type")}: ${it.getString("value")}" } ?: "") +
                (frames?.joinToString("", " at") { " ${it.getString("module")}.${it.getString("function")}:${it.opt("lineno")}" } ?: "") + " extra ${event.optJSONObject("extra")}")
        }
        File(app.filesDir, "report.pdf").writeText("%PDF-1.4\n")
        val reportsBefore = reports().size
        val unansweredBefore = unanswered.get()
        File(System.getProperty("calls") ?: "src/test/java/start/calls.txt").readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .forEach {
                call(host, it.replace("/FILES", app.filesDir.path)); closeViewers(activity)
                // A full-screen ad's show goes on off the main thread: its activity, if any, is waited for (up to 2 s).
                if (Regex("show(Interstitial|Rewarded)Ad").containsMatchIn(it)) for (i in 0 until 100) { if (shadowOf(app).peekNextStartedActivity() != null) break; idle(); Thread.sleep(20) }
                closeAds(app); banners(activity, it)
            }
        // Promises answered later (an ad request's waterfall walk); the invalid zone's request was dropped unanswered. Then the mediation's reports, until none is left queued.
        waitFor { unanswered.get() <= unansweredBefore + 1 }
        println("promises never answered: ${unanswered.get()}")
        val adReports = { reports().drop(reportsBefore) }
        if (answers.any { it.startsWith("RNTapsellMediation.request") }) waitFor { adReports().isNotEmpty() && ReportLocator.reportComponent.reports.isEmpty() }
        adReports().forEach { println("mediation stand-in got report: ${it.optString("type")} zone ${it.optString("zoneId")} ${it.optString("result")} ${it.optJSONArray("response")}") }
        // The billboard ads' events and callback calls, posted by their workers, and the stored lists they were kept in.
        val billboardLists = { listOf("billboard-ad-events", "billboard-callback-reports").map { JSONArray(app.getSharedPreferences("tapsell_store", 0).getString(it, "[]")).length() } }
        if (billboard.callbacks.isNotEmpty() || billboard.events.isNotEmpty()) waitFor(step = 1000) { billboard.events.isNotEmpty() && billboard.reports.isNotEmpty() && billboardLists() == listOf(0, 0) }
        billboard.events.forEach { println("billboard ad server got an event: $it") }
        billboard.callbacks.forEach { println("billboard ad server got a callback call: $it") }
        billboard.reports.forEach { println("billboard ad server got a callback report: $it") }
        println("billboard events and callback reports still stored: ${billboardLists()}")

        assertTrue(app is MainApplication)
        assertEquals(Lifecycle.State.RESUMED, activity.lifecycle.currentState)
        assertTrue(SplashScreen.dialog!!.isShowing)
        assertTrue(listOf("KeyboardControl", "SketchCanvasModule", "DalroZa", "Compressor").all { host.context.getNativeModule(it) != null })
        if (System.getProperty("calls") == null) assertTrue("DalroZa emits [onViewerDidDismiss]" in host.sent)
        if (System.getProperty("calls") == null) assertTrue("RNTapsellMediation.requestInterstitialAd promise reject" in answers && adReports().any { it.optString("zoneId") == noFillZone })
        assertTrue("Core" in ServiceLocator.services && userId in server.userIds[app.packageName].orEmpty())
        assertEquals(userId, server.requests.last { it.path.startsWith("/api/v1/sdk-config/") }.headers["user-id"])
        assertTrue(clock.lastResponse!!.offsetMs.let { it > -1000 && it < 1000 })
        assertEquals(server.mediation.zones[mediationAppKey]!!.keys, waterfalls.keys)
        assertTrue(reports().any { it.getString("type") == "FILL" && it.getString("zoneId") == "000000000000000000000401" } && ReportLocator.reportComponent.reports.isEmpty())
        assertTrue(legacy.events.values.count { it.take(2) == listOf("filled", "doing") } >= 2 && legacy.events.values.any { "clicked" in it } && host.sent.any { "onLegacyNativeAdShow" in it })
        assertTrue(reports().any { it.getString("type") == "FILL" && it.getString("zoneId") == admobZone && it.getString("adNetwork") == "Admob" && it.getString("result") == "FILLED" })
        if (System.getProperty("calls") == null) assertTrue(billboard.events.any { it.optString("type") == "CLICK" } && billboard.callbacks.any { "/click" in it } && billboardLists() == listOf(0, 0))
        assertTrue(billboard.requests.any { it.getJSONObject("request").getString("zoneId") == "tapsell-000000000000000000000401" } && billboardConfig.has("maxStoredEventsCount"))
        assertEquals(listOf(WorkInfo.State.SUCCEEDED, 1), listOf(endDetector().single().state, sessionNumber()))
        assertTrue(events.any { it.optJSONObject("exception")?.toString()?.contains("ntp.NtpSyncTask") == true })
        assertEquals(2, events.last { it.optString("message") == "Sentry Report" }.getJSONObject("extra").getInt("Session Count"))
        assertTrue(events.last { it.optString("message") == "Sentry Report" }.getJSONObject("extra").has("MediationProxyFailure"))
        assertEquals(0, failures)
    }

    private fun call(host: StandInReactHost, call: String) {
        // A note after " # " saying "rejects": the call's promise is to be rejected.
        val (line, note) = (call.split(" # ", limit = 2) + "").take(2)
        val (moduleName, methodName, args0) = (line.trim().split(Regex("\\s+"), 3) + "").take(3)
        if ("\$ad" in args0) waitFor { lastAd != null }
        val rest = args0.replace("\$ad", JSONObject.quote(lastAd ?: ""))
        if (methodName.startsWith("request")) lastAd = null
        val logged = ShadowLog.getLogs().size
        try {
            val module = host.context.getNativeModule(moduleName) ?: error("no module $moduleName")
            val method = module.javaClass.methods.firstOrNull { it.name == methodName && it.isAnnotationPresent(ReactMethod::class.java) }
                ?: error("$moduleName has no @ReactMethod $methodName")
            val json = JSONArray("[$rest]")
            var next = 0
            val args = method.parameterTypes.map { type ->
                when (type) {
                    Promise::class.java -> reply<Promise>("$moduleName.$methodName promise", "rejects" in note)
                    Callback::class.java -> reply<Callback>("$moduleName.$methodName callback")
                    else -> arg(type, json.opt(next++))
                }
            }
            println("$moduleName.$methodName($rest)")
            val result = method.invoke(module, *args.toTypedArray())
            if (method.returnType != Void.TYPE) println("  = $result")
            idle()
            ShadowLog.getLogs().drop(logged).filter { it.type >= android.util.Log.ERROR && it.tag != "Tapsell" || it.tag == "Tapsell" && it.msg.startsWith("Invalid") }
                .forEach { println("  logged: ${it.tag}: ${it.msg}") }
        } catch (e: Exception) {
            failures++
            println("$line failed: ${(e.cause ?: e)}")
        }
    }

    /** The last ad id that a promise resolved with: "$ad" in a call's arguments (it waits for one after an ad request). */
    @Volatile private var lastAd: String? = null
    /** The value each promise resolved with, by its name. */
    private val resolved = mutableMapOf<String, Any?>()

    private inline fun <reified T> reply(name: String, rejects: Boolean = false): T {
        if (T::class.java == Promise::class.java) unanswered.incrementAndGet()
        return Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a ->
            println("  $name ${m.name}${a.orEmpty().toList()}")
            answers.add("$name ${m.name}")
            if (m.name == "resolve") (a?.getOrNull(0) as? String)?.let { lastAd = it }
            if (m.name == "resolve") resolved[name] = a?.firstOrNull()
            if (T::class.java == Promise::class.java) unanswered.decrementAndGet()
            if (m.name == "reject" && !rejects) failures++
        } as T
    }

    /** After a banner's show or destroy, the banners on the activity's screen (a PNG of the shown one). */
    private fun banners(activity: MainActivity, call: String) {
        if ("BannerAd" !in call || "request" in call) return
        fun shown(v: View): Int = (if (v is views.FrameContainer && v.childCount > 0) 1 else 0) + ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).sumOf { shown(g.getChildAt(it)) } } ?: 0)
        val expected = if ("show" in call) 1 else 0
        waitFor { shown(activity.window.decorView) == expected }
        println("  banners on the screen: ${shown(activity.window.decorView)}")
        if (shown(activity.window.decorView) != expected) failures++
        if ("show" in call) save("banner", activity.window.decorView)
    }

    /** The user leaves each activity that a call started for a result. */
    private fun closeViewers(activity: MainActivity) {
        while (true) {
            val started = shadowOf(activity).nextStartedActivityForResult ?: return
            println("  started: ${started.intent}")
            activity.onActivityResult(started.requestCode, Activity.RESULT_CANCELED, null)
            idle()
        }
    }

    /** The user looks at each full-screen ad that a call opened (saved as a PNG), then closes it with its close button. */
    private fun closeAds(app: android.app.Application) {
        while (true) {
            // (Activities started for a result are also listed here: closeViewers has told of them.)
            val started = shadowOf(app).nextStartedActivity ?: return
            if (started.component?.className != FullScreenAdActivity::class.java.name) continue
            println("  started: $started")
            val ad = Robolectric.buildActivity(FullScreenAdActivity::class.java, started).setup()
            // The stand-in's ad: its picture, its button and its close button (the elements' tags).
            val view = { tag: String -> ad.get().findViewById<View>(utils.idOf(tag)) }
            waitFor { view("close")?.isShown == true && (view("image") as? android.widget.ImageView)?.drawable != null }
            idle()
            save("FullScreenAdActivity", ad.get().window.decorView)
            view("button")?.performClick()
            println("  ad's button clicked: ${shadowOf(app).nextStartedActivity?.dataString}")
            view("close")?.performClick()
            waitFor { ad.get().isFinishing }
            println("  ad ${started.getStringExtra("fullscreen-ad-id")} closed by its close button: ${ad.get().isFinishing}")
            ad.pause().stop().destroy()
            idle()
        }
    }

    private fun arg(type: Class<*>, v: Any?): Any? = when {
        v == null || v == JSONObject.NULL -> null
        type == Int::class.java -> (v as Number).toInt()
        type == Double::class.java -> (v as Number).toDouble()
        type == Float::class.java -> (v as Number).toFloat()
        type == ReadableMap::class.java || v is JSONObject -> JavaOnlyMap.of(*(v as JSONObject).keys().asSequence()
            .flatMap { sequenceOf(it, arg(Any::class.java, v.get(it))) }.toList().toTypedArray())
        type == ReadableArray::class.java || v is JSONArray -> JavaOnlyArray.from((0 until (v as JSONArray).length()).map { arg(Any::class.java, v.get(it)) })
        else -> v
    }

    private fun save(name: String, view: View) {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: $file")
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The manifest's ir.tapsell.mediation.APPLICATION_KEY. */
    private val mediationAppKey = "00000000-0000-0000-0000-000000000000"

    /** The interstitial zone whose waterfall holds AdMob only. */
    private val admobZone = "000000000000000000000203"

    /** The rewarded and the native zone whose waterfalls hold Legacy only. */
    private val legacyZones = listOf("000000000000000000000403", "000000000000000000000303")
    /** The second INTERSTITIAL zone, which no network of its waterfall fills. */
    private val noFillZone = "000000000000000000000202"

    /** Waits for [condition], the main looper's clock moving [step] ms with each 20 ms of this machine's. */
    private fun waitFor(step: Long = 0, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step)); Thread.sleep(20) }
    }
}
