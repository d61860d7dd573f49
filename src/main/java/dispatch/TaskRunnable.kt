/*
 * Packs many small, unrelated jobs into one Runnable. Each instance stores a target, an opcode and
 * an argument. When it runs, it casts both objects to the types that opcode expects and performs
 * that one job. The jobs include completing or chaining futures, camera surface setup for two
 * frame processors, deleting and writing work_data rows, updating a tracing status dialog,
 * building a Base64 client-info payload and opening it in a browser, and reacting to video
 * recorder state changes. If the objects do not match the opcode, the cast throws
 * ClassCastException only at run time. Any opcode outside 0..28 falls through to the surface
 * dispatch branch.
 */
package dispatch

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.view.Surface
import android.view.Window
import android.webkit.WebView
import android.widget.Toast
import androidx.camera.core.impl.M0_2
import androidx.camera.core.impl.d0_2
import androidx.work.impl.workers.ConstraintTrackingWorker
import billing.Base64Table
import billing.ClientInfo
import callbacks.ResultConsumer
import camera.CameraSurfaceRequest
import camera.OutputEvent
import com.facebook.react.bridge.ReactContext
import com.facebook.react.devsupport.inspector.TracingState
import com.google.common.util.concurrent.ListenableFuture
import com.microsoft.clarity.k.G_2
import com.microsoft.clarity.k.l
import com.reactnativesystemnavigationbar.SystemNavigationBarModule
import com.rn.keyboard.RNKeyboardModule
import concurrent.CancelledState
import concurrent.SettableResult
import dualprocessing.FrameProcessor2
import encoder.VideoEncoderSession
import futures.CompleterHandle
import futures.ResultFuture
import glutil.SurfaceUtils
import io.appmetrica.analytics.billing.impl.j_2
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.impl.n_2
import io.appmetrica.analytics.idsync.internal.model.RequestConfig
import io.invertase.firebase.common.ReactNativeFirebaseEventEmitter
import io.invertase.firebase.interfaces.NativeEvent
import ir.melderel.billingclient.R
import ir.melderel.billingclient.util.DialogActivity
import ir.tapsell.sdk.core.TapsellAdvertisingIdProvider
import ir.tapsell.sdk.j1_2
import java.nio.charset.StandardCharsets
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONException
import org.json.JSONObject
import processing.FrameProcessor
import processing.OutputBinding
import processing.ProcessorListener
import recorder.OutputSurfaceSink
import recorder.RecordingEvent
import recorder.RecordingStream
import recorder.SessionCallback
import recorder.SourceState
import recorder.VideoCaptureController
import recorder.VideoRecorder
import result.WorkerResult
import storage.MeasurementStore
import surfaces.SurfaceDispatcher
import tasks.WorkDataTask
import tracing.TracingSession
import work.WorkRunner
import workdata.WorkDataDao
import workdata.WorkDataStatement

// Runs one of several small tasks, selected by opcode, on the given target and argument.
class TaskRunnable(val target: Any?, val opcode: Int, val argument: Any?) : Runnable {

	override fun run() {
		when (this.opcode) {
			0 -> j_2.a((this.target) as j_2, (this.argument) as ProductInfo)
			1 -> {
				val completer = this.target as CompleterHandle
				val future = this.argument as ResultFuture
				// The completer is resolved with null first, and then the future is cancelled with
				// interruption allowed.
				completer.complete(null)
				future.cancel(true)
			}
			2 -> G_2.b((this.target) as WebView?, (this.argument) as G_2)
			3 -> l.a((this.target) as l, (this.argument) as Activity)
			4 -> n_2.a((this.target) as n_2, (this.argument) as RequestConfig)
			5 -> {
				val wrapper = this.target as WorkRunner
				val future = this.argument as SettableResult
				// The runner's state is read once. Unless it is cancelled, the settable result is
				// chained to the worker's foreground-info future; otherwise the result itself is
				// cancelled.
				val state = wrapper.state.value
				if (state !is CancelledState) {
					future.setFuture(wrapper.worker.foregroundInfoAsync)
				} else {
					future.cancel(true)
				}
			}
			6 -> SystemNavigationBarModule.h(this.target as Window, this.argument as Int?)
			7 -> TapsellAdvertisingIdProvider.b((this.target) as Context, (this.argument) as j1_2)
			8 -> TapsellAdvertisingIdProvider.c((this.target) as Context, (this.argument) as TapsellAdvertisingIdProvider.AdvertisingIdListener)
			9 -> RNKeyboardModule.a(this.target as Activity, this.argument as RNKeyboardModule)
			10 -> {
				val constraintTrackingWorker = this.target as ConstraintTrackingWorker
				val future = this.argument as ListenableFuture<*>
				// The check and the set happen while holding the lock on f, so another thread
				// taking the same lock cannot change g between the test and the write to h.
				synchronized(constraintTrackingWorker.f) {
					if (constraintTrackingWorker.g) {
						constraintTrackingWorker.h.set(WorkerResult())
					} else {
						constraintTrackingWorker.h.setFuture(future)
					}
				}
			}
			11 -> ReactNativeFirebaseEventEmitter.a(this.target as ReactNativeFirebaseEventEmitter, this.argument as Boolean?)
			12 -> ReactNativeFirebaseEventEmitter.c(this.target as ReactNativeFirebaseEventEmitter, this.argument as ReactContext)
			13 -> ReactNativeFirebaseEventEmitter.d(this.target as ReactNativeFirebaseEventEmitter, this.argument as NativeEvent)
			14 -> {
				val session = this.target as FrameProcessor
				val listener = this.argument as ProcessorListener
				session.listeners.add(listener)
			}
			15 -> {
				val session = this.target as FrameProcessor
				val outputBinding = this.argument as OutputBinding
				// The callback given to createSurface undoes this registration: it drops the
				// binding from surfaces and clears the texture holder's surface.
				val surface = outputBinding.createSurface(session.cameraScope) { surface ->
					session.surfaces.remove(outputBinding)
					session.textureHolder.setSurface(null)
				}
				// The surfaces map holds one entry per output binding, so binding the same output
				// again overwrites its earlier surface.
				session.textureHolder.setSurface(surface)
				session.surfaces[outputBinding] = surface
			}
			16 -> {
				val session = this.target as FrameProcessor
				val request = this.argument as CameraSurfaceRequest
				session.frameCount += 1
				val textureHolder = session.textureHolder
				// The GL context must be made current before a SurfaceTexture is created on
				// textureId, because that texture belongs to the context.
				SurfaceUtils.makeCurrent(textureHolder.display, true)
				SurfaceUtils.checkGlError(textureHolder.eglContext)
				val sourceTexture = SurfaceTexture(textureHolder.textureId)
				// The buffer matches the requested resolution, for example 1920x1080, so the
				// producer writes frames at that size.
				sourceTexture.setDefaultBufferSize(request.resolution.width, request.resolution.height)
				val surface = Surface(sourceTexture)

				val scope = session.cameraScope
				// The cleanup clears the holder's surface on the session handler, detaches the
				// frame listener, and then releases the Surface and the texture.
				request.addCallback(scope) {
					session.handler.post { session.textureHolder.setSurface(null) }
					sourceTexture.setOnFrameAvailableListener(null)
					surface.release()
					sourceTexture.release()
				}
				request.provideSurface(surface, scope) {
					surface.release()
					sourceTexture.release()
				}
				// The frame listener is attached last, so frame callbacks reach the session on
				// session.handler only after the surface has been handed out.
				sourceTexture.setOnFrameAvailableListener(session, session.handler)
			}
			17 -> {
				val outputBinding = this.target as OutputBinding
				val callback = (this.argument as AtomicReference<*>).get() as ResultConsumer
				callback.accept(OutputEvent(outputBinding))
			}
			18 -> {
				val session = this.target as FrameProcessor2
				val request = this.argument as CameraSurfaceRequest
				session.frameCount += 1
				val textureHolder = session.config
				val isFrontFacing = request.isFrontFacing
				val resolution = request.resolution
				SurfaceUtils.makeCurrent(textureHolder.display, true)
				SurfaceUtils.checkGlError(textureHolder.eglContext)
				// Front and back requests use separate texture ids from config, so one session can
				// hold both cameras' streams at once.
				val textureId = if (isFrontFacing) textureHolder.frontTextureId else textureHolder.backTextureId
				val surfaceTexture = SurfaceTexture(textureId)
				surfaceTexture.setDefaultBufferSize(resolution.width, resolution.height)
				val surface = Surface(surfaceTexture)
				request.provideSurface(surface, session.cameraScope) {
					surfaceTexture.release()
					surface.release()
				}
				// Only the back texture gets a frame listener, so back frames drive the session's
				// callbacks while the front texture is just stored.
				if (isFrontFacing) {
					session.frontTexture = surfaceTexture
				} else {
					session.backTexture = surfaceTexture
					surfaceTexture.setOnFrameAvailableListener(session, session.handler)
				}
			}
			19 -> {
				val session = this.target as FrameProcessor2
				val outputBinding = this.argument as OutputBinding
				// As in opcode 15, the removal callback drops the binding and clears the surface,
				// here on config instead of a texture holder.
				val surface = outputBinding.createSurface(session.cameraScope) { surface ->
					session.surfaces.remove(outputBinding)
					session.config.setSurface(null)
				}
				session.config.setSurface(surface)
				session.surfaces[outputBinding] = surface
			}
			20 -> {
				val wrapper = this.target as WorkDataTask
				val ids = this.argument as List<String?>
				val dao = wrapper.dao as WorkDataDao
				val database = dao.state as MeasurementStore
				database.assertNotSuspendingTransaction()
				val sb = StringBuilder()
				// One placeholder is emitted per id, for example three ids give "DELETE FROM
				// work_data WHERE id in (?,?,?)".
				sb.append("DELETE FROM work_data WHERE id in (")
				val size = ids.size
				for (i in 0 until size) {
					sb.append("?")
					if (i < size - 1) {
						sb.append(",")
					}
				}
				sb.append(")")
				val sql = sb.toString()
				database.assertNotMainThread()
				database.assertNotSuspendingTransaction()
				val statement = database.openHelper.writableDatabase.compileStatement(sql)
				// Ids are bound in list order to placeholders 1..n, and a null id binds SQL NULL.
				var i = 1 // SQLite uses 1-based indexing
				for (item in ids) {
					if (item == null) {
						statement.bindNull(i)
					} else {
						statement.bindString(i, item)
					}
					i++
				}
				// endTransaction in finally commits only if setTransactionSuccessful was reached.
				// If execute throws, the delete is rolled back.
				database.beginTransaction()
				try {
					statement.execute()
					database.setTransactionSuccessful()
				} finally {
					database.endTransaction()
				}
			}
			21 -> {
				val wrapper = this.target as WorkDataTask
				val value = this.argument as String?
				val dao = wrapper.dao as WorkDataDao
				val database = dao.state as MeasurementStore
				database.assertNotSuspendingTransaction()
				// The statement is borrowed from the helper and returned through release in
				// finally, so it is handed back even when execute throws.
				val helper = dao.config as WorkDataStatement
				val statement = helper.createStatement()
				if (value == null) {
					statement.bindNull(1)
				} else {
					statement.bindString(1, value)
				}
				database.beginTransaction()
				try {
					statement.execute()
					database.setTransactionSuccessful()
				} finally {
					database.endTransaction()
					helper.release(statement)
				}
			}
			22 -> {
				val session = this.target as TracingSession
				val state = this.argument as TracingState
				// With a listener present, CDP mode hides the dialog. Background mode shows a red
				// indicator with "Profiling Active", and any other state shows a gray one with
				// "Profiling Stopped". In both of those cases the dialog is shown.
				session.listener?.let { listener ->
					val context = listener.context
					val dialog = listener.dialog
					if (state == TracingState.ENABLED_IN_CDP_MODE) {
						dialog.hide()
					} else {
						if (state == TracingState.ENABLED_IN_BACKGROUND_MODE) {
							(listener.statusIndicator.background as GradientDrawable).setColor(Color.RED)
							listener.statusLabel.text = "Profiling Active"
							// The hint says "Tap" only on devices that report a touchscreen
							// feature; other devices get the key-press wording.
							val tapToOpen = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) "Tap to open" else "Press \u2630 to open"
							listener.tooltipLabel.text = tapToOpen
						} else {
							(listener.statusIndicator.background as GradientDrawable).setColor(Color.GRAY)
							listener.statusLabel.text = "Profiling Stopped"
							val tapToRestart = if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)) "Tap to restart" else "Press \u2630 to restart"
							listener.tooltipLabel.text = tapToRestart
						}
						dialog.show()
					}
				}
				// The attempt count is pushed to the listener, and the dialog visibility is then
				// applied again by the same CDP rule.
				session.listener?.updateAttempts(session.attempts)
				session.listener?.let {
					if (state == TracingState.ENABLED_IN_CDP_MODE) it.dialog.hide()
					else it.dialog.show()
				}
			}
			23 -> {
				val activity = (this.target) as DialogActivity
				val clientInfo = (this.argument) as ClientInfo
				// The client info is filled from Build constants and the application package name.
				clientInfo.manufacturer = Build.MANUFACTURER
				clientInfo.model = Build.MODEL
				clientInfo.apiLevel = Build.VERSION.SDK_INT
				clientInfo.version = 6
				clientInfo.source = "android_id"
				clientInfo.packageName = activity.applicationContext.packageName
				val intent = activity.intent
				// The SKU extra is optional. With no intent or no "SKU" extra, clientInfo.sku
				// keeps whatever value it already had.
				if (intent != null) {
					val sku = intent.getStringExtra("SKU")
					if (sku != null) {
						clientInfo.sku = sku
					}
				}
				// Short keys carry the fields. If any put throws JSONException, the payload falls
				// back to an empty object, which serializes to {}.
				var json: JSONObject = JSONObject()
				try {
					json.put("aal", clientInfo.apiLevel)
					json.put("ver", clientInfo.version)
					json.put("aid", clientInfo.advertisingId)
					json.put("and", clientInfo.source)
					json.put("pk", clientInfo.packageName)
					json.put("sid", clientInfo.sku)
					json.put("mdl", clientInfo.model)
					json.put("mfc", clientInfo.manufacturer)
				} catch (e: JSONException) {
					json = JSONObject()
				}
				// Base64-encode the JSON payload; the line length is effectively unlimited
				val bytes = json.toString().toByteArray(StandardCharsets.UTF_8)
				val length = bytes.size
				val table = Base64Table.encodeTable
				// Four output characters are produced per three input bytes, rounded up. For
				// example, 10 bytes give (10 + 2) / 3 * 4 = 16.
				val encodedLength = (length + 2) / 3 * 4
				// encodedLength / Int.MAX_VALUE is 0 for any length below Int.MAX_VALUE, so
				// outputLength equals encodedLength here.
				val outputLength = encodedLength / Int.MAX_VALUE + encodedLength
				val output = ByteArray(outputLength)
				// Full three-byte groups are encoded while at least three bytes remain. With 10
				// bytes, src takes the values 0, 3 and 6, stops at 9, and leaves one byte.
				val fullGroupsEnd = length - 2
				var src = 0
				var dst = 0
				var lineLength = 0
				while (src < fullGroupsEnd) {
					// shl 24 followed by ushr masks each byte to 8 unsigned bits and puts it in
					// place. The 24-bit group is then split into four 6-bit table indices.
					val bits = (bytes[src].toInt() shl 24 ushr 8) or
						(bytes[src + 1].toInt() shl 24 ushr 16) or
						(bytes[src + 2].toInt() shl 24 ushr 24)
					output[dst] = table[bits ushr 18]
					val next = dst + 1
					output[next] = table[(bits ushr 12) and 0x3f]
					output[dst + 2] = table[(bits ushr 6) and 0x3f]
					output[dst + 3] = table[bits and 0x3f]
					lineLength += 4
					if (lineLength == Int.MAX_VALUE) {
						dst += 4
						output[dst] = 10
						lineLength = 0
						dst = next
					}
					src += 3
					dst += 4
				}
				// A tail of one byte yields two characters and two padding signs, and a tail of
				// two bytes yields three characters and one. For example, 10 bytes give 12
				// characters from full groups plus 4 for the tail, 16 in total.
				if (src < length) {
					val remaining = length - src
					val bits = (if (remaining > 0) bytes[src].toInt() shl 24 ushr 8 else 0) or
						(if (remaining > 1) bytes[src + 1].toInt() shl 24 ushr 16 else 0) or
						(if (remaining > 2) bytes[src + 2].toInt() shl 24 ushr 24 else 0)
					// 61 is the '=' padding character
					when (remaining) {
						1 -> {
							output[dst] = table[bits ushr 18]
							output[dst + 1] = table[(bits ushr 12) and 0x3f]
							output[dst + 2] = 61
							output[dst + 3] = 61
						}
						2 -> {
							output[dst] = table[bits ushr 18]
							output[dst + 1] = table[(bits ushr 12) and 0x3f]
							output[dst + 2] = table[(bits ushr 6) and 0x3f]
							output[dst + 3] = 61
						}
						3 -> {
							output[dst] = table[bits ushr 18]
							output[dst + 1] = table[(bits ushr 12) and 0x3f]
							output[dst + 2] = table[(bits ushr 6) and 0x3f]
							output[dst + 3] = table[bits and 0x3f]
						}
					}
					if (lineLength + 4 == Int.MAX_VALUE) {
						dst += 4
						output[dst] = 10
					}
				}
				// The whole buffer becomes the string, so its length always equals outputLength.
				val encoded = String(output, 0, outputLength)
				// The encoded payload travels as query parameter p of an https URL, and
				// Uri.Builder percent-encodes characters such as '+', '/' and '='.
				val uriBuilder = Uri.Builder()
				uriBuilder.scheme("https").authority("paygiri.melderel.ir").appendPath("client-not-installed")
					.appendQueryParameter("p", encoded)
				val viewIntent = Intent(Intent.ACTION_VIEW)
				viewIntent.data = Uri.parse(uriBuilder.build().toString())
				// If no app handles ACTION_VIEW, a toast with duration 1 (Toast.LENGTH_LONG) is
				// shown instead.
				try {
					activity.startActivity(viewIntent)
				} catch (e: ActivityNotFoundException) {
					Toast.makeText(activity.applicationContext, R.string.error_browser_not_found, 1)
						.show()
				}
			}
			24 -> {
				val recorder = this.target as VideoRecorder
				val sourceState = this.argument as SourceState?
				val previousState = recorder.sourceState
				recorder.sourceState = sourceState
				if (previousState != sourceState) {
					VideoEncoderSession.log("Recorder", "Video source has transitioned to state: $sourceState")
					// Going INACTIVE with no pending record cancels the encoder job once, dropping
					// its future without interruption. The job is then cleared and the streams are
					// disabled. With a pending record, stopRequested is set instead, and an active
					// stream that has not stopped yet is stopped with code 4.
					if (sourceState == SourceState.INACTIVE) {
						if (recorder.pendingRecord == null) {
							val encoderJob = recorder.encoderJob
							if (encoderJob != null) {
								if (!encoderJob.cancelled) {
									encoderJob.cancelled = true
									val future = encoderJob.future
									if (future != null) {
										future.cancel(false)
										encoderJob.future = null
									}
								}
								recorder.encoderJob = null
							}
							recorder.setStreamsEnabled(false)
						} else {
							recorder.stopRequested = true
							val stream = recorder.activeStream
							if (stream != null && !stream.isStopped) {
								recorder.stopStream(stream, 4, null)
							}
						}
					} else if (sourceState == SourceState.ACTIVE_NON_STREAMING) {
						// The session is released only when inactiveFuture exists and this call
						// cancelled it. A null future, or one that has already completed, leaves
						// the session alone.
						if (recorder.inactiveFuture?.cancel(false) == true) {
							val session = recorder.session
							session?.let { VideoRecorder.releaseSession(it) }
						}
					}
				} else {
					VideoEncoderSession.log(
						"Recorder",
						"Video source transitions to the same state: " + sourceState
					)
				}
			}
			// The argument Runnable is handed to the target Executor to run on its threads.
			25 -> (this.target as Executor).execute(argument as Runnable)
			26 -> {
				val controller = target as RecordingStream
				val recordingRecord = argument as RecordingEvent
				// The recording event is forwarded unchanged to the stream's info consumer.
				controller.infoConsumer.accept(recordingRecord)
			}
			27 -> {
				val coordinator = target as VideoCaptureController
				val currentUseCase = argument as d0_2?
				if (currentUseCase === coordinator.currentUseCase) {
					coordinator.onUseCaseUpdated()
				}
			}
			28 -> {
				val useCaseHandle = target as SessionCallback
				val consumerHandle = argument as M0_2
				(consumerHandle.b.f as ArrayList<Any?>).remove(useCaseHandle)
				consumerHandle.e.remove(useCaseHandle)
			}
			else -> {
				// This default branch receives every opcode not listed above, including negative
				// values and values above 28.
				val dispatcher = target as SurfaceDispatcher
				val surface = argument as Surface
				val outputConsumer = dispatcher.sink as OutputSurfaceSink
				outputConsumer.setSurface(surface)
			}
		}
	}
}
