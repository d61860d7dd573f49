/*
 * Starts the SDK's components in two passes over the tree from q.d(). The pre pass loads each
 * class named by c(). It requires every name in a() to be registered already, then calls
 * preInitialize and stores the instance. If the core component is then found, the post pass calls
 * postInitialize on the stored instances inside h.f. Failures are logged, and Log.e is used only
 * when no ErrorLogSink is present.
 */
package ir.tapsell.internal.init

import android.content.Context
import android.util.Log
import com.microsoft.clarity.cs.h
import com.microsoft.clarity.cs.q
import com.microsoft.clarity.ds.a
import com.microsoft.clarity.ds.b
import com.microsoft.clarity.es.d
import ir.tapsell.ErrorLogSink
import ir.tapsell.InitializerBase

class Initializer : InitializerBase() {
    /**
     * Keyed by each component's d() name and filled only in the pre pass, so the dependency checks
     * and every post lookup depend on what it holds.
     */
    private val components = mutableMapOf<String, b>()

    private fun postInitializeRecursive(component: a, context: Context) {
        val initializer = postInitializeComponent(component, context)
        // A null result skips the component's whole subtree.
        initializer?.subComponents?.forEach { postInitializeRecursive(it, context) }
    }

    private fun postInitializeAll(context: Context) {
        q.d().forEach { c ->
            postInitializeRecursive(c, context)
        }
    }

    /**
     * Returns null for components the pre pass did not store. Linkage errors from an absent module
     * are logged like exceptions, and any other Error is rethrown.
     */
    private fun postInitializeComponent(component: a, context: Context): b? {
        val initializerInstance = components[component.d()] ?: return null
        try {
            initializerInstance.postInitialize(context)
            return initializerInstance
        } catch (e: Throwable) {
            if (e is Exception || e is NoSuchMethodError || e is NoSuchFieldError || e is NoClassDefFoundError) {
                d.f.n("Initialization", "Tapsell ${component.d()} module could not initialize", e)
            } else {
                throw e
            }
        }
        return null
    }

    private fun preInitializeRecursive(component: a, context: Context) {
        val initializer = preInitializeComponent(component, context)
        initializer?.subComponents?.forEach { preInitializeRecursive(it, context) }
    }

    private fun preInitializeAll(context: Context) {
        q.d().forEach { c ->
            preInitializeRecursive(c, context)
        }
    }

    /**
     * Dependencies resolve only against components stored earlier in the walk, so a component
     * visited before one of its dependencies is refused and returns null.
     */
    private fun preInitializeComponent(component: a, context: Context): b? {
        var clazz: Class<*>? = null
        try {
            clazz = Class.forName(component.c())
        } catch (ignored: ClassNotFoundException) {
            // the component's module is not on the classpath
        }
        if (clazz != null) {
            component.a().forEach {
                if (!components.containsKey(it)) {
                    d.f.D(
                        "Initialization",
                        "Tapsell component ${component.d()} exists but cannot be initialized since it has $it as a dependency"
                    )
                    return null
                }
            }
            try {
                val initializerInstance = clazz.newInstance() as b
                initializerInstance.preInitialize(context)
                components[component.d()] = initializerInstance
                return initializerInstance
            } catch (e: Exception) {
                d.f.p("Initialization", e)
                // only log to logcat when no error log sink is registered
                val sink = d.f.s().any { it is ErrorLogSink }
                if (!sink) {
                    Log.e("Tapsell", "Could not initialize Tapsell", e)
                }
            }
        } else {
            if (component.d() == "Core") {
                d.f.o(
                    "Initialization",
                    "Unable to find Tapsell core component, this might be caused by incorrect proguard configurations"
                )
                val sink = d.f.s().any { it is ErrorLogSink }
                if (!sink) {
                    Log.e(
                        "Tapsell", "Unable to find Tapsell core component, " +
                                "this might be caused by incorrect proguard configurations"
                    )
                }
            }
        }
        return null
    }

    override fun initialize(context: Context) {
        try {
            Log.i("Tapsell", "Starting Tapsell initialization")
            preInitializeAll(context)
            // Without the core component, initialize returns and the post pass never runs.
            val coreComponent = q.a(com.microsoft.clarity.`as`.a::class.java) ?: run {
                d.f.D(
                    "Initialization",
                    "Initialization will not proceed since the core component is not available"
                )
                return
            }
            d.f.k(
                "Initialization", "Tapsell pre initialization complete",
                "Available Services" to q.b().keys.joinToString()
            )
            // u().c() runs before the post pass and u().b() runs after it.
            h.f {
                coreComponent.u().c()
                d.f.B("Initialization", "Starting post initialization")
                postInitializeAll(context)
                d.f.v("Initialization", "Tapsell initialization completed")
                coreComponent.u().b()
            }
        } catch (e: Exception) {
            d.f.p("Initialization", e)
            val sink = d.f.s().any { it is ErrorLogSink }
            if (!sink) {
                Log.e("Tapsell", "Initializing Tapsell failed", e)
            }
        } catch (e: AssertionError) {
            d.f.p("Initialization", e)
            val sink = d.f.s().any { it is ErrorLogSink }
            if (!sink) {
                Log.e("Tapsell", "Initializing Tapsell failed", e)
            }
        }
    }
}
