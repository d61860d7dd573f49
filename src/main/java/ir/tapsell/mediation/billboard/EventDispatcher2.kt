/*
 * Routes event callbacks to recorder tasks by caseId. Case 0 schedules an EventSyncTask whose
 * retry count is read from config under eventRequestRetryCount. Cases 1 to 3 wrap an impression, a
 * failure or a click event in a record task run through executeOnPrimary. Any other caseId records
 * a closure for a known ad. The argument is cast to what each case needs, so a wrong type throws
 * ClassCastException.
 */
package ir.tapsell.mediation.billboard

import onboard.ads
import app.collections.executeOnPrimary
import functions.Producer
import ir.tapsell.mediation.billboard.ad.event.ClickRecordTask
import ir.tapsell.mediation.billboard.ad.event.ClosureRecordTask
import ir.tapsell.mediation.billboard.ad.event.Event
import ir.tapsell.mediation.billboard.ad.event.EventRecorder
import ir.tapsell.mediation.billboard.ad.event.FailureRecordTask
import ir.tapsell.mediation.billboard.ad.event.ImpressionRecordTask
import tasks.EventSyncTask

class EventDispatcher2(val eventTracker: EventRecorder, val caseId: Int) : (Any) -> Unit{

    override fun invoke(p1: Any) {
        when(this.caseId){
            0->{
                eventTracker.host.scheduleTaskWithOptions(
                    EventSyncTask(eventTracker.billboardConfig.getInt(2,"eventRequestRetryCount"))
                )
            }
            1->{
                executeOnPrimary(Producer(ImpressionRecordTask(eventTracker, Event.Impression(p1 as String))))
            }
            2->{
                executeOnPrimary(Producer(FailureRecordTask(eventTracker, Event.Failure((p1 as FailedAdInfo).adId, message = p1.message))))
            }
            3->{
                executeOnPrimary(Producer(ClickRecordTask(eventTracker, Event.Click((p1 as ClickedAdInfo).adId, elementTag = p1.elementTag))))
            }
            else->{
                val adId = p1 as String
                // An ad id missing from the holder records nothing. Otherwise completionState
                // lists each page's completed flag in page order; pages done, not done give [true,
                // false].
                eventTracker.onboardAdsHolder.ads[adId]?.also {
                    executeOnPrimary(Producer(
                        ClosureRecordTask(eventTracker, Event.Closure(adId, completionState = it.host.pages.map(AdPage::completed))),
                    ))
                }
            }
        }

    }
}
