// Stands in for the User Messaging Platform's consent-update state (UMP internals, not served), known
// to the app by this name: whether an update is pending, guarded by its lock.
package consent

class Logger2 {
    @JvmField val lock = Any()
    @JvmField var pending = false
}
