// Stands in for Notifee's method-call result (npm only, not on the build), which app/adapter/DelegatingAdapter
// (its future-callback role) completes.
package app.notifee.core.interfaces

interface MethodCallResult<T> {
    fun onComplete(error: Exception?, result: T?)
}
