/*
 * Acts as a lazy locator for one ReportQueue and also provides index checks that build readable
 * exception messages. The first read of reportComponent gathers the bootstrap, ad config and
 * component registry. It creates a MediationRequestManager, a RequestStateTracker and a
 * TelephonyProvider only when their holders are still empty, and it stores each new one in its
 * holder so other code can reuse it. Later reads return the cached queue. checkIndex and
 * checkRange throw IndexOutOfBoundsException, and they throw IllegalArgumentException when the
 * size is negative.
 */
package app.collections

import ads.core.BootstrapProvider
import ads.core.ComponentContextFactory
import app.core.TelephonyProvider
import com.google.android.gms.internal.measurement.s_2
import ir.tapsell.mediation.MediationRequestManager
import ir.tapsell.mediation.RequestStateTracker
import ir.tapsell.mediation.report.ReportQueue

object ReportLocator {

    /**
     * Stays null until reportComponent is first read; assigning a queue here beforehand makes the
     * getter return that queue instead of building one.
     */
    @JvmField
    internal var reportInstance: ReportQueue? = null

    // Builds the report component and its missing dependencies on first access
    @JvmStatic
    internal val reportComponent: ReportQueue
        get() {
            if (reportInstance == null) {
                val bootstrap = BootstrapProvider.provide()
                val adConfigRepository = AdConfigLocator.getAdConfigRepository()
                val componentRegistry = ComponentContextFactory.getComponentRegistry()
                // The request manager has to exist before the tracker, because the tracker is
                // built around it.
                if (RequestStateTrackerHolder.instance == null) {
                    if (RequestManagerHolder.instance == null) {
                        RequestManagerHolder.instance = MediationRequestManager()
                    }
                    RequestStateTrackerHolder.instance = RequestStateTracker(RequestManagerHolder.instance!!)
                }
                val requestStateTracker = RequestStateTrackerHolder.instance
                if (TelephonyHolder.instance == null) {
                    TelephonyHolder.instance = TelephonyProvider(
                        CoreComponentHolder.clockComponent.getSession(),
                        5,
                        CoreComponentHolder.coreComponent.context
                    )
                }
                // The !! checks rely on the branches above having filled both holders.
                reportInstance = ReportQueue(
                    bootstrap,
                    adConfigRepository,
                    componentRegistry,
                    requestStateTracker!!,
                    TelephonyHolder.instance!!,
                    CoreComponentHolder.coreComponent.moshiFactory,
                    CoreComponentHolder.coreComponent.preferenceStore()
                )
            }
            return reportInstance!!
        }

    @JvmStatic
    fun checkIndex(index: Int, size: Int) {
        if (index >= 0 && index < size) {
            return
        }
        val message: String
        if (index >= 0) {
            if (size < 0) {
                throw IllegalArgumentException(s_2.m(size, "negative size: "))
            }
            message = MessageFormatter.format("%s (%s) must be less than size (%s)", "index", index, size)
        } else {
            message = MessageFormatter.format("%s (%s) must not be negative", "index", index)
        }
        throw IndexOutOfBoundsException(message)
    }

    @JvmStatic
    fun checkRange(start: Int, end: Int, size: Int) {
        // A range is valid when 0 <= start <= end <= size. The message blames start first if start
        // lies outside 0 to size, then end if end lies outside 0 to size, and otherwise the order
        // of the two. For example, start 2 and end 1 with size 5 give "end index (1) must not be
        // less than start index (2)", and start 6 with size 5 gives "start index (6) must not be
        // greater than size (5)".
        if (start < 0 || end < start || end > size) {
            throw IndexOutOfBoundsException(
                if (start >= 0 && start <= size) {
                    if (end >= 0 && end <= size) {
                        MessageFormatter.format("end index (%s) must not be less than start index (%s)", end, start)
                    } else {
                        positionIndexMessage(end, size, "end index")
                    }
                } else {
                    positionIndexMessage(start, size, "start index")
                }
            )
        }
    }

    @JvmStatic
    fun positionIndexMessage(index: Int, size: Int, description: String): String {
        if (index < 0) {
            return MessageFormatter.format("%s (%s) must not be negative", description, index)
        }
        if (size < 0) {
            throw IllegalArgumentException(s_2.m(size, "negative size: "))
        }
        return MessageFormatter.format("%s (%s) must not be greater than size (%s)", description, index, size)
    }
}
