/*
 * Checks DalroZaModule.open. With a resumed activity and an existing file, it resolves the promise
 * and starts a view activity for result, whose content uri reads back the file. When that activity
 * returns, it emits onViewerDidDismiss to JavaScript. Without a current activity, or without the
 * file, it rejects with a code.
 */
package com.dalroza

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.CxxCallbackImpl
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.Promise
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DalroZaModuleTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = BridgeReactContext(activity.application)
    private val module = DalroZaModule(context)
    private val results = ArrayList<String>()
    /**
     * The proxy records each Promise call as its method name and first argument, so resolve(null)
     * is recorded as "resolve null".
     */
    private val promise = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Promise::class.java)) { _, method, args ->
        results += "${method.name} ${args.orEmpty().firstOrNull()}"
    } as Promise

    @Test
    fun opensTheFileInAViewerAndTellsJavaScriptWhenItIsDismissed() {
        val sent = ArrayList<List<Any?>>()
        val emitter = CxxCallbackImpl { sent += it }
        // The module emits events through its private mEventEmitterCallback; setting it by
        // reflection makes every emitted event land in sent.
        BaseJavaModule::class.java.getDeclaredField("mEventEmitterCallback").apply { isAccessible = true }.set(module, emitter)
        val file = File(activity.filesDir, "report.pdf").apply { writeText("%PDF") }
        // Resuming the host gives the context a current activity for open to start the viewer
        // from.
        context.onHostResume(activity)

        module.open(file.path, JavaOnlyMap(), promise)

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(listOf("resolve null"), results)
        assertEquals(Intent.ACTION_VIEW, started.intent.action)
        // The intent carries the pdf MIME type and a content uri whose stream reads back the
        // file's text.
        assertEquals("application/pdf", started.intent.type)
        // The provider paths id held in FileViewerResourceIds must match the id the resources
        // resolve by name.
        assertEquals(FileViewerResourceIds.xml.file_viewer_provider_paths,
            activity.resources.getIdentifier("file_viewer_provider_paths", "xml", activity.packageName))
        assertEquals("%PDF", activity.contentResolver.openInputStream(started.intent.data!!)!!.reader().readText())
        // Nothing is emitted until the viewer returns.
        assertEquals(emptyList<Any>(), sent)

        // A cancelled result with the viewer's request code still counts as a dismissal.
        context.onActivityResult(activity, started.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(listOf("onViewerDidDismiss")), sent)
    }

    @Test
    fun rejectsWithoutAFileOrAnActivity() {
        // Before onHostResume there is no current activity, so this call rejects with NO_ACTIVITY;
        // the next call has an activity but no file.
        module.open(File(activity.filesDir, "report.pdf").path, JavaOnlyMap(), promise)
        context.onHostResume(activity)
        module.open(File(activity.filesDir, "missing.pdf").path, JavaOnlyMap(), promise)
        assertEquals(listOf("reject NO_ACTIVITY", "reject FILE_NOT_FOUND"), results)
    }
}
