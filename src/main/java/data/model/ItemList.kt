/*
 * Wraps an optional list, with equality and hash following its contents. A null list hashes to 0.
 */
package data.model

class ItemList {
    var items: ArrayList<*>? = null

    override fun equals(other: Any?): Boolean {
        if (other != null && other is ItemList) {
            return items == other.items
        }
        return false
    }

    override fun hashCode(): Int = items?.hashCode() ?: 0
}
