/*
 * One class serves several unrelated interfaces, and the type code chosen at construction decides
 * what get and the two screen-event names return. Other methods ignore the type. The companion
 * keeps one preset instance for each flag type from 4 to 11. It also has helpers that look up the
 * mediator and its activity, logging a TapsellException and returning null when either is missing.
 */
package dispatch

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.util.Log
import app.media.MediaRequest
import app.render.CleanupAction
import app.render.FlagSupplier
import app.render.InstanceFactory
import app.render.MeasurementFlags
import app.render.QueueDrainer
import app.storage.ServiceLocator
import binder.TaskCallback
import cleanup.CleanableReference
import cleanup.ReferenceCleaner
import com.google.android.gms.internal.measurement.F3_2
import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.O3_2
import com.google.android.gms.internal.measurement.Q3_2
import com.google.android.gms.internal.measurement.j4_2
import com.google.android.gms.internal.measurement.l4_2
import com.google.android.gms.internal.measurement.q3
import com.google.android.gms.internal.measurement.s3
import com.google.android.gms.tasks.TaskCompletionSource
import ir.tapsell.core.internal.TapsellException
import mediator.Mediator
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.IVersions
import com.google.android.gms.dynamite.DynamiteModule.VersionPolicy.SelectionResult
import com.google.gson.internal.ObjectConstructor
import screens.ScreenEvent
import smsretriever.ParcelHelper
import smsretriever.SmsApiOptions
import smsretriever.SmsRetrieverClient
import smsretriever.SmsRetrieverService
import java.util.concurrent.ConcurrentSkipListMap

class ServiceDispatcher(val type: Int) : InstanceFactory, FlagSupplier, ObjectConstructor<Any>, ScreenEvent, VersionPolicy, RemoteCall<Any, Any> {

    /**
     * Any SmsApiOptions maps to type 24, and the options themselves are not kept.
     */
    constructor(options: SmsApiOptions) : this(24)

    override fun accept(t: Any, u: Any) {
      val client = t as SmsRetrieverClient
      val taskCompletionSource = u as TaskCompletionSource<*>
      val service = client.getService() as SmsRetrieverService
      // The completion source is handed to the callback written into the parcel, and this method
      // never completes it itself.
      val callback = TaskCallback(1, taskCompletionSource)
      val data = Parcel.obtain()
      data.writeInterfaceToken("com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService")
      ParcelHelper.marker
      data.writeStrongBinder(callback)
      val reply = Parcel.obtain()
      try {
        // Flags 0 make this a synchronous call. readException rethrows any exception the remote
        // side wrote into the reply.
        service.remote.transact(1, data, reply, 0)
        reply.readException()
      } finally {
        data.recycle()
        reply.recycle()
      }
    }

    /**
     * Type 19 gives the will-disappear name. Every other type, including all the flag presets,
     * falls through to did-disappear.
     */
    override fun getEventName() = when (type) {
      19 -> "topWillDisappear"
      else -> "topDidDisappear"
    }


    /**
     * Each call returns a new, empty, sorted concurrent map.
     */
    override fun construct(): Any = ConcurrentSkipListMap<Any, Any>()


    override fun create(task: MediaRequest): Any {
      val cleaner = ReferenceCleaner()
      val action = CleanupAction(2)
      val queue = cleaner.queue
      val references = cleaner.references
      // Registers a cleanup reference on the cleaner's own queue and list before the drainer
      // thread starts watching them.
      references.add(CleanableReference(cleaner, queue, references, action))
      val drainer = QueueDrainer(queue, 21, references, false)
      val thread = Thread(drainer, "MlKitCleaner")
      // The daemon flag keeps this background thread from holding the process open.
      thread.isDaemon = true
      thread.start()
      return cleaner
    }

    override fun handlerName() = when (type) {
      19 -> "onWillDisappear"
      else -> "onDidDisappear"
    }


    /**
     * The local version wins. If it is nonzero, the selection becomes -1 and the remote version is never
     * queried. Otherwise it becomes 1 only when the remote version is nonzero, and both zero leaves
     * it at its default.
     */
    override fun selectModule(context: Context, name: String, moduleDependency: IVersions): SelectionResult {
        val result = SelectionResult()
        result.localVersion = moduleDependency.zza(context, name)
        if (result.localVersion != 0) {
          result.selection = -1
        } else {
            result.remoteVersion = moduleDependency.zzb(context, name, true)
            if (result.remoteVersion != 0) {
                result.selection = 1
            }
        }
        return result
    }

    // Each branch touches its flag holder (failing on a missing one) before reading the flag.
    override fun get(): Any? {
        return when (type) {
            4 -> {
                O3_2.b.a.get() as Q3_2
                Q3_2.a.b() as Boolean
            }
            5 -> {
                MeasurementFlags.all
                q3.b.get() as s3
                s3.M.b() as String?
            }
            6 -> {
                MeasurementFlags.all
                q3.b.get() as s3
                s3.f0.b() as Long
            }
            // Types 7 and 9 narrow a Long flag with toInt, which keeps only the low 32 bits, so
            // 4294967297L reads as 1.
            7 -> {
                MeasurementFlags.all
                q3.b.get() as s3
                (s3.o.b() as Long).toInt()
            }
            8 -> {
                MeasurementFlags.all
                q3.b.get() as s3
                s3.d0.b() as Long
            }
            9 -> {
                MeasurementFlags.all
                q3.b.get() as s3
                (s3.W.b() as Long).toInt()
            }
            10 -> {
                MeasurementFlags.all
                F3_2.b.a.get() as H3_2
                H3_2.a.b() as Boolean
            }
            else -> {
                MeasurementFlags.all
                j4_2.b.a.get() as l4_2
                l4_2.a.b() as Boolean
            }
        }
    }

    companion object {
        @JvmField val booleanFlag = ServiceDispatcher(4)
        @JvmField val stringFlag = ServiceDispatcher(5)
        @JvmField val longFlag = ServiceDispatcher(6)
        @JvmField val intFlag = ServiceDispatcher(7)
        @JvmField val longFlagB = ServiceDispatcher(8)
        @JvmField val intFlagB = ServiceDispatcher(9)
        @JvmField val booleanFlagB = ServiceDispatcher(10)
        @JvmField val booleanFlagC = ServiceDispatcher(11)
        /**
         * URIs longer than 30 characters are cut to their first 30 plus an ellipsis. A
         * 45-character URI becomes 33 characters, while a 30-character one is returned as is.
         */
        fun truncateUri(uri: Uri): String {
            var truncatedUri = uri.toString()
            if (truncatedUri.length > 30) {
                truncatedUri = truncatedUri.substring(0, 30) + "..."
            }
            return truncatedUri
        }

        fun getMediator(caller: String): Mediator? {
            val mediator = ServiceLocator.find(Mediator::class.java)
            if (mediator == null) {
                // The tag is fixed and the caller string becomes the log message.
                Log.e(
                    "Tapsell",
                    caller,
                    TapsellException(
                        "Unable to obtain the Tapsell mediator component. " +
                                "This probably means that the Tapsell initialization has failed.",
                    ),
                )
                return null
            }
            return mediator
        }

        fun getActivity(caller: String): Activity? {
            var activity: Activity? = null
            val mediator = getMediator(caller)
            if (mediator != null) {
                // Casts the mediator to ComponentProvider to reach its activity. A missing
                // mediator is logged twice, once in getMediator and once below.
                activity = (mediator as ir.tapsell.mediation.ComponentProvider).stringHelper.getActivity()
            }
            if (activity == null) {
                Log.e("Tapsell", caller, TapsellException("Activity instance is required"))
                return null
            }
            return activity
        }
    }
}
