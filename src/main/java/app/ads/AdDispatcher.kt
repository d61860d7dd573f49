/*
 * Packs several unrelated jobs into one class, told apart by the kind integer each constructor
 * sets and by what it stores in the five untyped slots. Depending on that layout, it builds a
 * DefaultScheduler from five providers, reports the failure or success of two ad loads, creates a
 * Df, wires a dual-camera surface output, gathers a DeviceInfoModel, extends coil component lists,
 * caches a file's bytes and tracks billboard impressions. The when(kind) in J and e separates kind
 * 9 from every other kind, while the other methods do not look at kind at all. Methods read the
 * slots by casting, so each must only be called on an instance built with the layout it expects.
 */
package app.ads

import onboard.ads
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Build
import android.os.IBinder
import android.os.RemoteException
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.View

import androidx.camera.core.SurfaceOutput.CameraInputInfo
import androidx.camera.core.impl.CameraInternal
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorInternal
import androidx.camera.core.processing.concurrent.DualOutConfig

import com.facebook.fresco.animation.backend.AnimationBackend

import device.PackageHelper

import com.google.android.datatransport.runtime.backends.BackendRegistry

import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory

import callbacks.OutputCallback

import client.Reason
import client.ReasonStub
import client.RemoteReason

import com.google.android.gms.internal.ads.Bh
import com.google.android.gms.internal.ads.Df
import com.google.android.gms.internal.ads.Dq
import com.google.android.gms.internal.ads.Fi
import com.google.android.gms.internal.ads.Fq
import com.google.android.gms.internal.ads.Gq
import com.google.android.gms.internal.ads.Hb_2
import com.google.android.gms.internal.ads.Hl
import com.google.android.gms.internal.ads.Io
import com.google.android.gms.internal.ads.K7_2
import com.google.android.gms.internal.ads.Kr
import com.google.android.gms.internal.ads.Kw
import com.google.android.gms.internal.ads.Lh
import com.google.android.gms.internal.ads.Lk
import com.google.android.gms.internal.ads.Mi
import com.google.android.gms.internal.ads.No
import com.google.android.gms.internal.ads.Or
import com.google.android.gms.internal.ads.Pr
import com.google.android.gms.internal.ads.RA
import com.google.android.gms.internal.ads.Sm
import com.google.android.gms.internal.ads.T8_2
import com.google.android.gms.internal.ads.TA
import com.google.android.gms.internal.ads.Xg
import com.google.android.gms.internal.ads.Xt
import com.google.android.gms.internal.ads.Y7_2
import com.google.android.gms.internal.ads.bh
import com.google.android.gms.internal.ads.bt
import com.google.android.gms.internal.ads.cl_2
import com.google.android.gms.internal.ads.hh
import com.google.android.gms.internal.ads.i5
import com.google.android.gms.internal.ads.mq
import com.google.android.gms.internal.ads.n8_2
import com.google.android.gms.internal.ads.nf
import com.google.android.gms.internal.ads.q8
import com.google.android.gms.internal.ads.qw
import com.google.android.gms.internal.ads.r8_2
import com.google.android.gms.internal.ads.ri
import com.google.android.gms.internal.ads.s8_2
import com.google.android.gms.internal.ads.sf
import com.google.android.gms.internal.ads.xq
import com.google.android.gms.internal.ads.z4_2
import com.google.android.gms.internal.ads.zh
import com.google.android.gms.internal.ads.zk

import app.collections.postDelayed
import app.storage.RemoteConfig
import environment.Environment

import app.bridge7.CallbackAdapter

import deviceinfo.DeviceInfoHelper


import coil.fetch.Fetcher


import app.support3.DeferredRunner

import com.google.android.datatransport.runtime.dagger.internal.Factory
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler

import ir.tapsell.core.network.model.DeviceInfoModel
import ir.tapsell.mediation.billboard.AdPage
import ir.tapsell.mediation.billboard.AdStateAction
import ir.tapsell.mediation.billboard.BillboardController
import ir.tapsell.mediation.billboard.BillboardElement

import logging.Log2

import adsutil.AdLog

import coil.map.Mapper


import onboard.OnboardAdsHolder

import privacy.Consent


import coil.ComponentRegistry


import lifecycle.CoreLifecycle

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

import com.google.common.io.Closeables


import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

import ads.core.Durations


import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

import javax.inject.Provider

/**
 * Shared holder whose behaviour, and the use of the slots [first] to [fifth], depend on [kind].
 */
@Suppress("UNCHECKED_CAST")
class AdDispatcher(
    @JvmField val kind: Int
) : zh, qw, Factory<Any> {
    /**
     * Untyped slots whose contents each constructor decides; every method casts them to the types
     * its job expects, so calling a method on an instance built with another layout fails at the
     * cast.
     */
    @JvmField var first: Any? = null
    @JvmField var second: Any? = null
    @JvmField var third: Any? = null
    @JvmField var fourth: Any? = null
    @JvmField var fifth: Any? = null

    /**
     * Kind 11 layout for readBytes, with the files swapped: dataFile goes to fourth, which
     * readBytes opens, and secondFile goes to third. fifth starts null, so the first readBytes
     * call performs the read.
     */
    constructor(
        source: i5?,
        firstFile: File?,
        dataFile: File?,
        secondFile: File?
    ) : this(11)
    {
        first = source
        second = firstFile
        third = secondFile
        fourth = dataFile
    }

    /**
     * Kind 8 keeps only an sf in first, which B1 passes to Df; second and third are filled later
     * through c and a.
     */
    constructor(executorHolder: sf?)
            : this(8)
    {
        first = executorHolder
    }

    /**
     * Layout read by J and e: callback in first, reporter in second, report in third, extra in
     * fourth and target in fifth, so the first parameter lands in the last slot. The caller picks
     * kind, and J and e treat 9 differently from any other value.
     */
    constructor(
        target: Any?, callback: No?, reporter: Or?,
        report: Kr?, extra: Any?, kind: Int
    ) : this(kind)
    {
        this.first = callback
        this.second = reporter
        this.third = report
        this.fourth = extra
        this.fifth = target
    }

    /**
     * Stores the five values in parameter order under the given kind; nothing here checks that the
     * values match what that kind's methods will cast them to.
     */
    constructor(first: Any?, second: Any?, third: Any?,
                fourth: Any?, fifth: Any?, kind: Int) : this(kind)
    {
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    /**
     * Kind 13 layout for trackImpression; fifth starts as an empty list of ad ids that have
     * already fired, which limits each id to one impression per instance.
     */
    constructor(
        context: Context?,
        adStateNotifier: Y7_2,
        onboardAdsHolder: OnboardAdsHolder,
        billboardConfig: RemoteConfig
    ) : this(13)
    {
        first = context
        second = adStateNotifier
        third = onboardAdsHolder
        fourth = billboardConfig
        fifth = ArrayList<String>()
    }

    /**
     * Kind 7 copies data out of a T8_2 up front: images into second, reasons into fifth and the
     * icon into third. Each remote call sits in its own try, so a RemoteException only cuts short
     * its own step, is logged and keeps whatever was already collected, and the later steps still
     * run.
     */
    constructor(nativeAd: T8_2)
    : this(7){
        second = ArrayList<s8_2>()
        fourth = io.sentry.internal.debugmeta.c_2(2)
        fifth = ArrayList<Reason>()
        first = nativeAd
        var icon: s8_2? = null
        try {
            val images = nativeAd.R1()
            if (images != null) {
                for (item in images) {
                    // Only IBinder entries count; a binder that returns an r8_2 for the descriptor
                    // is used directly, otherwise it is wrapped in a q8, and any other entry is
                    // skipped.
                    val image: r8_2? = if (item is IBinder) {
                        val local = item.queryLocalInterface("com.google.android.gms.ads.internal.formats.client.INativeAdImage")
                        if (local is r8_2) local else q8(item)
                    } else {
                        null
                    }
                    if (image != null) {
                        (second as ArrayList<s8_2>).add(s8_2(image))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }

        try {
            val reasons = (first as T8_2).g()
            if (reasons != null) {
                for (item in reasons) {
                    // Entries that are not binders, or binders for which asInterface gives null,
                    // are skipped.
                    val reason: RemoteReason? = if (item is IBinder) ReasonStub.asInterface(item) else null
                    if (reason != null) {
                        (fifth as ArrayList<Reason>).add(Reason(reason))
                    }
                }
            }
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }

        try {
            val iconImage = (first as T8_2).F1()
            if (iconImage != null) {
                icon = s8_2(iconImage)
            }
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }
        // Stays null when F1 returns null or throws.
        third = icon

        try {
            if ((first as T8_2).A1() != null) {
                n8_2((first as T8_2).A1(), 0)
            }
        } catch (e: RemoteException) {
            AdLog.error("", e)
        }
    }

    /**
     * Kind 5 layout read by collectDeviceInfo; the Context in fifth supplies the package name.
     */
    constructor(
        deviceInfoHelper: DeviceInfoHelper,
        deviceIdHelper: CallbackAdapter,
        applicationInfoHelper: PackageHelper,
        googleServicesHelper: CoreLifecycle,
        context: Context
    ) : this(5) {
        this.first = deviceInfoHelper
        this.second = deviceIdHelper
        this.third = applicationInfoHelper
        this.fourth = googleServicesHelper
        this.fifth = context
    }

    /**
     * Kind 0 keeps the bitmap and animation inputs in the first four slots and starts fifth as an
     * empty SparseArray.
     */
    constructor(platformBitmapFactory: PlatformBitmapFactory,
        animationBackend: AnimationBackend?,
        bitmapConfig: Bitmap.Config,
        executorService: ExecutorService,
    ) : this(0)
    {
        this.first = platformBitmapFactory
        this.second = animationBackend
        this.third = bitmapConfig
        this.fourth = executorService
        this.fifth = SparseArray<Any>()
    }

    /**
     * Kind 3 layout: the processor goes in first, which linkOutput hands to the OutputCallback.
     * The cameras are stored in second and third, but linkOutput takes its cameras as parameters.
     */
    constructor(primaryCamera: CameraInternal?, secondaryCamera: CameraInternal?, processor: SurfaceProcessorInternal?):this(3){
        this.second = primaryCamera
        this.third = secondaryCamera
        this.first = processor
    }

    /**
     * Kind 4 copies each registry list into a new mutable list, so the add methods change this
     * holder's copies and not the registry. Kotlin's toMutableList on a Collection returns an
     * ArrayList, which the casts in addFetcher and addMapper depend on.
     */
    constructor(registry: ComponentRegistry):this(4){
        this.first = (registry.interceptors as Collection<*>).toMutableList()
        this.second = (registry.mappers as Collection<*>).toMutableList()
        this.third = (registry.keyers as Collection<*>).toMutableList()
        this.fourth = (registry.fetcherFactories as Collection<*>).toMutableList()
        this.fifth = (registry.decoderFactories as Collection<*>).toMutableList()
    }

    /**
     * Resolves the five providers at call time, in slot order, and passes them by position to
     * DefaultScheduler as Executor, BackendRegistry, WorkScheduler, EventStore and
     * SynchronizationGuard. Every call builds a new DefaultScheduler, and a provider in the wrong
     * slot fails at its cast.
     */
    override fun get(): Any
    {
        val androidMainCoroutineDispatcher = (first as Provider<Executor>).get()
        val sDKMigrationDataProvider = (second as Provider<BackendRegistry>).get()
        val pushDeviceTokenChecker = (third as Provider<WorkScheduler>).get()
        val appUpdateChecker = (fourth as Provider<EventStore>).get()
        val messageStorage = (fifth as Provider<SynchronizationGuard>).get()
        return DefaultScheduler(
            androidMainCoroutineDispatcher,
            sDKMigrationDataProvider,
            pushDeviceTokenChecker,
            appUpdateChecker,
            messageStorage
        )
    }

    /**
     * Failure path for the six-argument layout: kind 9 works with an nf loader and a Bh in fifth,
     * and any other kind with a Fq and a Gq. Both branches turn the throwable into an error with
     * bt.w, pass it to an Lh through d0, call zza on first, and then report either through the Or
     * reporter or through the Kr report and a Pr pipeline.
     */
    override fun J(e: Throwable)
    {
        when(kind)
        {
            9->
                run {
                    val report = third as Kr
                    AdLog.error("Native ad failed to load", e)
                    val loader = fourth as nf
                    // The second argument of bt.w is the l field of the hh that the loader's G
                    // yields.
                    val error = bt.w(e, (loader.G.zzb() as hh).l)
                    (loader.C.zzb() as Lh).d0(error)
                    // The error is also posted as an Sm task with code 4 on the executor that the
                    // Bh's sf returns, so that task runs on that executor and not inline here.
                    val adConfig = fifth as Bh
                    (adConfig.c as sf).a()
                        .execute(Sm(this,4,error))
                    Kw.E("NativeAdLoader.onFailure", error.code, e)
                    (first as cl_2).zza()
                    // The reporter route is taken only when K7_2.c.o() yields true and a reporter
                    // exists. Otherwise the report records the error through f and its H1() is
                    // passed to the Pr pipeline. On both routes the report gets the throwable and
                    // a(false).
                    val reporter = second as Or?
                    if (K7_2.c.o() as Boolean && reporter != null)
                    {
                        reporter.c(error)
                        report.e(e)
                        report.a(false)
                        reporter.a(report)
                        reporter.h()
                    }
                    else
                    {
                        val pipeline = (adConfig.e as Pr)
                        report.f(error)
                        report.e(e)
                        report.a(false)
                        pipeline.b(report.H1())
                    }
                    Unit
                }
            else->
                run {
                AdLog.error("Rewarded ad failed to load", e)
                // E1 may give null. In that case bt.w gets null instead of the ad's l, and the
                // error goes to the Gq's own d instead of the ad's Lh.
                val ad = (fifth as Gq).e.E1() as Df?
                val error = when (ad)
                {
                    null -> bt.w(e, null)
                    else -> bt.w(e, ad.zzb().l)
                }
                // Everything after building the error runs while holding the Gq's monitor, the
                // same lock that e takes, so failure and success handling for one Gq do not
                // interleave.
                synchronized(fifth as Gq)
                {
                    if (ad != null)
                    {
                        (ad.z.zzb() as Lh).d0(error)
                        (fifth as Gq).b.execute(Sm(this,6,error))

                    }
                    else
                    {
                        (fifth as Gq).d.d0(error)
                        (fifth as Gq).b(fourth as Fq).B1().zzb().f.B1()
                    }
                    Kw.E("RewardedAdLoader.onFailure", error.code, e)
                    (first as No).zza()
                    val reporter = second as Or?
                    if (K7_2.c.o() as Boolean && reporter != null)
                    {
                        reporter.c(error)
                        val report = third as Kr
                        report.e(e)
                        report.a(false)
                        reporter.a(report)
                        reporter.h()
                    }
                    else
                    {
                        val pipeline = (fifth as Gq)
                            .g
                        val report = third as Kr
                        report.f(error)
                        report.e(e)
                        report.a(false)
                        pipeline.b(report.H1())
                    }
                }
                Unit
            }
        }
    }

    /**
     * Stores the mq for B1 and returns this so calls can be chained. a and c must run before B1,
     * otherwise Df gets null for that argument.
     */
    override fun a(request: mq?) = this.apply {
        this.third = request
    }

    /**
     * Chaining setter for the xq that B1 passes to Df.
     */
    override fun c(config: xq?) = this.apply {
        this.second = config
    }

    /**
     * Success path matching J: kind 9 expects an Xg with the Bh layout, and any other kind an Lk
     * with the Gq layout. While holding the lock on fifth, it sets a field of the auction's ri
     * from fifth, passes the ad to g on first, schedules a follow-up task on an executor, then
     * reports success with ad.a.b and ad.f.a.
     */
    override fun e(result: Any?)
    {
        when(kind)
        {
            9 -> {
                run {
                    val adConfig = (fifth as Bh)
                    val ad = result as Xg
                    synchronized(adConfig)
                    {
                        val auction: z4_2 = ad.g.a
                        val server = (((fifth as Bh).d) as Hb_2).c as Io
                        (auction.b as ri).b = server
                        (first as cl_2).g(ad)
                        ((fifth as Bh).c as sf).a()
                            .execute(bh(this,1))
                        val reporter = second as Or?
                        if (K7_2.c.o() as Boolean && reporter != null)
                        {
                            // The reporter receives the two ad values through g and e, while the
                            // report route records the same values through c and l. Both routes
                            // set a(true), the counterpart of a(false) in J.
                            reporter.g(ad.a.b)
                            reporter.e(ad.f.a)
                            val report = third as Kr
                            report.a(true)
                            reporter.a(report)
                            reporter.h()
                        }
                        else
                        {
                            val pipeline = (fifth as Bh).e
                                    as Pr
                            val report = third as Kr
                            report.c(ad.a.b)
                            report.l(ad.f.a)
                            report.a(true)
                            pipeline.b(report.H1())
                        }
                    }
                    Unit
                }
            }
            else-> {
                run {
                    val loader = (fifth as Gq)
                    val ad: Xg = result as Lk
                    synchronized(loader)
                    {
                        val auction: z4_2 = ad.g.a
                        (auction.b as ri).e = (fifth as Gq).d
                        (first as No).g(ad)
                        // The Hl task with code 13 wraps the Gq's d and runs on the Gq's b
                        // executor, while d.i() is then called directly on the current thread.
                        val executor: Executor = (fifth as Gq).b
                        val listener: Dq = (fifth as Gq).d
                        executor.execute(Hl(listener, 13))
                        (fifth as Gq).d.i()
                        val reporter = second as Or?
                        if (K7_2.c.o() as Boolean && reporter != null)
                        {
                            reporter.g(ad.a.b)
                            reporter.e(ad.f.a)
                            val report = third as Kr
                            report.a(true)
                            reporter.a(report)
                            reporter.h()
                        }
                        else
                        {
                            val pipeline = (fifth as Gq)
                                .g
                            val report = third as Kr
                            report.c(ad.a.b)
                            report.l(ad.f.a)
                            report.a(true)
                            pipeline.b(report.H1())
                        }
                    }
                    Unit
                }
            }

        }
    }

    /**
     * Builds one surface output for a DualOutConfig entry. Each CameraInputInfo combines its
     * edge's stream resolution with the sub-config's crop, rotation and mirroring. A camera is
     * attached to an input only when that edge has a camera transform, otherwise null is passed,
     * and the primary sub-config's format is used for the whole output.
     */
    fun linkOutput(
        primaryCamera: CameraInternal?,
        secondaryCamera: CameraInternal?,
        primaryEdge: SurfaceEdge,
        secondaryEdge: SurfaceEdge,
        entry: Map.Entry<*, *>
    ) {
        // The entry's value is the edge that creates the output; its key holds both sub-configs.
        val value = entry.value as SurfaceEdge
        val primaryResolution = primaryEdge.streamSpec.resolution
        val primaryCrop = (entry.key as DualOutConfig).primaryOutConfig.cropRect
        val primaryTarget = if (primaryEdge.hasCameraTransform()) primaryCamera else null
        val primaryRotation = (entry.key as DualOutConfig).primaryOutConfig.rotationDegrees
        val primaryMirroring = (entry.key as DualOutConfig).primaryOutConfig.isMirroring
        val primaryInfo = CameraInputInfo.of(primaryResolution, primaryCrop, primaryTarget, primaryRotation, primaryMirroring)
        val secondaryResolution = secondaryEdge.streamSpec.resolution
        val secondaryCrop = (entry.key as DualOutConfig).secondaryOutConfig.cropRect
        val secondaryTarget = if (secondaryEdge.hasCameraTransform()) secondaryCamera else null
        val secondaryRotation = (entry.key as DualOutConfig).secondaryOutConfig.rotationDegrees
        val secondaryMirroring = (entry.key as DualOutConfig).secondaryOutConfig.isMirroring
        val secondaryInfo = CameraInputInfo.of(secondaryResolution, secondaryCrop, secondaryTarget, secondaryRotation, secondaryMirroring)
        val format = (entry.key as DualOutConfig).primaryOutConfig.format
        // The edge checks the main thread, that it is open and that no consumer is linked yet.
        Futures.addCallback(
            value.createSurfaceOutputFuture(format, primaryInfo, secondaryInfo),
            OutputCallback(first as SurfaceProcessorInternal, 7, value, false),
            CameraXExecutors.mainThreadExecutor()
        )
    }

    /**
     * Assembles a DeviceInfoModel from the kind 5 slots, Build fields and the default locale. The
     * Android id and the advertising id are kept only when Consent.isGranted() is true, otherwise
     * the model gets null for them.
     */
    fun collectDeviceInfo(): DeviceInfoModel {
        val servicesHelper = fourth as CoreLifecycle
        val deviceInfoHelper = first as DeviceInfoHelper
        val platform = Environment.platform.name
        val packageName = (fifth as Context).applicationContext.packageName
        val appInfoHelper = third as PackageHelper
        // getPackageInfo is called once for each field; if it returns null, both version name and
        // version code become null.
        val versionName = appInfoHelper.getPackageInfo(packageName)?.versionName
        val versionCode = appInfoHelper.getPackageInfo(packageName)?.longVersionCode
        val deviceId = (second as CallbackAdapter).getAndroidId()
        val allowedDeviceId = if (Consent.isGranted()) deviceId else null
        val advertisingId = servicesHelper.advertisingInfo?.id
        val allowedAdvertisingId = if (Consent.isGranted()) advertisingId else null
        val limitTracking = servicesHelper.advertisingInfo?.isLimitAdTrackingEnabled
        val appSet = servicesHelper.appSetInfo
        val appSetId = appSet?.id
        val appSetScope = appSet?.scope
        val displayLanguage = Locale.getDefault().displayLanguage
        val brand = Build.BRAND?.lowercase(Locale.ROOT)
        val model = Build.MODEL?.lowercase(Locale.ROOT)
        val sdkInt = Build.VERSION.SDK_INT
        val manufacturer = Build.MANUFACTURER?.lowercase(Locale.ROOT)
        // First entry of SUPPORTED_ABIS, the device's preferred ABI; null when the array is empty.
        val abi = Build.SUPPORTED_ABIS?.getOrNull(0)?.lowercase(Locale.ROOT)
        val board = Build.BOARD?.lowercase(Locale.ROOT)
        val product = Build.PRODUCT?.lowercase(Locale.ROOT)
        val device = Build.DEVICE?.lowercase(Locale.ROOT)
        val display = Build.DISPLAY?.lowercase(Locale.ROOT)
        val densityDpi = deviceInfoHelper.densityDpi()
        val screenHeight = deviceInfoHelper.screenSize().y
        val screenWidth = deviceInfoHelper.screenSize().x
        // Keeps the low four bits of screenLayout, so 0x12 becomes 0x2. Any exception, including a
        // failed cast of the helper's context, yields null instead of failing the whole model.
        val screenLayout = runCatching {
            (deviceInfoHelper.context as Context).resources.configuration.screenLayout and 0xf
        }.getOrNull()
        val bootloader = Build.BOOTLOADER?.lowercase(Locale.ROOT)
        // The model's last argument is filled from the GMS version code held by the services
        // helper.
        val referrerTime = servicesHelper.gmsVersion?.versionCode
        // Arguments are positional; the null arguments leave those model fields empty.
        return DeviceInfoModel(
            "android", sdkInt, platform, allowedDeviceId, appSetId, appSetScope, versionCode, versionName,
            packageName, brand, model, displayLanguage, allowedAdvertisingId, limitTracking, manufacturer,
            board, product, device, display, screenLayout, screenWidth, screenHeight, densityDpi,
            null, null, null, bootloader, abi, null, null, referrerTime
        )
    }

    /**
     * Creates a Df from the slots (sf from first, Fi from fourth, Bh from fifth, xq from second
     * and mq from third) plus a new Mi and zk. Before that, fourth and fifth are each passed with
     * their class to Xt.I.
     */
    override fun B1(): Df
    {
        Xt.I(Fi::class.java, fourth as Fi?)
        Xt.I(Bh::class.java, fifth as Bh?)
        return Df(first as sf?, Mi(16), fourth as Fi?, fifth as Bh?,
            zk(8,false), second as xq?, third as mq?
        )
    }

    /**
     * Appends to the fetcher list copied by the kind 4 constructor, keeping the order of addition.
     */
    fun addFetcher(factory: Fetcher.Factory<*>, type: Class<*>) {
        (fourth as ArrayList<Pair<Fetcher.Factory<*>, Class<*>>>).add(Pair(factory, type))
    }

    /**
     * Appends to the mapper list in second in the same way.
     */
    fun addMapper(mapper: Mapper<*, *>, type: Class<*>) {
        (second as ArrayList<Pair<Mapper<*, *>, Class<*>>>).add(Pair(mapper, type))
    }

    /**
     * Reads the file in [fourth] once and caches its bytes in [fifth]; returns a copy, or null if reading failed.
     */
    fun readBytes(): ByteArray? {
        // The cache check relies on fifth staying null until a read succeeds; a failed read sets
        // it back to null, so the next call tries again.
        if (this.fifth == null) {
            var stream: FileInputStream? = null
            try {
                stream = FileInputStream(this.fourth as File)
                val bufs: MutableList<RA> = ArrayList()
                // Chunk size starts at 256 and doubles after each chunk, capped at 8192: 256, 512,
                // 1024, 2048, 4096, 8192, 8192 and so on. A 1000-byte file fills 256 and 512, puts
                // the remaining 232 into the 1024 chunk, and the following 2048 chunk reads
                // nothing.
                var bufSize = 256
                while (true) {
                    val buf = ByteArray(bufSize)
                    var rc = 0
                    // Fills the chunk until it is full or read returns -1 at end of file; rc
                    // counts the bytes in this chunk only.
                    while (rc < buf.size) {
                        val count = stream.read(buf, rc, buf.size - rc)
                        if (count == -1) {
                            break
                        }
                        rc += count
                    }
                    // An empty chunk marks the end, and the collected chunks are combined with
                    // TA.u(...).a() and cached. A partly filled chunk is still kept, so the loop
                    // needs one more empty read before it stops.
                    val buffer: RA? = if (rc == 0) null else TA.v(buf, 0, rc)
                    if (buffer == null) {
                        this.fifth = TA.u(bufs).a()
                        break
                    }
                    bufs.add(buffer)
                    bufSize += bufSize
                    if (bufSize > 8192) {
                        bufSize = 8192
                    }
                }
            } catch (e: IOException) {
                this.fifth = null
            } finally {
                // Closes the stream after success or failure; closeQuietly also accepts the null
                // left when the FileInputStream constructor threw.
                Closeables.closeQuietly(stream)
            }
        }
        val bytes = this.fifth as ByteArray? ?: return null
        // Returns a copy so callers cannot change the cached array.
        return Arrays.copyOf(bytes, bytes.size)
    }

    companion object {
        /**
         * Fires the impression once one of the ad's views is on screen; otherwise checks again after the configured interval.
         */
        @JvmStatic
        fun trackImpression(dispatcher: AdDispatcher, adId: String) {
            // Each adId fires at most once per dispatcher: ids already in fifth return at once,
            // and an id missing from the holder returns without scheduling a recheck.
            if (!(dispatcher.fifth as ArrayList<String>).contains(adId)) {
                val holder = dispatcher.third as OnboardAdsHolder
                val ad = holder.ads[adId]
                if (ad != null) {
                    val context = dispatcher.first as Context?
                    val placement: AdPage? = ad.currentPage
                    if (placement != null) {
                        for (item: BillboardElement in placement.viewables) {
                            val view: View? = item.view
                            if (view != null && view.isShown) {
                                // getLocationOnScreen writes the view's top-left corner in screen
                                // pixels.
                                val location = intArrayOf(-1, -1)
                                view.getLocationOnScreen(location)
                                // Skips views lying wholly left of or above the screen: a
                                // 300-pixel-wide view at x = -200 ends at 100 and is kept, while
                                // at x = -400 it ends at -100 and is skipped.
                                if (location[0] + view.width < 0 || location[1] + view.height < 0) {
                                    continue
                                }
                                val screenSize: Point = Point()
                                val display: DisplayMetrics =
                                    context!!.resources.displayMetrics
                                screenSize.set(display.widthPixels, display.heightPixels)
                                // Counts as on screen when the top-left corner lies before the
                                // right and bottom edges; on a 1080-pixel-wide screen, x = 1100
                                // fails. No minimum visible area is required.
                                if (location[0] < screenSize.x && location[1] < screenSize.y) {
                                    (dispatcher.fifth as ArrayList<String>).add(adId)
                                    val notifier = dispatcher.second as Y7_2
                                    val states = notifier.readyRunners as LinkedHashMap<String, DeferredRunner>
                                    // Gets the runner for this id from the notifier, or creates
                                    // and registers one. The impression is emitted only when
                                    // state.ready is false, and markReady is called either way.
                                    val state = (states.get(adId) ?: DeferredRunner().apply {
                                        states.put(
                                            adId,
                                            this
                                        )
                                    })
                                    if (!state.ready) {
                                        Log2.logger.debug("Billboard", "Show", "Triggering ad impression")
                                        notifier.impressionEvents.emit(adId)
                                    }
                                    state.markReady()
                                    // Returning here skips the delayed post, so no further check
                                    // is scheduled once a view is found on screen.
                                    return
                                }
                            }
                        }
                    }
                    // Reached when no viewable is on screen or the ad has no current page: an
                    // AdStateAction with code 1 for this id is posted after
                    // impressionRecheckInterval, which defaults to 500 ms when the config holds no
                    // other value.
                    val config: RemoteConfig = dispatcher.fourth as RemoteConfig
                    postDelayed(
                        config.getTime("impressionRecheckInterval", Durations.ofMillis(500L)),
                        AdStateAction(dispatcher, adId, 1)
                    )
                }
            }
        }
    }
}
