// Stands in for the User Messaging Platform's lazy provider (UMP internals, not served), known to the
// app by this name: the provider it wraps.
package consent

class SessionProvider(@JvmField val provider: Any?)
