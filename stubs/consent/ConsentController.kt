// Stands in for the User Messaging Platform's internal consent-info updater (UMP's shrunk internals,
// not in its public API): the lock and the in-progress flag its update-failure callback clears.
package consent

class ConsentController {
    @JvmField val lock = Any()
    @JvmField var updateInProgress = false
}
