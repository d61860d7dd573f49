// Stands in for the User Messaging Platform's instance factory (UMP internals, not served), known to
// the app by this name.
package consent

interface InstanceFactory {
    fun create(): Any?
}
