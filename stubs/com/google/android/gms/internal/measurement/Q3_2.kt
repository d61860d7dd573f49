// Stands in for Google Analytics for Firebase measurement internals (obfuscated, not on the build): a boolean flag
// (off by default), read by dispatch/ServiceDispatcher.
package com.google.android.gms.internal.measurement

import app.render.MeasurementFlags

class Q3_2 {
    companion object {
        @JvmField val a = MeasurementFlags.Flag(false)
    }
}
