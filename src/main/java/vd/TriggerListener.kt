package vd

import ads.core.Durations
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerRegistrar
import ir.tapsell.mediation.billboard.ad.draw.timing.TriggerTime

/**
 * Runs when the event that [triggerTime] is relative to happens ([kind]: 0 appear, 1 click,
 * 2 disappear, 3 video position): schedules [action] after the trigger time's delay.
 */
class TriggerListener(
    val trigger: Trigger,
    val registrar: TriggerRegistrar,
    val triggerTime: TriggerTime,
    val action: Runnable,
    val adId: String,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val delay = (triggerTime as? TriggerTime.ElementRelative)?.delay ?: Durations.ofMillis(0)
        registrar.scheduleDelayed(triggerTime.id, trigger, adId, delay, action)
    }
}
