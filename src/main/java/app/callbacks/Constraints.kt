/*
 * Describes the conditions a piece of background work needs: a network type, four device-state
 * flags, two content-trigger delays and a set of content URI triggers. Equality and hashing are
 * written out by hand over all eight fields, so two instances built from equal values compare
 * equal and hash alike.
 */
package app.callbacks

import androidx.work.NetworkType

class Constraints(
    public val requiredNetworkType: NetworkType,
    public val requiresBatteryNotLow: Boolean,
    public val requiresCharging: Boolean,
    public val requiresDeviceIdle: Boolean,
    public val requiresStorageNotLow: Boolean,
    public val contentTriggerUpdateDelayMillis: Long,
    public val contentTriggerMaxDelayMillis: Long,
    public val contentUriTriggers: Set<ContentUriTrigger>,
) {
    /**
     * Gives value equality over all eight fields. The flags and delays are checked first and the
     * set last; set equality compares elements, so the order of the triggers doesn't matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact same runtime class, so null or any other type returns false.
        if (other != null && Constraints::class.java == other.javaClass) {
            other as Constraints
            if (requiresBatteryNotLow != other.requiresBatteryNotLow) {
                return false
            }
            if (requiresCharging != other.requiresCharging) {
                return false
            }
            if (requiresDeviceIdle != other.requiresDeviceIdle) {
                return false
            }
            if (requiresStorageNotLow != other.requiresStorageNotLow) {
                return false
            }
            if (contentTriggerUpdateDelayMillis != other.contentTriggerUpdateDelayMillis) {
                return false
            }
            if (contentTriggerMaxDelayMillis != other.contentTriggerMaxDelayMillis) {
                return false
            }
            if (requiredNetworkType != other.requiredNetworkType) {
                return false
            }
            return contentUriTriggers == other.contentUriTriggers
        }
        return false
    }

    /**
     * Folds every field that equals compares into one hash with multiplier 31, so equal instances
     * always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = requiredNetworkType.hashCode()
        result = 31 * result + if (requiresBatteryNotLow) 1 else 0
        result = 31 * result + if (requiresCharging) 1 else 0
        result = 31 * result + if (requiresDeviceIdle) 1 else 0
        result = 31 * result + if (requiresStorageNotLow) 1 else 0
        // Each Long is folded to an Int by XOR-ing its high 32 bits into its low 32 bits. For 5
        // this gives 5. For 4294967297 (2^32 + 1) it gives 4294967297 xor 1 = 2^32, and toInt
        // keeps only the low bits, so the result is 0.
        result = 31 * result + (contentTriggerUpdateDelayMillis xor (contentTriggerUpdateDelayMillis ushr 32)).toInt()
        result = 31 * result + (contentTriggerMaxDelayMillis xor (contentTriggerMaxDelayMillis ushr 32)).toInt()
        result = 31 * result + contentUriTriggers.hashCode()
        return result
    }

    companion object {
        /**
         * This shared instance has no network requirement and every flag false. Both delays are -1
         * and the trigger set is empty; equals compares these values, so any instance built with
         * the same arguments equals it.
         */
        val NONE = Constraints(NetworkType.NOT_REQUIRED, false, false, false, false, -1, -1, emptySet())
    }
}
