/*
 * Gathers several unrelated roles into one class whose state lives in six untyped slots, first to
 * sixth, which a constructor or caller fills and each method casts back to the types its role
 * expects. The roles are: a dependency container that checks each request against declared sets
 * before delegating; a factory that builds an AppManager; a CameraX preview session builder; a
 * React Native URI-to-file exporter; a view snapshotter; a Media3 cached-content index; a Firebase
 * messaging request sender; and a billboard callback-report recorder. An instance works only
 * through the methods that match how its slots were filled, and other methods fail with a cast
 * exception.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_FUNCTION_RETURN_TYPE")

package app.media

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import android.util.Size
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ScrollView
import androidx.camera.core.DynamicRange
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.ImmediateSurface
import androidx.camera.core.impl.SessionConfig
import androidx.camera.core.impl.UseCaseConfig
import androidx.camera.core.impl.utils.executor.CameraXExecutors
import androidx.camera.core.impl.utils.futures.Futures
import androidx.media3.common.util.Util
import com.google.firebase.FirebaseApp
import androidx.media3.datasource.cache.CachedContent
import androidx.media3.datasource.cache.CachedContentIndex.Storage
import androidx.media3.datasource.cache.DefaultContentMetadata
import callbacks.SurfaceCallback
import camera.SessionErrorHandler
import cloudmessaging.BundleContinuation
import cloudmessaging.DirectExecutor
import cloudmessaging.IpcClient
import cloudmessaging.IpcRequest
import cloudmessaging.Rpc
import com.facebook.react.bridge.ReactApplicationContext
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import components.ComponentContainer
import com.google.firebase.components.DependencyException
import com.google.firebase.components.Qualified
import com.google.firebase.components.RestrictedComponentContainer
import di.AppExecutor
import di.AppLoader
import di.AppManager
import di.AppSettings
import di.AppStore
import di.CachedProvider
import di.Factory
import di.InstanceProvider
import di.ValueProvider
import com.google.firebase.events.Publisher
import files.FileUris
import heartbeat.DefaultHeartBeatInfo
import com.google.firebase.heartbeatinfo.HeartBeatInfo.HeartBeat
import com.google.firebase.heartbeatinfo.HeartBeatInfo
import heartbeat.HeartBeatStorage
import com.google.firebase.inject.Provider
import com.google.firebase.installations.FirebaseInstallationsApi
import com.google.firebase.installations.InstallationTokenResult
import ir.tapsell.mediation.billboard.ad.callback.UrlCallbackReport
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashSet
import java.util.concurrent.ExecutionException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import com.squareup.moshi.JsonAdapter
import kotlin.Lazy
import kotlin.math.min
import logging.Log2
import messaging.AppMetadata
import com.google.firebase.platforminfo.UserAgentPublisher
import runnables.HeartBeatUpdate
import app.events.ValueSubject
import snapshot.ViewSnapshotter
import app.storage.ComponentRegistry
import app.storage.PersistedList
import app.dispatch4.DispatchHolder
import network.EventNetwork
import support.ServiceHandle

/**
 * Factory is served through get(), using the six providers from the first constructor.
 * ComponentContainer is served through the get, getProvider, setOf and setOfProvider overloads,
 * which read first to fifth as allowed-type sets and sixth as the delegate container. In the other
 * roles, first holds the React context, the snapshot View, the key-to-content map or the
 * FirebaseApp.
 */
class MediaRequest : Factory, ComponentContainer {
    // Each use of this class keeps its own state in these shared slots.
    @JvmField
    var first: Any? = null

    /**
     * second holds, by role: the allowed Provider types; the raw URI string; an AtomicReference
     * that receives the snapshot size; the id-to-key SparseArray of the cache index; the lock
     * object for the entry lists; the AppMetadata; or the settings provider.
     */
    @JvmField
    var second: Any? = null

    /**
     * third holds, by role: the allowed Set types; the parsed Uri; an AtomicReference to the
     * snapshot bitmap; the SparseBooleanArray of removed ids; the entry LinkedHashSet; the
     * UseCaseConfig for prepareSurface; the Rpc client; the billboard config; or the loader
     * provider.
     */
    @JvmField
    var third: Any? = null

    /**
     * fourth holds, by role: the allowed set-provider types; the mime type (null until given or
     * inferred); the Size for prepareSurface; the bitmap reference that a canceled snapshot
     * clears; the SparseBooleanArray of ids created since the last clearAll; the user-agent
     * provider; the lazy JSON adapter; or the store provider.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * fifth holds, by role: the Publisher event types the container lets through; the file name;
     * the Canvas reference; the Storage that persists the index; the pending-entry set; the
     * heartbeat-info provider; the stored callback reports; or the executor provider.
     */
    @JvmField
    var fifth: Any? = null

    /**
     * sixth holds, by role: the delegate container; the useEnc flag that chooses the cache folder;
     * the ViewSnapshotter; an optional older Storage that flush migrates and then drops; the
     * current session error listener; the installations API; the report event subject; or the
     * service handle.
     */
    @JvmField
    var sixth: Any? = null

    // The billboard callback-report role's names for its slots (its callers set and read these).
    var globalComponents: DispatchHolder get() = first as DispatchHolder; set(value) { first = value }
    /**
     * Each accessor casts on every read, so reading one while its slot is null or holds another
     * role's object throws instead of returning a default.
     */
    var applicationComponent: EventNetwork get() = second as EventNetwork; set(value) { second = value }
    var billboardConfig: ComponentRegistry get() = third as ComponentRegistry; set(value) { third = value }
    internal var mediationReport: Lazy<JsonAdapter<UrlCallbackReport>> get() = fourth as Lazy<JsonAdapter<UrlCallbackReport>>; set(value) { fourth = value }
    var callbackReports: PersistedList get() = fifth as PersistedList; set(value) { fifth = value }
    /**
     * recordCallback emits true here after each report is stored.
     */
    var events: ValueSubject<Boolean> get() = sixth as ValueSubject<Boolean>; set(value) { sixth = value }

    /**
     * This is the factory layout: get() reads the slots back in this same order, so swapping
     * arguments breaks the casts there.
     */
    constructor(
        applicationProvider: InstanceProvider,
        settingsProvider: CachedProvider,
        loaderProvider: CachedProvider,
        storeProvider: CachedProvider,
        executorProvider: InstanceProvider,
        handle: ServiceHandle
    ) {
        this.first = applicationProvider
        this.second = settingsProvider
        this.third = loaderProvider
        this.fourth = storeProvider
        this.fifth = executorProvider
        this.sixth = handle
    }

    /**
     * Runs the four-argument constructor first, then records the caller's mime in fourth. A null
     * mime leaves the value for prepareContentUri to infer or for decodeDataUri to parse.
     */
    constructor(uri: String, mime: String?, filename: String?, useEnc: Boolean?, context: ReactApplicationContext) : this(uri, filename, useEnc, context) {
        this.fourth = mime
    }

    /**
     * The URI is parsed once into third for the scheme checks, while second keeps the original
     * text, which the file branch of exportToFile parses again.
     */
    constructor(uri: String, filename: String?, useEnc: Boolean?, context: ReactApplicationContext) {
        this.second = uri
        this.third = Uri.parse(uri)
        this.fifth = filename
        this.sixth = useEnc
        this.first = context
    }

    /**
     * Leaves every slot null; the caller assigns the slots of the role it uses before calling any
     * method of that role.
     */
    constructor()

    /**
     * Class lookups are checked as unqualified keys against first, and an undeclared type throws
     * before the delegate is touched. A granted Publisher is wrapped so it only publishes the
     * event types in fifth; any other type comes back from the delegate unwrapped.
     */
    override fun get(c: Class<*>): Any? {
        if (!(first as Set<*>).contains(Qualified.unqualified(c))) {
            throw DependencyException("Attempting to request an undeclared dependency $c.")
        }
        val instance = (sixth as ComponentContainer).get(c)
        if (c != Publisher::class.java) {
            return instance
        }
        return RestrictedComponentContainer.RestrictedPublisher(fifth as Set<Class<*>>, instance as Publisher)
    }

    /**
     * Only qualifiers listed in fourth may get a provider of the whole set.
     */
    override fun setOfProvider(qualified: Qualified<*>): Provider<*> {
        if (!(fourth as Set<*>).contains(qualified)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<Set<$qualified>>.")
        }
        return (sixth as ComponentContainer).setOfProvider(qualified)
    }

    /**
     * Applies the same check against first as the Class overload, but without the Publisher
     * wrapping.
     */
    override fun get(qualified: Qualified<*>): Any? {
        if (!(first as Set<*>).contains(qualified)) {
            throw DependencyException("Attempting to request an undeclared dependency $qualified.")
        }
        return (sixth as ComponentContainer).get(qualified)
    }

    /**
     * Routes through the qualified overload, so the Class is checked against the provider set in
     * second rather than against first.
     */
    override fun getProvider(c: Class<*>): Provider<*> {
        return getProvider(Qualified.unqualified(c))
    }

    /**
     * Provider access has its own allowed set, so a type that get accepts may still be refused
     * here.
     */
    override fun getProvider(qualified: Qualified<*>): Provider<*> {
        if (!(second as Set<*>).contains(qualified)) {
            throw DependencyException("Attempting to request an undeclared dependency Provider<$qualified>.")
        }
        return (sixth as ComponentContainer).getProvider(qualified)
    }

    /**
     * third lists the qualifiers whose full sets may be requested; this check is separate from the
     * set-provider check in setOfProvider.
     */
    override fun setOf(qualified: Qualified<*>): Set<*> {
        if (!(third as Set<*>).contains(qualified)) {
            throw DependencyException("Attempting to request an undeclared dependency Set<$qualified>.")
        }
        return (sixth as ComponentContainer).setOf(qualified)
    }

    /**
     * Builds a session config that renders the preview into an off-screen SurfaceTexture sized by
     * fourth. The new ImmediateSurface replaces first and the new error listener replaces sixth,
     * so after repeated calls the slots hold only the latest surface and listener.
     */
    fun prepareSurface(): SessionConfig {
        val surfaceTexture = SurfaceTexture(0)
        val previewSize = fourth as Size
        // The buffer size must match the resolution the builder is given below, so the frames fit
        // the surface.
        surfaceTexture.setDefaultBufferSize(previewSize.width, previewSize.height)

        val surface = Surface(surfaceTexture)

        val previewBuilder = SessionConfig.Builder.createFrom(third as UseCaseConfig<*>, previewSize)
        previewBuilder.setTemplateType(1)

        val videoSourceContract: DeferrableSurface = ImmediateSurface(surface)
        // Stored before use, so the surface added to the builder below and any later reader of
        // first refer to the same object.
        first = videoSourceContract

        // release the surface and its texture once the deferrable surface terminates
        Futures.addCallback(
            Futures.nonCancellationPropagating(videoSourceContract.terminationFuture),
            SurfaceCallback(surface, 20, surfaceTexture),
            CameraXExecutors.directExecutor()
        )

        previewBuilder.addSurface(first as ImmediateSurface, DynamicRange.SDR, null, -1)
        // Closing the previous listener before installing a new one leaves a single open listener,
        // the one kept in sixth.
        val previousListener = sixth as SessionConfig.CloseableErrorListener?
        previousListener?.close()
        val videoSourceRequest = SessionConfig.CloseableErrorListener(SessionErrorHandler(this, 5))
        sixth = videoSourceRequest
        previewBuilder.setErrorListener(videoSourceRequest)
        return previewBuilder.build()
    }

    /**
     * continueWith runs the given continuation once task finishes, whether it succeeded or failed.
     * The returned task carries that continuation's result or exception.
     */
    fun withFallback(task: Task<*>): Task<*> {
        return (task as Task<Any?>).continueWith(
            androidx.media3.exoplayer.dash.offline.a_2(0),
            com.adivery.sdk.networks.adivery.h(this, 8)
        )
    }

    /**
     * Turns the URI in third into a file URI. A data URI is decoded into a new file under the
     * cache; a content or file URI is passed through FileUris.getUri with its path. Any other
     * scheme, or an I/O failure, yields null. Both checks write the mime into fourth as a side
     * effect.
     */
    fun exportToFile(): Uri? {
        val reactContext = first as ReactApplicationContext
        val mime = MimeTypeMap.getSingleton()

        val extension = mime.getExtensionFromMimeType(fourth as String? ?: "*/*")

        // check if the uri is a base64 data uri
        if (this.decodeDataUri()) {
            // The payload follows the first ','. For "data:image/png;base64,AAAA" that leaves
            // "AAAA".
            val base64 = (third as Uri).toString().substringAfter(",")
            // Without a file name, the nanosecond clock names the file, for example "81234567890"
            // plus the extension.
            val baseName: String = fifth as String? ?: ("" + System.nanoTime())
            try {
                // useEnc true writes under the internal cache; false or null uses the external
                // cache. The file always goes into a Download subfolder.
                val cacheParent = if (sixth as Boolean? == true) reactContext.cacheDir else reactContext.externalCacheDir
                val cacheDir = File(cacheParent, Environment.DIRECTORY_DOWNLOADS)
                if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                    throw IOException("mkdirs failed on " + cacheDir.absolutePath)
                }

                val destinationFile = File(cacheDir, "$baseName.$extension")
                // Rejects names that resolve outside the folder. With cacheDir /c/Download, the
                // name "../x" becomes /c/x.png, which lacks the /c/Download/ prefix, so an
                // IOException is thrown and the method returns null.
                if (!destinationFile.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                    throw IOException("Invalid file name: $baseName")
                }
                // use closes the stream even when decoding throws. Malformed Base64 raises
                // IllegalArgumentException, which the IOException handler below does not catch, so
                // it reaches the caller.
                FileOutputStream(destinationFile).use { fos ->
                    val fileData = Base64.decode(base64, Base64.DEFAULT)
                    fos.write(fileData)
                    fos.flush()
                }

                return FileUris.getUri(reactContext, destinationFile)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return null
        }

        // check if it's a file url
        if (prepareContentUri()) {
            // Reparses the original string from second; a URI with no path component returns null.
            val filePath: String = Uri.parse(second as String).path ?: return null
            return FileUris.getUri(reactContext, File(filePath))
        }

        // no uri mode detected
        return null
    }

    /**
     * Draws the View in first into a new bitmap and publishes its size, bitmap and canvas through
     * the AtomicReferences in second to fifth. canceled is checked before any work, and again
     * after drawing on both success and failure. When it is set and a bitmap exists, getAndSet
     * takes the bitmap out of fourth and recycles it, so only the side that takes it first
     * recycles it.
     */
    fun captureSnapshot(canceled: AtomicBoolean) {
        val snapshotContentContainer = (sixth as ViewSnapshotter).snapshotContentContainer
        val bitmapRef = fourth as AtomicReference<Bitmap?>
        val view = first as View
        var bitmap: Bitmap? = null

        if (canceled.get()) return
        try {
            val width = view.width
            val viewHeight = view.height
            // A view that has not been laid out yet has zero size, so the snapshot fails instead
            // of creating an empty bitmap.
            if (width <= 0 || viewHeight <= 0) {
                throw RuntimeException("Impossible to snapshot the view: view is invalid")
            }
            var height = viewHeight

            val toReset = ArrayList<View>()
            // The full content is only captured when the ref itself is a ScrollView.
            val contentContainer = if (snapshotContentContainer && view is ScrollView) view else null

            if (snapshotContentContainer && contentContainer == null) {
                Log.w("h", "snapshotContentContainer requested but ref is not a ScrollView " +
                        "(got ${view.javaClass.name}); capturing the visible bounds instead.")
            }

            // scrollView will have child with this size we want to snapshot, no scroll
            if (contentContainer != null) {
                // For a ScrollView the height is the sum of its children. For example, children
                // 800 and 1200 tall inside a 600-tall view give a 2000-pixel bitmap; with no
                // children, the view height is kept.
                var contentHeight = 0
                for (i in 0 until contentContainer.childCount) {
                    contentHeight += contentContainer.getChildAt(i).height
                }
                if (contentHeight > 0) {
                    height = contentHeight
                }
            }
            (second as AtomicReference<Point>).set(Point(width, height))

            val snap = ViewSnapshotter.createBitmap(width, height)
            bitmap = snap
            (third as AtomicReference<Bitmap?>).set(snap)
            bitmapRef.set(snap)
            val canvas = Canvas(snap)
            (fifth as AtomicReference<Canvas>).set(canvas)

            // Capture the original ScrollView state before changing it
            val lp: ViewGroup.LayoutParams?
            val savedWidth: Int
            val savedHeight: Int
            val savedScrollX: Int
            val savedScrollY: Int
            if (contentContainer != null) {
                lp = contentContainer.layoutParams
                savedWidth = lp?.width ?: 0
                savedHeight = lp?.height ?: 0
                savedScrollX = contentContainer.scrollX
                savedScrollY = contentContainer.scrollY
            } else {
                // These are placeholders only; the restore below runs only for a ScrollView, which
                // saved real values above.
                lp = null; savedWidth = 0; savedHeight = 0; savedScrollX = 0; savedScrollY = 0
            }

            try {
                if (contentContainer != null) {
                    if (lp != null) {
                        lp.width = width
                        lp.height = height
                        contentContainer.layoutParams = lp
                    }
                    // Scrolling to the top and laying out at full height puts the whole content
                    // inside the canvas bounds.
                    contentContainer.scrollTo(0, 0)
                    ViewSnapshotter.layoutView(contentContainer, width, height)
                }

                // Every view added to toReset has its layer type set back to LAYER_TYPE_NONE in
                // the finally block, even when draw throws.
                ViewSnapshotter.collectLayers(view, toReset)

                view.draw(canvas)
            } finally {
                // Reset the layers collected for drawing
                for (stuck in toReset) {
                    stuck.setLayerType(View.LAYER_TYPE_NONE, null)
                }

                // Restore the ScrollView's original layout and scroll position
                if (contentContainer != null) {
                    if (lp != null) {
                        lp.width = savedWidth
                        lp.height = savedHeight
                        contentContainer.layoutParams = lp
                    }
                    // Lays the ScrollView out again at its visible height before restoring the
                    // scroll offset, so the offset applies to the original size.
                    ViewSnapshotter.layoutView(contentContainer, width, viewHeight)
                    contentContainer.scrollTo(savedScrollX, savedScrollY)
                }
            }
        } catch (e: Throwable) {
            // The exception is rethrown after cleanup, so callers still see the failure.
            if (canceled.get() && bitmap != null) {
                bitmapRef.getAndSet(null)?.also { ViewSnapshotter.recycle(it) }
            }
            throw e
        }
        if (canceled.get() && bitmap != null) {
            bitmapRef.getAndSet(null)?.also { ViewSnapshotter.recycle(it) }
        }
    }

    /**
     * Loads the index from the Storage in fifth into the map in first and the id array in second.
     * If the main storage does not exist but the older one in sixth does, entries are loaded from
     * the older one and written fully into the main one before the older one is deleted.
     * Afterwards sixth is null, so later calls read only the main storage.
     */
    @Throws(IOException::class)
    fun flush(interval: Long) {
        val updateViews = second as SparseArray<String?>
        val entries = first as HashMap<String, CachedContent>
        val cache = fifth as Storage
        // interval is handed to both storages before any exists, load or store call on them.
        cache.initialize(interval)
        (sixth as Storage?)?.initialize(interval)

        val remoteCache = sixth as Storage?
        if (!cache.exists() && remoteCache != null && remoteCache.exists()) {
            (sixth as Storage).load(entries, updateViews)
            cache.storeFully(entries)
        } else {
            cache.load(entries, updateViews)
        }

        val previousCache = sixth as Storage?
        if (previousCache != null) {
            previousCache.delete()
            sixth = null
        }
    }

    /**
     * Recognises data URIs and sets fourth to the mime. "data:image/png;base64,AAAA" gives
     * "image/png", and "data:,hi" gives the empty string. Other schemes leave fourth unchanged and
     * return false. The scheme comparison is case-sensitive.
     */
    fun decodeDataUri(): Boolean {
        val uri = third as Uri

        if (uri.scheme != null && uri.scheme == "data") {
            val mime = StringBuilder()
            // substring(5) drops the five characters of "data:".
            val chars = uri.toString().substring(5).toCharArray()

            for (char in chars) {
                // The mime is the text between "data:" and the first ';' or ','.
                if (char == ';' || char == ',') {
                    break
                }
                mime.append(char)
            }
            // exportToFile reads this value for the file extension.
            fourth = mime.toString()
            return true
        }
        return false
    }

    fun prepareContentUri(): Boolean {
        val uri = third as Uri

        if (uri.scheme != null && (uri.scheme == "content" || uri.scheme == "file")) {
            if (fourth as String? == null) {
                val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())

                val mimeType =
                    if (extension != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        extension
                    ) else null
                fourth = mimeType

                if (mimeType == null) {
                    val dispatchUri = FileUris.getPath(first as ReactApplicationContext, uri, sixth as Boolean?) ?: return false
                    val fallbackExtension = MimeTypeMap.getFileExtensionFromUrl(dispatchUri)
                    fourth =
                        if (fallbackExtension != null) MimeTypeMap.getSingleton()
                            .getMimeTypeFromExtension(fallbackExtension) else null
                }
                if (fourth as String? == null) fourth = "*/*"
            }

            return true
        }
        return false
    }

    /**
     * Drops the entry for key only when it holds no cached spans and no locked ranges; a missing
     * or busy entry is left alone. An id created since the last clearAll (marked in fourth) is
     * freed at once. An older id stays in second mapped to null and is marked in third, so
     * obtainEntry cannot reuse it before clearAll has stored the removal.
     */
    fun removeEntry(key: String) {
        val offsetMap = second as SparseArray<String?>
        val newOffsets = fourth as SparseBooleanArray
        val inputMap = first as HashMap<String, CachedContent>

        val oldEntry: CachedContent? = inputMap.get(key)
        if (oldEntry == null || !oldEntry.cachedSpans.isEmpty() || !oldEntry.lockedRanges.isEmpty()) {
            return
        }

        inputMap.remove(key)
        val offsetToRemove = oldEntry.id
        // SparseBooleanArray.get returns false for an id that was never marked, so such ids are
        // treated as old.
        val entryIsNew: Boolean = newOffsets.get(offsetToRemove)
        (fifth as Storage).onRemove(oldEntry, entryIsNew)

        if (entryIsNew) {
            offsetMap.remove(offsetToRemove)
            newOffsets.delete(offsetToRemove)
        } else {
            offsetMap.put(offsetToRemove, null)
            (third as SparseBooleanArray).put(offsetToRemove, true)
        }
    }

    fun getEntry(key: String): CachedContent? {
        return (first as HashMap<String, CachedContent>).get(key)
    }

    /**
     * Copies the set in third while holding the lock on second, so the caller gets a list it can
     * iterate while others change the set under that lock. A null second throws.
     */
    fun snapshotEntries(): ArrayList<String?> {
        synchronized(second!!) {
            val thisMap = third as LinkedHashSet<String?>
            return ArrayList<String?>(thisMap)
        }
    }

    /**
     * Returns the entry for key, creating one with an id one above the largest id in second.
     * SparseArray keys are sorted, so keyAt(size - 1) is the largest: ids {0, 1, 5} give 6, and an
     * empty array gives 0. The new id is marked in fourth as created since the last clearAll and
     * is reported to the Storage through onUpdate.
     */
    fun obtainEntry(key: String): CachedContent {
        val map = first as HashMap<String, CachedContent>
        val result = map[key]
        if (result == null) {
            val offsetMap = second as SparseArray<String?>
            val lastOffset = offsetMap.size()
            var offset: Int
            if (lastOffset == 0) {
                offset = 0
            } else {
                offset = 1 + offsetMap.keyAt(lastOffset - 1)
            }

            // on overflow, take the first free id
            if (offset < 0) {
                // For example, with ids {0, 1, 3, Int.MAX_VALUE}, e stops at 2 because keyAt(2) is
                // 3, so id 2 is used.
                var e = 0
                while (e < lastOffset && e == offsetMap.keyAt(e)) {
                    e++
                }
                offset = e
            }
            val created = CachedContent(offset, key, DefaultContentMetadata.EMPTY)
            map[key] = created
            offsetMap.put(offset, key)
            (fourth as SparseBooleanArray).put(offset, true)
            (fifth as Storage).onUpdate(created)
            return created
        }
        return result // if it was already present
    }

    /**
     * Holds the lock on second across both copies, so the entries from third and the pending set
     * in fifth are read as one consistent view. The nested synchronized calls re-enter the same
     * monitor without blocking, and entries come before pending items.
     */
    fun allEntries(): ArrayList<String?> {
        val all = ArrayList<String?>()
        synchronized(second!!) {
            all.addAll(snapshotEntries())
            val pending = synchronized(second!!) {
                ArrayList<String?>(fifth as LinkedHashSet<String?>)
            }
            all.addAll(pending)
        }
        return all
    }

    /**
     * Writes pending changes through storeIncremental first. Only then does it forget the removed
     * ids in second and clear both change sets, so an IOException from the store leaves them
     * intact for another attempt.
     */
    @Throws(IOException::class)
    fun clearAll() {
        (fifth as Storage).storeIncremental(first as HashMap<String, CachedContent>)
        val removedOffsets = third as SparseBooleanArray
        val size = removedOffsets.size()
        for (i in 0 until size) {
            val key = removedOffsets.keyAt(i)
            (second as SparseArray<String?>).remove(key)
        }
        removedOffsets.clear()
        (fourth as SparseBooleanArray).clear()
    }

    @Throws(
        InterruptedException::class, ExecutionException::class,
    )
    /**
     * Fills message with the parameters of a Firebase messaging request. It blocks on two
     * installation tasks, so it must not run on the main thread, where Tasks.await throws. A token
     * failure is logged and the token is left out, while a failure of the id lookup propagates to
     * the caller.
     */
    fun populateBundle(sender: String, scope: String, message: Bundle) {
        message.putString("scope", scope)
        message.putString("sender", sender)
        message.putString("subtype", sender)
        val app = first as FirebaseApp
        app.checkNotDeleted()

        message.putString("gmp_app_id", app.options.applicationId)
        val newClient = second as AppMetadata

        val gmsVersion: Int
        synchronized(newClient) {
            // A version code of 0 means it has not been read yet; if the package is missing it
            // stays 0, and the lookup repeats on the next call.
            if (newClient.gmsVersionCode == 0) {
                val info = newClient.getPackageInfo("com.google.android.gms")
                if (info != null) {
                    newClient.gmsVersionCode = info.versionCode
                }
            }

            gmsVersion = newClient.gmsVersionCode
        }

        message.putString("gmsv", Integer.toString(gmsVersion))
        message.putString("osv", Build.VERSION.SDK_INT.toString())

        val version = (second as AppMetadata).getAppVersionCode()
        message.putString("app_ver", version)
        val prefs = second as AppMetadata
        val appVersionName: String?
        synchronized(prefs) {
            // The version name is filled on first use and reused afterwards, under the same lock
            // on the AppMetadata.
            if (prefs.appVersionName as String? == null) {
                prefs.populateAppVersionInfo()
            }

            appVersionName = prefs.appVersionName as String?
        }

        message.putString("app_ver_name", appVersionName)
        val firebase = first as FirebaseApp
        firebase.checkNotDeleted()
        val appName = firebase.name
        var firebaseAppNameHash: String?

        try {
            val messageDigest = MessageDigest.getInstance("SHA-1")
            val appNameSha1 = messageDigest.digest(appName.toByteArray())
            // Only the SHA-1 hash of the app name is sent, Base64 encoded; "[HASH-ERROR]" replaces
            // it if the digest is unavailable.
            firebaseAppNameHash =
                Base64.encodeToString(appNameSha1, 11)
        } catch (unused: NoSuchAlgorithmException) {
            firebaseAppNameHash = "[HASH-ERROR]"
        }

        message.putString("firebase-app-name-hash", firebaseAppNameHash)
        try {
            val token = (Tasks.await((sixth as FirebaseInstallationsApi).getToken(false)) as InstallationTokenResult).token

            if (!TextUtils.isEmpty(token)) {
                message.putString("Goog-Firebase-Installations-Auth", token)
            } else {
                Log.w("FirebaseMessaging", "FIS auth token is empty")
            }
        } catch (e: ExecutionException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        } catch (e: InterruptedException) {
            Log.e("FirebaseMessaging", "Failed to get FIS auth token", e)
        }

        val token = Tasks.await((sixth as FirebaseInstallationsApi).getId()) as String?
        message.putString("appid", token)
        message.putString("cliv", "fcm-25.0.1")
        val dataCollectionDefaultChange =
            (fifth as Provider<*>).get() as HeartBeatInfo?
        val sdkHeartBeat = (fourth as Provider<*>).get() as UserAgentPublisher?

        if (dataCollectionDefaultChange != null && sdkHeartBeat != null) {
            // Heartbeat values are added only when both providers return a value and the global
            // heartbeat storage reports one is due now. In that case an update is queued on the
            // storage executor, and the log type becomes GLOBAL's code.
            val data =
                dataCollectionDefaultChange as DefaultHeartBeatInfo
            val currentState: HeartBeat
            synchronized(data) {
                val now = System.currentTimeMillis()

                val iidGlobalHeartBeat = data.storageProvider.get() as HeartBeatStorage
                val isNeed = synchronized(iidGlobalHeartBeat) {
                    iidGlobalHeartBeat.shouldSendHeartBeat(
                        HeartBeatStorage.GLOBAL,
                        now,
                    )
                }

                if (isNeed) {
                    synchronized(iidGlobalHeartBeat) {
                        val era = iidGlobalHeartBeat.formatDate(System.currentTimeMillis())
                        iidGlobalHeartBeat.executor.execute(
                            HeartBeatUpdate(
                                iidGlobalHeartBeat,
                                2,
                                era
                            )
                        )
                    }
                    currentState = HeartBeat.GLOBAL
                } else {
                    currentState = HeartBeat.NONE
                }
            }

            // NONE adds neither the log type nor the user agent.
            if (currentState != HeartBeat.NONE) {
                val code: Int = currentState.getCode()

                message.putString("Firebase-Client-Log-Type", Integer.toString(code))
                message.putString("Firebase-Client", sdkHeartBeat.getUserAgent())
            }
        }
    }

    /**
     * populateBundle failures become a failed Task instead of an exception. Below GMS version
     * 12000000, the request goes through Rpc.sendRequest when a non-zero instance-id
     * implementation is reported, and otherwise fails with MISSING_INSTANCEID_SERVICE. At or above
     * that version it goes over IpcClient, and the result continues through BundleContinuation.
     */
    fun sendMessage(sender: String, scope: String, messageData: Bundle): Task<*> {
        try {
            populateBundle(sender, scope, messageData)
        } catch (exception: InterruptedException) {
            return Tasks.forException<Any?>(exception)
        } catch (exception: ExecutionException) {
            return Tasks.forException<Any?>(exception)
        }

        val client = third as Rpc

        val token = DirectExecutor.INSTANCE
        val metadata = client.metadata

        if (metadata.getGmsVersionCode() < 12000000) {
            if (metadata.getIidImplementation() != 0) {
                return client.sendRequest(messageData)
                    .continueWithTask(
                        token, cloudmessaging.RpcContinuation(client, 13, messageData)
                    )
            }

            return Tasks.forException<Any?>(IOException("MISSING_INSTANCEID_SERVICE"))
        } else {
            val instanceioService = IpcClient.getInstance(client.context)
            val taskId: Int

            synchronized(instanceioService) {
                // Ids are taken under the client's lock, so concurrent sends get distinct request
                // ids.
                taskId = instanceioService.nextId++
            }

            return instanceioService.send(IpcRequest(taskId, 1, messageData, 1))
                .continueWith(token, BundleContinuation.INSTANCE)
        }
    }

    /**
     * Stores a billboard callback report and signals through sixth that reports are pending. When
     * the stored count has reached the limit read under maxStoredCallbackReportsCount (1500 is
     * passed with the key), every stored report is dropped first. For example, 1500 stored with a
     * limit of 1500 leaves a list of one after this call.
     */
    internal fun recordCallback(callbackReport: UrlCallbackReport) {
        val reports = fifth as PersistedList

        val size = reports.size
        val config = third as ComponentRegistry

        if (size >= config.getInt(
                1500,
                "maxStoredCallbackReportsCount"
            )
        ) {
            Log2.warn(
                "Billboard",
                "Callback", "Too many callback reports are pending. The storage will be wiped out.",
            )
            reports.clear()
        }

        val logger = Log2
        // Reading value creates the adapter on first use; the JSON is used only for the debug log.
        val reportJson = ((fourth as Lazy<*>).value as JsonAdapter<UrlCallbackReport>).toJson(callbackReport)
        logger.debug(
            "Billboard", "Callback",
            "New callback report was provided",
            Pair(
                "Report",
                reportJson,
            ),
        )
        reports.add(callbackReport)
        (sixth as ValueSubject<Boolean>).emit(true)
    }

    /**
     * Builds a new AppManager on each call from the current values of the providers in the first
     * five slots and the handle in sixth.
     */
    override fun get(): Any {
        val application = (first as ValueProvider).get() as Application
        val settings = (second as ValueProvider).get() as AppSettings
        val loader = (third as CachedProvider).get() as AppLoader
        val store = (fourth as ValueProvider).get() as AppStore
        val executor = (fifth as InstanceProvider).instance as AppExecutor
        val handle = sixth as ServiceHandle
        return AppManager(
            application,
            loader,
            store,
            executor,
            handle
        )
    }

    /**
     * readStore and writeStore share one format: an int entry count, then for each entry a UTF
     * key, an int byte length and the bytes.
     */
    companion object {
        /**
         * Reads a metadata map from the provided [DataInputStream].
         *
         * @param dis the stream to read the entries from
         * @return The metadata read from the stream
         * @throws IOException if a value size is invalid or other I/O errors occur
         */
        @JvmStatic
        @Throws(IOException::class)
        fun readStore(dis: DataInputStream): DefaultContentMetadata {
            val size = dis.readInt()
            val store = HashMap<String, ByteArray>()

            // A negative count skips the loop and yields empty metadata; a repeated key keeps the
            // later value.
            for (i in 0 until size) {
                val key = dis.readUTF() // Key
                store[key] = readBlob(dis)
            }

            return DefaultContentMetadata(store)
        }

        /**
         * Reads a length-prefixed byte array as written by writeBlob. A length of 0 skips the loop
         * and returns the shared empty array; a stream shorter than the length ends in an
         * EOFException from readFully.
         */
        private fun readBlob(input: DataInputStream): ByteArray {
            val size = input.readInt()
            if (size < 0) {
                throw IOException(com.google.android.gms.internal.measurement.s_2.m(size, "Invalid value size: "))
            }

            // The value is read in chunks so a corrupt size does not allocate everything at once
            val bufferSize = 1024 * 1024 * 10 // 10MB
            var actualSize = min(size, bufferSize)

            var chunkStart = 0
            var blob: ByteArray = Util.EMPTY_BYTE_ARRAY

            // Each pass grows the array to end and fills the new part. A 25 MB value is read as
            // 10, 10 and 5 MB, with the array grown to 10, 20 and 25 MB.
            while (chunkStart != size) {
                val end = chunkStart + actualSize
                blob = Arrays.copyOf(blob, end)

                input.readFully(blob, chunkStart, actualSize)
                val remainderChunkSize = size - end
                actualSize = min(remainderChunkSize, bufferSize)
                chunkStart = end
            }
            return blob
        }

        /**
         * Writes the metadata map to the provided [DataOutputStream].
         *
         * @param store the metadata to write
         * @param dos   the stream to write the entries to
         * @throws IOException if an I/O error occurs
         */
        @JvmStatic
        @Throws(IOException::class)
        fun writeStore(store: DefaultContentMetadata, dos: DataOutputStream) {
            val entries = store.entrySet()
            // The count is written first so readStore knows how many key-value pairs follow.
            dos.writeInt(entries.size)
            for (entry in entries) {
                dos.writeUTF(entry.key as String)
                writeBlob(entry.value as ByteArray, dos)
            }
        }

        private fun writeBlob(blob: ByteArray, output: DataOutputStream) {
            // readBlob relies on this length prefix to size its chunks and to reject a negative
            // length.
            output.writeInt(blob.size)
            output.write(blob)
        }
    }
}
