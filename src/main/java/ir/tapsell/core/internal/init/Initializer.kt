/*
 * Boots the library's components from a ContentProvider, whose onCreate Android runs before
 * Application.onCreate. Initialization makes two passes over the ServiceLocator descriptors. The
 * first pass runs synchronously: it instantiates each descriptor's class reflectively, calls
 * preInitialize, and stores the instance by name. The second pass is handed to executeOnPrimary
 * and calls postInitialize. Both passes recurse into subcomponents, so a dependency must be stored
 * earlier in the walk, and only components stored by the first pass are post-initialized.
 */
package ir.tapsell.core.internal.init

import ad.bridge.ComponentDescriptor
import ad.bridge.ComponentInitializer
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log
import app.collections.executeOnPrimary
import core.CoreComponent
import app.storage.ServiceLocator
import ir.tapsell.core.LogcatLogger
import logging.Log2

internal class Initializer : ContentProvider() {
    /**
     * Maps component name to its instance; an entry is added only after preInitialize succeeds,
     * and both dependency checks and the post pass read it.
     */
    private val components = mutableMapOf<String, ComponentInitializer>()

    /**
     * An absent class is skipped quietly unless it is Core, which logs a proguard hint. A
     * component is created only if all its dependencies are already stored; otherwise the first
     * missing one is logged and the component and its subcomponents are skipped. For example,
     * dependencies [Core, Ads] with only Core stored reports Ads.
     */
    private fun preInitializeComponent(
        descriptor: ComponentDescriptor,
        context: Context
    ) {
        var initializedComponent: ComponentInitializer? = null
        val initializerContextClass = try { Class.forName(descriptor.className) } catch (e: ClassNotFoundException) { null }
        if (initializerContextClass != null) {
            val thisComponentName = descriptor.name
            var missingDependency: String? = null
            for (dependency in descriptor.dependencies) {
                if (!components.containsKey(dependency)) {
                    missingDependency = dependency
                    break
                }
            }
            if (missingDependency == null) {
                try {
                    val preInitializer = initializerContextClass.newInstance() as ComponentInitializer
                    preInitializer.preInitialize(context)
                    components[thisComponentName] = preInitializer
                    initializedComponent = preInitializer
                } catch (e: Exception) {
                    Log2.instance.exception("Initialization", e)

                    if (Log2.instance.loggers.orEmpty().any { it is LogcatLogger }.not()) {
                        Log.e("Tapsell", "Could not initialize Tapsell", e)
                    }
                }
            } else {
                Log2.instance.warn(
                    "Initialization",
                    "Tapsell component $thisComponentName exists but cannot be initialized since it has $missingDependency as a dependency"
                )
            }
        } else if (descriptor.name == "Core") {
            Log2.instance.debug(
                "Initialization",
                "Unable to find Tapsell core component, this might be caused by incorrect proguard configurations"
            )
            if (Log2.instance.loggers.orEmpty().any { it is LogcatLogger }.not()) {
                Log.e("Tapsell", "Unable to find Tapsell core component, this might be caused by incorrect proguard configurations")
            }
        }

        initializedComponent?.let { thisComponent ->
            for (subComponent in thisComponent.subComponents) {
                preInitializeComponent(subComponent, context)
            }
        }
    }

    /**
     * Names not stored by the pre pass are ignored, so skipped or failed components never get
     * postInitialize; Throwables outside the listed kinds are rethrown.
     */
    internal fun postInitializeComponent(
        descriptor: ComponentDescriptor,
        context: Context
    ) {
        components[descriptor.name]?.let { thisComponent ->
            try {
                thisComponent.postInitialize(context)
            } catch (e: Throwable) {
                // Linkage errors are handled like exceptions; the subcomponents are then skipped.
                if (e is Exception || e is NoSuchMethodError || e is NoSuchFieldError || e is NoClassDefFoundError) {
                    Log2.instance.warn(
                        "Initialization",
                        "Tapsell ${descriptor.name} module could not initialize",
                        e
                    )
                    return@let
                } else {
                    throw e
                }
            }

            for (subComponent in thisComponent.subComponents) {
                postInitializeComponent(subComponent, context)
            }
        }
    }

    /**
     * Returns true in every case, even with a null context or after a caught failure.
     */
    override fun onCreate(): Boolean {
        return context?.let { ctx ->
            try {
                Log.i("Tapsell", "Starting Tapsell initialization")
                ServiceLocator.descriptors.forEach { descriptor ->
                    preInitializeComponent(descriptor, ctx)
                }

                // If no CoreComponent is registered by this point, the whole post pass is skipped.
                val coreModule = ServiceLocator.find(CoreComponent::class.java)
                if (coreModule == null) {
                    Log2.instance.warn(
                        "Initialization",
                        "Initialization will not proceed since the core component is not available"
                    )
                } else {
                    Log2.instance.logWithDetails(
                        "Initialization",
                        "Tapsell pre initialization complete",
                        "Available Services" to ServiceLocator.services.keys.joinToString()
                    )

                    executeOnPrimary {
                        Log2.logger.info("Initialization", "Starting post initialization")
                        // Walks the descriptors in the same order as the pre pass, so a parent is
                        // post-initialized before its subcomponents.
                        ServiceLocator.descriptors.forEach { descriptor ->
                            postInitializeComponent(descriptor, ctx)
                        }
                        Log2.logger.debug("Initialization", "Tapsell initialization completed")
                    }

                }
            } catch (e: Exception) {
                Log2.instance.exception("Initialization", e)
                // Falls back to Logcat only when no LogcatLogger is registered, so the error is
                // not printed twice.
                if (Log2.instance.loggers.orEmpty().any { it is LogcatLogger }.not()) {
                    Log.e("Tapsell", "Initializing Tapsell failed", e)
                }
            } catch (e: AssertionError) {
                Log2.instance.exception("Initialization", e)
                if (Log2.instance.loggers.orEmpty().any { it is LogcatLogger }.not()) {
                    Log.e("Tapsell", "Initializing Tapsell failed", e)
                }
            }
            true
        } ?: true
    }

    /**
     * The provider serves no data: query, getType and insert return null, and update and delete
     * report zero rows.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<String>?
    ) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
}
