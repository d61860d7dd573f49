// Stands in for ML Kit's component factory (ML Kit common is not served), known to the app by this name:
// dispatch/ServiceDispatcher builds ML Kit's reference cleaner through it.
package app.render

interface InstanceFactory {
    fun create(task: app.media.MediaRequest): Any
}
