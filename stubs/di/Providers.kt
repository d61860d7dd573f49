// Stands in for the shrunk dependency-injection runtime (Dagger-style factories and providers) of an
// outside SDK whose factory app/media/MediaRequest's DI role is: the providers it reads and the
// classes it builds (the SDK's own classes are shrunk and not served).
package di

import android.app.Application
import support.ServiceHandle

interface Factory {
    fun get(): Any
}

interface ValueProvider {
    fun get(): Any?
}

class InstanceProvider(@JvmField val instance: Any?) : ValueProvider {
    override fun get(): Any? = instance
}

class CachedProvider(private val source: ValueProvider) : ValueProvider {
    private val value by lazy { source.get() }
    override fun get(): Any? = value
}

class AppSettings
class AppLoader
class AppStore
class AppExecutor

class AppManager(
    val application: Application,
    val loader: AppLoader,
    val store: AppStore,
    val executor: AppExecutor,
    val handle: ServiceHandle,
)
