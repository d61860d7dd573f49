/*
 * Returns a FirelogEvent for a given event type by dispatching a request through one shared
 * FirelogDispatcher, created on first use. It also wraps enum arrays in an EnumEntryList.
 */
package app.collections

import app.camera.imagemeta.FirelogDispatcher
import enums.EnumEntryList

object FirelogEvents {

    @JvmStatic
    @Synchronized
    fun getFirelogEvent(eventType: String): FirelogEvent {
        // Both required properties are always set here
        val setFlags = ((0 or 1) or 2).toByte()
        // Bit 1 and bit 2 stand for the two required properties, so 3 means both are set;
        // otherwise the message names each missing property.
        if (setFlags.toInt() == 3) {
            val request = FirelogEventRequest(eventType, 1)
            return synchronized(FirelogEvents::class.java) {
                if (firelogDispatcher == null) {
                    firelogDispatcher = FirelogDispatcher(1)
                }
                firelogDispatcher!!.dispatch(request) as FirelogEvent
            }
        }
        val missing = StringBuilder()
        if ((setFlags.toInt() and 1) == 0) {
            missing.append(" enableFirelog")
        }
        if ((setFlags.toInt() and 2) == 0) {
            missing.append(" firelogEventType")
        }
        throw IllegalStateException("Missing required properties:" + missing.toString())
    }

    /**
     * Public and mutable; getFirelogEvent creates it with argument 1 on the first call that finds
     * it null.
     */
    @JvmField
    var firelogDispatcher: FirelogDispatcher? = null

    @JvmStatic
    fun enumEntries(entries: Array<Enum<*>>): EnumEntryList = EnumEntryList(entries)
}
