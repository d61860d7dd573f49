/*
 * Packs many unrelated helper roles into one class: loading debug meta properties, building
 * objects through a reflective allocator, serving encoder profiles with device-specific extras,
 * releasing memory cache entries, pooling bitmaps, feeding audio buffers, driving a media
 * controller and a camera capture session, forwarding ad callbacks, collecting disk cache files
 * and loading bytes lazily. Each constructor sets the tag a and stores its role's state in the
 * untyped fields b and c. Methods cast b and c to the types their role expects without reading a,
 * so calling a method on an instance built for another role fails at the cast or on a null field.
 * Only equals, hashCode and toString switch on a, giving tag 1 pair semantics. Some roles chain
 * their methods: hasProfile and getAll both go through r, and onSuccess ends by requesting the
 * next audio buffer.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package io.sentry.internal.debugmeta

import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.media.MediaDescriptionCompat
import android.util.Log
import android.util.Size
import android.util.SparseArray
import android.util.SparseIntArray
import androidx.camera.core.impl.CameraInfoInternal
import androidx.camera.core.impl.CameraStateRegistry
import androidx.camera.core.impl.EncoderProfilesProvider
import androidx.camera.core.impl.EncoderProfilesProxy
import androidx.camera.video.internal.compat.quirk.ExtraSupportedQualityQuirk
import androidx.core.util.Pair
import com.facebook.common.file.FileTreeVisitor
import com.facebook.common.internal.Preconditions
import com.facebook.common.logging.FLog
import com.facebook.common.references.CloseableReference
import com.facebook.common.references.ResourceReleaser
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.gms.common.api.GoogleApi
import androidx.lifecycle.MutableLiveData
import androidx.media3.session.legacy.AudioAttributesCompat
import androidx.media3.session.legacy.LegacyParcelableUtil
import androidx.media3.session.legacy.MediaSessionCompat
import androidx.media3.session.legacy.PlaybackStateCompat
import app.events.EventSubject
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.AudioStream.AudioStreamException
import com.google.android.gms.common.internal.TelemetryLoggingOptions
import com.facebook.imagepipeline.memory.BucketMap
import callbacks.AdEventCallback
import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompat
import androidx.camera.core.CameraState
import com.google.android.gms.internal.ads.Y7_2
import com.facebook.imagepipeline.cache.LruCountingMemoryCache
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import androidx.camera.core.Logger
import common.HolderState
import app.collections.post
import completion.CompletionState
import com.facebook.cache.disk.DefaultDiskStorage
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.encoder.InputBuffer
import androidx.camera.video.internal.encoder.InputBufferImpl
import androidx.camera.video.internal.encoder.InvalidConfigException
import androidx.camera.video.internal.encoder.VideoEncoderInfo
import androidx.camera.video.internal.encoder.VideoEncoderInfoImpl
import androidx.camera.core.impl.utils.futures.FutureCallback
import helpers.Bootstrap
import app.core.TaggedHolder
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.util.ClassLoaderUtils
import ir.tapsell.mediation.A_2
import ir.tapsell.mediation.B_2
import ir.tapsell.mediation.C_2
import ir.tapsell.mediation.billboard.h
import ir.tapsell.mediation.billboard.MapUpdateLambda
import ir.tapsell.mediation.billboard.TapsellBannerAdapter
import java.io.File
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectStreamClass
import java.nio.Buffer
import java.util.Collections
import java.util.Properties
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import listeners.AdListener
import requests.AdRequestListener
import androidx.media3.session.legacy.MediaControllerCompat
import androidx.camera.core.impl.Quirks
import ads.client.RemoteAdResult
import androidx.camera.camera2.internal.compat.CameraCaptureSessionCompatBaseImpl
import androidx.camera.core.internal.utils.SizeUtil
import trustedtime.TimeApiClient
import androidx.camera.video.VideoSpec
import androidx.camera.video.internal.config.VideoConfigUtil

/**
 * One instance serves whichever interface its constructor prepared it for; callers must only
 * invoke the methods that match that constructor's role.
 */
open class c_2 : IDebugMetaLoader, FutureCallback<Any?>, ObjectConstructor<Any?>, EncoderProfilesProvider, h, AdEventCallback,
    ResourceReleaser<Any>, FileTreeVisitor {

    /**
     * Role tag, written once by each constructor; the value 1 makes b and c the two strings of a
     * pair for equals, hashCode and toString.
     */
    @JvmField
    val a: Int

    /**
     * Primary per-role state, such as the logger, allocator, session, profile provider or pooled
     * set, chosen by the constructor and cast by methods without checking a.
     */
    @JvmField
    var b: Any? = null

    /**
     * Secondary per-role state, such as a class loader, target Class, extra profile map or
     * BucketMap; it stays null for int-constructor types outside the listed cases and in the
     * profile constructor when no extra profiles apply.
     */
    @JvmField
    var c: Any? = null

    /**
     * The first argument goes to c and the third to b, so with type 1 equals compares a Pair's
     * first element with b and its second with c.
     */
    constructor(other: Any?, type: Int, value: Any?) {
        a = type
        b = value
        c = other
    }

    /**
     * Same mapping as the name suggests, first argument to b and third to c; the Boolean only
     * selects this overload and is not stored.
     */
    constructor(value: Any?, type: Int, other: Any?, marker: Boolean) {
        a = type
        b = value
        c = other
    }

    /**
     * Tag 3: the holder goes to b with a fresh HolderState in c, and Bootstrap.ensureInitialized
     * runs only after both fields are set.
     */
    constructor(holder: TaggedHolder) {
        a = 3
        c = HolderState()
        b = holder
        Bootstrap.ensureInitialized()
    }

    /**
     * Tag 17: keeps the notifier in b and an empty LinkedHashMap in c, then subscribes to its
     * destroy and progress events, forwarding each event to a MapUpdateLambda built with this
     * instance and 0 or 1 respectively.
     */
    constructor(adStateNotifier: Y7_2) {
        a = 17
        b = adStateNotifier
        c = LinkedHashMap<Any?, Any?>()
        adStateNotifier.destroyEvents.observe { MapUpdateLambda(this, 0)(it) }
        adStateNotifier.progressEvents.observe { MapUpdateLambda(this, 1)(it) }
    }

    /**
     * Tag 4: c starts as an AtomicLong holding -1, and b gets a TimeApiClient built with telemetry
     * options naming the trusted_time API and the default GoogleApi settings.
     */
    constructor(context: Context) {
        a = 4
        c = AtomicLong(-1L)
        val options = TelemetryLoggingOptions.builder().setApi("trusted_time").build()
        val settings = GoogleApi.Settings.DEFAULT_SETTINGS
        val api = TimeApiClient.API
        b = TimeApiClient(context, null, api, options, settings)
    }

    /**
     * Tag 14: b is already an empty SparseIntArray when the null check runs, so a null checker
     * throws before c is assigned.
     */
    constructor(availabilityChecker: GoogleApiAvailabilityLight) {
        a = 14
        b = SparseIntArray()
        com.google.android.gms.common.internal.Preconditions.checkNotNull(availabilityChecker)
        c = availabilityChecker
    }

    /**
     * Tag 0, the role loadDebugMeta needs: b holds the logger and c the loader
     * ClassLoaderUtils.classLoaderOrDefault returns for this class's own loader.
     */
    constructor(logger: ILogger) {
        a = 0
        val classLoader = c_2::class.java.classLoader
        b = logger
        c = ClassLoaderUtils.classLoaderOrDefault(classLoader)
    }

    /**
     * The tag equals the argument, and only types 2, 6, 7, 10 and 21 get initial state; any other
     * value leaves b and c null.
     */
    constructor(type: Int) {
        a = type
        when (type) {
            2 -> b = Any()
            6 -> {
                b = EventSubject()
                c = EventSubject()
            }
            7 -> {
                // Type 7 state: one IntArray of 23 entries in b and three IntArrays of 13 entries
                // each in c.
                b = IntArray(23)
                c = Array(3) { IntArray(13) }
            }
            10 -> {
                b = SparseIntArray()
                c = SparseIntArray()
            }
            // Type 21 is the bitmap pool role used by m and y: b holds the set of pooled values
            // and c the size-keyed BucketMap.
            21 -> {
                b = HashSet<Any?>()
                c = BucketMap<Any?>()
            }
            else -> {}
        }
    }

    /**
     * Tag 23: the session goes to b and its parameters to c; A and l later cast the parameters to
     * CameraCaptureSessionCompatParamsApi21 to reach its handler.
     */
    constructor(session: CameraCaptureSession, params: Any) {
        a = 23
        b = session
        c = params
    }

    /**
     * Tag 22: c is a LiveData seeded through postValue with a CLOSED state and no error; postValue
     * delivers on the main thread later, so the value may not be readable right after
     * construction.
     */
    constructor(stateRegistry: CameraStateRegistry) {
        a = 22
        b = stateRegistry
        val cameraStates = MutableLiveData<CameraState>()
        c = cameraStates
        cameraStates.postValue(CameraState.create(CameraState.Type.CLOSED, null))
    }

    /**
     * Tag 13, the provider role behind r, hasProfile and getAll: b wraps the given provider, and c
     * receives a map of extra profiles keyed by quality only when an ExtraSupportedQualityQuirk is
     * present.
     */
    constructor(cameraInfo: CameraInfoInternal, provider: EncoderProfilesProvider, quirks: Quirks) {
        a = 13
        b = provider
        val quirkList = quirks.getAll(ExtraSupportedQualityQuirk::class.java)
        // With no such quirk c stays null and r sends every quality to the wrapped provider.
        if (!quirkList.isEmpty()) {
            val singleQuirk = quirkList.size == 1
            var encoderInfo: VideoEncoderInfo? = null
            var profilesByQuality: Map<*, *>? = null
            // More than one quirk of this kind fails this check with IllegalStateException.
            androidx.core.util.Preconditions.checkState(singleQuirk)
            // Only one brand and model gets real extra profiles; any other device with the quirk
            // gets an empty map, so r still falls through to the provider.
            if ("motorola".equals(Build.BRAND, ignoreCase = true) && "moto c".equals(Build.MODEL, ignoreCase = true)) {
                // Applies only to camera id 1 when the provider lacks quality 4; otherwise
                // profilesByQuality stays null and c is left null.
                if ("1" == cameraInfo.cameraId && !provider.hasProfile(4)) {
                    // The first video profile of quality 1 serves as the template for the added
                    // one.
                    val profiles = provider.getAll(1)
                    val baseProfile: EncoderProfilesProxy.VideoProfileProxy? =
                        if (profiles != null && !profiles.videoProfiles.isEmpty()) {
                            profiles.videoProfiles[0]
                        } else {
                            null
                        }
                    if (baseProfile != null) {
                        try {
                            // If no encoder info is found, the warning is logged and the automatic
                            // bitrate range is used for clamping instead.
                            encoderInfo = VideoEncoderInfoImpl.FINDER.find(baseProfile.mediaType)
                        } catch (e: InvalidConfigException) {
                            Logger.w("VideoEncoderInfoImpl", "Unable to find a VideoEncoderInfoImpl", e)
                        }
                        val bitrateRange = if (encoderInfo != null) {
                            encoderInfo.getSupportedBitrateRange()
                        } else {
                            VideoSpec.BITRATE_RANGE_AUTO
                        }
                        // The added profile keeps the base codec, frame rate, bit depth and color
                        // settings but takes the 480p size, with the base bitrate scaled for that
                        // size and clamped to bitrateRange.
                        val extraSize = SizeUtil.RESOLUTION_480P
                        val bitrate = VideoConfigUtil.scaleAndClampBitrate(
                            baseProfile.bitrate, baseProfile.bitDepth, baseProfile.bitDepth, baseProfile.frameRate, baseProfile.frameRate,
                            extraSize.width, baseProfile.width, extraSize.height, baseProfile.height, bitrateRange,
                        )
                        val addedProfile = EncoderProfilesProxy.VideoProfileProxy.create(
                            baseProfile.codec, baseProfile.mediaType, bitrate, baseProfile.frameRate, extraSize.width,
                            extraSize.height, baseProfile.profile, baseProfile.bitDepth, baseProfile.chromaSubsampling, baseProfile.hdrFormat,
                        )
                        // profiles cannot be null here because baseProfile is only non-null when
                        // profiles had video profiles; the new proxy reuses its duration, file
                        // format and audio profiles with just the added video profile.
                        val addedProfiles = EncoderProfilesProxy.ImmutableEncoderProfilesProxy.create(
                            profiles!!.defaultDurationSeconds, profiles.recommendedFileFormat, profiles.audioProfiles,
                            Collections.singletonList(addedProfile),
                        )
                        val extraProfiles = HashMap<Any?, Any?>()
                        profilesByQuality = extraProfiles
                        // Within this branch quality 4 maps to the added profiles, which is what
                        // makes hasProfile(4) true afterwards.
                        extraProfiles[4] = addedProfiles
                        val baseSize = Size(baseProfile.width, baseProfile.height)
                        // The extra profile also replaces quality 1 when it is larger than the base one
                        if (extraSize.height * extraSize.width > baseSize.height * baseSize.width) {
                            extraProfiles[1] = addedProfiles
                        }
                    }
                }
            } else {
                profilesByQuality = Collections.EMPTY_MAP
            }
            if (profilesByQuality != null) {
                // The map is copied, so c holds its own HashMap rather than the shared empty
                // constant or the local map.
                c = HashMap<Any?, Any?>(profilesByQuality)
            }
        }
    }

    /**
     * Tag 11: b is the API 29 controller implementation on SDK 29 and above, else the API 21 one,
     * and c starts as an empty synchronized set.
     */
    constructor(context: Context, token: MediaSessionCompat.Token) {
        a = 11
        c = Collections.synchronizedSet(HashSet<Any?>())
        b = if (Build.VERSION.SDK_INT >= 29) {
            MediaControllerCompat.MediaControllerImplApi29(context, token)
        } else {
            MediaControllerCompat.MediaControllerImplApi21(context, token)
        }
    }

    /**
     * Tag 20, the FileTreeVisitor role: visitFile adds entries from storage c to the list in b.
     */
    constructor(storage: DefaultDiskStorage) {
        a = 20
        c = storage
        b = ArrayList<Any?>()
    }

    /**
     * Tag 12, the ObjectConstructor role: c is the class construct instantiates, and b the first
     * allocator of four strategies whose reflective lookup succeeds.
     */
    constructor(type: Class<*>) {
        a = 12
        c = type
        // Picks the first instance allocator that this runtime supports
        val allocator: UnsafeAllocator = try {
            // First choice: reads the static theUnsafe field and its allocateInstance method; any
            // exception, such as the class being absent on this runtime, moves on to the next
            // strategy.
            val unsafeClass = Class.forName("sun.misc.Unsafe")
            val unsafeField = unsafeClass.getDeclaredField("theUnsafe")
            unsafeField.isAccessible = true
            val unsafe = unsafeField.get(null)
            val allocateInstance = unsafeClass.getMethod("allocateInstance", Class::class.java)
            com.google.gson.internal.i_2(allocateInstance, unsafe)
        } catch (e: Exception) {
            try {
                // Second choice: the hidden ObjectStreamClass getConstructorId and newInstance
                // methods, with the constructor id looked up for Any.
                val getConstructorId =
                    ObjectStreamClass::class.java.getDeclaredMethod("getConstructorId", Class::class.java)
                getConstructorId.isAccessible = true
                val constructorId = getConstructorId.invoke(null, Any::class.java) as Int
                val newInstance = ObjectStreamClass::class.java.getDeclaredMethod(
                    "newInstance", Class::class.java, Int::class.javaPrimitiveType,
                )
                newInstance.isAccessible = true
                com.google.gson.internal.j_2(newInstance, constructorId)
            } catch (e2: Exception) {
                try {
                    // Third choice: the hidden newInstance taking two Class arguments on
                    // ObjectInputStream.
                    val newInstance = ObjectInputStream::class.java.getDeclaredMethod(
                        "newInstance", Class::class.java, Class::class.java,
                    )
                    newInstance.isAccessible = true
                    com.google.gson.internal.k(newInstance)
                } catch (e3: Exception) {
                    // Used only when all three reflective lookups throw.
                    com.google.gson.internal.l()
                }
            }
        }
        b = allocator
    }

    /**
     * Tag 15, the lazy role used by n: c holds the loader, and b stays null until n stores a
     * loaded array.
     */
    constructor(loader: Callable<*>) {
        a = 15
        c = loader
    }

    /**
     * Starts a repeating request on the session in b, wrapping the callback so it runs on executor
     * and using the handler from the parameters in c; returns the session's sequence id and lets
     * CameraAccessException propagate.
     */
    @Throws(CameraAccessException::class)
    fun A(
        request: CaptureRequest,
        executor: Executor,
        callback: CameraCaptureSession.CaptureCallback,
    ): Int {
        val dispatcher = CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper(executor, callback)
        val params = c as CameraCaptureSessionCompatBaseImpl.CameraCaptureSessionCompatParamsApi21
        return (b as CameraCaptureSession).setRepeatingRequest(request, dispatcher, params.mCompatHandler)
    }

    /**
     * Stores the result in c while holding b's monitor; a null b throws NullPointerException at
     * the !! before c changes.
     */
    fun B(state: RemoteAdResult) {
        synchronized(b!!) {
            c = state
        }
    }

    /**
     * Releases one client of the entry in b from cache c: decrements its client count, makes it
     * exclusive when no client remains and it is not orphaned, closes any reference the cache
     * hands back after leaving the lock, then notifies the entry's observer and lets the cache
     * trim.
     */
    override fun release(value: Any) {
        val cache = c as LruCountingMemoryCache<Any, Any>
        val entry = b as CountingMemoryCache.Entry<Any, Any>
        var addedToExclusives = false
        val reference = synchronized(cache) {
            synchronized(cache) {
                val clientCount = entry.clientCount
                // Releasing more often than the entry was acquired fails here with
                // IllegalStateException before the count goes below zero.
                Preconditions.checkState(clientCount > 0)
                entry.clientCount--
            }
            synchronized(cache) {
                // Only a non-orphaned entry whose count just reached 0, for example going from 1
                // to 0, joins the exclusive entries; one still held by other clients stays shared.
                if (!entry.isOrphan && entry.clientCount == 0) {
                    cache.mExclusiveEntries.put(entry.key, entry)
                    addedToExclusives = true
                }
            }
            // referenceToClose decides under the same lock which reference, if any, must be
            // closed; the close itself happens after the lock is released.
            cache.referenceToClose(entry)
        }
        CloseableReference.closeSafely(reference)
        var notifiedEntry: CountingMemoryCache.Entry<Any, Any>? = entry
        // The exclusivity callback fires only for an entry that was just made exclusive, and
        // outside the cache lock.
        if (!addedToExclusives) {
            notifiedEntry = null
        }
        if (notifiedEntry != null) {
            val observer = notifiedEntry.observer
            observer?.onExclusivityChanged(notifiedEntry.key, true)
        }
        // Runs after the lock is released, so eviction can consider the entry just made exclusive.
        cache.maybeUpdateCacheParams()
        cache.maybeEvictEntries()
    }

    /**
     * Forwards the failure to the listener in c with an empty list; a null requestId throws
     * NullPointerException at the !!.
     */
    override fun onRequestFailed(requestId: String?, message: String) {
        (c as AdRequestListener).onFailed(requestId!!, message, emptyList())
    }

    /**
     * Asks the allocator in b for a new instance of the class in c; any exception is rethrown as
     * RuntimeException naming the type and suggesting an InstanceCreator, a TypeAdapter or a
     * no-args constructor.
     */
    override fun construct(): Any? {
        val type = c as Class<*>
        try {
            return (b as UnsafeAllocator).newInstance(type)
        } catch (e: Exception) {
            throw RuntimeException(
                "Unable to create instance of " + type +
                    ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                e,
            )
        }
    }

    /**
     * Records requestId to adId in the adapter's map before calling the listener in c, so the
     * mapping exists when the listener runs; a null requestId throws first.
     */
    override fun onRequestFilled(requestId: String?, adId: String) {
        (b as TapsellBannerAdapter).adIdToRequestId.put(requestId!!, adId)
        (c as AdRequestListener).onFilled(requestId, emptyList())
    }

    /**
     * True when r finds a profile, either in the extra map or from the wrapped provider.
     */
    override fun hasProfile(quality: Int): Boolean {
        return r(quality) != null
    }

    /**
     * Only tag 1 has value equality: other must be an androidx Pair whose first equals b and
     * second equals c, with null matching null; every other tag uses identity from Any.
     */
    override fun equals(other: Any?): Boolean {
        when (a) {
            1 -> {
                var result = false
                if (other is Pair<*, *>) {
                    val otherFirst = other.first
                    val ownFirst = b as String?
                    if (otherFirst === ownFirst || otherFirst != null && otherFirst.equals(ownFirst)) {
                        val otherSecond = other.second
                        val ownSecond = c as String?
                        if (otherSecond === ownSecond || otherSecond != null && otherSecond.equals(ownSecond)) {
                            result = true
                        }
                    }
                }
                return result
            }
            else -> return super.equals(other)
        }
    }

    /** Loads every sentry-debug-meta.properties resource visible to the class loader. */
    override fun loadDebugMeta(): List<Properties>? {
        // Collects one Properties object per resource URL the class loader in c reports; a
        // resource whose load throws a RuntimeException is logged as malformed and skipped while
        // later ones are still read.
        val logger = b as ILogger
        val list = ArrayList<Properties>()
        try {
            val resources = (c as ClassLoader).getResources("sentry-debug-meta.properties")
            while (resources.hasMoreElements()) {
                val url = resources.nextElement()
                try {
                    // use closes each stream even when load throws.
                    url.openStream().use { stream ->
                        val properties = Properties()
                        properties.load(stream)
                        list.add(properties)
                        logger.log(SentryLevel.INFO, "Debug Meta Data Properties loaded from %s", url)
                    }
                } catch (e: RuntimeException) {
                    logger.log(SentryLevel.ERROR, e, "%s file is malformed.", url)
                }
            }
        } catch (e: IOException) {
            // An IOException from getResources or from opening or reading any stream ends the
            // whole scan, but properties loaded before it are kept and returned.
            logger.log(SentryLevel.ERROR, e, "Failed to load %s", "sentry-debug-meta.properties")
        }
        // An empty result becomes null, so callers get null both when no file exists and when
        // every file failed.
        if (list.isEmpty()) {
            logger.log(SentryLevel.INFO, "No %s file was found.", "sentry-debug-meta.properties")
            return null
        }
        return list
    }

    /**
     * Directory callbacks do nothing; only visitFile acts.
     */
    override fun preVisitDirectory(file: File) {}

    /**
     * The impression, click, show-failure and close callbacks each hand post an object built from
     * the listener in b and the string in c, told apart by a trailing int of 9, 8, 4 or 3 and any
     * extra argument.
     */
    override fun onAdImpression() {
        post(A_2(b as AdListener, c as String, 9))
    }

    /**
     * Tag 1 XORs the hashes of b and c, with 0 for null, consistent with equals; for example b and
     * c holding the same string give 0.
     */
    override fun hashCode(): Int {
        when (a) {
            1 -> {
                val first = b as String?
                val firstHash = first?.hashCode() ?: 0
                val second = c as String?
                return firstHash xor (second?.hashCode() ?: 0)
            }
            else -> return super.hashCode()
        }
    }

    /**
     * Keeps only files that storage c recognizes as shard files with the .cnt type, adding each
     * with its resource id to the list in b; all other files are ignored.
     */
    override fun visitFile(file: File) {
        val info = (c as DefaultDiskStorage).getShardFileInfo(file)
        if (info != null && info.type === ".cnt") {
            (b as ArrayList<Any?>).add(DefaultDiskStorage.EntryImpl(info.resourceId, file))
        }
    }

    override fun postVisitDirectory(file: File) {}

    /**
     * Sends a custom command asking the session to insert description at index; the session must
     * report queue handling through flag bit 4, or UnsupportedOperationException is thrown before
     * anything is sent.
     */
    fun k(description: androidx.media3.session.legacy.MediaDescriptionCompat, index: Int) {
        val target = b as MediaControllerCompat.MediaControllerImplApi21
        if ((target.mControllerFwk.flags and 4L) == 0L) {
            throw UnsupportedOperationException("This session doesn't support queue management operations")
        }
        val bundle = Bundle()
        // The description is converted to the support-library parcelable class the command expects
        // in its bundle.
        bundle.putParcelable(
            "android.support.v4.media.session.command.ARGUMENT_MEDIA_DESCRIPTION",
            LegacyParcelableUtil.convert(description, MediaDescriptionCompat.CREATOR),
        )
        bundle.putInt("android.support.v4.media.session.command.ARGUMENT_INDEX", index)
        target.mControllerFwk.sendCommand("android.support.v4.media.session.command.ADD_QUEUE_ITEM_AT", bundle, null)
    }

    /**
     * Same callback and handler wiring as A, but submits all requests as one burst; returns the
     * session's sequence id.
     */
    @Throws(CameraAccessException::class)
    fun l(
        requests: ArrayList<CaptureRequest>,
        executor: Executor,
        callback: CameraCaptureSession.CaptureCallback,
    ): Int {
        val dispatcher = CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper(executor, callback)
        val params = c as CameraCaptureSessionCompatBaseImpl.CameraCaptureSessionCompatParamsApi21
        return (b as CameraCaptureSession).captureBurst(requests, dispatcher, params.mCompatHandler)
    }

    /**
     * Takes a pooled bitmap of exactly size bytes from the BucketMap in c, makes its bucket the
     * most recently used, and removes it from the set in b; returns it cleared to transparent, or
     * null when no bucket or value exists or the bitmap is recycled or immutable.
     */
    fun m(size: Int): Bitmap? {
        val bucketMap = c as BucketMap<Any?>
        val value: Any? = synchronized(bucketMap) {
            val entry = (bucketMap.mMap).get(size) as BucketMap.LinkedEntry<Any?>?
            if (entry == null) {
                null
            } else {
                val first = entry.value.pollFirst()
                // Move the bucket to the head of the list
                if (bucketMap.mHead as BucketMap.LinkedEntry<Any?>? !== entry) {
                    // prune unlinks the bucket before it is relinked at the head; when the list
                    // became empty the bucket is both head and tail.
                    bucketMap.prune(entry)
                    val head = bucketMap.mHead as BucketMap.LinkedEntry<Any?>?
                    if (head == null) {
                        bucketMap.mHead = entry
                        bucketMap.mTail = entry
                    } else {
                        entry.next = head
                        head.prev = entry
                        bucketMap.mHead = entry
                    }
                }
                first
            }
        }
        if (value != null) {
            // The set in b is guarded by this instance's lock, separate from the BucketMap lock
            // released just before.
            synchronized(this) {
                (b as HashSet<Any?>).remove(value)
            }
        }
        val bitmap = value as Bitmap?
        if (bitmap != null && x(bitmap)) {
            bitmap.eraseColor(0)
            return bitmap
        }
        return null
    }

    @Throws(Exception::class)
    fun n(): ByteArray {
        if ((b as ByteArray?) == null) {
            val loader = c as Callable<*>?
            if (loader != null) {
                b = loader.call() as ByteArray?
            }
        }
        val bytes = b as ByteArray?
        if (bytes != null) {
            return bytes
        }
        return ByteArray(0)
    }

    /**
     * Returns the same profiles hasProfile checks: the extra map wins for its qualities, such as
     * quality 4 on the matching device, and every other quality comes from b.
     */
    override fun getAll(quality: Int): EncoderProfilesProxy? {
        return r(quality)
    }

    override fun onAdClicked() {
        post(A_2(b as AdListener, c as String, 8))
    }

    /**
     * Acts only while the provider captured in b is still the source's current one; an
     * IllegalStateException is just logged, and any other failure reaches the source callback on
     * its executor when both are set.
     */
    override fun onFailure(throwable: Throwable) {
        val source = c as AudioSource
        if (source.mBufferProvider === (b as BufferProvider<*>?)) {
            Logger.d(
                "AudioSource",
                "Unable to get input buffer, the BufferProvider could be transitioning to INACTIVE state.",
            )
            if (throwable !is IllegalStateException) {
                val executor = source.mCallbackExecutor
                val callback = source.mAudioSourceCallback
                if (executor != null && callback != null) {
                    executor.execute { callback.onError(throwable) }
                }
            }
        }
    }

    /**
     * Fills one acquired input buffer with audio for source c, submits it and asks for the next
     * one; once sending has stopped or the provider in b was replaced, the buffer is canceled and
     * the chain ends.
     */
    override fun onSuccess(result: Any?) {
        val inputBuffer = result as InputBuffer
        val source = c as AudioSource
        val sending = source.mIsSendingAudio
        val silentStream = source.mSilentAudioStream
        var activeStream: AudioStream = silentStream
        val audioStream = source.mAudioStream
        if (sending && source.mBufferProvider === (b as BufferProvider<*>?)) {
            // While in silent start, the real stream is restarted only after the retry interval
            // has passed since the last failure; success stops the silent stream and leaves silent
            // mode, and failure restarts the timer.
            if (source.mInSilentStartState) {
                androidx.core.util.Preconditions.checkState(source.mLatestFailedStartTimeNs > 0L)
                if (System.nanoTime() - source.mLatestFailedStartTimeNs >= source.mStartRetryIntervalNs) {
                    androidx.core.util.Preconditions.checkState(source.mInSilentStartState)
                    try {
                        audioStream.start()
                        Logger.d("AudioSource", "Retry start AudioStream succeed")
                        silentStream.stop()
                        silentStream.mIsStarted.set(false)
                        source.mInSilentStartState = false
                    } catch (e: AudioStreamException) {
                        Logger.w("AudioSource", "Retry start AudioStream failed", e)
                        source.mLatestFailedStartTimeNs = System.nanoTime()
                    }
                }
            }
            // Until the real stream has started, audio is read from the silent stream instead.
            if (!source.mInSilentStartState) {
                activeStream = audioStream
            }
            // A buffer already submitted or canceled elsewhere aborts with IllegalStateException
            // before any read.
            if ((inputBuffer as InputBufferImpl).mTerminated.get()) {
                throw IllegalStateException("The buffer is submitted or canceled.")
            }
            val byteBuffer = inputBuffer.byteBuffer
            val packetInfo = activeStream.read(byteBuffer)
            val size = packetInfo.sizeInBytes
            val timestampNs = packetInfo.timestampNs
            if (size > 0) {
                if (source.mMuted) {
                    // Overwrite the read audio with silence
                    val zeroBytes = source.mZeroBytes
                    // The shared zero array only grows when a read is larger than it, and is
                    // reused otherwise.
                    if (zeroBytes == null || zeroBytes.size < size) {
                        source.mZeroBytes = ByteArray(size)
                    }
                    val position = byteBuffer.position()
                    byteBuffer.put(source.mZeroBytes, 0, size)
                    (byteBuffer as Buffer).limit(byteBuffer.position()).position(position)
                }
                val executor = source.mCallbackExecutor
                // Amplitude is sampled only when an executor is set and the timestamp has advanced
                // by at least 200 since the last sample.
                if (executor != null && timestampNs - source.mAmplitudeTimestamp >= 200L) {
                    source.mAmplitudeTimestamp = timestampNs
                    val callback = source.mAudioSourceCallback
                    // Format 2 is AudioFormat's 16-bit PCM; the peak absolute sample is divided by
                    // 32767, so a peak of 16384 gives about 0.5.
                    if (source.mAudioFormat == 2) {
                        val shortBuffer = byteBuffer.asShortBuffer()
                        var maxAmplitude = 0.0
                        while (shortBuffer.hasRemaining()) {
                            maxAmplitude = Math.max(maxAmplitude, Math.abs(shortBuffer.get().toInt()).toDouble())
                        }
                        source.mAudioAmplitude = maxAmplitude / 32767.0
                        if (callback != null) {
                            executor.execute { callback.onAmplitudeValue(source.mAudioAmplitude) }
                        }
                    }
                }
                (byteBuffer as Buffer).limit(byteBuffer.position() + size)
                // Nanoseconds become microseconds, e.g. 1,500,000 ns gives 1500 us; a negative
                // result fails checkArgument before the buffer is submitted.
                val timestampUs = TimeUnit.NANOSECONDS.toMicros(timestampNs)
                if ((inputBuffer as InputBufferImpl).mTerminated.get()) {
                    throw IllegalStateException("The buffer is submitted or canceled.")
                }
                androidx.core.util.Preconditions.checkArgument(timestampUs >= 0L)
                inputBuffer.setPresentationTimeUs(timestampUs)
                inputBuffer.submit()
            } else {
                // A read of zero or fewer bytes cancels this buffer, yet the next buffer is still
                // requested.
                Logger.w("AudioSource", "Unable to read data from AudioStream.")
                inputBuffer.cancel()
            }
            // Requesting the next buffer after each one keeps the audio loop running.
            source.sendNextAudio()
            return
        }
        // Buffers arriving after sending stopped or from a replaced provider are canceled without
        // reading.
        inputBuffer.cancel()
    }

    /**
     * Copies the framework playback info into the compat type, wrapping its audio attributes;
     * returns null when the controller reports none.
     */
    fun p(): MediaControllerCompat.PlaybackInfo? {
        val playbackInfo = (b as MediaControllerCompat.MediaControllerImplApi21).mControllerFwk.playbackInfo
        if (playbackInfo != null) {
            return MediaControllerCompat.PlaybackInfo(
                playbackInfo.playbackType,
                AudioAttributesCompat.wrap(playbackInfo.audioAttributes),
                playbackInfo.volumeControl,
                playbackInfo.maxVolume,
                playbackInfo.currentVolume,
            )
        }
        return null
    }

    /**
     * Prefers the state from the session's extra binder; a RemoteException or SecurityException is
     * logged and it falls back to the framework controller's state, converted, or null when that
     * is missing too.
     */
    fun q(): PlaybackStateCompat? {
        val target = b as MediaControllerCompat.MediaControllerImplApi21
        val session = target.mSessionToken.extraBinder
        if (session != null) {
            try {
                return session.playbackState
            } catch (e: RemoteException) {
                Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e)
            } catch (e: SecurityException) {
                Log.e("MediaControllerCompat", "Dead object in getPlaybackState.", e)
            }
        }
        val playbackState = target.mControllerFwk.playbackState
        return if (playbackState != null) PlaybackStateCompat.fromPlaybackState(playbackState) else null
    }

    /**
     * Extra profiles in c take precedence over the provider in b; when c is null every quality
     * goes to b, and a quality present in c is never asked of b.
     */
    fun r(quality: Int): EncoderProfilesProxy? {
        val extraProfiles = c as HashMap<Any?, Any?>?
        if (extraProfiles != null && extraProfiles.containsKey(quality)) {
            return extraProfiles[quality] as EncoderProfilesProxy?
        }
        return (b as EncoderProfilesProvider).getAll(quality)
    }

    override fun onAdShowFailed(message: String) {
        post(C_2(b as AdListener, c as String, message, 4))
    }

    /**
     * Tag 1 prints as Pair{ followed by b, a space, c and }, e.g. Pair{x y}; other tags use the
     * default form.
     */
    override fun toString(): String {
        when (a) {
            1 -> return "Pair{" + (b as String?) + " " + (c as String?) + "}"
            else -> return super.toString()
        }
    }

    override fun onAdClosed(completionState: CompletionState) {
        post(B_2(b as AdListener, c as String, completionState, 3))
    }

    /**
     * Wraps the framework transport controls in the API 29 or API 21 compat class according to the
     * running SDK.
     */
    fun v(): MediaControllerCompat.TransportControls {
        val transportControls = (b as MediaControllerCompat.MediaControllerImplApi21).mControllerFwk.transportControls
        if (Build.VERSION.SDK_INT >= 29) {
            return MediaControllerCompat.TransportControlsApi29(transportControls)
        }
        return MediaControllerCompat.TransportControlsApi21(transportControls)
    }

    /**
     * Empties the SparseIntArray in b, which the tag 10 and tag 14 constructors create.
     */
    fun w() {
        (b as SparseIntArray).clear()
    }

    /**
     * Evicts from the least recently used end: takes the last value of the tail bucket, removes
     * that bucket from list and map once empty, and drops the value from the set in b; returns
     * null when the pool is empty.
     */
    fun y(): Any? {
        val bucketMap = c as BucketMap<Any?>
        val value: Any? = synchronized(bucketMap) {
            val tail = bucketMap.mTail as BucketMap.LinkedEntry<Any?>?
            if (tail == null) {
                null
            } else {
                val last = tail.value.pollLast()
                if (tail.value.isEmpty()) {
                    bucketMap.prune(tail)
                    (bucketMap.mMap).remove(tail.key)
                }
                last
            }
        }
        if (value != null) {
            synchronized(this) {
                (b as HashSet<Any?>).remove(value)
            }
            return value
        }
        return value
    }

    /**
     * Removes description from the session queue, with the same flag check and bundle format as k
     * but without an index.
     */
    fun z(description: androidx.media3.session.legacy.MediaDescriptionCompat) {
        val target = b as MediaControllerCompat.MediaControllerImplApi21
        if ((target.mControllerFwk.flags and 4L) == 0L) {
            throw UnsupportedOperationException("This session doesn't support queue management operations")
        }
        val bundle = Bundle()
        bundle.putParcelable(
            "android.support.v4.media.session.command.ARGUMENT_MEDIA_DESCRIPTION",
            LegacyParcelableUtil.convert(description, MediaDescriptionCompat.CREATOR),
        )
        target.mControllerFwk.sendCommand("android.support.v4.media.session.command.REMOVE_QUEUE_ITEM", bundle, null)
    }

    companion object {
        @JvmStatic
        fun t(count: Int, groupSize: Int): Int {
            var position = 0
            var groups = 0
            for (i in 0 until count) {
                position++
                if (position == groupSize) {
                    groups++
                    position = 0
                } else if (position > groupSize) {
                    groups++
                    position = 1
                }
            }
            return if (position + 1 > groupSize) groups + 1 else groups
        }

        @JvmStatic
        fun x(bitmap: Bitmap?): Boolean {
            if (bitmap == null) {
                return false
            }
            if (bitmap.isRecycled) {
                FLog.v("BitmapPoolBackend", "Cannot reuse a recycled bitmap: %s", bitmap)
                return false
            }
            if (!bitmap.isMutable) {
                FLog.v("BitmapPoolBackend", "Cannot reuse an immutable bitmap: %s", bitmap)
                return false
            }
            return true
        }
    }
}
