// Stands in for Notifee's stored notification entity and its bundle helpers (npm only, not on the
// build), which app/analytics/deeplink/CallbackAdapter reschedules from.
package notifications

import android.os.Bundle
import android.os.Parcel

class NotificationEntry(@JvmField val notificationData: ByteArray?, @JvmField val triggerData: ByteArray?)

object ObjectUtils {
    @JvmStatic fun bytesToBundle(bytes: ByteArray): Bundle {
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            return parcel.readBundle(ObjectUtils::class.java.classLoader) ?: Bundle()
        } finally {
            parcel.recycle()
        }
    }

    @JvmStatic fun getInt(value: Any?): Int = (value as? Number)?.toInt() ?: 0
}
