/*
 * Packs several unrelated callbacks into one class that stores an integer type, an integer index
 * and two untyped values, and implements many interfaces so that one instance can be handed to any
 * of them. Each override casts first and second to the types it expects, so an instance has to be
 * built with the values that match the method that will later call it; a mismatch fails with
 * ClassCastException. Only invoke reads type. The other overrides use index as a plain integer
 * argument whose role depends on the override: a result sequence, an insertion argument, a decode
 * limit or a callback argument.
 */
package app.bridge5

import app.camera.SessionHolder
import app.capture.CaptureResultInfo
import app.collections.CameraLog
import app.collections.FutureAdapter
import app.collections.SampleSizes
import app.compat.QueueDescription
import app.bundling.BundleConverter
import app.decoding.PictureDecodeException
import app.downsampling.DownsamplePolicy
import app.formats.PictureFormats
import app.futures.FutureLists
import app.futures.FutureTransform
import app.images.DecodedImage
import app.images.EncodedPicture
import app.images.QualitySpec
import app.options.CaptureOptions
import app.references.ManagedReference
import app.sync.GuardedSection
import app.tracking.ReferenceWatcher
import app.transport.TransportKey
import app.upload.UploadTask
import app.uris.UriChecks

import android.hardware.camera2.CaptureRequest
import android.os.RemoteException
import android.text.TextUtils

import androidx.media3.common.BundleListRetriever
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.BundleCollectionUtil
import androidx.media3.common.util.Consumer
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Log
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector

import com.facebook.imageutils.BitmapUtil
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors

import v4.FormattedLog

import java.util.ArrayList
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException

class SessionCallbackTask private constructor(
    val type: Int,
    val index: Int,
    val first: Any?,
    val second: Any?
) : RemoteTask, ControllerSessionTask, Consumer<Any?>, ListenerSet.Event<Any?>,
    com.facebook.imagepipeline.producers.C_2, FutureTransform, GuardedSection {

    /**
     * Fixes type to 4, which invoke routes to the position-change notification, and stores the
     * reason as index.
     */
    constructor(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) : this(index = reason, type = 4, first = oldPosition, second = newPosition)

    /**
     * Differs from the next constructor only in where the Int index sits among the parameters.
     */
    constructor(firstValue: Any?, indexValue: Int, secondValue: Any?, typeValue: Int) : this(type = typeValue, first = firstValue, index = indexValue, second = secondValue)
    constructor(firstValue: Any?, secondValue: Any?, indexValue: Int, typeValue: Int) : this(type = typeValue, first = firstValue, second = secondValue, index = indexValue)

    /**
     * Reads the session's result and sends an OperationResult to the controller under sequence
     * index. get() blocks if the future has not completed yet.
     */
    override fun accept(value: Any?) {
        val session = first as SessionBackend
        val controller = second as ControllerRecord
        val future = value as ListenableFuture<*>
        
        var result: OperationResult
        try {
            // A null result makes checkNotNull throw, and because that exception is not caught, no
            // result is sent in that case.
            result = Assertions.checkNotNull(future.get() as OperationResult?, "SessionResult must not be null")
        } catch (e: CancellationException) {
            Log.w("MediaSessionStub", "Session operation cancelled", e)
            // A cancelled operation is reported with code 1.
            result = OperationResult(1)
        } catch (e: ExecutionException) {
            Log.w("MediaSessionStub", "Session operation failed", e)
            // A failure caused by UnsupportedOperationException maps to -6, and any other failure
            // maps to -1.
            result = OperationResult(if (e.cause is UnsupportedOperationException) -6 else -1)
        } catch (e: InterruptedException) {
            Log.w("MediaSessionStub", "Session operation failed", e)
            result = OperationResult(if (e.cause is UnsupportedOperationException) -6 else -1)
        }
        
        CommandDispatcher.sendResult(session, controller, index, result)
    }

    /**
     * Ignores its input. For each capture config it builds one request and one future, then
     * submits all requests in a single call and returns a future that combines every per-request
     * future.
     */
    override fun apply(input: Any?): ListenableFuture<*> {
        val holder = first as SessionHolder
        val configs = second as ArrayList<androidx.camera.core.impl.V_2>
        
        val cameraControl = holder.cameraControl
        val arrayList = ArrayList<Any>()
        val arrayList2 = ArrayList<Any>()
        
        configs.forEach { config ->
            val builder = androidx.camera.core.impl.U_2(config)
            val template = config.c
            var captureResult: androidx.camera.core.impl.A_2? = null
            
            // Only configs whose template is 5 try the zero-shutter-lag buffer, and only when
            // neither blocking flag is set.
            if (template == 5) {
                val zslControl = cameraControl.zslControl
                if (!zslControl.flashBlocked && !zslControl.configBlocked) {
                    val frame = try {
                        zslControl.buffer.dequeue()
                    } catch (e: NoSuchElementException) {
                        CameraLog.log("ZslControlImpl", "dequeueImageFromBuffer no such element")
                        null
                    }
                    
                    if (frame != null) {
                        val currentZslControl = cameraControl.zslControl
                        val image = frame.frameImage()
                        val imageWriter = currentZslControl.imageWriter
                        
                        // The capture result is used only when the image was queued to the writer.
                        // A missing writer or image, or an IllegalStateException from the queue
                        // call, leaves captureResult null.
                        if (imageWriter != null && image != null) {
                            val queued = try {
                                imageWriter.queueInputImage(image)
                                true
                            } catch (e: IllegalStateException) {
                                CameraLog.log("ZslControlImpl", "enqueueImageToImageWriter throws IllegalStateException = ${e.message}")
                                false
                            }
                            if (queued) {
                                val imageInfo = frame.frameInfo()
                                if (imageInfo is CaptureResultInfo) {
                                    captureResult = imageInfo.captureResult
                                }
                            }
                        }
                    }
                }
            }

            // A reprocess capture result replaces any template change for this request.
            if (captureResult != null) {
                builder.h = captureResult
            } else {
                // With holder.templateType 3 on a non-legacy device the result is 4 for any
                // template. Otherwise template 5 or -1 gives 2, and any other template gives -1,
                // which leaves builder.c unchanged.
                val templateType = when {
                    holder.templateType == 3 && !holder.legacyDevice -> 4
                    template == 5 || template == -1 -> 2
                    else -> -1
                }
                if (templateType != -1) {
                    builder.c = templateType
                }
            }
            
            val aeOverride = holder.aeOverride
            // This checks the task's index, not the config's position, so when index is 0 and both
            // flags hold, every config in the list gets the AE-mode value 3.
            if (aeOverride.enabled && index == 0 && aeOverride.active) {
                val mutableOptionsBundle = androidx.camera.core.impl.s0_2.e()
                mutableOptionsBundle.q(CaptureOptions.requestOption(CaptureRequest.CONTROL_AE_MODE), 3)
                builder.c(CaptureOptions(androidx.camera.core.impl.w0_2.c(mutableOptionsBundle), 3))
            }
            
            // Both lists grow together in config order, so the futures line up with the submitted
            // requests.
            arrayList.add(FutureAdapter.create(io.sentry.android.replay.capture.f_2(holder, 21, builder)))
            arrayList2.add(builder.e())
        }
        
        // Requests are submitted only after the loop has built all of them, so they go to the
        // camera control in one batch.
        cameraControl.submitRequests(arrayList2)
        return FutureLists.allOf(arrayList)
    }

    /**
     * Converts the items to bundles and wraps them in a BundleListRetriever for binder transfer.
     * It then calls insertItems with the controller stub, the call's seq and this task's index.
     */
    @Throws(RemoteException::class)
    override fun c(session: SessionBinder, seq: Int) {
        val state = first as SessionState
        val items = second as List<Any?>
        val controllerStub = state.controllerStub
        
        val bundleList = BundleCollectionUtil.toBundleList(items, BundleConverter(6))
        val bundleListRetriever = BundleListRetriever(bundleList)
        
        session.insertItems(controllerStub, seq, index, bundleListRetriever)
    }

    /**
     * Decodes one encoded picture. It records the picture's format and source, may set a sample
     * size for downsampling, rejects pictures whose bitmap would be too large, decodes, reports
     * the outcome to the producer listener, and hands a managed reference to the next stage.
     */
    override fun d(picture: EncodedPicture?, status: Int) {
        var flags = status
        val decodeTask = first as com.facebook.imagepipeline.producers.o_2
        val settings = second as com.facebook.imagepipeline.producers.p_2
        val limit = index
        
        val context = decodeTask.c
        // A null picture returns without any listener call or output.
        if (picture == null) return
        
        val baseContext = context as com.facebook.imagepipeline.producers.d_2
        val request = baseContext.a
        picture.ensureMetadata()
        baseContext.h(picture.format.name, "image_format")
        val uri = request.sourceUri
        picture.source = if (uri != null) uri.toString() else null
        
        // A downsample mode set on the request takes precedence, and settings.e is used only when
        // the request has none.
        var mode: DownsamplePolicy? = request.downsampleMode
        if (mode == null) mode = settings.e
        
        val flagged = com.facebook.imagepipeline.producers.c_2.l(flags, 16)
        // ALWAYS computes a sample size regardless of flags, AUTO does so only when the test on
        // bit 16 is false, and any other mode leaves sampleSize as it was. A remote source URI
        // also needs settings.f to be true.
        if ((mode == DownsamplePolicy.ALWAYS || (mode == DownsamplePolicy.AUTO && !flagged))) {
            if (settings.f || !UriChecks.isRemoteUri(request.sourceUri)) {
                val rotationOptions = request.rotationOptions
                picture.sampleSize = SampleSizes.compute(rotationOptions, request.resizeOptions, picture, limit)
            }
        }
        
        val taskFlags = decodeTask.i
        var requestedSize = "unknown"
        val decodeOptions = decodeTask.f
        val producerListener = decodeTask.e
        
        picture.ensureMetadata()
        // No decode happens when this flag test passes for a format other than
        // INTERMEDIATE_DECODABLE, when decodeTask.g is set, or when the picture fails the validity
        // check.
        if (picture.format !== PictureFormats.INTERMEDIATE_DECODABLE && com.facebook.imagepipeline.producers.c_2.b(flags)) return
        if (decodeTask.g || !EncodedPicture.isValid(picture)) return
        
        picture.ensureMetadata()
        if (picture.format == PictureFormats.SIZE_LIMITED) {
            picture.ensureMetadata()
            val width = picture.width
            picture.ensureMetadata()
            val height = picture.height
            // Width is widened to Long so that width times height cannot overflow Int. For
            // example, 4 bytes per pixel for ARGB_8888 at 6000 by 5000 gives 120,000,000, which
            // exceeds 104,857,600, so the picture is rejected as a failure.
            if (BitmapUtil.getPixelSizeForBitmapConfig(decodeOptions.bitmapConfig) * (height * width.toLong()) > 104857600L) {
                val message = "Image is too big to attempt decoding: w = $width, h = $height, pixel config = ${decodeOptions.bitmapConfig}, max bitmap size = 104857600"
                val exception = IllegalStateException(message)
                producerListener.k(context, "DecodeProducer", exception, null)
                decodeTask.p(true)
                decodeTask.b.e(exception)
                return
            }
        }

        picture.ensureMetadata()
        val formatName = picture.format.name
        picture.ensureMetadata()
        val pictureWidth = picture.width
        picture.ensureMetadata()
        val dimensions = "${pictureWidth}x${picture.height}"
        val sampleSizeText = picture.sampleSize.toString()
        
        val isLast = com.facebook.imagepipeline.producers.BaseConsumer.isLast(flags)
        // The pass counts as final only when it is the last one and the test on bit 8 is false.
        val finalPass = isLast && !com.facebook.imagepipeline.producers.c_2.l(flags, 8)
        val partialFlag = com.facebook.imagepipeline.producers.c_2.l(flags, 4)
        
        val resizeOptions = baseContext.a.resizeOptions
        if (resizeOptions != null) {
            requestedSize = "${resizeOptions.width}x${resizeOptions.height}"
        }
        
        try {
            val timer = decodeTask.h
            val queueTime = synchronized(timer) {
                timer.i - timer.h
            }
            
            val uriText = (context as com.facebook.imagepipeline.producers.d_2).a.sourceUri.toString()
            // A non-final, non-partial pass decodes the length and quality that the task chooses,
            // while a final or partial pass decodes the full byte size at full quality.
            val length = if (!finalPass && !partialFlag) decodeTask.n(picture) else picture.byteSize()
            val quality = if (!finalPass && !partialFlag) decodeTask.o() else QualitySpec.FULL
            
            producerListener.c(context, "DecodeProducer")
            var image: DecodedImage? = null
            try {
                // A decode failure logs the URI, the first bytes and the length, then rethrows to
                // the outer catch.
                image = try {
                    decodeTask.j.c.decode(picture, length, quality, decodeTask.f)
                } catch (e: PictureDecodeException) {
                    val failedPicture = e.picture
                    FormattedLog.write(decodeTask.d, "%s, {uri: %s, firstEncodedBytes: %s, length: %d}", e.message, uriText,
                        failedPicture.firstBytesHex(), failedPicture.byteSize())
                    throw e
                }
                // A sample size other than 1 adds bit 0x10 to the flags sent downstream.
                if (picture.sampleSize != 1) {
                    flags = flags or 0x10
                }
            } catch (e: Exception) {
                // Any exception is reported with the extra info built from image, which is null on
                // failure. Then p(true) is called, the exception goes to b.e, and the finally
                // block below still closes the picture.
                producerListener.k(context, "DecodeProducer", e,
                    decodeTask.m(image, queueTime, quality, isLast, formatName, dimensions, requestedSize, sampleSizeText))
                decodeTask.p(true)
                decodeTask.b.e(e)
                return
            }
            
            producerListener.i(context, "DecodeProducer",
                decodeTask.m(image, queueTime, quality, isLast, formatName, dimensions, requestedSize, sampleSizeText))
            decodeTask.q(picture, image, taskFlags)
            
            val watcher = decodeTask.j.i.b as ReferenceWatcher
            // A null image sends a null reference downstream instead of failing.
            val reference = if (image == null) {
                null
            } else {
                val releaser = ManagedReference.DEFAULT_RELEASER
                watcher.check()
                ManagedReference(image, releaser, watcher, null, true)
            }
            try {
                decodeTask.p(com.facebook.imagepipeline.producers.BaseConsumer.isLast(flags))
                decodeTask.b.g(flags, reference)
            } finally {
                // The reference is closed once it has been handed off, so a consumer that needs
                // the image after g returns must take its own reference. closeSafely accepts null.
                ManagedReference.closeSafely(reference)
            }
        } finally {
            // The picture is closed whether decoding succeeded or failed, but only on the paths
            // that reach the decode attempt.
            picture.close()
        }
    }

    /**
     * Converts one legacy queue description into a MediaItem and asks the session to add it for
     * this controller. AddItemsCallback receives index and runs on whatever thread completes the
     * future, because of directExecutor.
     */
    override fun e(controller: ControllerRecord) {
        val bridge = first as CompatSessionBridge
        val description = second as QueueDescription
        
        // An empty media ID is logged and dropped, and the session is never called.
        if (TextUtils.isEmpty(description.mediaId)) {
            Log.w("MediaSessionLegacyStub", "onAddQueueItem(): Media ID shouldn't be empty")
            return
        }
        
        val item: MediaItem = androidx.media3.session.c_2.k(description)
        Futures.addCallback(bridge.session.onAddItems(controller, ImmutableList.of(item)), AddItemsCallback(bridge, controller, index), MoreExecutors.directExecutor())
    }

    /**
     * Passes the transport key and index + 1 to the store, with false as the last argument, and
     * returns null.
     */
    override fun execute(): Any? {
        ((first as UploadTask).store as ir.tapsell.mediation.billboard.w1_2).j(second as TransportKey, index + 1, false)
        return null
    }

    /**
     * Type 4 comes from the position constructor. Any other type is treated as an analytics call,
     * so invoking a task built for another interface fails on the casts.
     */
    override fun invoke(listener: Any?) {
        when (type) {
            4 -> SimpleBasePlayer.F(index, first as Player.PositionInfo, second as Player.PositionInfo, listener as Player.Listener)
            else -> DefaultAnalyticsCollector.n0(first as AnalyticsListener.EventTime, second as MediaItem, index, listener as AnalyticsListener)
        }
    }
}
