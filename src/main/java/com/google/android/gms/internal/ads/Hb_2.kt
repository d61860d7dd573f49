package com.google.android.gms.internal.ads

import app.events.ValueSubject

/**
 * The AdMob banner adapter's event hub (its callers know it by this name): [fillReporter] is the adapter's
 * fill reporter (the DelegatingAdapter that reports each load to the mediator); [c] and [d] hold,
 * by ad id, the flag that goes up when the banner is clicked and when it makes an impression.
 */
class Hb_2(@JvmField val fillReporter: Any) {
    @JvmField
    val c = LinkedHashMap<String, ValueSubject<Boolean>>()

    @JvmField
    val d = LinkedHashMap<String, ValueSubject<Boolean>>()
}
