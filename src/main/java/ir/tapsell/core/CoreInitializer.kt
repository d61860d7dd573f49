/*
 * Sets up the core component at startup in two phases. preInitialize builds the dependency
 * provider, installs a new default uncaught-exception handler and registers the provider as
 * "Core". The clock looks that provider up during its own preInitialize. postInitialize needs
 * coreComponent from the first phase. It attaches a config-driven log handler, starts the
 * lifecycle observer, collects advertising, app set and Play Services version data, and records
 * host package details. It also schedules user id and config fetch tasks whose periods come from
 * stored config keys.
 */
package ir.tapsell.core

import advertising.AdvertisingInfo
import core.CoreComponent
import device.PackageHelper
import di.ApplicationContextProvider
import di.ConfigLogHandlerProvider
import di.ConfigUpdaterProvider
import di.ContextModuleProvider
import di.CoreLifecycleProvider
import di.CoreModuleProvider
import ads.core.Durations
import di.LifecycleObserverProvider
import di.TapsellConfigProvider
import di.UserIdManagerProvider
import hostinfo.HostAppInfo
import ad.bridge.ComponentInitializer
import lifecycle.CoreLifecycle
import logging.Log2
import module.ContextModule
import scheduler.TaskScheduler
import app.storage.ServiceLocator
import services.TapsellConfig
import taskdefs.OneTimeTasks
import taskdefs.PeriodicTaskOptions
import app.tasks3.BackgroundTask
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.Looper
import android.os.Parcel
import com.google.android.gms.appset.AppSet
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.reflect.InvocationTargetException

internal class CoreInitializer : ComponentInitializer() {
    /**
     * Assigned in preInitialize; because it is lateinit, reading it in postInitialize before that
     * throws.
     */
    lateinit var coreComponent: DependencyProvider

    override fun preInitialize(context: Context) {
        // Must be set before postInitialize, which falls back to this module's context when
        // ApplicationContextProvider is empty.
        ContextModuleProvider.instance = ContextModule(context, 2)
        CoreModuleProvider.instance = DependencyProvider()

        coreComponent = CoreModuleProvider.instance!!

        // The new handler receives the previous default handler rather than dropping it.
        val exceptionHandler = UnhandledExceptionHandler(Thread.getDefaultUncaughtExceptionHandler())
        Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)

        // ClockInitializer.preInitialize fetches this registration and throws
        // ComponentNotAvailableException when it is missing.
        ServiceLocator.register("Core", CoreComponent::class.java, coreComponent)
    }

    override fun postInitialize(context: Context) {
        // The log handler is built from TapsellConfig once; an existing provider instance is
        // reused.
        if (ConfigLogHandlerProvider.instance == null) {
            ConfigLogHandlerProvider.instance = LogcatLogger(TapsellConfigProvider.get())
        }
        val configLogHandler = ConfigLogHandlerProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        synchronized(Log2) {
            Log2.handlers.add(configLogHandler)
        }

        // The observer is built once, and its CoreLifecycle and application context are created
        // only if their providers are still empty.
        if (LifecycleObserverProvider.instance == null) {
            if (CoreLifecycleProvider.instance == null) {
                CoreLifecycleProvider.instance = CoreLifecycle(PackageHelper(context), context.applicationContext)
            }
            val coreLifecycle = CoreLifecycleProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            if (ApplicationContextProvider.instance == null) {
                val contextModule = ContextModuleProvider.instance
                    ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
                ApplicationContextProvider.instance = contextModule.context
            }
            val applicationContext = ApplicationContextProvider.instance
                ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
            LifecycleObserverProvider.instance = AppLifecycleObserver(coreLifecycle, applicationContext)
        }
        val lifecycleObserver = LifecycleObserverProvider.instance
            ?: throw UninitializedPropertyAccessException("lateinit property instance has not been initialized")
        // The observer task runs on AppLifecycleObserver's execution thread, not on the caller's
        // thread.
        AppLifecycleObserver.executionThread.execute(ObserverTask(lifecycleObserver, 1))

        // Lookups run only while advertisingInfo, appSetInfo and gmsVersion are all null. If every
        // lookup yields null, all three stay null and this block runs again on a later call.
        coreComponent.coreLifecycle().let { info ->
            val packageHelper = info.packageHelper as PackageHelper
            val appContext = info.context as Context
            if (info.advertisingInfo == null && info.appSetInfo == null && info.gmsVersion == null) {
                // Both queue.take() and Tasks.await below block, so a call from the main thread is
                // refused with IllegalStateException.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    throw IllegalStateException("fetchAdvertisingId Cannot be called from the main thread")
                }

                // The advertising id is only looked up when the Play Store is installed
                var advertisingInfo: AdvertisingInfo? = null
                if (packageHelper.getPackageInfo("com.android.vending") != null) {
                    val intent = Intent("com.google.android.gms.ads.identifier.service.START")
                        .setPackage("com.google.android.gms")
                    val connection = BinderServiceConnection()
                    try {
                        // take() waits until onServiceConnected puts the binder. If bindService
                        // returns false, advertisingInfo stays null.
                        if (appContext.bindService(intent, connection, 1)) {
                            val binder = connection.queue.take() as IBinder
                            var advertisingId: String
                            // readException rethrows an error sent back by the service; the catch
                            // below then leaves advertisingInfo null.
                            Parcel.obtain().also { parcel ->
                                val reply = Parcel.obtain()
                                try {
                                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                                    binder.transact(1, parcel, reply, 0)
                                    reply.readException()
                                    advertisingId = reply.readString().toString()
                                } finally {
                                    parcel.recycle()
                                    reply.recycle()
                                }
                            }

                            // A non-zero reply int turns the flag on: 1 gives true and 0 gives
                            // false.
                            var isLimitAdTrackingEnabled = false
                            Parcel.obtain().also { parcel ->
                                val reply = Parcel.obtain()
                                try {
                                    parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                                    parcel.writeInt(1)

                                    binder.transact(2, parcel, reply, 0)
                                    reply.readException()
                                    isLimitAdTrackingEnabled = reply.readInt() != 0

                                } finally {
                                    parcel.recycle()
                                    reply.recycle()
                                }
                            }

                            advertisingInfo = AdvertisingInfo(advertisingId, isLimitAdTrackingEnabled)
                        }
                    } catch (exception: Exception) {

                    } finally {
                        appContext.unbindService(connection)
                    }
                }
                // Stored even when null, for example when the Play Store package is not installed.
                info.advertisingInfo = advertisingInfo

                // The app set id is read through reflection so that the Play Services SDK stays optional
                val appSetInfo: ApplicationSetInfo? = try {
                    // Calls AppSet.getClient(context), then getAppSetIdInfo() on the client, then
                    // Tasks.await on that task, which blocks. The id and scope are then read from
                    // the result.
                    val client = AppSet::class.java.getMethod("getClient", Context::class.java).invoke(null, appContext)
                    val task = client.javaClass.getMethod("getAppSetIdInfo").invoke(client)
                    val idInfo = Tasks::class.java.getMethod("await", Task::class.java).invoke(null, task)
                    val getId = idInfo.javaClass.getMethod("getId")
                    val getScope = idInfo.javaClass.getMethod("getScope")
                    val id = getId.invoke(idInfo) as String
                    val scope = getScope.invoke(idInfo) as Int
                    ApplicationSetInfo(id, scope)
                } catch (exception: ClassNotFoundException) {
                    Log2.info("Utils", "Google Play Services SDK not found for app set id!")
                    null
                } catch (exception: InvocationTargetException) {
                    // Reached when a reflectively invoked method itself throws; any other failure
                    // falls to the generic catch, which logs an error. Every failure yields null.
                    Log2.info("Utils", "Google Play Services not available for app set id")
                    null
                } catch (exception: Exception) {
                    Log2.error("Utils", "Encountered an error getting app set id: $exception")
                    null
                }
                info.appSetInfo = appSetInfo

                // Uses longVersionCode on API 28 and later, and widens the int versionCode before
                // that; for example, versionCode 210915 becomes 210915L. A missing package gives
                // null.
                val gmsPackageInfo = packageHelper.getPackageInfo("com.google.android.gms")
                info.gmsVersion = if (gmsPackageInfo == null) {
                    null
                } else {
                    val versionCode = if (Build.VERSION.SDK_INT >= 28) {
                        gmsPackageInfo.longVersionCode
                    } else {
                        gmsPackageInfo.versionCode.toLong()
                    }
                    GmsVersion(versionCode)
                }
            }
        }

        coreComponent.packageHelper().let {
            val packageName = it.context.packageName
            // A null result from getPackageDetails is stored as an empty string.
            HostAppInfo.packageDetails = it.getPackageDetails(packageName) ?: ""
        }

        UserIdManagerProvider.get().let {
            val scheduler = it.taskScheduler
            val config = it.tapsellConfig

            // A non-empty stored id is applied at once; an empty id schedules a one-time user id
            // fetch instead.
            val userId = it.prefs.id.ifEmpty { null }
            if (userId != null) it.updateUserId(userId)
            else it.taskScheduler.scheduleOnce(OneTimeTasks.userIdFetch)

            // Periodic user id refresh is on unless the config turns it off, and the interval
            // comes from "userIdUpdateInterval". When it is off, the named periodic task is
            // cancelled.
            val userIdUpdateEnabled = config.getBoolean("userIdUpdateEnabled", true)
            if (userIdUpdateEnabled) {
                val interval = config.getTime("userIdUpdateInterval", Durations.of(1L))
                scheduler.schedulePeriodic(PeriodicTaskOptions(interval, 3))
            } else {
                scheduler.cancelTask("tapsell_user_id_fetch_task")
            }

            // On each config change the periodic fetch follows the new settings.
            config.changeListeners.subscribe { BackgroundTask(it, 7).invoke() }
        }

        ConfigUpdaterProvider.get().let {
            val config = it.tapsellConfig
            // Uses the same keys and defaults as scheduleConfigCaptureTaskIfEnabled, so updates
            // are off when the key is absent.
            val configUpdateEnabled = config.getBoolean("configUpdateEnabled", false)
            if (configUpdateEnabled) {
                val interval = config.getTime("configUpdateInterval", Durations.of(1L))
                it.taskScheduler.schedulePeriodic(PeriodicTaskOptions(interval, 2))
            } else {
                it.taskScheduler.cancelTask("tapsell_config_fetch_task")
            }

            // Each user id change runs a background task on this updater.
            it.coreLifecycle.userIdChanged.subscribe { BackgroundTask(it, 17).invoke() }


            // Each config change decides again whether the periodic config fetch is scheduled or
            // cancelled.
            config.changeListeners.subscribe(it::scheduleConfigCaptureTaskIfEnabled)


            // This one-time fetch is always queued last, after the listeners above are subscribed.
            it.taskScheduler.scheduleOnce(OneTimeTasks.configFetch)
        }

    }
}
