/*
 * Keeps the Core component's singletons, each in its holder's instance field, built on the first
 * get() from other providers' get() calls. ContextModuleProvider and CoreModuleProvider have no
 * builder, so their instances must be set before any get() that reaches them, or the !! throws.
 * Holders without get() only keep what is set on them.
 */
package di

import android.content.Context
import android.os.Build
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import device.PackageHelper
import engine.NetworkCourier
import environment.Environment
import ir.tapsell.core.AppLifecycleObserver
import ir.tapsell.core.ConfigUpdater
import ir.tapsell.core.CorePrefs
import ir.tapsell.core.DependencyProvider
import ir.tapsell.core.LogcatLogger
import ir.tapsell.core.TapsellApi
import ir.tapsell.core.UserIdManager
import ir.tapsell.core.moshi.MoshiFactory
import ir.tapsell.core.network.model.DeviceInfoModel
import lifecycle.CoreLifecycle
import module.ContextModule
import scheduler.TaskScheduler
import services.TapsellConfig
import services.TapsellStorage
import java.util.Locale

// The Core component's objects: each is built on first get() and kept in its holder.

object ContextModuleProvider {
    var instance: ContextModule? = null
}

internal object CoreModuleProvider {
    var instance: DependencyProvider? = null
}

object ApplicationContextProvider {
    var instance: Context? = null

    /**
     * The context is read from ContextModule once; later calls return the cached one even if that
     * holder changes.
     */
    fun get(): Context = instance ?: ContextModuleProvider.instance!!.context.also { instance = it }
}

internal object ConfigLogHandlerProvider {
    var instance: LogcatLogger? = null
}

internal object LifecycleObserverProvider {
    var instance: AppLifecycleObserver? = null
}

object CoreLifecycleProvider {
    var instance: CoreLifecycle? = null

    /**
     * Both arguments come from the same cached application context.
     */
    fun get(): CoreLifecycle = instance
        ?: CoreLifecycle(PackageHelper(ApplicationContextProvider.get()), ApplicationContextProvider.get()).also { instance = it }
}

internal object MoshiFactoryProvider {
    var instance: MoshiFactory? = null

    fun get(): MoshiFactory = instance ?: MoshiFactory().also { instance = it }
}

object TapsellStorageProvider {
    var instance: TapsellStorage? = null

    fun get(): TapsellStorage = instance ?: TapsellStorage(ApplicationContextProvider.get()).also { instance = it }
}

object TapsellConfigProvider {
    var instance: TapsellConfig? = null

    /**
     * Stored config is parsed as a string-keyed map of untyped values; the cast changes only the
     * static type.
     */
    fun get(): TapsellConfig = instance ?: TapsellConfig(
        TapsellStorageProvider.get(),
        MoshiFactoryProvider.get().adapter<Map<String, Any?>>(
            Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java)
        ) as JsonAdapter<Map<String, Any?>>,
    ).also { instance = it }
}

object TaskSchedulerProvider {
    var instance: TaskScheduler? = null

    fun get(): TaskScheduler = instance ?: TaskScheduler(ApplicationContextProvider.get()).also { instance = it }
}

internal object CorePrefsProvider {
    var instance: CorePrefs? = null

    fun get(): CorePrefs = instance ?: CorePrefs(TapsellStorageProvider.get()).also { instance = it }
}

internal object UserIdManagerProvider {
    var instance: UserIdManager? = null

    /**
     * Arguments are built left to right, so a first call also builds CorePrefs, TapsellStorage,
     * TaskScheduler, TapsellConfig and CoreLifecycle where they are still missing.
     */
    fun get(): UserIdManager = instance ?: UserIdManager(
        CorePrefsProvider.get(), TaskSchedulerProvider.get(), TapsellConfigProvider.get(), CoreLifecycleProvider.get()
    ).also { instance = it }
}

internal object NetworkCourierProvider {
    /**
     * Building it reads CoreModule's configStore to create the TapsellApi client, so the config's
     * apiBaseUrl is read only when the courier is first built.
     */
    var instance: NetworkCourier? = null

    /**
     * The server is the config's "apiBaseUrl"; the app is known by its package name.
     */
    fun get(): NetworkCourier = instance ?: NetworkCourier(
        CoreModuleProvider.instance!!.configStore.create(
            TapsellConfigProvider.get().getString("apiBaseUrl", "https://api.adserver.example/"),
            TapsellApi::class.java,
            MoshiFactoryProvider.get(),
        ),
        ApplicationContextProvider.get().packageName,
        ::deviceInfo,
    ).also { instance = it }

    /**
     * Passed to the courier as a function reference, so the device info is rebuilt from the
     * current lifecycle and display state on each call, and fields still unknown then go as null.
     */
    private fun deviceInfo(): DeviceInfoModel {
        val context = ApplicationContextProvider.get()
        val lifecycle = CoreLifecycleProvider.get()
        // Null when the package manager cannot find the app, which leaves both version fields
        // null.
        val packageInfo = lifecycle.packageHelper.getPackageInfo(context.packageName)
        // Pixel sizes follow the current display metrics, so a 1080 by 2400 portrait screen
        // reports width 1080 and height 2400.
        val metrics = context.resources.displayMetrics
        // androidId, screenLayoutSize, faceBookAttributionId, the amazonFire fields, imei and
        // adjustId are always null; cpuAbi is the first supported ABI, or null if that list is
        // empty.
        return DeviceInfoModel(
            deviceOs = "Android",
            deviceOsVersion = Build.VERSION.SDK_INT,
            developmentPlatform = Environment.platform.name,
            androidId = null,
            appSetId = lifecycle.appSetInfo?.id,
            appSetScope = lifecycle.appSetInfo?.scope,
            appVersionCode = packageInfo?.longVersionCode,
            appVersionName = packageInfo?.versionName,
            packageName = context.packageName,
            deviceBrand = Build.BRAND,
            deviceModel = Build.MODEL,
            deviceLanguage = Locale.getDefault().language,
            advertisingId = lifecycle.advertisingInfo?.id,
            limitAdTrackingEnabled = lifecycle.advertisingInfo?.isLimitAdTrackingEnabled,
            deviceManufacturer = Build.MANUFACTURER,
            deviceBoard = Build.BOARD,
            deviceProduct = Build.PRODUCT,
            deviceDesignName = Build.DEVICE,
            deviceDisplayName = Build.DISPLAY,
            screenLayoutSize = null,
            screenWidth = metrics.widthPixels,
            screenHeight = metrics.heightPixels,
            screenDensity = metrics.densityDpi,
            faceBookAttributionId = null,
            amazonFireAdvertisingId = null,
            amazonFireLimitAdTracking = null,
            bootloaderVersion = Build.BOOTLOADER,
            cpuAbi = Build.SUPPORTED_ABIS.firstOrNull(),
            imei = null,
            adjustId = null,
            gmsVersion = lifecycle.gmsVersion?.versionCode,
        )
    }
}

internal object ConfigUpdaterProvider {
    var instance: ConfigUpdater? = null

    /**
     * A first call builds the whole chain beneath it, NetworkCourier included, so the
     * ContextModule and CoreModule instances must be set beforehand.
     */
    fun get(): ConfigUpdater = instance ?: ConfigUpdater(
        TaskSchedulerProvider.get(), NetworkCourierProvider.get(), TapsellConfigProvider.get(),
        CoreLifecycleProvider.get(), UserIdManagerProvider.get()
    ).also { instance = it }
}
