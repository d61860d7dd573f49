/*
 * Groups unrelated helpers in one class whose three slots, context, attributes and extra, hold
 * different types depending on the constructor. Built with a TypedArray, it resolves styled
 * colours, drawables and fonts and must be recycled afterwards. Built around a ServiceClient, it
 * passes load results to that client's handler. Other instances keep the ends of a linked list in
 * attributes and extra, or schedule upload jobs for a transport context using a SchedulerConfig in
 * extra and an SQLiteEventStore in attributes. Each method casts the slots it needs, so calling it
 * on an instance built for another role throws ClassCastException.
 */
package ir.tapsell.mediation.billboard

import onboard.ads
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.location.LocationManager
import android.os.PersistableBundle
import android.util.AttributeSet
import android.util.Base64
import android.util.SparseArray
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.ResourcesCompat.FontCallback
import callback.ResultListener
import callback.TaskResult
import client.ServiceClient
import client.ServiceRequest
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.logging.Logging
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig.Flag
import com.google.android.datatransport.runtime.util.PriorityMapping
import com.google.android.gms.internal.ads.Y7_2
import ir.tapsell.mediation.billboard.ad.state.IllegalAdStateException
import linked.LinkedNode
import location.LocationState
import onboard.OnboardAdsHolder
import persistence.SQLiteEventStore
import runnables.ListenerRunnable
import widget.DrawableManager
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.zip.Adler32

class AdResources : ResultListener {
    @JvmField
    val context: Any

    @JvmField
    var attributes: Any? = null

    @JvmField
    var extra: Any? = null

    constructor(context: Context, attributes: Any?, extra: Any?) {
        this.context = context
        this.attributes = attributes
        this.extra = extra
    }

    constructor(context: Context, stateNotifier: Y7_2, onboardAdsHolder: OnboardAdsHolder) {
        this.context = context
        attributes = stateNotifier
        extra = onboardAdsHolder
    }

    constructor() {
        context = SparseArray<Any>()
    }

    constructor(context: Context, typedArray: TypedArray) {
        this.context = context
        attributes = typedArray
    }

    /**
     * extra starts as a new LocationState, paired with the given LocationManager.
     */
    constructor(context: Context, locationManager: LocationManager) {
        extra = LocationState()
        this.context = context
        attributes = locationManager
    }

    constructor(client: ServiceClient, request: ServiceRequest, name: String) {
        extra = client
        context = request
        attributes = name
    }

    /**
     * Both callbacks only post to the client's handler, so the listener work runs on that
     * handler's thread. extra must be the ServiceClient from the three-argument constructor.
     */
    override fun onAdLoaded(result: TaskResult) {
        val holder = (extra as ServiceClient).handler
        holder.post(ListenerRunnable(this, 5))
    }

    override fun onAdFailed(error: Exception) {
        val handler = (extra as ServiceClient).handler
        handler.post(io.callavan.sdk.b_2(this, 18, error))
    }

    /**
     * Returns the exception instead of throwing it, so the caller must throw it. The id is placed
     * between the backticks of the message.
     */
    internal fun noOnboardAdException(id: String): IllegalAdStateException {
        val errorMessage = "No onboard ad was found with the provided id in drawer `" + id + "` trigger."
        return IllegalAdStateException(errorMessage)
    }

    fun resolveColorStateList(index: Int): ColorStateList? {
        val typedArray = attributes as TypedArray?
        if (typedArray!!.hasValue(index)) {
            val dataValue = typedArray.getResourceId(index, 0)
            if (dataValue != 0) {
                val csl = AppCompatResources.getColorStateList(context as Context, dataValue)
                if (csl != null) {
                    return csl
                }
            }
        }
        return typedArray.getColorStateList(index)
    }

    fun resolveDrawable(index: Int): Drawable? {
        val typedArray = attributes as TypedArray?
        if (typedArray!!.hasValue(index)) {
            val dataValue = typedArray.getResourceId(index, 0)
            if (dataValue != 0) {
                return AppCompatResources.getDrawable(context as Context, dataValue)
            }
        }
        return typedArray.getDrawable(index)
    }

    /**
     * Unlike resolveDrawable, this has no TypedArray fallback: an attribute without a resource id
     * yields null. The lookup holds the DrawableManager lock while it reads.
     */
    fun resolveCachedDrawable(index: Int): Drawable? {
        val typedArray = attributes as TypedArray?
        if (typedArray!!.hasValue(index)) {
            val dataValue = typedArray.getResourceId(index, 0)
            if (dataValue != 0) {
                val manager = DrawableManager.get()
                val res = context as Context
                return synchronized(manager) {
                    manager.resourceManager.getDrawable(res, dataValue, true)
                }
            }
        }
        return null
    }

    fun loadFont(index: Int, style: Int, fontCallback: FontCallback?): Typeface? {
        val resourceId = (attributes as TypedArray).getResourceId(index, 0)
        if (resourceId != 0) {
            // extra is created once as a scratch TypedValue and reused by later font loads on this
            // instance.
            if (extra == null) {
                extra = TypedValue()
            }
            val res = context as Context
            val typedValue = extra as TypedValue
            // Restricted contexts cannot load font resources
            if (!res.isRestricted) {
                return ResourcesCompat.getFont(res, resourceId, typedValue, style, fontCallback)
            }
        }
        // Null covers both an unset attribute (resource id 0) and a restricted context.
        return null
    }

    /**
     * attributes is the head and extra the tail. Removing the head moves attributes to the next
     * node, and removing the tail moves extra back to the previous one. The method is synchronized
     * so that concurrent removals cannot interleave their relinking, and the removed node is left
     * with no links.
     */
    @Synchronized
    fun removeNode(node: LinkedNode) {
        val nleft = node.previous
        val nright = node.next
        if (nleft != null) {
            nleft.next = nright
        }
        if (nright != null) {
            nright.previous = nleft
        }
        node.previous = null
        node.next = null
        if (node === attributes) {
            attributes = nright
        }
        if (node === extra) {
            extra = nleft
        }
    }

    /**
     * After this the TypedArray must not be read again, so the resolve methods and loadFont cannot
     * follow on this instance.
     */
    fun recycleAttributes() {
        (attributes as TypedArray).recycle()
    }

    fun scheduleUpload(taskRequest: TransportContext, attemptNumber: Int, force: Boolean) {
        val config = extra as SchedulerConfig
        val appContext = context as Context
        val componentName = ComponentName(appContext, JobInfoSchedulerService::class.java)
        val jobScheduler = appContext.getSystemService("jobscheduler") as JobScheduler
        // The job id is an Adler32 checksum over the package name, the backend name, the priority
        // as four big-endian bytes, and any extras. The same transport context therefore always
        // maps to the same id, and a new schedule replaces its pending job.
        val adler = Adler32()
        adler.update(appContext.packageName.toByteArray(Charset.forName("UTF-8")))
        val contextBackendName = taskRequest.backendName
        val backendNameBytes = contextBackendName.toByteArray(Charset.forName("UTF-8"))
        adler.update(backendNameBytes)

        val buffer = ByteBuffer.allocate(4)
        val contextPriority = taskRequest.priority
        adler.update(buffer.putInt(PriorityMapping.toInt(contextPriority)).array())
        val contextExtras = taskRequest.extras
        if (contextExtras != null) {
            adler.update(contextExtras)
        }

        // The unsigned checksum is narrowed to Int, so the id can be negative.
        val jobId = adler.value.toInt()
        // Without force, a pending job with this id and an attempt number at least as high wins. A
        // pending attempt 2 against a request for attempt 1 returns early, while a request for
        // attempt 3 breaks out and reschedules.
        if (!force) {
            for (jobInfo in jobScheduler.allPendingJobs) {
                val extraCount = jobInfo.extras.getInt("attemptNumber")
                if (jobInfo.id == jobId) {
                    if (extraCount >= attemptNumber) {
                        Logging.d(
                            "JobInfoScheduler",
                            "Upload for context %s is already scheduled. Returning...",
                            taskRequest
                        )
                        return
                    }
                    break
                }
            }
        }
        val databaseHelper = (attributes as SQLiteEventStore).getDb()
        val cursor = databaseHelper.rawQuery(
            "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?",
            arrayOf(
                contextBackendName,
                PriorityMapping.toInt(contextPriority).toString()
            )
        )
        // With no stored row for this backend and priority, nextRequestMs is 0, and that value
        // goes into the config's delay calculation.
        val nextRequestMs: Long = try {
            if (cursor.moveToNext()) {
                cursor.getLong(0)
            } else {
                0L
            }
        } finally {
            cursor.close()
        }
        val builder = JobInfo.Builder(jobId, componentName)
        builder.setMinimumLatency(config.getScheduleDelay(contextPriority, nextRequestMs, attemptNumber))
        val flags = config.getFlags(contextPriority)
        // The network, charging and idle requirements come from the priority's flags. Without the
        // unmetered flag, any network type is accepted.
        if (flags.contains(Flag.NETWORK_UNMETERED)) {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
        } else {
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
        }
        if (flags.contains(Flag.DEVICE_CHARGING)) {
            builder.setRequiresCharging(true)
        }
        if (flags.contains(Flag.DEVICE_IDLE)) {
            builder.setRequiresDeviceIdle(true)
        }
        // attemptNumber here is what the pending-job check above reads back. The extras bytes are
        // stored as a Base64 string because PersistableBundle holds no byte arrays.
        val persistableBundle = PersistableBundle()
        persistableBundle.putInt("attemptNumber", attemptNumber)
        persistableBundle.putString("backendName", contextBackendName)
        persistableBundle.putInt("priority", PriorityMapping.toInt(contextPriority))
        if (contextExtras != null) {
            persistableBundle.putString(
                "extras", Base64.encodeToString(
                    contextExtras,
                    0
                )
            )
        }
        builder.setExtras(
            persistableBundle
        )
        Logging.d(
            "JobInfoScheduler",
            "Scheduling upload for context %s with jobId=%d in %dms(Backend next call timestamp %d). Attempt %d",
            taskRequest,
            jobId,
            config.getScheduleDelay(contextPriority, nextRequestMs, attemptNumber),
            nextRequestMs,
            attemptNumber
        )
        jobScheduler.schedule(builder.build())
    }

    companion object {
        @JvmField
        var instance: AdResources? = null

        /**
         * Uses defStyleRes 0. The caller owns the returned wrapper and must call recycleAttributes
         * when done.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int
        ): AdResources {
            return AdResources(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0))
        }
    }
}
