// Stands in for Notifee's trigger-notification scheduler (npm only, not on the build), which
// app/analytics/deeplink/CallbackAdapter hands enabled timestamp triggers to.
package scheduling

import app.notifee.core.model.NotificationModel
import triggers.TriggerModel

class NotificationScheduler {
    companion object {
        @JvmStatic fun schedule(model: NotificationModel, trigger: TriggerModel) {}
    }
}
