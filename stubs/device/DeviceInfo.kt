// Stand-in for ML Kit's internal check whether the bundled (thick) model is in the app (ML Kit is
// not served, so no bundled model is): it answers no, and events log the thin model.
package device

object DeviceInfo {
    @JvmStatic
    fun isEnabled(): Boolean = false
}
