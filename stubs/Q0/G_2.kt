// Stands in for the internal companion of androidx DataStore's single-process store (not public API,
// and DataStore is not in the build): the paths of the files that a store has open, and their lock.
package Q0

object G_2 {
    @JvmField val c: MutableSet<String> = LinkedHashSet()
    @JvmField val d = Any()
}
