package ads.core

import app.storage.ServiceLocator

/**
 * Utility to determine if an exception originates from Tapsell SDK.
 */
object TapsellStackFilter {
    /**
     * Returns true if the [Throwable] stack trace contains classes from Tapsell or frames matching the name
     * derived from [ServiceLocator]. Causes are checked recursively.
     */
    fun isThrownByTapsell(e: Throwable): Boolean {
        // Any frame of this throwable that matches ends the search before the cause chain is
        // checked.
        val tapsellCrash = e.stackTrace.any { it.className.startsWith("ir.tapsell", false) }

        if (tapsellCrash) {
            return true
        }
        val b =
            ServiceLocator::class.java.canonicalName?.let { it.substringBefore('.', it) }
        val firstPackage = b
        // When ServiceLocator has no canonical name, this check is skipped and only the causes are
        // consulted.
        if (firstPackage != null) {
            var flag = e.stackTrace.any { it.className.startsWith(firstPackage, false) }
            if (flag) return true
        }

        if (e.cause != null) {
            // Each level of the cause chain repeats both frame checks on its own stack.
            return isThrownByTapsell(e.cause ?: Throwable())
        }

        return false
    }
}
