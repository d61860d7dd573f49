/*
 * Pairs a content Uri with a descendants flag, and two triggers are equal exactly when both fields
 * match.
 */
package app.callbacks

import android.net.Uri

class ContentUriTrigger(
    public val uri: Uri,
    public val isTriggeredForDescendants: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // A null other gives a null javaClass, which fails this check.
        if (ContentUriTrigger::class.java != other?.javaClass) {
            return false
        }
        other as ContentUriTrigger
        if (uri != other.uri) {
            return false
        }
        return isTriggeredForDescendants == other.isTriggeredForDescendants
    }

    override fun hashCode(): Int {
        // Uses the same two fields as equals.
        return isTriggeredForDescendants.hashCode() + uri.hashCode() * 31
    }
}
