// Stands in for Firebase's component container interface in the older form that app/media/MediaRequest
// implements (lookups by class or Qualified, sets and providers; the served firebase-components adds
// deferred lookups, which that code does not have). Also the parameter of ML Kit's component factory.
package components

import com.google.firebase.components.Qualified
import com.google.firebase.inject.Provider

interface ComponentContainer {
    fun get(c: Class<*>): Any?
    fun get(qualified: Qualified<*>): Any?
    fun getProvider(c: Class<*>): Provider<*>
    fun getProvider(qualified: Qualified<*>): Provider<*>
    fun setOf(qualified: Qualified<*>): Set<*>
    fun setOfProvider(qualified: Qualified<*>): Provider<*>
}
