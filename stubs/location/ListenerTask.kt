// Stands in for play-services-location's internal listener registration (shrunk internals, not in its
// public API): its state holds whether the listener is active, its ListenerHolder and the client
// that registered it.
package location

class ListenerTask(@JvmField val state: State) {
    class State(@JvmField var active: Boolean, @JvmField val holder: Any?, @JvmField val client: Any?)
}
