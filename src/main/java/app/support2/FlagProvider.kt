/*
 * Gives one class many unrelated interface roles, and each instance acts according to the integer
 * type it is built with. Most interface methods do nothing, pass data through unchanged or print
 * to standard output. getValue is the only method that depends on type: each branch first calls
 * get() on one holder and then reads and casts a value from another object. The companion object
 * holds the prebuilt instances, a mutable current slot, and static helpers for deciding between
 * touch handlers, turning a stack frame into JSON, testing whether a point is in a view, and
 * checking the main thread.
 */
package app.support2

import android.content.Context
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.view.s_2
import app.commands.CommandHandler
import app.events.EventSink
import app.gesture.TouchHandler
import app.logging.Logger
import app.render.FlagSupplier
import app.security.KeyWrapper
import com.facebook.react.devsupport.e0_2
import com.faizal.OtpVerify.OtpVerifyModule
import com.google.android.gms.internal.measurement.a4_2
import com.google.android.gms.internal.measurement.c4_2
import com.google.android.gms.internal.measurement.d4_2
import com.google.android.gms.internal.measurement.f4_2
import com.google.android.gms.internal.measurement.q3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.tasks.OnCanceledListener
import io.callavan.sdk.m0_2
import java.security.KeyStore
import java.util.logging.Level
import org.json.JSONObject

class FlagProvider(@JvmField val type: Int) : KeyWrapper, FlagSupplier, Logger, s_2, CommandHandler, com.google.gson.m_2, com.google.gson.f_2, OnCanceledListener, EventSink {

	/**
	 * Only logs the cancellation; no state changes and nothing is retried.
	 */
	override fun onCanceled() {
		Log.e(OtpVerifyModule.c(), "sms listener cancelled")
	}

	/**
	 * This scroll callback and the next one ignore all their arguments and do nothing.
	 */
	override fun onScrollProgress(
		state: Int,
		scrollX: Int,
		oldScrollX: Int,
		oldScrollY: Int,
	) {
	}

	override fun onScrollLimit(
		state: Int,
		flags: Int,
		type: Int,
		changed: Boolean,
	) {
	}

	/**
	 * Builds a new empty list on each call, so no two callers get the same instance.
	 */
	override fun c(): Any = ArrayList<Any?>()

	/**
	 * Returns the input bytes unchanged and ignores the key entry and other arguments, so decrypt
	 * gives back the same bytes.
	 */
	override fun encrypt(
		calldbService: m0_2,
		caller: Int,
		subscriber: KeyStore.Entry,
		type: ByteArray,
	): ByteArray = type

	override fun decrypt(
		calldbService: m0_2,
		caller: Int,
		subscriber: KeyStore.Entry,
		type: ByteArray,
	): ByteArray = type

	override fun getAlgorithm(): String? = "None"

	override fun initialize(
		unit: m0_2,
		priority: String,
		identity: Context,
	) {
	}

	/**
	 * Always prints at FINE to standard output, whatever the message is.
	 */
	override fun log(message: String) {
		val level = Level.FINE
		println("[$level] $message")
	}

	/**
	 * Writes the trace to standard output, not standard error, so it appears right after its
	 * message.
	 */
	override fun logThrowable(
		level: Level,
		msg: String,
		t: Throwable,
	) {
		println("[$level] $msg")
		t.printStackTrace(System.out)
	}

	/**
	 * Types 5, 6, 8 and 10 cut a Long down to Int, which wraps values outside the Int range. Type
	 * 7 returns a Long and type 9 returns a nullable String. Every other type, including 11 and
	 * 24, falls through to the final Boolean read.
	 */
	override fun getValue(): Any? {
		when (type) {
			5 -> {
				q3.b.get()
				return (s3.o0.b() as Long).toInt()
			}

			6 -> {
				q3.b.get()
				return (s3.O.b() as Long).toInt()
			}

			7 -> {
				q3.b.get()
				return s3.g0.b() as Long
			}

			8 -> {
				a4_2.b.get()
				return (c4_2.d.b() as Long).toInt()
			}

			9 -> {
				q3.b.get()
				return s3.D.b() as String?
			}

			10 -> {
				q3.b.get()
				return (s3.i0.b() as Long).toInt()
			}
		}

		d4_2.b.get()
		return f4_2.b.b() as Boolean
	}

	companion object {
		/**
		 * Shared instances, one per type. TYPE_11 and TYPE_24 both reach the Boolean branch of
		 * getValue.
		 */
		@JvmField val TYPE_5: FlagProvider = FlagProvider(5)

		@JvmField val TYPE_6: FlagProvider = FlagProvider(6)

		@JvmField val TYPE_7: FlagProvider = FlagProvider(7)

		@JvmField val TYPE_8: FlagProvider = FlagProvider(8)

		@JvmField val TYPE_9: FlagProvider = FlagProvider(9)

		@JvmField val TYPE_10: FlagProvider = FlagProvider(10)

		@JvmField val TYPE_11: FlagProvider = FlagProvider(11)

		@JvmField val TYPE_24: FlagProvider = FlagProvider(24)

		/**
		 * Starts null, and any caller can replace it.
		 */
		@JvmField var current: FlagProvider? = null

		/**
		 * Returns true only for states 1, 3 and 5. For example, state 4 gives false.
		 */
		@JvmStatic
		fun isFinished(state: Int): Boolean = state == 3 || state == 1 || state == 5

		/**
		 * Returns false when the two handlers share no pointers, are the same handler, or either
		 * one can recognize at the same time as the other. Otherwise, a handler that is awaiting
		 * or in state 4 defers to canBeCancelledBy, and any other handler is cancelled.
		 */
		@JvmStatic
		fun shouldBeCancelled(
			handler: TouchHandler,
			other: TouchHandler,
		): Boolean {
			if (!handler.sharesPointersWith(other)) {
				return false
			}
			if (handler !== other && !handler.canRecognizeSimultaneously(other) && !other.canRecognizeSimultaneously(handler)) {
				if (handler !== other && (handler.isAwaiting || handler.state == 4)) {
					return handler.canBeCancelledBy(other)
				}
				return true
			}
			return false
		}

		@JvmStatic
		fun shouldWaitForOther(
			handler: TouchHandler,
			other: TouchHandler,
		): Boolean {
			// A handler never waits for itself. If there is no interaction manager or no wait
			// entry for this tag, the answer comes only from other.requiresWaitingFor.
			if (handler !== other) {
				if (other !== handler) {
					val interactionManager = handler.interactionManager
					if (interactionManager != null) {
						// Tags of the handlers this handler has to wait for
						val waitingForTags = interactionManager.waitRelations.get(handler.tag) as IntArray?
						if (waitingForTags != null) {
							for (waitingForTag in waitingForTags) {
								if (waitingForTag == other.tag) {
									return true
								}
							}
						}
					}
				}
				return other.requiresWaitingFor(handler)
			}
			return false
		}

		/**
		 * Maps the frame's fields to the keys file, methodName, lineNumber and column.
		 */
		@JvmStatic
		fun stackFrameToJson(stackFrame: e0_2): JSONObject =
			JSONObject(
				mapOf(
					"file" to stackFrame.a,
					"methodName" to stackFrame.c,
					"lineNumber" to stackFrame.d,
					"column" to stackFrame.e,
				),
			)

		/**
		 * Coordinates are relative to the view's top-left corner, and both ends are inclusive. For
		 * a view 100 wide, x = 100 counts as inside and x = -0.1 does not.
		 */
		@JvmStatic
		fun isPointInView(
			view: View,
			x: Float,
			y: Float,
		): Boolean = x in 0.0f..view.width.toFloat() && y in 0.0f..view.height.toFloat()

		/**
		 * On a thread without a looper, myLooper is null, so this returns false.
		 */
		@JvmStatic
		fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
	}
}
