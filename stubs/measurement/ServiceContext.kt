// Stands in for Firebase Analytics' measurement service internals (not on the build), known here by these names,
// which app/adapter/DelegatingAdapter (its debug-log check) reads.
package measurement

class ServiceContext(val logComponent: LogComponent) {
    interface LogComponent {
        fun getLogTag(): String
    }

    companion object {
        @JvmStatic
        fun checkInitialized(component: Any?) {
            if (component == null) throw IllegalStateException("Component not created")
        }
    }
}
